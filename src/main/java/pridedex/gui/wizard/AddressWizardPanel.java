/*
 * Wizard page that edits the club's sender address in six text fields and saves them as invoice
 * settings. The constructor fills the fields from rechnung.adresszeile.0 to .5. getAdresszeilen
 * and getAbsenderKlein turn the current field contents into the text that ReviewWizardPanel
 * previews. speichern writes the six lines and the short sender line back through the controller.
 * getFelder fixes which field belongs to which setting index, so the constructor and speichern
 * both rely on its order.
 */
package pridedex.gui.wizard;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import pridedex.VereController;

import tmtemplate.gui.wizard.DialogWizard_Panel;

/**
 * Seite des Einrichtungsassistenten für die Adresse des Vereins. Sie wird als Absender der
 * Rechnungen gespeichert: rechnung.adresszeile.0 bis .5 und die kleine Absenderzeile
 * rechnung.absender.klein ("Name · Straße · PLZ Ort").
 */
public final class AddressWizardPanel extends DialogWizard_Panel {

    /**
     * Source of the label texts and of the settings read in the constructor and written by
     * speichern.
     */
    private final VereController controller;

    public AddressWizardPanel(VereController c) {
        // Set before initComponents, which labels the fields through controller.s.
        controller = c;
        // Must run before getFelder, whose array would otherwise hold only null references.
        initComponents();
        JTextField[] felder = getFelder();
        for (int i = 0; i < felder.length; i++) {
            // Index i ties field i to its key: the fourth field, ortField with i = 3, reads
            // rechnung.adresszeile.3. A null result leaves the field empty instead of showing
            // "null".
            String wert = controller.getEinstellung("rechnung.adresszeile." + i);
            felder[i].setText(wert == null ? "" : wert);
        }
    }

    @Override
    public String getTitel() {
        return controller.s("absenderadresse");
    }

    /** Die kleine Absenderzeile "Name · Straße · PLZ Ort" aus den eingegebenen Feldern. */
    String getAbsenderKlein() {
        // Only verein, strasse and ort feed the short line, each trimmed, and blank fields are
        // skipped without leaving a separator. Example: "TSV Nord", blank and "12345 Stadt" give
        // "TSV Nord · 12345 Stadt". If all are blank, the result is the empty string.
        String klein = "";
        for (JTextField feld : new JTextField[] { vereinField, strasseField, ortField }) {
            if (!feld.getText().trim().isEmpty()) {
                klein += (klein.isEmpty() ? "" : " · ") + feld.getText().trim();
            }
        }
        return klein;
    }

    /** Die nicht leeren eingegebenen Adresszeilen, je Zeile mit Zeilenumbruch. */
    String getAdresszeilen() {
        // Each non-blank field adds its trimmed text and a line break, so the result ends with a
        // line break and blank fields leave no gap. Verein "TSV Nord" and ort "12345 Stadt" alone
        // give two lines, each followed by a break.
        String zeilen = "";
        for (JTextField feld : getFelder()) {
            if (!feld.getText().trim().isEmpty()) {
                zeilen += feld.getText().trim() + "\n";
            }
        }
        return zeilen;
    }

    /** Speichert die eingegebene Adresse als Absender (beim Fertigstellen des Assistenten). */
    void speichern() {
        JTextField[] felder = getFelder();
        // All six keys are written, blank ones included, so clearing a field replaces its stored
        // line with empty text instead of keeping the old value.
        for (int i = 0; i < felder.length; i++) {
            controller.setEinstellung("rechnung.adresszeile." + i, felder[i].getText().trim());
        }
        // Computed from the fields as they stand at save time, using the same rule as the preview.
        controller.setEinstellung("rechnung.absender.klein", getAbsenderKlein());
    }

    // Reihenfolge = Nummer der Adresszeile
    private JTextField[] getFelder() {
        // A new array is built on each call, in the order 0 verein, 1 zusatz, 2 strasse, 3 ort, 4
        // telefon and 5 email. Adding a field here adds a setting index in both the constructor
        // and speichern.
        return new JTextField[] { vereinField, zusatzField, strasseField, ortField, telefonField, emailField };
    }

    /**
     * Creates the six label and field pairs and labels each through controller.s with a trailing
     * colon. They are laid out in two columns: labels on the left, and fields on the right with a
     * preferred width of 350 that stretch with the page.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        vereinLabel = new JLabel();
        vereinField = new JTextField();
        zusatzLabel = new JLabel();
        zusatzField = new JTextField();
        strasseLabel = new JLabel();
        strasseField = new JTextField();
        ortLabel = new JLabel();
        ortField = new JTextField();
        telefonLabel = new JLabel();
        telefonField = new JTextField();
        emailLabel = new JLabel();
        emailField = new JTextField();

        vereinLabel.setText(controller.s("vereinsname") + ":");
        zusatzLabel.setText(controller.s("zusatz") + ":");
        strasseLabel.setText(controller.s("strasse_und_hausnummer") + ":");
        ortLabel.setText(controller.s("plz_und_ort") + ":");
        telefonLabel.setText(controller.s("telefon") + ":");
        emailLabel.setText(controller.s("e-mail") + ":");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(vereinLabel)
                                        .addComponent(zusatzLabel)
                                        .addComponent(strasseLabel)
                                        .addComponent(ortLabel)
                                        .addComponent(telefonLabel)
                                        .addComponent(emailLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(vereinField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(zusatzField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(strasseField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(ortField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(telefonField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                                        .addComponent(emailField, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Vertically each label sits on its field's baseline, rows are separated by related gaps,
        // and extra height goes below the last row.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(vereinLabel)
                                        .addComponent(vereinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(zusatzLabel)
                                        .addComponent(zusatzField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(strasseLabel)
                                        .addComponent(strasseField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(ortLabel)
                                        .addComponent(ortField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(telefonLabel)
                                        .addComponent(telefonField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(emailLabel)
                                        .addComponent(emailField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel vereinLabel;
    private JTextField vereinField;
    private JLabel zusatzLabel;
    private JTextField zusatzField;
    private JLabel strasseLabel;
    private JTextField strasseField;
    private JLabel ortLabel;
    private JTextField ortField;
    private JLabel telefonLabel;
    private JTextField telefonField;
    private JLabel emailLabel;
    private JTextField emailField;
    // End of variables declaration//GEN-END:variables

}
