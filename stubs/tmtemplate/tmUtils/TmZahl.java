// Stand-in for the absent tmtemplate framework: number formatting.
package tmtemplate.tmUtils;

import java.text.NumberFormat;
import java.util.Locale;

import tmtemplate.Controller;

public class TmZahl {

    public static String getZahlToString(Controller c, int n) {
        return NumberFormat.getIntegerInstance(Locale.GERMANY).format(n);
    }
}
