// Stand-in for the absent tmtemplate framework: table model over a stored table with its column layout, sorting and filter.
package tmtemplate.databox.tabelle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import javax.swing.table.AbstractTableModel;
import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.miListe.PanelEinstellungListe_Filter_BenDef;

public class TabellenModell extends AbstractTableModel {
    final Controller c;
    final int tab, nr;
    private PanelEinstellungListe_Filter_BenDef filter;
    private String suchtext = "";
    private final List<TabellenColumns.Spalte> spalten = new ArrayList<>();
    private final List<DataboxZeile> zeilen = new ArrayList<>();
    private TabellenSortierungsFeld[] sortFelder = new TabellenSortierungsFeld[0];
    private boolean absteigend;

    TabellenModell(Controller c, int tab, int nr, PanelEinstellungListe_Filter_BenDef filter) {
        this.c = c;
        this.tab = tab;
        this.nr = nr;
        this.filter = filter;
        TabellenSortierung s = c.getData().getTabellenSortierungen().getTabellenSortierungNachTabNr(tab, nr);
        if (s != null) {
            sortFelder = s.getFelder();
            absteigend = s.isAbsteigend();
        }
        spaltenLaden();
        laden();
    }

    public DataboxZeile getObjNachIndex(int row) { return zeilen.get(row); }

    public List<DataboxZeile> getZeilen() { return zeilen; }

    public void refresh() {
        laden();
        fireTableDataChanged();
    }

    // Schmaler Textfilter für PE_TAB (Filter 1): eine Zeile passt, wenn eine sichtbare Spalte den Text enthält.
    public void setSuchtext(String text) {
        suchtext = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        refresh();
    }

    void setFilter(PanelEinstellungListe_Filter_BenDef f) { filter = f; }

    // Gespeichertes Layout (tab,nr), sonst Variante 0, sonst nur Spalte 2.
    TabellenColumns getLayout() {
        TabellenSpalten ts = c.getData().getTabellenSpalten();
        TabellenColumns l = ts.getTabellenColumnNachTabNr(tab, nr);
        if (l == null) l = ts.getTabellenColumnNachTabNr(tab, 0);
        if (l == null) {
            l = new TabellenColumns(tab, nr, "0");
            l.addColumn(2, "bezeichnung", 0, 200, 2, 0);
        }
        return l;
    }

    void spaltenLaden() {
        spalten.clear();
        for (TabellenColumns.Spalte s : getLayout().getSpalten()) if (s.position >= 0) spalten.add(s);
        spalten.sort(Comparator.comparingInt(s -> s.position));
        fireTableStructureChanged();
    }

    TabellenColumns.Spalte getSpalte(int col) { return spalten.get(col); }

    void sortiereNachSpalte(int col) {
        TabellenColumns.Spalte s = spalten.get(col);
        absteigend = sortFelder.length == 1 && sortFelder[0].getDbCol() == s.dbCol
                && sortFelder[0].getType() == s.type && !absteigend;
        sortFelder = new TabellenSortierungsFeld[] {new TabellenSortierungsFeld(s.dbCol, s.type)};
        refresh();
    }

    private void laden() {
        zeilen.clear();
        for (DataboxZeile z : c.getData().getTabelle(tab, nr).getZeilen()) {
            if ((filter == null || filter.passt(z)) && passtSuchtext(z)) zeilen.add(z);
        }
        Comparator<DataboxZeile> cmp = (a, b) -> 0;
        for (TabellenSortierungsFeld f : sortFelder) cmp = cmp.thenComparing((a, b) -> vergleiche(f, a, b));
        zeilen.sort(absteigend ? cmp.reversed() : cmp);
    }

    private boolean passtSuchtext(DataboxZeile z) {
        if (suchtext.isEmpty()) return true;
        for (TabellenColumns.Spalte s : spalten) {
            if (formatiere(s, z).toLowerCase(Locale.ROOT).contains(suchtext)) return true;
        }
        return false;
    }

    private int vergleiche(TabellenSortierungsFeld f, DataboxZeile a, DataboxZeile b) {
        String x = a.get(f.getDbCol()), y = b.get(f.getDbCol());
        switch (f.getType()) {
            case 6: case 7: return zahl(x).compareTo(zahl(y));
            case 1: case 2: case 3: return x.compareTo(y); // DB-Formate sind chronologisch sortierbar
            default: return c.compareStrings(x, y);
        }
    }

    private static BigDecimal zahl(String v) {
        try {
            return new BigDecimal(v.trim().replace(".", "").replace(',', '.'));
        } catch (NumberFormatException e) {
            return BigDecimal.valueOf(Long.MIN_VALUE);
        }
    }

    private static String formatiere(TabellenColumns.Spalte s, DataboxZeile z) {
        String v = z.get(s.dbCol);
        switch (s.type) {
            case 1: case 3: return v.matches("\\d{4}-\\d{2}-\\d{2}.*")
                    ? v.substring(8, 10) + "." + v.substring(5, 7) + "." + v.substring(0, 4) : v;
            case 2: return v.length() >= 19 ? v.substring(11, 19) : "";
            default: return v;
        }
    }

    @Override public int getRowCount() { return zeilen.size(); }
    @Override public int getColumnCount() { return spalten.size(); }
    @Override public String getColumnName(int col) { return c.s(spalten.get(col).nameKey); }
    @Override public Object getValueAt(int row, int col) { return formatiere(spalten.get(col), zeilen.get(row)); }
}
