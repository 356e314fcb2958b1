// Stand-in for the absent tmtemplate framework: detail panel of a settings list.
package tmtemplate.einstellungen.miListe;

import javax.swing.JPanel;

import tmtemplate.databox.DataboxZeile;

public interface InterfacePanelEinstellungen_Detail {

    PanelEinstellungListeConfig getConfig();

    JPanel getPanel();

    /** @param z die Zeile, null = neu */
    void setObjToGui(DataboxZeile z);

    void setGuiToObj(DataboxZeile z);

    boolean sindEingabenKorrekt();
}
