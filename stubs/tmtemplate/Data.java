// Stand-in for the absent tmtemplate framework: the data store, plain files under TmTemplate.DATA_PFAD.
package tmtemplate;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenSortierungen;
import tmtemplate.databox.tabelle.TabellenSpalten;

public class Data {

    private final File ordner;
    private final Map<Integer, Tabelle> tabellen = new HashMap<Integer, Tabelle>();
    private final TabellenSpalten spalten;
    private final TabellenSortierungen sortierungen;
    private final DataVorlagen vorlagen = new DataVorlagen();
    private final Installation installation;

    Data(String pfad) {
        ordner = new File(pfad);
        ordner.mkdirs();
        spalten = new TabellenSpalten(new File(ordner, "spalten.properties"));
        sortierungen = new TabellenSortierungen(new File(ordner, "sortierungen.properties"));
        installation = new Installation(new File(ordner, "installation.properties"));
    }

    /** Schrift fuer das PDF-CSS: Datei ARIALUNI.TTF im Datenordner, als file:-URL. */
    public static String getArialDateiPfadHtml() {
        return new File(TmTemplate.DATA_PFAD, "ARIALUNI.TTF").toURI().toString().replace("$", "%24");
    }

    /** @param nr Variante; sie waehlt nur das Layout, die Zeilen haengen an tab */
    public Tabelle getTabelle(int tab, int nr) {
        return tabellen.computeIfAbsent(tab, t -> new Tabelle(new File(ordner, "tabelle_" + t + ".txt")));
    }

    /** Behaelt eine vorgegebene id; id 0 bekommt eine neue. */
    public void add(int tab, DataboxZeile z) {
        if (z.getId() == 0) {
            z.setId(installation.neueId());
        } else {
            installation.merkeId(z.getId());
        }
        Tabelle t = getTabelle(tab, 0);
        t.getZeilen().add(z);
        t.speichern();
    }

    public void updateTabelle(int tab, DataboxZeile z) {
        Tabelle t = getTabelle(tab, 0);
        DataboxZeile alt = t.findeId(z.getId());
        if (alt != null) {
            t.getZeilen().set(t.getZeilen().indexOf(alt), z);
            t.speichern();
        }
    }

    public void remove(int tab, DataboxZeile z) {
        Tabelle t = getTabelle(tab, 0);
        DataboxZeile alt = t.findeId(z.getId());
        if (alt != null) {
            t.getZeilen().remove(alt);
            t.speichern();
        }
    }

    public TabellenSpalten getTabellenSpalten() {
        return spalten;
    }

    public TabellenSortierungen getTabellenSortierungen() {
        return sortierungen;
    }

    public DataVorlagen getDataVorlagen() {
        return vorlagen;
    }

    public Installation getInstallation() {
        return installation;
    }

    File getOrdner() {
        return ordner;
    }

    public static Properties lade(File datei) {
        Properties p = new Properties();
        if (datei.exists()) {
            try (Reader r = Files.newBufferedReader(datei.toPath(), StandardCharsets.UTF_8)) {
                p.load(r);
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }
        return p;
    }

    public static void speichere(Properties p, File datei) {
        try (Writer w = Files.newBufferedWriter(datei.toPath(), StandardCharsets.UTF_8)) {
            p.store(w, null);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
