/*
 * Sets up default columns and sort order for a table of course participants. Layout and sort are
 * each replaced only when none is stored for tab and nr, or when the stored version is not 1.01.
 */
package pridedex;

import tmtemplate.Controller;
import tmtemplate.databox.tabelle.TabellenColumns;
import tmtemplate.databox.tabelle.TabellenSortierung;
import tmtemplate.databox.tabelle.TabellenSortierungsFeld;

// Tabelle 2532: Kurseinträge (Teilnehmer eines Kurses)
public final class PaymentTableSetup {

    public static void initTabelle(Controller controller, int tab, int nr) {
        TabellenColumns version = controller.getData().getTabellenSpalten().getTabellenColumnNachTabNr(tab, nr);
        String sollversion = "1.01";
        if (version == null || !version.getVersion().equals(sollversion)) {
            TabellenColumns columns = new TabellenColumns(tab, nr, sollversion);
            columns.addColumn(0, "createdt", -1, 97, 2, 1);
            columns.addColumn(0, "createtime", -1, 74, 2, 2);
            columns.addColumn(2, "updatedt", -1, 100, 2, 1);
            columns.addColumn(2, "updatetime", -1, 100, 2, 2);
            // kurs_id keeps the third argument -1 like the four timestamp columns, while the nine
            // other columns take 0 to 8.
            columns.addColumn(3, "kurs_id", -1, 60, 2, 6);
            columns.addColumn(6, "teilnehmer", 0, 80, 2, 6);
            columns.addColumn(7, "name1", 1, 160, 2, 0);
            columns.addColumn(16, "kursnummer", 2, 80, 2, 6);
            columns.addColumn(17, "kurs", 3, 160, 2, 0);
            columns.addColumn(18, "beginn", 4, 90, 2, 3);
            columns.addColumn(19, "ende", 5, 90, 2, 3);
            columns.addColumn(20, "kategorie", 6, 120, 2, 0);
            // status is added after kategorie with field 14 and takes position 7, so the order of
            // the calls does not follow the field numbers.
            columns.addColumn(14, "status", 7, 90, 2, 0);
            columns.addColumn(15, "abgerechnet_am", 8, 90, 2, 3);
            controller.getData().getTabellenSpalten().set(columns);
        }
        TabellenSortierung sort = controller.getData().getTabellenSortierungen().getTabellenSortierungNachTabNr(tab, nr);
        if (sort == null || !sort.getVersion().equals(sollversion)) {
            // The pair (6, 6) matches the teilnehmer field with the last argument of its column.
            TabellenSortierungsFeld felder[] = { new TabellenSortierungsFeld(6, 6) };
            sort = new TabellenSortierung(tab, nr, sollversion, false, felder);
            controller.getData().getTabellenSortierungen().set(sort);
        }
    }
}
