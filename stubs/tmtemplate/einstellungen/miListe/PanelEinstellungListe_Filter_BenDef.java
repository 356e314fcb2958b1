// Stand-in for the absent tmtemplate framework: user-defined row filter (all conditions must match).
package tmtemplate.einstellungen.miListe;

import java.util.LinkedHashMap;
import java.util.Map;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;

public class PanelEinstellungListe_Filter_BenDef {

    private final Map<Integer, String> bedingungen = new LinkedHashMap<Integer, String>();

    public PanelEinstellungListe_Filter_BenDef(Controller c) {
    }

    public void addBedingung(int col, String value) {
        bedingungen.put(col, value);
    }

    public boolean passt(DataboxZeile z) {
        for (Map.Entry<Integer, String> b : bedingungen.entrySet()) {
            if (!z.get(b.getKey()).equals(b.getValue())) {
                return false;
            }
        }
        return true;
    }
}
