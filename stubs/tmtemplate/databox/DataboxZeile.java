// Stand-in for the absent tmtemplate framework: one table row of String columns with an id.
package tmtemplate.databox;

import java.util.ArrayList;
import java.util.List;

public class DataboxZeile {

    private final List<String> spalten = new ArrayList<String>();
    private int id;

    public DataboxZeile() {
    }

    public String get(int col) {
        return col < spalten.size() ? spalten.get(col) : "";
    }

    public void set(int col, String v) {
        while (spalten.size() <= col) {
            spalten.add("");
        }
        spalten.set(col, v == null ? "" : v);
    }

    /** Anzahl der belegten Spalten (zum Speichern). */
    public int getSpaltenAnzahl() {
        return spalten.size();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
