// Stand-in for the absent tmtemplate framework: text templates by key (in memory; registered at every start).
package tmtemplate;

import java.util.HashMap;
import java.util.Map;

public class DataVorlagen {

    private final Map<String, String> vorlagen = new HashMap<String, String>();

    DataVorlagen() {
    }

    public void addVorlage(String key, String text) {
        vorlagen.put(key, text);
    }

    public String getVorlageTxt(String key) {
        String t = vorlagen.get(key);
        return t == null ? "" : t;
    }
}
