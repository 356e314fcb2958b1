// Stand-in for the absent tmtemplate framework: timestamps "yyyy-MM-dd HH:mm:ss.SSS".
package tmtemplate.tmUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TmTimestamp {

    public static String getCurTimeStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    public static String getCurTimeStamp_inISOFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    /** null bei leerem oder unpassendem Text. */
    public static Date getDateFromTimeStamp(String ts, String pattern) {
        if (ts == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        return f.parse(ts, new ParsePosition(0));
    }
}
