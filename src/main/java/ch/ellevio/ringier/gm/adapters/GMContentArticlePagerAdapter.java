/*
 * Builds one ViewPager page per article: instantiateItem takes the article at the page position,
 * inflates the configured article view, fills date, title, header, text and lead image, and adds
 * the page to the pager. Empty dates and headers hide their views, web URLs in the text become
 * links, and the first full-size image is loaded or the picture view is hidden.
 */
package ch.ellevio.ringier.gm.adapters;

import android.support.v4.view.ViewPager;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.ringier.gm.GMContentActivity;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMContentArticle;
import ch.ellevio.ringier.gm.objects.GMMediaImage;

import java.util.ArrayList;

public class GMContentArticlePagerAdapter extends GMContentPagerAdapter {

	/**
	 * These hold the lists of the most recently built page, since each page build overwrites them.
	 */
	ArrayList<GMMediaImage> imagesSlider = new ArrayList<GMMediaImage>();
	ArrayList<GMMediaImage> imagesFull = new ArrayList<GMMediaImage>();
	
	public GMContentArticlePagerAdapter(GMContentActivity activity,
			ArrayList<GMBaseAdapter> items, int[] layouts) {
		super(activity, items, layouts);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The returned page view is also the key the pager keeps for this position.
		GMContentArticle article = (GMContentArticle) items.get(position);
		return getGMContentArticleItem(article, container);
	}
	
	private View getGMContentArticleItem(GMContentArticle article, ViewGroup parent) {
		
		View v = layoutInflater.inflate(configLoader.getGMArticleView(), parent, false);
		
		TextView date = (TextView) v.findViewWithTag("tag-article-date");
		if (date != null) {
			if (article.getDate().matches("")) {
				date.setVisibility(View.GONE);
			} else {
				date.setText(article.getDate());
			}
		}

		TextView title = (TextView) v.findViewWithTag("tag-article-title");
		if (title != null) {
			title.setText(article.getTitle());
		}
		
		TextView header = (TextView) v.findViewWithTag("tag-article-header");
		if (header != null) {
			if (article.getHeader().matches("")) {
				header.setVisibility(View.GONE);
			} else {
				header.setText(article.getHeader());	
			}
		}
	
		TextView text = (TextView) v.findViewWithTag("tag-article-text");
		if (text != null) {
			text.setText(article.getText());
			// Turns web URLs in the article text into tappable links.
			Linkify.addLinks(text, Linkify.WEB_URLS);
		}

		CustomImageView imageFull = (CustomImageView) v.findViewWithTag("tag-article-picture");
		imagesFull = article.getImagesFull();
		if (imageFull != null) {
			// Only the first full-size image is shown; with none the picture view is hidden.
			if (imagesFull.size() >= 1) {
				imageLoader.displayImage(imagesFull.get(0).getUri(), imageFull);
			} else {
				imageFull.setVisibility(View.GONE);
			}
		}
		
		Gallery imageSlider = (Gallery) v.findViewWithTag("tag-article-slider");
		imagesSlider = article.getImagesSlider();
		if (imageSlider != null) {
			if (imagesSlider.size() > 1 ) {
				imageSlider.setVisibility(View.GONE);
			} else {
				imageSlider.setVisibility(View.GONE);
			}
		}

		((ViewPager) parent).addView(v, 0);
		return v;
	}
	
}
