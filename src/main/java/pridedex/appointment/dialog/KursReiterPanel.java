package pridedex.appointment.dialog;

import java.awt.BorderLayout;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenRefreshListener;
import tmtemplate.einstellungen.miListe.InterfaceOpenReiter;
import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;

/**
 * Tabreiter eines Kurses im Hauptfenster: Speichern-Button über dem KursEditPanel.
 * Gespeichert wird in Tabelle 2530.
 */
public final class KursReiterPanel extends JPanel implements InterfacePanel_Edit, TabellenRefreshListener {
  private Controller controller;
  private InterfaceOpenReiter tabHost;
  private DataboxZeile dataRow; //bearbeitete Zeile, null bis zum ersten Speichern eines neuen Kurses
  private DataboxZeile neueZeile; //für einen neuen Kurs reservierte Zeile
  private boolean formInitialised = false;
  KursEditPanel kursEditPanel;

  public KursReiterPanel(Controller controller1, InterfaceOpenReiter host, DataboxZeile obj) {
    controller = controller1;
    tabHost = host;
    initComponents();
    saveButton.setText(controller.s("speichern"));
    setObjToGui(obj);
  }

  public String getPanelTitelEdit() {
    return kursEditPanel.getBezeichnung();
  }

  public String getPanelTitelNew() {
    return controller.s("neuer_kurs");
  }

  /**
   * Baut das KursEditPanel für die Zeile auf; zeile == null ==> neuer Kurs.
   */
  public void setObjToGui(DataboxZeile zeile) {
    formInitialised = false;
    dataRow = zeile;
    int kursId;
    if (zeile == null) {
      // Ein neuer Kurs reserviert seine Id sofort, damit Termine schon vor dem ersten Speichern
      // auf ihn verweisen. Speichern ist gleich möglich.
      neueZeile = controller.newDto();
      kursId = neueZeile.getId();
    } else {
      kursId = zeile.getId();
    }
    inhaltPanel.removeAll();
    kursEditPanel = new KursEditPanel(controller, this, zeile, kursId);
    inhaltPanel.add(kursEditPanel, BorderLayout.CENTER);
    saveButton.setEnabled(zeile == null);
    formInitialised = true;
  }

  /**
   * Speichert den Kurs; false, wenn die Eingaben nicht korrekt sind.
   */
  public boolean save() {
    if (!kursEditPanel.validiere()) {
      return false;
    }
    controller.setCursorWait();
    if (dataRow == null) { //neuer Kurs
      dataRow = neueZeile;
      kursEditPanel.fuelleZeile(dataRow);
      controller.getData().add(2530, dataRow);
    } else { //edit
      kursEditPanel.fuelleZeile(dataRow);
      controller.getData().updateTabelle(2530, dataRow);
    }
    tabHost.refreshTabelle(null);
    tabHost.refreshTabName(this, getPanelTitelEdit());
    saveButton.setEnabled(false);
    controller.setCursorDefault();
    return true;
  }

  public JPanel getPanel() {
    return this;
  }

  /**
   * true, wenn nichts zu speichern ist.
   */
  public boolean tabEscFragen() {
    return !saveButton.isEnabled();
  }

  public String tabFrageTitle() {
    return controller.s("bestaetigung");
  }

  public String tabFrageMess() {
    return controller.s("moechten_sie_die_vorgenommenen_aenderungen_speichern");
  }

  public boolean tabEscClickSave() {
    return save();
  }

  public void tabEscClickCancel() {
  }

  /**
   * Code 0 aus dem KursEditPanel: Änderung ==> speichern möglich.
   */
  public void feldeGeaendert(int code) {
    if (code == 0) {
      saveButton.setEnabled(true);
    }
  }

  /**
   * Beim Wählen des Reiters: Belegung nach den aktuellen Kurseinträgen (2532), ohne Änderungsmeldung.
   */
  public void refreshTabelle(DataboxZeile obj) {
    formInitialised = false;
    kursEditPanel.feldeGeaendert(1);
    formInitialised = true;
  }

  public boolean isFormInitialisiert() {
    return formInitialised;
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    saveButton = new JButton();
    inhaltPanel = new JPanel();

    saveButton.setIcon(new ImageIcon(getClass().getResource("/save 24-24.png"))); // NOI18N
    saveButton.setText("Speichern");
    saveButton.setEnabled(false);
    saveButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        save();
      }
    });

    inhaltPanel.setLayout(new BorderLayout());

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(inhaltPanel, GroupLayout.DEFAULT_SIZE, 1200, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(saveButton)
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(saveButton)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(inhaltPanel, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE))
    );
  }//GEN-END:initComponents

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton saveButton;
  private JPanel inhaltPanel;
  // End of variables declaration//GEN-END:variables
}
