// Stand-in for the absent tmtemplate framework: detail panel of a one-value dictionary table (column 2).
package tmtemplate.einstellungen;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.gui.FehlerMeldungController;
import tmtemplate.einstellungen.miListe.InterfacePanelEinstellungen_Detail;
import tmtemplate.einstellungen.miListe.PanelEinstellungListeConfig;

public class PE_TAB_Dict_Combo_Detail implements InterfacePanelEinstellungen_Detail {
    private final Controller c;
    private final PanelEinstellungListeConfig config;
    private final JPanel panel = new JPanel();
    private final JTextField feld = new JTextField(30);

    public PE_TAB_Dict_Combo_Detail(Controller c, String title, int tab, int nr, Object letzter) {
        this.c = c;
        config = new PanelEinstellungListeConfig(title, tab, nr);
        panel.add(new JLabel(c.s("bezeichnung")));
        panel.add(feld);
    }
    @Override public PanelEinstellungListeConfig getConfig() { return config; }
    @Override public JPanel getPanel() { return panel; }
    @Override public void setObjToGui(DataboxZeile z) { feld.setText(z == null ? "" : z.get(2)); }
    @Override public void setGuiToObj(DataboxZeile z) { z.set(2, feld.getText().trim()); }
    @Override public boolean sindEingabenKorrekt() {
        if (!feld.getText().trim().isEmpty()) return true;
        FehlerMeldungController f = new FehlerMeldungController();
        f.addFehlerLeeresFeld(c.s("bezeichnung"));
        f.showFehlermeldung(c);
        return false;
    }
}
