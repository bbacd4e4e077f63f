/*
 * Sorts categories in ascending order of getOrder, boxing the value to Integer so that its
 * compareTo can be used.
 */
package ch.ellevio.ringier.gm.comparators;

import ch.ellevio.ringier.gm.objects.GMCategory;

import java.util.Comparator;

public class GMCategoryComparator implements Comparator<GMCategory>
{
    @Override
    public int compare(GMCategory category, GMCategory category2)
    {
        Integer order = category.getOrder();
        return order.compareTo(category2.getOrder());
    }
}
