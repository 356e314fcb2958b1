// Stand-in for the absent tmtemplate framework: start counter and id counter, kept in a properties file.
package tmtemplate;

import java.io.File;
import java.util.Properties;

public class Installation {

    private final File datei;
    private final Properties p;

    Installation(File datei) {
        this.datei = datei;
        this.p = Data.lade(datei);
    }

    public Installation getInstallation() {
        return this;
    }

    public int getStarts() {
        return Integer.parseInt(p.getProperty("starts", "0"));
    }

    void zaehleStart() {
        p.setProperty("starts", "" + (getStarts() + 1));
        Data.speichere(p, datei);
    }

    int neueId() {
        int id = Integer.parseInt(p.getProperty("naechste_id", "1"));
        p.setProperty("naechste_id", "" + (id + 1));
        Data.speichere(p, datei);
        return id;
    }

    /** Eine vorgegebene id wird nie wieder vergeben. */
    void merkeId(int id) {
        if (id >= Integer.parseInt(p.getProperty("naechste_id", "1"))) {
            p.setProperty("naechste_id", "" + (id + 1));
            Data.speichere(p, datei);
        }
    }
}
