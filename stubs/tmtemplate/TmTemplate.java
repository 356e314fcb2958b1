// Stand-in for the absent tmtemplate framework: program-wide settings (language, data folder, test version).
package tmtemplate;

import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

public class TmTemplate {

    public static String DEMO_PRO = "pro", ARGS_LANG = "de", DATA_PFAD, DATA_PFAD_IMG = "img";
    private static boolean sprachArgument;

    /** Ein Argument aus genau zwei Buchstaben ist die Sprache, jedes andere der Datenordner. */
    public static void parseArgs(String[] args, String appFolderPath) {
        DATA_PFAD = System.getProperty("user.home") + File.separator + appFolderPath;
        for (String a : args) {
            if (a.matches("\\p{L}{2}")) {
                ARGS_LANG = a;
                sprachArgument = true;
            } else {
                DATA_PFAD = a;
            }
        }
    }

    /** Legt die Ordner an; ohne Sprachargument gilt die im Assistenten gewählte Sprache (Einstellung "sprache"). */
    public static void initStandard(String appKey) {
        new File(DATA_PFAD, DATA_PFAD_IMG).mkdirs();
        String sprache = Data.lade(new File(DATA_PFAD, "einstellungen.properties")).getProperty("sprache");
        if (!sprachArgument && sprache != null) {
            ARGS_LANG = sprache;
        }
        Locale.setDefault(new Locale(ARGS_LANG));
    }

    public static void selectLang(List<String> langs) {
        Object l = JOptionPane.showInputDialog(null, "Language / Sprache", "", JOptionPane.QUESTION_MESSAGE, null,
                                               langs.toArray(), ARGS_LANG);
        if (l != null) {
            ARGS_LANG = (String) l;
        }
    }

    public static boolean istTestVersion(Controller c) {
        return "demo".equals(DEMO_PRO);
    }

    public static void showTestVersionFehlermeldung(Controller c) {
        JOptionPane.showMessageDialog(c.getGui(), c.s("in_der_testversion_nicht_verfuegbar"));
    }
}
