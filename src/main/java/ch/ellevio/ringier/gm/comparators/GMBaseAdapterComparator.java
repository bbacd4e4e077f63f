/*
 * Orders adapters by getAdapterText in reverse string order, because the arguments are swapped in
 * the compareTo call.
 */
package ch.ellevio.ringier.gm.comparators;

import ch.ellevio.ringier.gm.interfaces.GMBaseAdapter;

import java.util.Comparator;

public class GMBaseAdapterComparator implements Comparator<GMBaseAdapter>
{
    @Override
    public int compare(GMBaseAdapter adapter, GMBaseAdapter adapter2)
    {
        return adapter2.getAdapterText().compareTo(adapter.getAdapterText());
    }
}
