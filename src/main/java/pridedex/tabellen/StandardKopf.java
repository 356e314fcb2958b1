/*
 * Gives a table the four created and updated date and time columns and a sort on column 0. Each
 * part is rebuilt only when missing or stored under a version other than "1.01".
 * CountryTableSetup, CurrencyTableSetup and SettingsTableSetup delegate to it.
 */
package pridedex.tabellen;

import tmtemplate.Controller;
import tmtemplate.databox.tabelle.TabellenColumns;
import tmtemplate.databox.tabelle.TabellenSortierung;
import tmtemplate.databox.tabelle.TabellenSortierungsFeld;

// Standardkopf (Erstellt / Geändert) für Tabellen, deren Zeilen keine Klasse liest
public final class StandardKopf {

    public static void initTabelle(Controller controller, int tab, int nr) {
        TabellenColumns version = controller.getData().getTabellenSpalten().getTabellenColumnNachTabNr(tab, nr);
        String sollversion = "1.01";
        // Any other stored version is replaced as a whole, so custom column settings for these
        // tables are lost when sollversion changes.
        if (version == null || !version.getVersion().equals(sollversion)) {
            TabellenColumns columns = new TabellenColumns(tab, nr, sollversion);
            columns.addColumn(0, "createdt", 0, 97, 2, 1);
            columns.addColumn(0, "createtime", 1, 74, 2, 2);
            columns.addColumn(2, "updatedt", 2, 100, 2, 1);
            columns.addColumn(2, "updatetime", 3, 100, 2, 2);
            controller.getData().getTabellenSpalten().set(columns);
        }
        TabellenSortierung sort = controller.getData().getTabellenSortierungen().getTabellenSortierungNachTabNr(tab, nr);
        if (sort == null || !sort.getVersion().equals(sollversion)) {
            // A single sort field on column 0, which backs both creation columns.
            TabellenSortierungsFeld felder[] = { new TabellenSortierungsFeld(0, 1) };
            sort = new TabellenSortierung(tab, nr, sollversion, false, felder);
            controller.getData().getTabellenSortierungen().set(sort);
        }
    }
}
