// Stand-in for the absent tmtemplate framework: sort definitions by (tab, nr), kept in a properties file.
package tmtemplate.databox.tabelle;

import java.io.File;
import java.util.Properties;

import tmtemplate.Data;

public class TabellenSortierungen {

    private final File datei;
    private final Properties p;

    /** @param datei Datei der Sortierungen (wird vom Datenbestand angelegt) */
    public TabellenSortierungen(File datei) {
        this.datei = datei;
        p = Data.lade(datei);
    }

    public TabellenSortierung getTabellenSortierungNachTabNr(int tab, int nr) {
        String k = tab + "." + nr + ".";
        String version = p.getProperty(k + "version");
        if (version == null) {
            return null;
        }
        // Felder: "dbCol:type,dbCol:type"
        String felderText = p.getProperty(k + "felder");
        String[] teile = felderText.isEmpty() ? new String[0] : felderText.split(",");
        TabellenSortierungsFeld[] felder = new TabellenSortierungsFeld[teile.length];
        for (int i = 0; i < teile.length; i++) {
            String[] f = teile[i].split(":");
            felder[i] = new TabellenSortierungsFeld(Integer.parseInt(f[0]), Integer.parseInt(f[1]));
        }
        return new TabellenSortierung(tab, nr, version, Boolean.parseBoolean(p.getProperty(k + "absteigend")), felder);
    }

    /** Speichert die Sortierung; null wird ignoriert. */
    public void set(TabellenSortierung ts) {
        if (ts == null) {
            return;
        }
        String k = ts.getTab() + "." + ts.getNr() + ".";
        StringBuilder felder = new StringBuilder();
        for (TabellenSortierungsFeld f : ts.getFelder()) {
            felder.append(felder.length() == 0 ? "" : ",").append(f.getDbCol()).append(':').append(f.getType());
        }
        p.setProperty(k + "version", ts.getVersion());
        p.setProperty(k + "absteigend", "" + ts.isAbsteigend());
        p.setProperty(k + "felder", felder.toString());
        Data.speichere(p, datei);
    }
}
