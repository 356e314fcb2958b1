/*
 * Builds default columns and a default sort order for a course appointment table. Each is stored
 * only when nothing is stored for tab and nr, or when the stored version differs from 1.02.
 * Columns and sort are checked separately against that one version string, so either can be
 * rebuilt while the other is kept.
 */
package pridedex;

import tmtemplate.Controller;
import tmtemplate.databox.tabelle.TabellenColumns;
import tmtemplate.databox.tabelle.TabellenSortierung;
import tmtemplate.databox.tabelle.TabellenSortierungsFeld;

// Tabelle 2531: Termine eines Kurses
public final class CustomerTableSetup {

    public static void initTabelle(Controller controller, int tab, int nr) {
        TabellenColumns version = controller.getData().getTabellenSpalten().getTabellenColumnNachTabNr(tab, nr);
        String sollversion = "1.02";
        // A stored layout at exactly 1.02 is kept as it is, so changes to the columns below reach
        // existing setups only if sollversion changes too.
        if (version == null || !version.getVersion().equals(sollversion)) {
            TabellenColumns columns = new TabellenColumns(tab, nr, sollversion);
            columns.addColumn(0, "createdt", -1, 97, 2, 1);
            columns.addColumn(0, "createtime", -1, 74, 2, 2);
            columns.addColumn(2, "updatedt", -1, 100, 2, 1);
            columns.addColumn(2, "updatetime", -1, 100, 2, 2);
            columns.addColumn(3, "kurs_id", -1, 60, 2, 6);
            columns.addColumn(4, "nummer", 0, 75, 2, 0);
            columns.addColumn(27, "wochentag", 1, 40, 2, 0);
            // Fields 4, 6 and 25 to 28 carry the names of what EditTerminButtonListener writes
            // into those fields of table 2531 rows. Field 10 holds the end date and field 28 the
            // start as hh:mm.
            columns.addColumn(6, "datum", 2, 90, 2, 3);
            columns.addColumn(28, "uhrzeit", 3, 60, 2, 0);
            columns.addColumn(10, "bis", 4, 90, 2, 3);
            columns.addColumn(25, "stunden", -1, 50, 2, 6);
            columns.addColumn(26, "minuten", -1, 50, 2, 6);
            columns.addColumn(15, "raum", 5, 120, 2, 0);
            columns.addColumn(16, "kursleiter_id", -1, 60, 2, 6);
            columns.addColumn(18, "kursleiter", 6, 120, 2, 0);
            columns.addColumn(24, "abgerechnet", 7, 90, 2, 3);
            columns.addColumn(30, "zusatzfeld_1", -1, 100, 2, 0);
            columns.addColumn(31, "zusatzfeld_2", -1, 100, 2, 0);
            columns.addColumn(32, "zusatzfeld_3", -1, 100, 2, 0);
            controller.getData().getTabellenSpalten().set(columns);
        }
        TabellenSortierung sort = controller.getData().getTabellenSortierungen().getTabellenSortierungNachTabNr(tab, nr);
        if (sort == null || !sort.getVersion().equals(sollversion)) {
            // The pair (6, 3) repeats the datum column's field index and its last addColumn
            // argument.
            TabellenSortierungsFeld felder[] = { new TabellenSortierungsFeld(6, 3) };
            sort = new TabellenSortierung(tab, nr, sollversion, false, felder);
            controller.getData().getTabellenSortierungen().set(sort);
        }
    }
}
