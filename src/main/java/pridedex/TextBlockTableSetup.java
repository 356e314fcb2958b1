/*
 * Sets up the default columns and sort order for a table of due billings. The layout and the sort
 * are each replaced only when missing for tab and nr, or when stored with a version other than
 * 1.01.
 */
package pridedex;

import tmtemplate.Controller;
import tmtemplate.databox.tabelle.TabellenColumns;
import tmtemplate.databox.tabelle.TabellenSortierung;
import tmtemplate.databox.tabelle.TabellenSortierungsFeld;

// Tabelle 2550 (Variante 12): fällige Abrechnungen aus Mitgliedschaften und Kurseinträgen
public final class TextBlockTableSetup {

    public static void initTabelle(Controller controller, int tab, int nr) {
        TabellenColumns version = controller.getData().getTabellenSpalten().getTabellenColumnNachTabNr(tab, nr);
        String sollversion = "1.01";
        if (version == null || !version.getVersion().equals(sollversion)) {
            TabellenColumns columns = new TabellenColumns(tab, nr, sollversion);
            // There are no timestamp columns here, and fields 4, 8, 9 and 12 to 14 get no column
            // at all.
            columns.addColumn(0, "von", 2, 90, 2, 3);
            columns.addColumn(1, "bis", 3, 90, 2, 3);
            columns.addColumn(2, "betrag", 4, 90, 4, 7);
            columns.addColumn(3, "art", -1, 40, 2, 0);
            // The third argument does not follow the order of the calls: teilnehmer and name1 take
            // positions 0 and 1, though they are added after von, bis and betrag.
            columns.addColumn(5, "teilnehmer", 0, 80, 2, 6);
            columns.addColumn(6, "anrede", -1, 80, 2, 0);
            columns.addColumn(7, "name1", 1, 160, 2, 0);
            columns.addColumn(10, "mitgliedsnummer", -1, 90, 2, 6);
            columns.addColumn(11, "tarif", 5, 70, 2, 6);
            columns.addColumn(15, "kursnummer", 6, 80, 2, 6);
            controller.getData().getTabellenSpalten().set(columns);
        }
        TabellenSortierung sort = controller.getData().getTabellenSortierungen().getTabellenSortierungNachTabNr(tab, nr);
        if (sort == null || !sort.getVersion().equals(sollversion)) {
            TabellenSortierungsFeld felder[] = { new TabellenSortierungsFeld(5, 6) };
            sort = new TabellenSortierung(tab, nr, sollversion, false, felder);
            controller.getData().getTabellenSortierungen().set(sort);
        }
    }
}
