package pridedex;

import tmtemplate.Controller;
import tmtemplate.databox.tabelle.TabellenColumns;
import tmtemplate.databox.tabelle.TabellenSortierung;
import tmtemplate.databox.tabelle.TabellenSortierungsFeld;

// Tabelle 2530: Kurse
public final class ProductTableSetup {

    /**
     * Sets up default columns and sort order for the course table. The stored layout and sort for
     * tab and nr are replaced independently when missing or marked with a version other than 1.01,
     * and kept unchanged otherwise.
     */
    public static void initTabelle(Controller controller, int tab, int nr) {
        TabellenColumns version = controller.getData().getTabellenSpalten().getTabellenColumnNachTabNr(tab, nr);
        String sollversion = "1.01";
        if (version == null || !version.getVersion().equals(sollversion)) {
            TabellenColumns columns = new TabellenColumns(tab, nr, sollversion);
            columns.addColumn(0, "createdt", -1, 97, 2, 1);
            columns.addColumn(0, "createtime", -1, 74, 2, 2);
            columns.addColumn(2, "updatedt", -1, 100, 2, 1);
            columns.addColumn(2, "updatetime", -1, 100, 2, 2);
            // Of the 23 columns, eleven get positions 0 to 10 in the third argument. The id
            // columns, vorname, titel, info, beschreibung, preisart, abrechnungsart and the four
            // timestamp columns get -1.
            columns.addColumn(4, "nummer", 0, 75, 2, 6);
            columns.addColumn(5, "bezeichnung", 1, 200, 2, 0);
            columns.addColumn(6, "raum_id", -1, 60, 2, 6);
            columns.addColumn(7, "raum", 2, 120, 2, 0);
            columns.addColumn(8, "kursleiter_id", -1, 60, 2, 6);
            columns.addColumn(9, "vorname", -1, 100, 2, 0);
            columns.addColumn(10, "kursleiter", 3, 120, 2, 0);
            columns.addColumn(11, "titel", -1, 80, 2, 0);
            columns.addColumn(12, "info", -1, 100, 2, 0);
            columns.addColumn(13, "beginn", 4, 90, 2, 3);
            columns.addColumn(14, "ende", 5, 90, 2, 3);
            columns.addColumn(15, "anzahl", 6, 60, 2, 6);
            columns.addColumn(16, "belegt", 7, 60, 2, 6);
            columns.addColumn(17, "verfuegbar", 8, 60, 2, 6);
            columns.addColumn(18, "beschreibung", -1, 200, 2, 0);
            columns.addColumn(19, "preisart", -1, 60, 2, 0);
            // preis is the only column here whose last two arguments are 4 and 7, the pair the
            // betrag columns in the other setups use.
            columns.addColumn(20, "preis", 9, 80, 4, 7);
            columns.addColumn(21, "abrechnungsart", -1, 60, 2, 0);
            columns.addColumn(22, "kategorie", 10, 120, 2, 0);
            controller.getData().getTabellenSpalten().set(columns);
        }
        TabellenSortierung sort = controller.getData().getTabellenSortierungen().getTabellenSortierungNachTabNr(tab, nr);
        if (sort == null || !sort.getVersion().equals(sollversion)) {
            // The default sort uses field 4, nummer, paired with 6, the last argument of that
            // column.
            TabellenSortierungsFeld felder[] = { new TabellenSortierungsFeld(4, 6) };
            sort = new TabellenSortierung(tab, nr, sollversion, false, felder);
            controller.getData().getTabellenSortierungen().set(sort);
        }
    }
}
