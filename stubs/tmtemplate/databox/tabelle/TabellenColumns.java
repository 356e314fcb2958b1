// Stand-in for the absent tmtemplate framework: stored column layout of a table variant.
package tmtemplate.databox.tabelle;

import java.util.ArrayList;
import java.util.List;

public class TabellenColumns {

    public static final class Spalte {
        public int dbCol;
        public String nameKey;
        /** -1 = ausgeblendet, sonst Anzeigereihenfolge */
        public int position;
        public int width;
        public int align;
        public int type;
    }

    private final int tab;
    private final int nr;
    private final String version;
    private final List<Spalte> spalten = new ArrayList<Spalte>();

    public TabellenColumns(int tab, int nr, String version) {
        this.tab = tab;
        this.nr = nr;
        this.version = version;
    }

    public void addColumn(int dbCol, String nameKey, int position, int width, int align, int type) {
        Spalte s = new Spalte();
        s.dbCol = dbCol;
        s.nameKey = nameKey;
        s.position = position;
        s.width = width;
        s.align = align;
        s.type = type;
        spalten.add(s);
    }

    public String getVersion() {
        return version;
    }

    public int getTab() {
        return tab;
    }

    public int getNr() {
        return nr;
    }

    public List<Spalte> getSpalten() {
        return spalten;
    }
}
