// Stand-in for the absent tmtemplate framework: formats a date with a pattern.
package tmtemplate.tmUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TmDatum_StrToDate {

    public static String getDatumString(Date d, String pattern) {
        return d == null ? "" : new SimpleDateFormat(pattern).format(d);
    }
}
