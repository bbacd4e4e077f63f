/*
 * Joins several content adapters into one list. Each section is a header row followed by its
 * adapter's rows. Sections keep insertion order in a synchronized LinkedHashMap, and the same
 * categories are added to a GMSectionAdapter that draws the headers. Every lookup walks the
 * sections in order, subtracting each section's size, which is its row count plus one for the
 * header, until the position falls inside one.
 */
package ch.ellevio.ringier.gm.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;
import ch.ellevio.ringier.gm.objects.GMCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class GMSeparatedListAdapter extends BaseAdapter {
	
	/**
	 * The iterating methods lock on this map, because iterating a synchronized map needs the lock
	 * held by hand.
	 */
	public final Map<GMCategory, GMContentAdapter> sections = Collections.synchronizedMap(new LinkedHashMap<GMCategory, GMContentAdapter>());
	public GMCategoryAdapter headers;
	public final static int TYPE_SECTION_HEADER = 0;
	
	public GMSeparatedListAdapter(GMListViewActivity activity, int[] layouts, GMCategory currentCategory) {
		headers = new GMSectionAdapter(activity, new ArrayList<GMBaseAdapter>(), layouts, currentCategory, false);
	}
	
	/**
	 * Removing first moves a re-added section to the end of the map, since put alone would keep
	 * its old slot. headers gets the same remove-then-add, and getView depends on this: it draws
	 * the header of section n from headers index n.
	 */
	public void addSection(GMCategory section, GMContentAdapter adapter){
		synchronized (sections) {
			if(sections.containsKey(section)){
				headers.remove(section);
				sections.remove(section);
			}
			headers.add(section);
			sections.put(section, adapter);
		}
	}
	
	public void clear(){
		headers.clear();
		sections.clear();
	}

	@Override
	public Object getItem(int position) {
		synchronized (sections) {
			for (Object section : sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;
				
				// check if position inside this section
				if(position == 0) return section;
				// Example with sections A (2 rows) and B (3 rows): position 4 passes A's size of
				// 3, becomes 1 in B, and returns B's item 0.
				if(position < size) return adapter.getItem(position - 1);
	
				position -= size;
			}
			return null;
		}
	}

	@Override
	public int getCount() {
		int total = 0;
		synchronized (sections) {
			for (Adapter adapter : sections.values()) {
				total += adapter.getCount() + 1;
			}
			return total;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is the header. Each section's types follow the previous section's, matching the
		// offsets that getItemViewType adds up.
		int total = 1;
		synchronized (sections) {
			for (Adapter adapter : sections.values()) {
				total += adapter.getViewTypeCount();
			}
			return total;
		}
	}

	@Override
	public int getItemViewType(int position) {
		synchronized (sections) {
			int type = 1;
			for (Object section : sections.keySet()) {
				GMContentAdapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;
				if(position == 0) return TYPE_SECTION_HEADER;
				if(position < size) return type + adapter.getItemViewType(position - 1);
	
				position -= size;
				type += adapter.getViewTypeCount();
			}
			// -1 means the position is past the last row.
			return -1;
		}
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// A header row is clickable only if its category is enabled; content rows are always
		// enabled.
		return (getItemViewType(position) == TYPE_SECTION_HEADER) ? ((GMCategory)getItem(position)).getEnable() : true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("GMSeparatedListAdapter", "getView ... ");
		synchronized (sections) {
			int sectionnum = 0;
			for (Object section : sections.keySet()) {
				GMContentAdapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;
	
				if(position == 0) return headers.getView(sectionnum, convertView, parent);
				if(position < size) return adapter.getView(position - 1, convertView, parent);
	
				position -= size;
				sectionnum++;
			}
			// Returns null when the position lies beyond every section.
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
