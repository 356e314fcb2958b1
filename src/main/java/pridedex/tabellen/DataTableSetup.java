/*
 * Keeps the column layout and the default sort of the table passed in (invoice headers, per the
 * comment) at version "1.02". Each part is rebuilt and stored only when it is missing or stored
 * under another version; otherwise it is left as it is.
 */
package pridedex.tabellen;

import tmtemplate.Controller;
import tmtemplate.databox.tabelle.TabellenColumns;
import tmtemplate.databox.tabelle.TabellenSortierung;
import tmtemplate.databox.tabelle.TabellenSortierungsFeld;

// Tabelle 10000: Rechnungsköpfe
public final class DataTableSetup {

    public static void initTabelle(Controller controller, int tab, int nr) {
        TabellenColumns version = controller.getData().getTabellenSpalten().getTabellenColumnNachTabNr(tab, nr);
        String sollversion = "1.02";
        // Any stored version other than "1.02", older or newer, is replaced as a whole. After
        // changing the column list, change sollversion as well, or existing data keeps the old
        // layout.
        if (version == null || !version.getVersion().equals(sollversion)) {
            TabellenColumns columns = new TabellenColumns(tab, nr, sollversion);
            // Columns 0 and 2 each appear twice, as date and as time, with a different last
            // argument.
            columns.addColumn(0, "createdt", -1, 97, 2, 1);
            columns.addColumn(0, "createtime", -1, 74, 2, 2);
            columns.addColumn(2, "updatedt", -1, 100, 2, 1);
            columns.addColumn(2, "updatetime", -1, 100, 2, 2);
            columns.addColumn(8, "rechnungsnummer", 0, 110, 2, 0);
            columns.addColumn(6, "datum", 1, 90, 2, 3);
            columns.addColumn(28, "teilnehmer", 2, 80, 2, 6);
            columns.addColumn(36, "name1", 3, 160, 2, 0);
            columns.addColumn(44, "netto", -1, 90, 4, 7);
            columns.addColumn(45, "brutto", 4, 90, 4, 7);
            columns.addColumn(10, "faellig_am", 5, 90, 2, 3);
            columns.addColumn(27, "status", 6, 100, 2, 0);
            columns.addColumn(11, "bezahlt_am", -1, 90, 2, 3);
            columns.addColumn(66, "erstellt_am", -1, 90, 2, 3);
            columns.addColumn(67, "mitgliedsnummer", -1, 90, 2, 6);
            columns.addColumn(70, "zahlung", -1, 60, 2, 5);
            columns.addColumn(71, "zahlbetrag", 7, 90, 4, 7);
            controller.getData().getTabellenSpalten().set(columns);
        }
        TabellenSortierung sort = controller.getData().getTabellenSortierungen().getTabellenSortierungNachTabNr(tab, nr);
        // The sort is versioned on its own: a stale sort is replaced even when the columns are
        // current.
        if (sort == null || !sort.getVersion().equals(sollversion)) {
            // A single sort key on column 8, the column added as rechnungsnummer.
            TabellenSortierungsFeld felder[] = { new TabellenSortierungsFeld(8, 0) };
            sort = new TabellenSortierung(tab, nr, sollversion, false, felder);
            controller.getData().getTabellenSortierungen().set(sort);
        }
    }
}
