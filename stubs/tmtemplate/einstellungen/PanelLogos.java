// Stand-in for the absent tmtemplate framework: default logo (first row of table 10018).
package tmtemplate.einstellungen;

import java.util.List;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;

public final class PanelLogos {

    private PanelLogos() {
    }

    /** id der ersten Zeile in 10018, -1 wenn keine. */
    public static int getLogoPfad_Default(Controller c) {
        List<DataboxZeile> z = c.getData().getTabelle(10018, 0).getZeilen();
        return z.isEmpty() ? -1 : z.get(0).getId();
    }

    public static String getLogoName_Default(Controller c) {
        List<DataboxZeile> z = c.getData().getTabelle(10018, 0).getZeilen();
        return z.isEmpty() ? "" : z.get(0).get(4);
    }
}
