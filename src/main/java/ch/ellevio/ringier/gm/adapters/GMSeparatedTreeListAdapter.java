/*
 * Flattens several sections into one list, where each section takes one row for its category
 * header followed by the rows of its own content adapter. Every positional method walks the
 * sections in the map's iteration order and subtracts each section's count plus one until the
 * position falls inside a section, so these methods must agree on that order. Most methods lock
 * the shared sections map while they read it. For category-type sections, getView draws rows from
 * a second adapter kept in MapCategContentAdapter rather than from the section's own adapter.
 */
package ch.ellevio.ringier.gm.adapters;

import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import ch.ellevio.ringier.gm.GMListViewActivity;
import ch.ellevio.ringier.gm.objects.GMCategory;
import ch.ellevio.ringier.gm.utils.GMConstants;

public class GMSeparatedTreeListAdapter extends GMSeparatedListAdapter{
    /**
     * Only getView reads this flag, and it returns header views only while the flag is true.
     */
    public boolean hasDisplaySection = true;
    /**
     * Keyed by a content adapter's parent category; getView uses the adapter stored here to draw
     * the rows of sections whose parent is of category type.
     */
    public ArrayMap<GMCategory, GMContentAdapter> MapCategContentAdapter = new  ArrayMap<GMCategory, GMContentAdapter>();

    final String LOG_TAG = "GMTreeAdapter";

    public GMSeparatedTreeListAdapter(GMListViewActivity context, int[] mLayouts, GMCategory mCurrentCategory) {
        super(context, mLayouts, mCurrentCategory);
    }

    @Override
    public void addSection(final GMCategory pSection, final GMContentAdapter pAdapter) {
        // Synchronize shared list access
        synchronized (sections) {
            // When a category is added again, its old header and adapter are dropped first, so it
            // ends up listed once with the new adapter.
            if (sections.containsKey(pSection)) {
                headers.remove(pSection);
                sections.remove(pSection);
            }
            headers.add(pSection);
            sections.put(pSection, pAdapter);
            Log.d(LOG_TAG, "add Section : "+pSection.getTitle()+ " parent ID : "+pSection .getID());
        }
    }

    @Override
    public Object getItem(final int position) {
        // Synchronize shared list access
        synchronized (sections) {
            int pPosition = position;
            // With sections of 2 and 3 items, the positions run 0 for header A, 1-2 for A's items,
            // 3 for header B and 4-6 for B's items; position 5 subtracts 3 for A, becomes 2, and
            // returns B's item 1.
            for (final GMCategory pSection : sections.keySet()) {
                Log.d(LOG_TAG, "Get Item : "+sections.size());
                final Adapter pAdapter = sections.get(pSection);
                final int size = pAdapter.getCount() + 1;
                // Position 0 of a section is its header
                if (pPosition == 0){
                    return pSection;
                }
                // Check if position within this section
                if (pPosition < size) {
                    return pAdapter.getItem(pPosition - 1);
                }
                // Otherwise jump into next section
                pPosition -= size;
            }
            // Positions past the last row give null, and so does any position when there are no
            // sections.
            return null;
        }
    }


    @Override
    public boolean areAllItemsSelectable(){
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows take their clickability from the category's getEnable flag, and every other
        // row counts as enabled.
        if(getItemViewType(position)==TYPE_SECTION_HEADER) {
            return ((GMCategory)getItem(position)).getEnable();
        }else{
            return true;
        }
    }

    @Override
    public int getCount() {
        // total together all sections, plus one for each section header
        int total = 0;
        synchronized (sections) {
            for (final Adapter adapter : sections.values()) {
                // Each section adds one row for its header, so an empty section still counts as 1
                // and no sections give 0.
                total += adapter.getCount() + 1;
            }
            return total;
        }
    }

    @Override
    public int getViewTypeCount() {
        //One extra for all the section headers
        int total = 1;

        synchronized (sections) {
            // The sum must cover every value getItemViewType can return, because its offsets grow
            // by these same per-section counts.
            for (final Adapter adapter : sections.values()) {
                total += adapter.getViewTypeCount();
            }
            return total;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // type is the offset of the current section's first view type; it starts past the header
        // slot and grows by each earlier section's type count, so two sections whose adapters each
        // use types 0 and 1 map to 1-2 and 3-4.
        int type = 1;

        synchronized (sections) {
            for (final Object section : sections.keySet()) {
                final GMContentAdapter adapter = sections.get(section);
                final int size = adapter.getCount() + 1;

                // Check if position within this section
                if (position == 0) return TYPE_SECTION_HEADER;
                if (position < size) return type + adapter.getItemViewType(position - 1);

                // Otherwise jump into next section
                position -= size;
                type += adapter.getViewTypeCount();
            }
            // Positions beyond the last row yield -1.
            return -1;
        }
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        synchronized (sections) {
            // sectionnum is the index of the current section and picks that section's view from
            // headers.
            int sectionnum = 0;
            int pPosition = position;
            Log.i(LOG_TAG, "--> Get View ... ");

            for (GMCategory pSection : sections.keySet()) {
                final GMContentAdapter pAdapter = sections.get(pSection);
                Log.i(LOG_TAG,"--> Section : " + pAdapter.parent.getTitle());
                int size = pAdapter.getCount() + 1;
                if(hasDisplaySection && pPosition == 0) {
                    Log.i(LOG_TAG, "--> headers : "+sectionnum);
                    return headers.getView(sectionnum, convertView, parent);
                } else {
                    if(pAdapter.parent.getCType() != GMConstants.TYPE_CATEGORY) {
                        if (pPosition < size) {
                            Log.i(LOG_TAG, "--> view : " + pPosition);
                            return pAdapter.getView(pPosition - 1, convertView, parent);
                        }
                    }else{
                        // Sections whose parent is a category take rows from the adapter stored
                        // for that parent, and the row must also fall within that adapter's items;
                        // if no adapter is stored, the walk moves on to the next section.
                        GMContentAdapter adapterTMP = MapCategContentAdapter.get(pAdapter.parent);
                        if(adapterTMP != null) {
                            if (pPosition < size && pPosition <= adapterTMP.items.size()) {
                                Log.i(LOG_TAG, "--> Categ : " + pAdapter.parent.getTitle() + " ---> " + adapterTMP.items.size());
                                return adapterTMP.getView(pPosition - 1, convertView, parent);
                            }
                        }
                    }
                }
                // Otherwise jump into next section
                pPosition -= size;
                sectionnum++;
            }
            // Null is returned when no section holds the position.
            return null;
        }
    }

    @Override
    public long getItemId(final int position) {
        // The row position doubles as its ID.
        return position;
    }
}
