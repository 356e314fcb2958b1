// Stand-in for the absent tmtemplate framework: host of the edit tabs.
package tmtemplate.einstellungen.miListe;

import javax.swing.JPanel;

public interface InterfaceOpenReiter {

    void refreshTabelle(Object o);

    void refreshTabName(JPanel panel, String title);

    void tabClose(int showQuestion);
}
