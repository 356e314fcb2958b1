// Stand-in for the absent tmtemplate framework: small helpers (numbers, combos, files, HTML text).
package tmtemplate.tmUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComboBox;

public class TmUtils {

    public static int pars(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception ex) {
            return def;
        }
    }

    @SuppressWarnings("rawtypes")
    public static void setComboItem(String value, JComboBox combo) {
        combo.setSelectedItem(value);
    }

    /** Auswahl bzw. Editortext, "" wenn keine. */
    @SuppressWarnings("rawtypes")
    public static String getComboValue(JComboBox combo) {
        Object o = combo.isEditable() ? combo.getEditor().getItem() : combo.getSelectedItem();
        return o == null ? "" : o.toString();
    }

    /** Inhalt (UTF-8), "" wenn die Datei fehlt. */
    public static String leseDatei(String path) {
        try {
            return Files.readString(new File(path).toPath(), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            return "";
        }
    }

    public static void writeFile(String path, String content) throws Exception {
        Files.writeString(new File(path).toPath(), content, StandardCharsets.UTF_8);
    }

    /** Maskiert & < > " fuer XHTML, Zeilenumbrueche werden zu <br />. */
    public static String stringToHtml(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("\r\n", "\n").replace("\n", "<br />");
    }
}
