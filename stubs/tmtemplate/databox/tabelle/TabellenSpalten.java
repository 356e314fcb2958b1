// Stand-in for the absent tmtemplate framework: column layouts by (tab, nr), kept in a properties file.
package tmtemplate.databox.tabelle;

import java.io.File;
import java.util.Properties;

import tmtemplate.Data;

public class TabellenSpalten {

    private final File datei;
    private final Properties p;

    /** @param datei Datei der Spaltenlayouts (wird vom Datenbestand angelegt) */
    public TabellenSpalten(File datei) {
        this.datei = datei;
        p = Data.lade(datei);
    }

    public TabellenColumns getTabellenColumnNachTabNr(int tab, int nr) {
        String k = tab + "." + nr + ".";
        String version = p.getProperty(k + "version");
        if (version == null) {
            return null;
        }
        TabellenColumns c = new TabellenColumns(tab, nr, version);
        int n = Integer.parseInt(p.getProperty(k + "anzahl"));
        for (int i = 0; i < n; i++) {
            // dbCol;position;width;align;type;nameKey
            String[] f = p.getProperty(k + i).split(";", 6);
            c.addColumn(Integer.parseInt(f[0]), f[5], Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                        Integer.parseInt(f[3]), Integer.parseInt(f[4]));
        }
        return c;
    }

    public void set(TabellenColumns c) {
        String k = c.getTab() + "." + c.getNr() + ".";
        p.keySet().removeIf(o -> ((String) o).startsWith(k));
        p.setProperty(k + "version", c.getVersion());
        p.setProperty(k + "anzahl", "" + c.getSpalten().size());
        int i = 0;
        for (TabellenColumns.Spalte s : c.getSpalten()) {
            p.setProperty(k + i++, s.dbCol + ";" + s.position + ";" + s.width + ";" + s.align + ";" + s.type + ";" + s.nameKey);
        }
        Data.speichere(p, datei);
    }
}
