package ch.ellevio.lib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/***
 * The web screen's chrome client: a page's full screen view (a video) is shown in the container.
 */
public class ChromeClient extends WebChromeClient
{
	private ViewGroup container;
	private View customView;

	public ChromeClient(Activity activity, ViewGroup container)
	{
		this.container = container;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback)
	{
		// Without a container there is nowhere to show it, so the page keeps its own view.
		if (container == null)
		{
			callback.onCustomViewHidden();
			return;
		}
		customView = view;
		container.addView(view);
	}

	@Override
	public void onHideCustomView()
	{
		if (customView != null)
		{
			container.removeView(customView);
			customView = null;
		}
	}
}
