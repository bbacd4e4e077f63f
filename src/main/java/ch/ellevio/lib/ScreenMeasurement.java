/*
 * Reports the pixel width and height of the activity's default display, using the deprecated
 * Display getters below Android 3.2 and Display.getSize from that version on.
 */
package ch.ellevio.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

public class ScreenMeasurement
{
	private Display display;
	
	public ScreenMeasurement(Activity activity)
	{
		this.display = activity.getWindowManager().getDefaultDisplay();
	}
	
	@SuppressLint("NewApi")
	public int getScreenWidth()
	{
		int result;
		
		// This version check keeps getSize, which needs API 13, from being called on older
		// devices.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			result = display.getWidth();
		}
		else
		{
			Point size = new Point();
			display.getSize(size);
			
			result = size.x;
		}
		
		return result;
	}
		
	@SuppressLint("NewApi")
	public int getScreenHeight()
	{
		int result;
		
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			result = display.getHeight();
		}
		else
		{
			Point size = new Point();
			display.getSize(size);
			
			result = size.y;
		}
		
		return result;
	}
}
