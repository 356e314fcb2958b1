// Stand-in for the absent tmtemplate framework: stored sort definition of a table variant.
package tmtemplate.databox.tabelle;

public class TabellenSortierung {

    private final int tab;
    private final int nr;
    private final String version;
    private final boolean absteigend;
    private final TabellenSortierungsFeld[] felder;

    public TabellenSortierung(int tab, int nr, String version, boolean absteigend, TabellenSortierungsFeld[] felder) {
        this.tab = tab;
        this.nr = nr;
        this.version = version;
        this.absteigend = absteigend;
        this.felder = felder;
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

    public boolean isAbsteigend() {
        return absteigend;
    }

    public TabellenSortierungsFeld[] getFelder() {
        return felder;
    }
}
