// Stand-in for the absent tmtemplate framework: one-value dictionary tables behind combo boxes.
package tmtemplate.databox;

import java.util.List;

import javax.swing.JComboBox;

import tmtemplate.Controller;
import tmtemplate.Tabelle;
import tmtemplate.databox.tabelle.TabellenColumns;

public class Databox_Combobox {

    /** Bei neuer Version: Layout (Spalte 2 "bezeichnung") und fehlende Vorgaben (Spalte 2 = c.s(key)) anlegen. */
    public static void initTabelleCombo(Controller c, int tab, int nr, String version, List<String> defaults) {
        String key = "combo." + tab + "." + nr;
        if (version.equals(c.getDBEinstellung(key))) {
            return;
        }
        TabellenColumns columns = new TabellenColumns(tab, nr, version);
        columns.addColumn(2, "bezeichnung", 0, 250, 2, 0);
        c.getData().getTabellenSpalten().set(columns);
        if (defaults != null) {
            Tabelle t = c.getData().getTabelle(tab, nr);
            for (String d : defaults) {
                String wert = c.s(d);
                if (t.suchen(2, wert) == null) {
                    DataboxZeile z = c.newDto();
                    z.set(2, wert);
                    c.getData().add(tab, z);
                }
            }
        }
        c.setDBEinstellung(key, version);
    }

    /** Eintrag 0 ist leer, dann je Zeile der Tabelle ein Eintrag (Spalte col). */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static void fillComboAusDatabox(Controller c, JComboBox combo, int tab, int nr, int col) {
        combo.removeAllItems();
        combo.addItem("");
        for (DataboxZeile z : c.getData().getTabelle(tab, nr).getZeilen()) {
            combo.addItem(z.get(col));
        }
    }
}
