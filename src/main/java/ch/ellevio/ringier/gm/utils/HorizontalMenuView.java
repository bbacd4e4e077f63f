/*
 * Lays out toggle buttons as equal-width tabs in a horizontal row, keeps one of them checked, and
 * reports each click with the tab's position to a registered listener.
 */
package ch.ellevio.ringier.gm.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class HorizontalMenuView extends LinearLayout implements View.OnClickListener {

	private ArrayList<ToggleButton> items = new ArrayList<ToggleButton>();
	private OnHorizontalMenuListener listener;
	
	public interface OnHorizontalMenuListener{
		public abstract void onTabSelected(int position, View v);
	}
	
	public HorizontalMenuView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		
	}

	public HorizontalMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	
	/**
	 * Weight 1 on every tab splits the row evenly among them. The first tab added after creation
	 * or after removeAllTab starts checked.
	 */
	public void addTab(ToggleButton button){
		LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		l.weight = 1.0f;
		button.setLayoutParams(l);
		items.add(button);
		button.setOnClickListener(this);
		if(items.size() == 1)
			button.setChecked(true);
		addView(button);
	}
	
	public void removeAllTab(){
		items.clear();
		removeAllViews();
	}
	
	/**
	 * All tabs are unchecked before the clicked one is checked, so only one stays selected even
	 * though each ToggleButton toggles on its own. The position passed is the index in add order,
	 * and a listener must have been set before any tab is clicked.
	 */
	public void onClick(View v) {
		for(ToggleButton b : items){
			b.setChecked(false);
		}
		((ToggleButton)v).setChecked(true);
		listener.onTabSelected(items.indexOf(v), v);
		
	}

	public void setOnHorizontalClickListener(OnHorizontalMenuListener listener) {
		this.listener = listener;
		
	}

}
