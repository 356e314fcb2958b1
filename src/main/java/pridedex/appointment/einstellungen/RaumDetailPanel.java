/*
 * Detail form for one room row of table 2540 in the settings list, with a single text field bound
 * to field 5 of the row. setObjToGui shows the name, clearing it for a null row. setGuiToObj
 * stores it trimmed, and sindEingabenKorrekt rejects a blank name with an error dialog.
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
 * Detailansicht eines Raums (Tabelle 2540). Feld 5 ist die Raumbezeichnung, die in den
 * Raum-Kombos der Kurse und Termine erscheint.
 */
public class RaumDetailPanel extends JPanel implements InterfacePanelEinstellungen_Detail {
  private Controller controller;
  private PanelEinstellungListeConfig config;

  public RaumDetailPanel(Controller controller) {
    this.controller = controller;
    // Binds the list to table 2540 under the localized title.
    config = new PanelEinstellungListeConfig(controller.s("raeume"), 2540, 0);
    initComponents();
    // Must follow initComponents, which creates the label with a German default text.
    bezeichnungLabel.setText(controller.s("bezeichnung") + ":");
  }

  public PanelEinstellungListeConfig getConfig() {
    return config;
  }

  public JPanel getPanel() {
    return this;
  }

  /**
   * Null means a new room, so the field is emptied instead of keeping the last room's name.
   */
  public void setObjToGui(DataboxZeile zeile) {
    bezeichnungField.setText(zeile == null ? "" : zeile.get(5));
  }

  /**
   * Stores the trimmed text, so " Saal 1 " is saved as "Saal 1"; zeile must not be null.
   */
  public void setGuiToObj(DataboxZeile zeile) {
    zeile.set(5, bezeichnungField.getText().trim());
  }

  public boolean sindEingabenKorrekt() {
    FehlerMeldungController f = new FehlerMeldungController();
    // Uses the same trim as setGuiToObj, so a name of only spaces fails here and can never be
    // stored as blank.
    if (bezeichnungField.getText().trim().isEmpty()) {
      f.addFehlerLeeresFeld(controller.s("bezeichnung"));
    }
    if (f.istFehlerhaft()) {
      f.showFehlermeldung(controller);
      return false;
    }
    return true;
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    bezeichnungLabel = new JLabel();
    bezeichnungField = new JTextField();

    bezeichnungLabel.setText("Bezeichnung:");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The field starts at 300 pixels and takes all extra width, while the trailing vertical gap
    // takes extra height.
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(bezeichnungLabel)
                            .addGap(18, 18, 18)
                            .addComponent(bezeichnungField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addContainerGap())
    );
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(bezeichnungLabel)
                                    .addComponent(bezeichnungField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }//GEN-END:initComponents

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JLabel bezeichnungLabel;
  private JTextField bezeichnungField;
  // End of variables declaration//GEN-END:variables
}
