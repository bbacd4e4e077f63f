/*
 * Builds the detail view for one contact. getView takes the contact at a position in a mixed item
 * list, keeps the container and a fresh inflater, and prepareContact inflates the configured
 * layout and fills the views it finds by tag. Optional tagged views are skipped when the layout
 * lacks them, and text fields are hidden when empty. Each list of postal addresses, phones, mails,
 * web links and other entries is inflated row by row into its own LinearLayout by the matching
 * prepare method. The prepare methods read the inflater field, so getView must run before any of
 * them is called.
 */
package ch.ellevio.ringier.gm.controlers;

import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.ellevio.lib.CustomImageView;
import ch.ellevio.lib.ImageLoader;
import ch.ellevio.ringier.gm.GMContentActivity;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMContact;
import ch.ellevio.ringier.gm.objects.GMContactMail;
import ch.ellevio.ringier.gm.objects.GMContactOther;
import ch.ellevio.ringier.gm.objects.GMContactPhone;
import ch.ellevio.ringier.gm.objects.GMContactPostalAdress;
import ch.ellevio.ringier.gm.objects.GMContactWeb;
import ch.ellevio.ringier.gm.utils.GMConfigLoader;

import java.util.ArrayList;
import java.util.Iterator;

public class GMContactController {

	/**
	 * Set by each getView call and read by prepareContact and every row method.
	 */
	private LayoutInflater inflater;
	/**
	 * Passed as the parent when inflating so layout parameters resolve, with attachToRoot false so
	 * the view is returned, not added.
	 */
	private LinearLayout container;
	
	private GMContentActivity activity;
	private GMConfigLoader configLoader;
	
	public GMContactController(GMContentActivity activity){
		this.activity = activity;
		// The config loader supplies the layout resource for the contact view and for each row
		// type.
		this.configLoader = GMConfigLoader.getInstance(activity.getApplicationContext());
	}
	
	public View getView(ArrayList<GMBaseAdapter> contacts, int position, LinearLayout container){
		
		this.container = container;
	
		// The item at position must be a GMContact, or the cast throws ClassCastException.
		GMContact contact = (GMContact) contacts.get(position);
		inflater = LayoutInflater.from(activity);
		
		return prepareContact(contact);
	}
	
