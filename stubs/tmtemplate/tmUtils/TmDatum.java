// Stand-in for the absent tmtemplate framework: dates; GUI "dd.MM.yyyy", DB "yyyy-MM-dd".
package tmtemplate.tmUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import tmtemplate.Controller;

public class TmDatum {

    private static final String GUI = "dd.MM.yyyy", DB = "yyyy-MM-dd";
    private static final String[] WOCHENTAGE = { "Mo", "Di", "Mi", "Do", "Fr", "Sa", "So" };

    private static Date parse(String s, String pattern) {
        if (s == null) {
            return null;
        }
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        return f.parse(s.trim(), new ParsePosition(0));
    }

    private static String format(Date d, String pattern) {
        return d == null ? "" : new SimpleDateFormat(pattern).format(d);
    }

    /** Streng "dd.MM.yyyy" (Tag und Monat ein- oder zweistellig), null wenn ungueltig. */
    public static Date guiToDate(Controller c, String gui) {
        return gui != null && gui.trim().matches("\\d{1,2}\\.\\d{1,2}\\.\\d{4}") ? parse(gui, GUI) : null;
    }

    public static String dateToGui(Controller c, Date d) {
        return format(d, GUI);
    }

    public static String dbToGui(Controller c, String db) {
        return format(dbToDate(db), GUI);
    }

    /** "" statt null bei leerer oder ungueltiger Eingabe. */
    public static String guiToDb_onheNull(Controller c, String gui) {
        return format(guiToDate(c, gui), DB);
    }

    /** Liest "yyyy-MM-dd" (ein folgender Uhrzeitteil wird ignoriert), null wenn ungueltig. */
    public static Date dbToDate(String db) {
        return parse(db, DB);
    }

    public static String dateToDb(Date d) {
        return format(d, DB);
    }

    public static Date getCurDatum() {
        return parse(getCurDatumToDb(), DB);
    }

    public static String getCurDatumToDb() {
        return format(new Date(), DB);
    }

    public static Date getDatum_Plus(Date d, int field, int amount) {
        if (d == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(field, amount);
        return cal.getTime();
    }

    /** 1 = Montag .. 7 = Sonntag */
    public static int getWochentag_int_ausDate(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
    }

    public static String getWochentagKurz_ausDate(Controller c, Date d) {
        return WOCHENTAGE[getWochentag_int_ausDate(d) - 1];
    }

    public static String getMIN_ausDate(Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return "" + cal.get(Calendar.MINUTE);
    }

    public static String getdd_ausDate(Date d) {
        return format(d, "dd");
    }

    public static String getMM_ausDate(Date d) {
        return format(d, "MM");
    }

    public static String getYYYY_ausDate(Date d) {
        return format(d, "yyyy");
    }

    /** null wenn die Teile kein gueltiges Datum mit Uhrzeit ergeben. */
    public static Date getDateFrom_String(String dd, String MM, String yyyy, String hh, String mm) {
        String s = dd + "." + MM + "." + yyyy + " " + hh + ":" + mm;
        return s.matches("\\d{1,2}\\.\\d{1,2}\\.\\d{4} \\d{1,2}:\\d{1,2}") ? parse(s, "d.M.yyyy H:m") : null;
    }

    public static String getGuiDatumAusTS(Controller c, String ts) {
        return dbToGui(c, ts);
    }
}
