/*
 * Orders web content newest date first and ignores any order value; it parses both date strings
 * with a literal-Z ISO-like pattern and compares the second date against the first. If either
 * parse fails, the stack trace is printed and the result stays 0, so the pair counts as equal.
 */
package ch.ellevio.ringier.gm.comparators;

import ch.ellevio.ringier.gm.objects.GMContentWeb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

public class GMContentWebDateComparator implements Comparator<GMContentWeb>
{
    @Override
    public int compare(GMContentWeb article, GMContentWeb article2)
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-d'T'HH:mm:ss'Z'");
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