	private View prepareContact(GMContact contact){
	
		View view = inflater.inflate(configLoader.getGMContactView(), container, false);
		
		// The title view has no null check, so the layout must carry this tag.
		TextView tvTitle = (TextView) view.findViewWithTag("tag-contact-title");
		tvTitle.setText(contact.getTitle());
		
		String text = contact.getText();
		TextView tvText = (TextView) view.findViewWithTag("tag-contact-text");
		
		if(tvText != null){
			
			// Text is rendered as HTML; null or empty text hides the view.
			if(text != null && !text.equals("")){
				tvText.setText(Html.fromHtml(text));
				tvText.setVisibility(View.VISIBLE);
			}
			else 
				tvText.setVisibility(View.GONE);
			
		}
		
		TextView tvHeader = (TextView) view.findViewWithTag("tag-contact-header");
		
		if(tvHeader != null){
			
			if(contact.getHeader() != null){
				// matches("") holds only for the empty string, since the regex must match the
				// whole input, so the header is hidden when null or empty.
				if(contact.getHeader().matches("")){
					tvHeader.setVisibility(View.GONE);
				}else{
					tvHeader.setText(contact.getHeader());
					tvHeader.setVisibility(View.VISIBLE);
				}
				
			}
			else
				tvHeader.setVisibility(View.GONE);
			
		}
		
		TextView tvDecription = (TextView) view.findViewWithTag("tag-contact-description");
		
		if(tvDecription != null){
			// Unlike the header, the description needs a non-null value here; only the empty
			// string hides the view.
			if(contact.getDescription().matches("")){
				tvDecription.setVisibility(View.GONE);
			}else{
				tvDecription.setText(contact.getDescription());
				tvDecription.setVisibility(View.VISIBLE);
			}
			
		}
		
		CustomImageView thumb = (CustomImageView) view.findViewWithTag("tag-contact-thumb");
		
		if(thumb != null){
			// An empty URI clears the image by setting resource 0; any other URI is handed to the
			// shared ImageLoader with this view as target.
			if(contact.getThumbUri().matches("")){
				thumb.setImageResource(0);
			}else{
				ImageLoader.getInstance(activity).displayImage(contact.getThumbUri(), thumb);
			}
		}
		
		LinearLayout postal = (LinearLayout) view.findViewWithTag("tag-contact-postal-list");
		
		if(postal != null){
		
			if(contact.getContactPostalAdresses() != null){
				
				// The getter's result must be an ArrayList for this raw cast; the rows are built
				// from this copy.
				ArrayList<GMContactPostalAdress> contactPostalAdresses = new ArrayList<GMContactPostalAdress>((ArrayList) contact.getContactPostalAdresses());
				
				// One row per address, in list order. An empty list leaves the section visible but
				// without rows; only a null list hides it.
				for (Iterator<GMContactPostalAdress> iterator = contactPostalAdresses.iterator(); iterator.hasNext();) {
					GMContactPostalAdress gmContactPostalAdress = iterator.next();
					
					postal.addView(preparePostal(gmContactPostalAdress, postal));
				}
				
			}
			else 
				postal.setVisibility(View.GONE);
			
		}
		
		// Phones, mails, web links and others follow the same pattern as the postal list, each
		// with its own row method and parent.
		LinearLayout phone = (LinearLayout) view.findViewWithTag("tag-contact-phone-list");
		
		if(phone != null){
		
			if(contact.getContactPhones() != null){
				
				ArrayList<GMContactPhone> contactPhones = new ArrayList<GMContactPhone>((ArrayList) contact.getContactPhones());
				
				for (Iterator<GMContactPhone> iterator = contactPhones.iterator(); iterator.hasNext();) {
					GMContactPhone gmContactPhone = iterator.next();
					
					phone.addView(preparePhone(gmContactPhone, phone));
				}
				
			}
			else 
				phone.setVisibility(View.GONE);
			
		}
		
		LinearLayout mail = (LinearLayout) view.findViewWithTag("tag-contact-mail-list");
		
		if(mail != null){
		
			if(contact.getContactMails() != null){
				
				ArrayList<GMContactMail> contactMails = new ArrayList<GMContactMail>((ArrayList) contact.getContactMails());
				
				for (Iterator<GMContactMail> iterator = contactMails.iterator(); iterator.hasNext();) {
					GMContactMail gmContactMail = iterator.next();
					
					mail.addView(prepareMail(gmContactMail, mail));
				}
				
			}
			else 
				mail.setVisibility(View.GONE);
			
		}
	
		LinearLayout web = (LinearLayout) view.findViewWithTag("tag-contact-web-list");
		
		if(web != null){
		
			if(contact.getContactWebs() != null){
				
				ArrayList<GMContactWeb> contactWebs = new ArrayList<GMContactWeb>((ArrayList) contact.getContactWebs());
				
				for (Iterator<GMContactWeb> iterator = contactWebs.iterator(); iterator.hasNext();) {
					GMContactWeb gmContactWeb = iterator.next();
					
					web.addView(prepareWeb(gmContactWeb, web));
				}
				
			}
			else 
				web.setVisibility(View.GONE);
			
		}
	
		LinearLayout other = (LinearLayout) view.findViewWithTag("tag-contact-other-list");
		
		if(other != null){
		
			if(contact.getContactOthers() != null){
				
				ArrayList<GMContactOther> contactOthers = new ArrayList<GMContactOther>((ArrayList) contact.getContactOthers());
				
				for (Iterator<GMContactOther> iterator = contactOthers.iterator(); iterator.hasNext();) {
					GMContactOther gmContactOther = iterator.next();
					
					other.addView(prepareOther(gmContactOther, other));
				}
				
			}
			else 
				other.setVisibility(View.GONE);
			
		}
		
		// Runs after all sections are built and scans for web URLs in the text already set, even
		// when that view was hidden.
		if(tvText != null){
			Linkify.addLinks(tvText, Linkify.WEB_URLS);
		}
		
		return view;
	}
	
