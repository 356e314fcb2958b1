// Stand-in for the absent tmtemplate framework: modal dialog editing one row through a detail panel, storing it and calling the refresh listener.
package tmtemplate.einstellungen;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenRefreshListener;
import tmtemplate.einstellungen.miListe.InterfacePanelEinstellungen_Detail;

public class DialogEinstellung_Edit extends JDialog {
    private final Controller c;
    private final InterfacePanelEinstellungen_Detail panel;
    private final int tab;
    private final TabellenRefreshListener refresh;
    private final DataboxZeile row;

    public DialogEinstellung_Edit(Controller c, InterfacePanelEinstellungen_Detail panel, int tab, int nr,
            TabellenRefreshListener refresh, DataboxZeile row, Object letzter) {
        super(c.getGui(), true);
        this.c = c;
        this.panel = panel;
        this.tab = tab;
        this.refresh = refresh;
        this.row = row;
        setTitle(panel.getConfig().getTitel());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        panel.setObjToGui(row);
        JButton speichern = new JButton(c.s("speichern"));
        JButton abbrechen = new JButton(c.s("abbrechen"));
        speichern.addActionListener(e -> speichern());
        abbrechen.addActionListener(e -> dispose());
        getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        JPanel knoepfe = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        knoepfe.add(speichern);
        knoepfe.add(abbrechen);
        getContentPane().add(panel.getPanel(), BorderLayout.CENTER);
        getContentPane().add(knoepfe, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(speichern);
        pack();
        setLocationRelativeTo(c.getGui());
        setVisible(true);
    }

    private void speichern() {
        if (!panel.sindEingabenKorrekt()) return;
        DataboxZeile z = row;
        if (z == null) {
            z = c.newDto();
            panel.setGuiToObj(z);
            c.getData().add(tab, z);
        } else {
            panel.setGuiToObj(z);
            c.getData().updateTabelle(tab, z);
        }
        if (refresh != null) refresh.refreshTabelle(z);
        dispose();
    }
}
