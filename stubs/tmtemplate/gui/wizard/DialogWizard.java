// Stand-in for the absent tmtemplate framework: modal wizard stepping through the controller's pages.
package tmtemplate.gui.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import tmtemplate.Controller;

public class DialogWizard extends JDialog {
    private final Controller c;
    private final List<DialogWizard_Panel> seiten;
    private final CardLayout karten = new CardLayout();
    private final JPanel inhalt = new JPanel(karten);
    private final JLabel titel = new JLabel();
    private final JButton zurueck, weiter, fertig;
    private int index;

    public DialogWizard(Controller c, boolean ersterStart) {
        super(c.getGui(), true);
        this.c = c;
        seiten = c.getWizardPanels(ersterStart);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        for (int i = 0; i < seiten.size(); i++) inhalt.add(seiten.get(i), "" + i);
        zurueck = new JButton(c.s("zurueck"));
        weiter = new JButton(c.s("weiter"));
        fertig = new JButton(c.s("fertigstellen"));
        JButton abbrechen = new JButton(c.s("abbrechen"));
        zurueck.addActionListener(e -> zeige(index - 1));
        weiter.addActionListener(e -> {
            seiten.get(index).beimVerlassen();
            zeige(index + 1);
        });
        fertig.addActionListener(e -> {
            if (!seiten.isEmpty()) seiten.get(index).beimVerlassen();
            beenden();
        });
        abbrechen.addActionListener(e -> beenden());
        JPanel knoepfe = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        knoepfe.add(zurueck);
        knoepfe.add(weiter);
        knoepfe.add(fertig);
        knoepfe.add(abbrechen);
        titel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        titel.setFont(titel.getFont().deriveFont(16f));
        getContentPane().add(titel, BorderLayout.NORTH);
        getContentPane().add(inhalt, BorderLayout.CENTER);
        getContentPane().add(knoepfe, BorderLayout.SOUTH);
        zeige(0);
        pack();
        setSize(Math.max(getWidth(), 640), Math.max(getHeight(), 480));
        setMinimumSize(new Dimension(400, 300));
        setLocationRelativeTo(null);
    }

    private void zeige(int i) {
        index = i;
        int n = seiten.size();
        zurueck.setEnabled(i > 0);
        weiter.setEnabled(i < n - 1);
        fertig.setEnabled(i >= n - 1);
        if (n == 0) return;
        karten.show(inhalt, "" + i);
        titel.setText(seiten.get(i).getTitel());
        seiten.get(i).beimAnzeigen();
    }

    private void beenden() {
        dispose();
        if (c.getGui() != null) c.getGui().setVisible(true);
    }
}
