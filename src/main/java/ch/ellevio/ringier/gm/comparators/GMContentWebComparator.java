/*
 * Orders web content for display, using its explicit order when both items carry one. Dates are
 * parsed with an ISO-like pattern whose quoted Z is matched as a literal, so times are read in the
 * default time zone. If only one of the two items has an order, the pair is compared by date, the
 * same as two unordered items.
 */
package ch.ellevio.ringier.gm.comparators;

import ch.ellevio.ringier.gm.objects.GMContentWeb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class GMContentWebComparator implements Comparator<GMContentWeb>
{
    @Override
    public int compare(GMContentWeb article, GMContentWeb article2)
    {
        int result = 0;
        // When both articles have an order, sort ascending by order, otherwise newest date first;
        // unparseable dates compare equal.
        if(article.getOrder() != null && article2.getOrder() != null){
            result = article.getOrder().compareTo(article2.getOrder());
        }else{
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-d'T'HH:mm:ss'Z'");
            Date d1;
            try {
                // Parsing article2 first and comparing it against article is what puts later dates
                // ahead.
                d1 = df.parse(article2.getDate());
                Date d2 = df.parse(article.getDate());
                result = d1.compareTo(d2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
