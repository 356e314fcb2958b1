/*
 * Edit view for one member record: a tabbed pane of sub-panels, with a save button and a read-only
 * balance field in a row above it. The constructor only builds this frame, and setObjToGui must
 * then create the tabs, because most methods go through the tab fields. Sub-panels report edits
 * through feldeGeaendert, which enables saving, renames the tab or recomputes an end date. save
 * validates, copies the tabs into a row with setGuiToObj and adds or updates that row in list
 * 2500. refreshTabelle reloads linked courses, invoices, balance and billing data once a stored
 * row exists.
 */
package pridedex.member;

import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import pridedex.InvoiceBuilder;
import pridedex.calc.DateCalculator;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenRefreshListener;
import tmtemplate.einstellungen.IListener;
import tmtemplate.einstellungen.miListe.InterfaceOpenReiter;
import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;
import tmtemplate.gui.FehlerMeldungController;
import tmtemplate.tmUtils.TmBetrag;
import tmtemplate.tmUtils.TmDatum;
import tmtemplate.tmUtils.TmLog;

/**
 * Jpanel, welches alle Teilpanels enthält
 * Dieses wird dann als ein Tabreiter im Hauptfenster angezeigt.
 */
public final class MemberEditPanel extends JPanel implements InterfacePanel_Edit, TabellenRefreshListener {

  private Controller controller;
  /**
   * Tab host that owns this panel. The save paths ask it to refresh its table and tab name, and
   * tabClose is forwarded to it.
   */
  private InterfaceOpenReiter tabHost;


  private DataboxZeile dataRow; //bearbeitete Zeile, null bei Neuanlage
  private boolean formInitialised = false; //true, wenn das GUI vollständig initialisiert wurde
  private int listId = 2500; //DB-Liste, auf der das Obj gespeichert wird.
  /**
   * Id of the edited row, set in setObjToGui. While it is 0, setGuiToObj leaves the id of the
   * target row as it is.
   */
  private int rowId = 0; //DB-Zeile

  
  private StammdatenPanel stammdatenPanel;
  private KursePanel kursePanel;
  private RechnungenPanel rechnungenPanel;
  private AdressenPanel adressenPanel;
  private BankPanel bankPanel;
  private FotoPanel fotoPanel;
  private CharacteristicsPanel merkmalePanel;
  private NotesPanel notesPanel;


  /**
   * Only builds the frame and the localized labels. The tabs are created later by setObjToGui, and
   * until then stammdatenPanel and the other tab fields are null.
   */
  public MemberEditPanel(Controller controller1, InterfaceOpenReiter selector, DataboxZeile obj, String name) {
    controller = controller1;
    tabHost = selector;
    dataRow = obj;
    initComponents();

    balanceLabel.setText(controller.s("kontostand") + ":");
    saveButton.setText(controller.s("speichern"));
    currencyLabel.setText(controller.getWaehrungszeichen());

    balanceField.setText("0,00");

    formInitialised = true;
  }

  /**
   * Requires setObjToGui to have run, since the title comes from the master-data tab.
   */
  public String getPanelTitelEdit() {
    return stammdatenPanel.getPanelTitel();
  }



  public String getPanelTitelNew() {
    return controller.s("neuer_teilnehmer");
  }


