package ch.ellevio.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/***
 * The image view that row and content layouts hold; ImageLoader fills it.
 */
public class CustomImageView extends ImageView
{
	public CustomImageView(Context context)
	{
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
