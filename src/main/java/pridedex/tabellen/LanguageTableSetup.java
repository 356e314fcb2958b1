/*
 * Keeps the column layout and sort of the table passed in at version "1.01". It then seeds four
 * unit rows, but only if the table has no rows yet.
 */
package pridedex.tabellen;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenColumns;
import tmtemplate.databox.tabelle.TabellenSortierung;
import tmtemplate.databox.tabelle.TabellenSortierungsFeld;

// Tabelle 10040: Einheiten der Rechnungspositionen
public final class LanguageTableSetup {

    public static void initTabelle(Controller controller, int tab, int nr) {
        TabellenColumns version = controller.getData().getTabellenSpalten().getTabellenColumnNachTabNr(tab, nr);
        String sollversion = "1.01";
        if (version == null || !version.getVersion().equals(sollversion)) {
            TabellenColumns columns = new TabellenColumns(tab, nr, sollversion);
            columns.addColumn(0, "createdt", -1, 97, 2, 1);
            columns.addColumn(0, "createtime", -1, 74, 2, 2);
            columns.addColumn(2, "updatedt", -1, 100, 2, 1);
            columns.addColumn(2, "updatetime", -1, 100, 2, 2);
            columns.addColumn(6, "einheit", 0, 150, 2, 0);
            columns.addColumn(4, "vorgabe", 1, 70, 2, 5);
            controller.getData().getTabellenSpalten().set(columns);
        }
        TabellenSortierung sort = controller.getData().getTabellenSortierungen().getTabellenSortierungNachTabNr(tab, nr);
        if (sort == null || !sort.getVersion().equals(sollversion)) {
            // A single sort key on column 0, the creation column.
            TabellenSortierungsFeld felder[] = { new TabellenSortierungsFeld(0, 1) };
            sort = new TabellenSortierung(tab, nr, sollversion, false, felder);
            controller.getData().getTabellenSortierungen().set(sort);
        }
        // Einheitenliste der Rechnungspositionen vorbelegen, "J" = Vorgabe
        if (controller.getData().getTabelle(tab, nr).getZeilen().isEmpty()) {
            // Rows are added only to an empty table, so existing units are never changed, and
            // deleting all of them brings the four back on the next run.
            for (String einheit : new String[] { "stueck", "stunde", "monat", "pauschal" }) {
                DataboxZeile zeile = controller.newDto();
                // Only "stueck" gets "J" in column 4, so exactly one seeded unit is the default.
                zeile.set(4, einheit.equals("stueck") ? "J" : "N");
                // The unit text is stored already translated, so a later change of language does
                // not rename seeded units.
                zeile.set(6, controller.s(einheit));
                controller.getData().add(tab, zeile);
            }
        }
    }
}
