package pridedex.gui.wizard;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;

import pridedex.VereController;

import tmtemplate.gui.wizard.DialogWizard_Panel;

/**
 * Letzte Seite des Einrichtungsassistenten: zeigt die gespeicherte Absenderadresse.
 */
public final class ReviewWizardPanel extends DialogWizard_Panel {

    private final VereController controller;

    public ReviewWizardPanel(VereController c) {
        controller = c;
        initComponents();
    }

    @Override
    public String getTitel() {
        return controller.s("zusammenfassung");
    }

    @Override
    public void beimAnzeigen() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            String zeile = controller.getEinstellung("rechnung.adresszeile." + i);
            if (zeile != null && !zeile.isEmpty()) {
                text.append(zeile).append('\n');
            }
        }
        String klein = controller.getEinstellung("rechnung.absender.klein");
        text.append('\n').append(klein == null ? "" : klein);
        adresseArea.setText(text.toString());
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        hinweisLabel = new JLabel();
        scrollPane = new JScrollPane();
        adresseArea = new JTextArea();

        hinweisLabel.setText(controller.s("assistent_zusammenfassung"));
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