  /**
   * Füllt die Teilpanels mit den Daten der Zeile.
   * zeile == null ==> neuer Teilnehmer
   *
   * @param zeile
   */
  public void setObjToGui(DataboxZeile zeile) {
    formInitialised = false;

    if (zeile == null) { //Neuteilnehmer gefordert
      // A new member gets the id of a fresh DTO for its tabs. The save button is enabled at once
      // so the member can be stored without further edits.
      rowId = controller.newDto().getId();
      saveButton.setEnabled(true);
    } else { //Edit
      rowId = zeile.getId();
      // Column 4 of the row is the member key, used here for the balance and in refreshTabelle for
      // linking courses and invoices.
      TmBetrag balance = InvoiceBuilder.calculateKontostand(controller, zeile.get(4));
      setBalance(balance);
    }


    // Built first because the course and invoice tabs take the full name from it. All tabs receive
    // the dataRow field, while the argument only decides rowId and the balance.
    stammdatenPanel = new StammdatenPanel(controller, this, dataRow, rowId);
    tabbedPane.add(controller.s("stammdaten"), stammdatenPanel);
    TmLog.log("PanelMgl-Stm created.");

    // Passed as a String when the panels are built; the course entries read the current name
    // through getFullName.
    String fullname = stammdatenPanel.getFullName();
    kursePanel = new KursePanel(controller, this, dataRow, rowId, fullname);
    // Each tab's static title is set by its constructor, so it is read only after that panel
    // exists.
    tabbedPane.add(KursePanel.title, kursePanel);
    TmLog.log("PanelMgl-Krs created.");

    rechnungenPanel = new RechnungenPanel(controller, this, dataRow, rowId, fullname);
    tabbedPane.add(RechnungenPanel.title, rechnungenPanel);
    TmLog.log("PanelMgl-Rch created.");

    adressenPanel = new AdressenPanel(controller, this, dataRow, rowId);
    tabbedPane.add(AdressenPanel.title, adressenPanel);
    TmLog.log("PanelMgl-Adr created.");

    bankPanel = new BankPanel(controller, this, dataRow, rowId);
    tabbedPane.add(BankPanel.title, bankPanel);
    TmLog.log("PanelMgl-Bnk created.");

    fotoPanel = new FotoPanel(controller, this, dataRow, rowId);
    tabbedPane.add(FotoPanel.title, fotoPanel);
    TmLog.log("PanelMgl-Ft created.");

    merkmalePanel = new CharacteristicsPanel(controller, this, dataRow, rowId);
    tabbedPane.add(CharacteristicsPanel.title, merkmalePanel);
    TmLog.log("PanelMgl-Mrk created.");

    notesPanel = new NotesPanel(controller, this, dataRow, rowId);
    tabbedPane.add(NotesPanel.title, notesPanel);
    TmLog.log("PanelMgl-Ntz created.");


    formInitialised = true;
  }

  /**
   * Tab-Panels fügen ihre Daten in das übergebene Obj hinzu.
   *
   * @param zeile
   */
  public void setGuiToObj(DataboxZeile zeile) {
    if (this.rowId != 0) {
      zeile.setId(this.rowId);
    }

    // Only the master-data, bank and note tabs write into the row here; this method reads no other
    // tab.
    stammdatenPanel.putStammdatenInto(zeile);

    bankPanel.putBankdatenInto(zeile);

    notesPanel.putNoteInto(zeile);

  }

  /**
   * Checks run in the order master data, bank, balance. The first failing tab is brought to the
   * front and the method stops, so later checks run only when earlier ones pass. A balance that
   * TmBetrag cannot parse is reported as an empty amount field.
   */
  public boolean sindEingabenKorrekt() {

    if (!stammdatenPanel.sindEingabenKorrekt()) {
      tabbedPane.setSelectedComponent(stammdatenPanel);
      return false;
    }

    if (!bankPanel.sindEingabenKorrekt()) {
      tabbedPane.setSelectedComponent(bankPanel);
      return false;
    }

    FehlerMeldungController f = new FehlerMeldungController();
    try {
      TmBetrag.parseString(balanceField.getText());
    } catch (Exception e) {
      f.addFehlerLeeresFeld(controller.s("betrag"));
    }

    if (f.istFehlerhaft()) {
      f.showFehlermeldung(controller);
      return false;
    }

    return true;
  }


  /**
   * Does nothing when validation fails. A new member is created only once: after the add, dataRow
   * points at the stored row, so the next save takes the update branch instead of adding a second
   * row.
   */
  public void save() {
    if (!sindEingabenKorrekt()) {
      return;
    }

    controller.setCursorWait();

    if (dataRow == null) { //neuer Eintrag
      DataboxZeile zeile = controller.newDto();
      this.setGuiToObj(zeile);
      controller.getData().add(listId, zeile);
      dataRow = zeile;
    } else { //edit
      this.setGuiToObj(dataRow);
      controller.getData().updateTabelle(listId, dataRow);
    }

    // Afterwards the host list and the tab name are refreshed, and saving stays disabled until a
    // sub-panel reports change code 0.
    tabHost.refreshTabelle(null);
    tabHost.refreshTabName(this, this.getPanelTitelEdit());
    saveButton.setEnabled(false);

    controller.setCursorDefault();
  }


