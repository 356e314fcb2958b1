/*
 * Sets up the default columns and sort order for a course leader table. Each is written only when
 * missing for tab and nr, or when stored under a version other than 1.01.
 */
package pridedex;

import tmtemplate.Controller;
import tmtemplate.databox.tabelle.TabellenColumns;
import tmtemplate.databox.tabelle.TabellenSortierung;
import tmtemplate.databox.tabelle.TabellenSortierungsFeld;

// Tabelle 2570: Kursleiter
public final class MemberTableSetup {

    public static void initTabelle(Controller controller, int tab, int nr) {
        TabellenColumns version = controller.getData().getTabellenSpalten().getTabellenColumnNachTabNr(tab, nr);
        String sollversion = "1.01";
        if (version == null || !version.getVersion().equals(sollversion)) {
            TabellenColumns columns = new TabellenColumns(tab, nr, sollversion);
            // Fields 0 and 2 appear twice, as creation and update columns split by the last
            // argument 1 and 2. The four name and info columns get positions 0 to 3.
            columns.addColumn(0, "createdt", -1, 97, 2, 1);
            columns.addColumn(0, "createtime", -1, 74, 2, 2);
            columns.addColumn(2, "updatedt", -1, 100, 2, 1);
            columns.addColumn(2, "updatetime", -1, 100, 2, 2);
            columns.addColumn(5, "vorname", 0, 120, 2, 0);
            columns.addColumn(6, "nachname", 1, 120, 2, 0);
            columns.addColumn(7, "titel", 2, 80, 2, 0);
            columns.addColumn(8, "info", 3, 200, 2, 0);
            controller.getData().getTabellenSpalten().set(columns);
        }
        TabellenSortierung sort = controller.getData().getTabellenSortierungen().getTabellenSortierungNachTabNr(tab, nr);
        if (sort == null || !sort.getVersion().equals(sollversion)) {
            // The default sort is keyed on field 0, the creation column, rather than on a name
            // field.
            TabellenSortierungsFeld felder[] = { new TabellenSortierungsFeld(0, 1) };
            sort = new TabellenSortierung(tab, nr, sollversion, false, felder);
            controller.getData().getTabellenSortierungen().set(sort);
        }
    }
}