	/**
	 * Each field view is optional in the row layout; a null or empty value hides only that field,
	 * so the row is returned even when every field is hidden.
	 */
	public LinearLayout preparePostal(GMContactPostalAdress postalAdress, LinearLayout parent) {
		
		LinearLayout view = (LinearLayout) inflater.inflate(configLoader.getContactPostalRow(), parent, false);
		
		TextView key = (TextView) view.findViewWithTag("tag-postal-key");
		
		if(key != null){
			// A key of "" matches the empty regex and hides the key view; "Home" is set as its
			// text.
			if(postalAdress.getKey() != null && !postalAdress.getKey().matches("")){
				key.setText(postalAdress.getKey());
			}
			else 
				key.setVisibility(View.GONE);
		}
		
		TextView country = (TextView) view.findViewWithTag("tag-postal-country");
		
		if(country != null){
			if(postalAdress.getCountry() != null && !postalAdress.getCountry().matches("")){
				country.setText(postalAdress.getCountry());
			}
			else 
				country.setVisibility(View.GONE);
		}
		
		TextView state = (TextView) view.findViewWithTag("tag-postal-state");
		
		if(state != null){
			if(postalAdress.getState() != null && !postalAdress.getState().matches("")){
				state.setText(postalAdress.getState());
			}
			else 
				state.setVisibility(View.GONE);
		}
		
		TextView street = (TextView) view.findViewWithTag("tag-postal-street");
		
		if(street != null){
			if(postalAdress.getStreet() != null && !postalAdress.getStreet().matches("")){
				street.setText(postalAdress.getStreet());
			}
			else 
				street.setVisibility(View.GONE);
		}
		
		TextView streetNumber = (TextView) view.findViewWithTag("tag-postal-street-number");
		
		if(streetNumber != null){
			if(postalAdress.getStreetNumber() != null && !postalAdress.getStreetNumber().matches("")){
				streetNumber.setText(postalAdress.getStreetNumber());
			}
			else 
				streetNumber.setVisibility(View.GONE);
		}
		
		TextView town = (TextView) view.findViewWithTag("tag-postal-town");
		
		if(town != null){
			if(postalAdress.getTown() != null && !postalAdress.getTown().matches("")){
				town.setText(postalAdress.getTown());
			}
			else 
				town.setVisibility(View.GONE);
		}
		
		TextView zipCode = (TextView) view.findViewWithTag("tag-postal-zip-code");
		
		if(zipCode != null){
			if(postalAdress.getZipCode() != null && !postalAdress.getZipCode().matches("")){
				zipCode.setText(postalAdress.getZipCode());
			}
			else 
				zipCode.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	/**
	 * Both views are required by tag, and visibility depends only on the number: a non-empty
	 * number shows the key too, even when the key is null.
	 */
	public LinearLayout preparePhone(GMContactPhone number, LinearLayout parent) {
		
		LinearLayout line = (LinearLayout) inflater.inflate(configLoader.getContactPhoneRow(), parent, false);
		
		TextView key = (TextView) line.findViewWithTag("tag-phone-key");
		TextView num = (TextView) line.findViewWithTag("tag-phone-number");
		
		if (number.getNumber() != null && !number.getNumber().matches("")) {
			key.setText(number.getKey());
			num.setText(number.getNumber());
		}
		else {
			key.setVisibility(View.GONE);
			num.setVisibility(View.GONE);
		}
		
		return line;
	}
	
	/**
	 * Same rule as the phone row, with the address deciding whether key and address are shown.
	 */
	public LinearLayout prepareMail(GMContactMail mail, LinearLayout parent) {
		
		LinearLayout line = (LinearLayout) inflater.inflate(configLoader.getContactMailRow(), parent, false);
		
		TextView key = (TextView) line.findViewWithTag("tag-mail-key");
		TextView adress = (TextView) line.findViewWithTag("tag-mail-adress");
		
		if (mail.getAdress() != null && !mail.getAdress().matches("")) {
			key.setText(mail.getKey());
			adress.setText(mail.getAdress());
		}
		else {
			key.setVisibility(View.GONE);
			adress.setVisibility(View.GONE);
		}
		
		return line;
	}
	
	/**
	 * Same rule as the phone row, keyed on the URI.
	 */
	public LinearLayout prepareWeb(GMContactWeb web, LinearLayout parent) {
		
		LinearLayout line = (LinearLayout) inflater.inflate(configLoader.getContactWebRow(), parent, false);
		
		TextView key = (TextView) line.findViewWithTag("tag-web-key");
		TextView uri = (TextView) line.findViewWithTag("tag-web-uri");
		
		if (web.getURI() != null && !web.getURI().matches("")) {
			key.setText(web.getKey());
			uri.setText(web.getURI());
		}
		else {
			key.setVisibility(View.GONE);
			uri.setVisibility(View.GONE);
		}
		
		return line;
		
	}
	
	/**
	 * Same rule as the phone row, keyed on the value.
	 */
	public LinearLayout prepareOther(GMContactOther other, LinearLayout parent) {
		
		LinearLayout line = (LinearLayout) inflater.inflate(configLoader.getContactOtherRow(), parent, false);
		
		TextView key = (TextView) line.findViewWithTag("tag-other-key");
		TextView value = (TextView) line.findViewWithTag("tag-other-value");
		
		if (other.getValue() != null && !other.getValue().matches("")) {
			key.setText(other.getKey());
			value.setText(other.getValue());
		}
		else {
			key.setVisibility(View.GONE);
			value.setVisibility(View.GONE);
		}
		
		return line;
	}
	
}