  public JPanel getPanel() {
    return this;
  }


  /**
   * True exactly when the save button is disabled, which is the state after a save or after
   * opening an existing member that has no changes.
   */
  public boolean tabEscFragen() {
    if (!saveButton.isEnabled() ) {

      return true;
    }

    return false;
  }

  public String tabFrageTitle() {
    return controller.s("bestaetigung");
  }

  public String tabFrageMess() {
    return controller.s("moechten_sie_die_vorgenommenen_aenderungen_speichern");
  }

  /**
   * Same validation and write as save, but it leaves the cursor, the tab name and dataRow
   * untouched. It returns false when validation fails.
   */
  public boolean tabEscClickSave(){
    if (!sindEingabenKorrekt()) {
      return false;
    }

    //um zu speichern.
    if (dataRow == null) {
      DataboxZeile zeile = controller.newDto();
      this.setGuiToObj(zeile);
      controller.getData().add(listId, zeile);
    } else { //edit
      this.setGuiToObj(dataRow);
      controller.getData().updateTabelle(listId, dataRow);
    }

    tabHost.refreshTabelle(null);
    saveButton.setEnabled(false);

    return true;
  }

  public void tabEscClickCancel() {


  }

  public void setEnterKeyListener(IListener enterKeyListener) { }


  /**
   * Reagiert auf Änderungen in den Teilpanels.
   * @param field
   */
  @Override
  public void feldeGeaendert(int field) {
    // Codes from the sub-panels: 0 enables saving, 10 renames the tab from the master data and 122
    // recomputes the end date. Codes 1, 2 and any other code are ignored.
    switch (field) {
      case 0: //Änderung ==> speichern möglich
        saveButton.setEnabled(true);
        break;

      case 1:
        break;

      case 2:
        break;

      case 10: //Tabname aktualisieren
        if (tabHost != null) {
          tabHost.refreshTabName(this.getPanel(), this.getPanelTitelEdit());
        }
        break;

      // Reads the from date, the to date, the ended date, the cancellation deduction flag and the
      // start month from the master-data tab. Any failing step clears the calculated date and
      // returns, so the field never keeps a stale result.
      case 122: //Enddatum aus den Stammdaten berechnen
        String von = stammdatenPanel.getVon();
        String bis = stammdatenPanel.getBis();
        boolean stornoAbzug = stammdatenPanel.isStornoAbzug();
        int startMonat = stammdatenPanel.getStartMonat();
        String beendetDatum = stammdatenPanel.getBeendetDatum();

        Date vonDate = null;
        Date bisDate = null;
        Date beendetDate = null;

        // An empty date stays null and is passed on as null. A filled date that does not parse
        // stops the calculation.
        if (!von.isEmpty()) { //von wurde ausgefüllt
          vonDate = TmDatum.guiToDate(controller, von);
          if (vonDate == null) { //unwandelbar
            stammdatenPanel.setCalculatedDate("");
            return;
          }
        }

        if (!bis.isEmpty()) {
          bisDate = TmDatum.guiToDate(controller, bis);
          if (bisDate == null) { //unwandelbar
            stammdatenPanel.setCalculatedDate("");
            return;
          }
        }

        // When both dates are given, the from date must be strictly earlier than the to date;
        // equal dates also clear the result.
        if (vonDate != null && bisDate != null && !vonDate.before(bisDate)) {
          stammdatenPanel.setCalculatedDate("");
          return;
        }

        if (!beendetDatum.isEmpty()) {
          beendetDate = TmDatum.guiToDate(controller, beendetDatum);
          if (beendetDate == null) { //unwandelbar
            stammdatenPanel.setCalculatedDate("");
            return;
          }
        }

        //kein Startmonat gewählt
        if (startMonat == -1) {
          stammdatenPanel.setCalculatedDate("");
          return;
        }

        //Enddatum berechnen
        Date beendetRaus = DateCalculator.calculateEndDate(vonDate, bisDate, beendetDate, stornoAbzug, startMonat);
        if (beendetRaus == null) { //Fehlerhaft
          stammdatenPanel.setCalculatedDate("");
          return;
        }

        String beendetNeu = TmDatum.dateToGui(controller, beendetRaus);
        stammdatenPanel.setCalculatedDate(beendetNeu);

        break;

      default:
        break;
    }
  }

