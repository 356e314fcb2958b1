// Stand-in for the absent tmtemplate framework: the rows of one table, kept in a plain text file (one row a line).
package tmtemplate;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import tmtemplate.databox.DataboxZeile;

public class Tabelle {

    private final File datei;
    private final List<DataboxZeile> zeilen = new ArrayList<DataboxZeile>();

    /** Zeilenformat: id, dann die Spalten; tabulatorgetrennt, Backslash, Tab und Zeilenumbruch maskiert. */
    Tabelle(File datei) {
        this.datei = datei;
        if (!datei.exists()) {
            return;
        }
        try {
            for (String line : Files.readAllLines(datei.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t", -1);
                DataboxZeile z = new DataboxZeile();
                z.setId(Integer.parseInt(f[0]));
                for (int i = 1; i < f.length; i++) {
                    z.set(i - 1, unmaskieren(f[i]));
                }
                zeilen.add(z);
            }
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public List<DataboxZeile> getZeilen() {
        return zeilen;
    }

    public DataboxZeile suchen(int col, String value) {
        for (DataboxZeile z : zeilen) {
            if (z.get(col).equals(value)) {
                return z;
            }
        }
        return null;
    }

    public DataboxZeile getObjById(String id) {
        int i;
        try {
            i = Integer.parseInt(id.trim());
        } catch (Exception ex) {
            return null;
        }
        return findeId(i);
    }

    DataboxZeile findeId(int id) {
        for (DataboxZeile z : zeilen) {
            if (z.getId() == id) {
                return z;
            }
        }
        return null;
    }

    void speichern() {
        StringBuilder sb = new StringBuilder();
        for (DataboxZeile z : zeilen) {
            sb.append(z.getId());
            for (int i = 0; i < z.getSpaltenAnzahl(); i++) {
                sb.append('\t').append(maskieren(z.get(i)));
            }
            sb.append('\n');
        }
        try {
            Files.writeString(datei.toPath(), sb, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static String maskieren(String s) {
        return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String unmaskieren(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
