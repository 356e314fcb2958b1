/*
 * Final wizard page that previews the sender address and saves it. It holds the AddressWizardPanel
 * given to the constructor and rebuilds the preview from that page's current fields in
 * beimAnzeigen. In beimVerlassen it has that page write its settings.
 */
package pridedex.gui.wizard;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import pridedex.VereController;

import tmtemplate.gui.wizard.DialogWizard_Panel;

/**
 * Letzte Seite des Einrichtungsassistenten: zeigt die Absenderadresse, die "Fertigstellen" speichert.
 */
public final class ReviewWizardPanel extends DialogWizard_Panel {

    private final VereController controller;
    /**
     * Must be the same page instance the wizard shows, since both the preview and the saving read
     * its fields directly.
     */
    private final AddressWizardPanel adresse;

    public ReviewWizardPanel(VereController c, AddressWizardPanel adresse1) {
        controller = c;
        adresse = adresse1;
        initComponents();
    }

    @Override
    public String getTitel() {
        return controller.s("zusammenfassung");
    }

    @Override
    public void beimAnzeigen() {
        // Example: fields "TSV Nord" and "12345 Stadt" give two lines, each ending in a line
        // break, and the extra '\n' leaves one blank line before "TSV Nord · 12345 Stadt". The
        // text is rebuilt on each call, so it reflects the fields as they are at that moment.
        adresseArea.setText(adresse.getAdresszeilen() + '\n' + adresse.getAbsenderKlein());
    }

    /** "Fertigstellen" auf dieser letzten Seite speichert die Adresse. */
    @Override
    public void beimVerlassen() {
        // Writes all six address settings and the short sender line, blank fields included.
        adresse.speichern();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        hinweisLabel = new JLabel();
        scrollPane = new JScrollPane();
        adresseArea = new JTextArea();

        hinweisLabel.setText(controller.s("assistent_zusammenfassung"));
        // Read-only preview; without line wrapping, long lines scroll horizontally.
        adresseArea.setEditable(false);
        scrollPane.setViewportView(adresseArea);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(hinweisLabel)
                                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE))
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(hinweisLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 280, Short.MAX_VALUE)
                                .addContainerGap())
        );
    }//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel hinweisLabel;
    private JScrollPane scrollPane;
    private JTextArea adresseArea;
    // End of variables declaration//GEN-END:variables

}
