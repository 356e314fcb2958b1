/*
 * Detail form for one course leader row of table 2570, plugged into the settings list through
 * InterfacePanelEinstellungen_Detail. The four text fields map one-to-one to fields 5 to 8 of the
 * row. setObjToGui fills them, or clears them for a null row, and setGuiToObj writes them back
 * trimmed. sindEingabenKorrekt only demands a non-blank surname and shows its own error dialog
 * when that fails.
 */
package pridedex.appointment.einstellungen;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.miListe.InterfacePanelEinstellungen_Detail;
import tmtemplate.einstellungen.miListe.PanelEinstellungListeConfig;
import tmtemplate.gui.FehlerMeldungController;

/**
 * Detailansicht eines Kursleiters (Tabelle 2570): Feld 5 Vorname, 6 Nachname, 7 Titel, 8 Info,
 * wie sie der Termin-Dialog liest. Die Kombos zeigen "Nachname, Titel"; ein Kursleiter ohne
 * Nachname bekäme dort keinen Eintrag, daher ist der Nachname Pflicht.
 */
public class KursleiterDetailPanel extends JPanel implements InterfacePanelEinstellungen_Detail {
  private Controller controller;
  private PanelEinstellungListeConfig config;

  public KursleiterDetailPanel(Controller controller) {
    this.controller = controller;
    // Binds the list to table 2570 under the localized title.
    config = new PanelEinstellungListeConfig(controller.s("kursleiter"), 2570, 0);
    initComponents();
    // Must run after initComponents, which creates the labels and gives them German default texts
    // that are replaced here.
    vornameLabel.setText(controller.s("vorname") + ":");
    nachnameLabel.setText(controller.s("nachname") + ":");
    titelLabel.setText(controller.s("titel") + ":");
    infoLabel.setText(controller.s("info") + ":");
  }

  public PanelEinstellungListeConfig getConfig() {
    return config;
  }

  public JPanel getPanel() {
    return this;
  }

  /**
   * A null row means a new entry: all fields are emptied so text from the previously shown leader
   * does not carry over.
   */
  public void setObjToGui(DataboxZeile zeile) {
    vornameField.setText(zeile == null ? "" : zeile.get(5));
    nachnameField.setText(zeile == null ? "" : zeile.get(6));
    titelField.setText(zeile == null ? "" : zeile.get(7));
    infoField.setText(zeile == null ? "" : zeile.get(8));
  }

  /**
   * Values are trimmed before storing, e.g. "  Müller " becomes "Müller"; unlike setObjToGui, this
   * needs a non-null row.
   */
  public void setGuiToObj(DataboxZeile zeile) {
    zeile.set(5, vornameField.getText().trim());
    zeile.set(6, nachnameField.getText().trim());
    zeile.set(7, titelField.getText().trim());
    zeile.set(8, infoField.getText().trim());
  }

  /**
   * Errors are collected in a FehlerMeldungController and shown together. The only rule is a
   * non-blank surname, so " " fails while "Al" passes. Returns false after showing the message,
   * and true without any dialog.
   */
  public boolean sindEingabenKorrekt() {
    FehlerMeldungController f = new FehlerMeldungController();
    // Uses the same trim as setGuiToObj, so a surname that passes here is never stored as blank.
    if (nachnameField.getText().trim().isEmpty()) {
      f.addFehlerLeeresFeld(controller.s("nachname"));
    }
    // First name, title and info may stay empty; only added errors make the form invalid.
    if (f.istFehlerhaft()) {
      f.showFehlermeldung(controller);
      return false;
    }
    return true;
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    vornameLabel = new JLabel();
    vornameField = new JTextField();
    nachnameLabel = new JLabel();
    nachnameField = new JTextField();
    titelLabel = new JLabel();
    titelField = new JTextField();
    infoLabel = new JLabel();
    infoField = new JTextField();

    vornameLabel.setText("Vorname:");
    nachnameLabel.setText("Nachname:");
    titelLabel.setText("Titel:");
    infoLabel.setText("Info:");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Labels share one column and fields another, 18 pixels apart; fields start at 300 wide and
    // stretch with the panel.
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(vornameLabel)
                                    .addComponent(nachnameLabel)
                                    .addComponent(titelLabel)
                                    .addComponent(infoLabel))
                            .addGap(18, 18, 18)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(vornameField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                                    .addComponent(nachnameField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                                    .addComponent(titelField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                                    .addComponent(infoField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE))
                            .addContainerGap())
    );
    // Each label sits on its field's baseline, fields keep their preferred height, and the
    // trailing gap absorbs extra height.
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(vornameLabel)
                                    .addComponent(vornameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(nachnameLabel)
                                    .addComponent(nachnameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(titelLabel)
                                    .addComponent(titelField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(infoLabel)
                                    .addComponent(infoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }//GEN-END:initComponents

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JLabel vornameLabel;
  private JTextField vornameField;
  private JLabel nachnameLabel;
  /**
   * The only field checked by sindEingabenKorrekt.
   */
  private JTextField nachnameField;
  private JLabel titelLabel;
  private JTextField titelField;
  private JLabel infoLabel;
  private JTextField infoField;
  // End of variables declaration//GEN-END:variables
}
