// Stand-in for the absent tmtemplate framework: time part of a timestamp.
package tmtemplate.tmUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TmZeit {

    /** "" wenn ts kein Zeitstempel "yyyy-MM-dd HH:mm:ss..." ist. */
    public static String getZeitAusTS(String format, String ts) {
        Date d = TmTimestamp.getDateFromTimeStamp(ts, "yyyy-MM-dd HH:mm:ss");
        return d == null ? "" : new SimpleDateFormat(format).format(d);
    }
}
