/*
 * Sets up default columns and sort order for the tariff table whose fields 4 to 8 TarifDetailPanel
 * edits. Each part is rebuilt only when missing for tab and nr, or when stored under a version
 * other than 1.01.
 */
package pridedex;

import tmtemplate.Controller;
import tmtemplate.databox.tabelle.TabellenColumns;
import tmtemplate.databox.tabelle.TabellenSortierung;
import tmtemplate.databox.tabelle.TabellenSortierungsFeld;

// Tabelle 2529: Tarife
public final class Tab_Parteien {

    public static void initTabelle(Controller controller, int tab, int nr) {
        TabellenColumns version = controller.getData().getTabellenSpalten().getTabellenColumnNachTabNr(tab, nr);
        String sollversion = "1.01";
        if (version == null || !version.getVersion().equals(sollversion)) {
            TabellenColumns columns = new TabellenColumns(tab, nr, sollversion);
            // Fields 0 and 2 hold the creation and update timestamps that
            // TarifDetailPanel.setGuiToObj writes, each shown as two columns.
            columns.addColumn(0, "createdt", -1, 97, 2, 1);
            columns.addColumn(0, "createtime", -1, 74, 2, 2);
            columns.addColumn(2, "updatedt", -1, 100, 2, 1);
            columns.addColumn(2, "updatetime", -1, 100, 2, 2);
            columns.addColumn(4, "nummer", 0, 75, 2, 6);
            columns.addColumn(5, "bezeichnung", 1, 200, 2, 0);
            // Field 6 holds J or N, and its column is the only one with 5 as last argument.
            columns.addColumn(6, "abrechnung_zum_periodenbeginn", 2, 100, 2, 5);
            columns.addColumn(7, "betrag", 3, 90, 4, 7);
            columns.addColumn(8, "periode_in_monaten", 4, 90, 2, 6);
            controller.getData().getTabellenSpalten().set(columns);
        }
        TabellenSortierung sort = controller.getData().getTabellenSortierungen().getTabellenSortierungNachTabNr(tab, nr);
        if (sort == null || !sort.getVersion().equals(sollversion)) {
            // The default order uses field 4, the tariff number that
            // TarifDetailPanel.sindEingabenKorrekt keeps unique.
            TabellenSortierungsFeld felder[] = { new TabellenSortierungsFeld(4, 6) };
            sort = new TabellenSortierung(tab, nr, sollversion, false, felder);
            controller.getData().getTabellenSortierungen().set(sort);
        }
    }
}
