// Stand-in for the absent tmtemplate framework: modal picker over a PE_TAB handing the chosen row to an IListener.
package tmtemplate.einstellungen.miListe;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.IListener;

public class DialogEinstellungenDict extends JDialog {
    private final PE_TAB tab;
    private final IListener listener;

    public DialogEinstellungenDict(Controller c, PE_TAB tab, IListener listener) {
        super(c.getGui(), true);
        this.tab = tab;
        this.listener = listener;
        setTitle(tab.config.getTitel());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JButton auswaehlen = new JButton(c.s("auswaehlen"));
        JButton abbrechen = new JButton(c.s("abbrechen"));
        auswaehlen.addActionListener(e -> auswaehlen());
        abbrechen.addActionListener(e -> dispose());
        tab.getTable().putClientProperty("tmAuswahl", (Runnable) this::auswaehlen);
        JPanel knoepfe = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        knoepfe.add(auswaehlen);
        knoepfe.add(abbrechen);
        getContentPane().add(tab, BorderLayout.CENTER);
        getContentPane().add(knoepfe, BorderLayout.SOUTH);
        setSize(tab.config.getDialogSize());
        setLocationRelativeTo(c.getGui());
    }

    private void auswaehlen() {
        DataboxZeile z = tab.getSelectedZeile();
        if (z == null) return;
        dispose();
        listener.updateListener(z);
    }
}
