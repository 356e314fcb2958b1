// Stand-in for the absent tmtemplate framework: the application controller (data store, settings, texts, messages).
package tmtemplate;

import java.awt.Cursor;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.gui.wizard.DialogWizard_Panel;
import tmtemplate.tmUtils.TmLog;
import tmtemplate.tmUtils.TmTimestamp;

public class Controller {

    private final Data data;
    private final File einstellungenDatei;
    private final File dbEinstellungenDatei;
    private final Properties einstellungen;
    private final Properties dbEinstellungen;
    private final Map<String, Properties> texte = new HashMap<String, Properties>();
    private JFrame gui;

    /** Oeffnet den Datenbestand in TmTemplate.DATA_PFAD und zaehlt diesen Start. */
    public Controller(String appName, String version) {
        data = new Data(TmTemplate.DATA_PFAD);
        einstellungenDatei = new File(data.getOrdner(), "einstellungen.properties");
        dbEinstellungenDatei = new File(data.getOrdner(), "db_einstellungen.properties");
        einstellungen = Data.lade(einstellungenDatei);
        dbEinstellungen = Data.lade(dbEinstellungenDatei);
        data.getInstallation().zaehleStart();
    }

    public List<DialogWizard_Panel> getWizardPanels(boolean ersterStart) {
        return new ArrayList<DialogWizard_Panel>();
    }

    public static boolean isMacOs() {
        return os().contains("mac");
    }

    public static boolean isUnix() {
        String os = os();
        return os.contains("nix") || os.contains("nux") || os.contains("aix");
    }

    public static boolean isSolaris() {
        return os().contains("sunos");
    }

    private static String os() {
        return System.getProperty("os.name").toLowerCase(Locale.ROOT);
    }

    /** Text aus /texte_<ARGS_LANG>.properties, sonst /texte_de.properties, sonst der Schluessel. */
    public String s(String key) {
        String t = texte(TmTemplate.ARGS_LANG).getProperty(key);
        if (t == null) {
            t = texte("de").getProperty(key);
        }
        return t == null ? key : t;
    }

    private Properties texte(String lang) {
        return texte.computeIfAbsent(lang, l -> {
            Properties p = new Properties();
            try (InputStream in = Controller.class.getResourceAsStream("/texte_" + l + ".properties")) {
                if (in != null) {
                    p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            } catch (Exception ex) {
                TmLog.log("Texte " + l + ": " + ex);
            }
            return p;
        });
    }

    public JFrame getGui() {
        return gui;
    }

    public void setGui(JFrame gui) {
        this.gui = gui;
    }

    public Data getData() {
        return data;
    }

    /** Neue Zeile mit eindeutiger id; Spalten 0 und 2 = jetzt. */
    public DataboxZeile newDto() {
        DataboxZeile z = new DataboxZeile();
        z.setId(data.getInstallation().neueId());
        String ts = TmTimestamp.getCurTimeStamp();
        z.set(0, ts);
        z.set(2, ts);
        return z;
    }

    public String getEinstellung(String key) {
        return einstellungen.getProperty(key);
    }

    public int getEinstellungInt(String key) {
        try {
            return Integer.parseInt(einstellungen.getProperty(key).trim());
        } catch (Exception ex) {
            return 0;
        }
    }

    public void setEinstellung(String key, String value) {
        einstellungen.setProperty(key, value);
        Data.speichere(einstellungen, einstellungenDatei);
    }

    public String getDBEinstellung(String key) {
        return dbEinstellungen.getProperty(key);
    }

    public void setDBEinstellung(String key, String value) {
        dbEinstellungen.setProperty(key, value);
        Data.speichere(dbEinstellungen, dbEinstellungenDatei);
    }

    public void showFehler(String msg) {
        JOptionPane.showMessageDialog(gui, msg, s("fehler"), JOptionPane.ERROR_MESSAGE);
    }

    public void showFehler(Throwable ex) {
        TmLog.log(ex.toString());
        showFehler(ex.toString());
    }

    public void showUnerwartetenFehler() {
        showFehler(s("es_ist_ein_fehler_aufgetreten."));
    }

    public String getWaehrungszeichen() {
        String w = getEinstellung("waehrung");
        return w == null ? "EUR" : w;
    }

    public int compareStrings(String a, String b) {
        return Collator.getInstance(Locale.GERMAN).compare(a, b);
    }

    public boolean showOtherFonts() {
        return false;
    }

    public void setCursorWait() {
        if (gui != null) {
            gui.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    public void setCursorDefault() {
        if (gui != null) {
            gui.setCursor(Cursor.getDefaultCursor());
        }
    }

    public String getFormatTmZeitLang() {
        return "HH:mm:ss";
    }
}