  /**
   * Beim Wählen des Reiters: Kurse und Rechnungen zur gespeicherten Nummer, Anzahlen, Kontostand und
   * die von der Abrechnung gesetzten Abrechnungsdaten.
   */
  public void refreshTabelle(DataboxZeile obj) {
    // A member not yet saved has no row, so nothing is linked or computed. The course list links
    // on its field 6 and the invoice list on field 28 to the member key in column 4.
    if (dataRow != null) {
      kursePanel.kurseListe.setVerknuepfung(6, dataRow.get(4));
      rechnungenPanel.rechnungenListe.setVerknuepfung(28, dataRow.get(4));
      setBalance(InvoiceBuilder.calculateKontostand(controller, dataRow.get(4)));
      formInitialised = false; //die Anzeige der Abrechnungsdaten ist keine Änderung
      stammdatenPanel.zeigeAbrechnungsdaten(dataRow);
      formInitialised = true;
    }
  }

  public boolean isFormInitialisiert() {
    return formInitialised;
  }

  public void tabClose(int showQuestion) {
    tabHost.tabClose(showQuestion);
  }

  public DataboxZeile getObj() {
    return dataRow;
  }

  /**
   * These getters delegate to the master-data tab and need setObjToGui to have run first.
   */
  public String getFullName() {
    return stammdatenPanel.getFullName();
  }

  public String getStammdatenFieldOne() {
    return stammdatenPanel.getFieldOne();
  }

  public String getStammdatenFieldTwo() {
    return stammdatenPanel.getFieldTwo();
  }

  public String getStammdatenFieldThree() {
    return stammdatenPanel.getFieldThree();
  }

  public String getStammdatenFieldFour() {
    return stammdatenPanel.getFieldFour();
  }

  public String getStammdatenFieldFive() {
    return stammdatenPanel.getFieldFive();
  }

  public String getStammdatenFieldSix() {
    return stammdatenPanel.getFieldSix();
  }

  /**
   * Shows the amount as TmBetrag.toString gives it. The field is read-only, so apart from the
   * initial texts this is its only writer.
   */
  public void setBalance(TmBetrag balance) {
    this.balanceField.setText(balance.toString());
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    tabbedPane = new JTabbedPane();
    saveButton = new JButton();
    balanceField = new JTextField();
    currencyLabel = new JLabel();
    balanceLabel = new JLabel();

    saveButton.setIcon(new ImageIcon(getClass().getResource("/save 24-24.png"))); // NOI18N
    saveButton.setText("Speichern");
    // Stays disabled until setObjToGui opens a new member or a sub-panel reports change code 0.
    saveButton.setEnabled(false);
    saveButton.addActionListener(new SaveButtonListener(this));

    balanceField.setEditable(false);
    balanceField.setText("jTextField2");

    currencyLabel.setText("EUR");

    balanceLabel.setText("Kontostand:");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The tabbed pane fills the width. The save button, balance label, 90-pixel balance field and
    // currency label sit in one row above it.
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 1658, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(saveButton)
                            .addGap(18, 18, 18)
                            .addComponent(balanceLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(currencyLabel)
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(saveButton)
                                    .addComponent(balanceField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(currencyLabel)
                                    .addComponent(balanceLabel))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 411, Short.MAX_VALUE))
    );
  }//GEN-END:initComponents


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JTabbedPane tabbedPane;
  private JButton saveButton;
  private JLabel balanceLabel;
  private JLabel currencyLabel;
  private JTextField balanceField;
  // End of variables declaration//GEN-END:variables

}
