/*
 * Orders articles newest date first by parsing both date strings with a day-of-week, day, month
 * and year pattern in the default locale, then comparing the second date against the first. A new
 * formatter is built on each call. If either date fails to parse, the stack trace is printed and
 * the pair counts as equal.
 */
package ch.ellevio.ringier.gm.comparators;

import ch.ellevio.ringier.gm.objects.GMContentArticle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class GMContentArticleComparator implements Comparator<GMContentArticle>
{
    @Override
    public int compare(GMContentArticle article, GMContentArticle article2)
    {
        SimpleDateFormat df = new SimpleDateFormat("EEEE d' 'MMM' 'y");
        int result = 0;
        Date d1;
        try {
            d1 = df.parse(article2.getDate());
            Date d2 = df.parse(article.getDate());
            result = d1.compareTo(d2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
