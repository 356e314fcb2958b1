/*
 * Builds the member master-data tab: three field forms bound to one row of table 2500, extra
 * controls for start month, tariff and bill recipient, and a table of the member's entries. The
 * constructor builds components, lays out the forms and loads the row; for a new member it
 * proposes the next free number instead. It then attaches change listeners to the edit panel, and
 * only as its last step sets listenerActive. putStammdatenInto copies every control back into a
 * row and marks the billing address. Button clicks go through handleAction, and the tariff dialog
 * reports its choice back via updateListener.
 */
package pridedex.member;

import java.awt.event.ActionEvent;
import java.text.DateFormatSymbols;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

import pridedex.app.settings.TarifDetailPanel;

import tmtemplate.Controller;
import tmtemplate.TmTemplate;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.Databox_Combobox;
import tmtemplate.databox.tabelle.TabellenModell;
import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.einstellungen.IListener;
import tmtemplate.einstellungen.PE_TAB_Dict_Combo_Detail;
import tmtemplate.einstellungen.miListe.DialogEinstellungenDict;
import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;
import tmtemplate.einstellungen.miListe.PE_TAB;
import tmtemplate.gui.FehlerMeldungController;
import tmtemplate.tmUtils.TmDatum;
import tmtemplate.tmUtils.TmListeners;
import tmtemplate.tmUtils.TmUtils;
import tmtemplate.tmUtils.TmZahl;

/**
 * Teilbereich in den MemberEditPanel
 * Die Stammdaten (Liste 2500) und die Einträge des Mitglieds (Liste 2513, Spalte 3 = Mitglieds-ID).
 * Freie Spalten von 2500, die nur dieses Panel nutzt: 26 von, 27 bis, 28 beendet (DB-Datum),
 * 29 Storno-Abzug (J/N), 30 Startmonat (1-12, "" = keiner), 31 Rechnungsempfänger, 32 dessen Anrede.
 * Der Tarif (22/23) wird als Ganzes über die Tarifliste 2529 (Spalte 4 Nummer, 5 Name) gewählt.
 */
public final class StammdatenPanel extends JPanel implements IListener {

  Controller controller;
  InterfacePanel_Edit editPanel;
  /**
   * Compared as text, e.g. 17 as "17", against column 0 of each 2503 address and column 3 of the
   * entries.
   */
  int entryParent; //Mitglieds-ID, Verknüpfung der Einträge
  /**
   * Model returned by setTabMod for entryTable with the member filter; it is handed to the
   * settings popup of the entry table.
   */
  TabellenModell entryTableModel;
  /**
   * Only handleAction checks this flag, so the selection dialogs cannot open while the constructor
   * is still running.
   */
  boolean listenerActive = false; //Während des Setzens werden keine Events verarbeitet
  JComboBox anredeComboBox;
  /**
   * Editable, so a name can also be typed in; its first item is the empty string added in
   * initFormulare.
   */
  JComboBox rechnungsempfaengerComboBox;
  /**
   * Salutation kept for column 32; this class only sets it from the loaded row and writes it back
   * unchanged in putStammdatenInto.
   */
  String rechnungsempfaengerAnrede = "";

  /**
   * All three forms are built on table 2500 and read from or write to the same row object.
   */
  FelderDetailPanel personForm;
  FelderDetailPanel mitgliedForm;
  private FelderDetailPanel sonstigesForm;

  /**
   * rowId becomes entryParent, the link key for entries and addresses; obj is null for a new
   * member.
   */
  public StammdatenPanel(Controller controller1, InterfacePanel_Edit parentTabcontroller, DataboxZeile obj, int rowId) {
    controller = controller1;
    editPanel = parentTabcontroller;
    entryParent = rowId;
    // initComponents must run first: initFormulare places the combo boxes, fields and buttons it
    // creates into form rows, and with the order reversed they would still be null.
    initComponents();
    initFormulare();

    // The forms are filled before the change listeners below are attached, so loading values is
    // not reported to the edit panel.
    personForm.setObjToGui(obj);
    mitgliedForm.setObjToGui(obj);
    sonstigesForm.setObjToGui(obj);
    if (obj == null) { //neues Mitglied: nächste freie Nummer, Mitgliedschaft aktiv
      // Proposes one more than the largest number in column 4; unparsable values count as 0.
      // Example: numbers 3, 7 and "x" give max 7, so 8 is proposed; an empty table gives 1.
      int max = 0;
      for (DataboxZeile z : controller.getData().getTabelle(2500, 0).getZeilen()) {
        max = Math.max(max, TmUtils.pars(z.get(4), 0));
      }
      ((JTextField) personForm.felder.get(4)).setText("" + (max + 1));
      ((JCheckBox) mitgliedForm.felder.get(18)).setSelected(true);
    } else {
      // Index 0 of the combo is blank, so a stored month 1-12 is already the right index. The
      // value is clamped to 0..12: "", "abc" and 0 select blank, and 15 selects 12 (the last
      // month).
      startMonatCombo.setSelectedIndex(Math.max(0, Math.min(12, TmUtils.pars(obj.get(30), 0))));
      // The tariff fields are read-only; only this load and updateListener set them.
      tarifNummerField.setText(obj.get(22));
      tarifBezeichnungField.setText(obj.get(23));
      rechnungsempfaengerAnrede = obj.get(32);
    }

    //TmListeners, um die Änderungen an das Edit-Panel zu melden.
    personForm.meldeAenderungen(editPanel);
    // Each form reports its own field changes to the edit panel.
    mitgliedForm.meldeAenderungen(editPanel);
    sonstigesForm.meldeAenderungen(editPanel);
    // The start-month combo is registered twice: here with code 0, and below with 122 together
    // with columns 26-29.
    TmListeners.initListener(editPanel, startMonatCombo, 0);
    TmListeners.initListener(editPanel, tarifNummerField, 0);
    // The three name fields get code 10 on top of the form listeners, so a name edit is reported
    // under both codes.
    for (int col = 7; col <= 9; col++) { //Name ==> Tabname
      TmListeners.initListener(editPanel, personForm.felder.get(col), 10);
    }
    for (int col = 26; col <= 29; col++) { //von, bis, beendet, storno ==> Enddatum berechnen
      TmListeners.initListener(editPanel, mitgliedForm.felder.get(col), 122);
    }
    TmListeners.initListener(editPanel, startMonatCombo, 122);

    //Einträge (2513) des Mitglieds
    entryTableModel = TmTabelle.setTabMod(controller, 2513, 0, entryTable, ListenPanel.filter(controller, 3, "" + entryParent));
    // The count is set once here from the filtered rows, e.g. "[3]"; the entry listeners receive
    // the label so they can update it.
    entryCountLabel.setText("[" + TmZahl.getZahlToString(controller, entryTable.getRowCount()) + "]");
    // Each listener gets this panel, the table and the count label, so all three work on the same
    // entry view.
    entryAddButton.addActionListener(new AddEntryButtonListener(this, entryTable, entryCountLabel));
    entryEditButton.addActionListener(new EditEntryButtonListener(this, entryTable, entryCountLabel));
    entryDeleteButton.addActionListener(new DeleteEntryButtonListener(this, entryTable, entryCountLabel));
    // The popup from initEinstPopup is passed on together with the four buttons and their
    // localized tooltip texts.
    TmTabelle.setButtonsEnabled(entryTable,
            TmTabelle.initEinstPopup(controller, entrySettingsButton, 2513, 0, entryTableModel, entryTable),
            entryAddButton, controller.s("hinzufuegen"), entryDeleteButton, controller.s("loeschen"),
            entryEditButton, controller.s("aendern"), entrySettingsButton, controller.s("einstellungen"));

    // Last constructor step; from here on, handleAction opens dialogs.
    listenerActive = true;
  }

  /**
   * Declares every form row and sets up the option lists. Casts elsewhere rely on ZAHL and DATUM
   * fields being JTextField and JN fields being JCheckBox.
   */
  private void initFormulare() {
    personForm = new FelderDetailPanel(controller, "", 2500, 0);
    personForm.setBorder(new TitledBorder(controller.s("person")));
    // The category and salutation combos are filled from column 2 of tables 2512 and 10015 before
    // they are placed into rows.
    Databox_Combobox.fillComboAusDatabox(controller, kategorieComboBox, 2512, 0, 2);
    Databox_Combobox.fillComboAusDatabox(controller, anredeComboBox, 10015, 0, 2);
    // Nummer (4) and name1 (7) are the required fields that sindEingabenKorrekt reports when
    // empty.
    personForm.feld(4, "nummer", FelderDetailPanel.ZAHL, true)
            .zeile(5, "kategorie", FelderDetailPanel.TEXT, false, kategorieComboBox)
            .zeile(6, "anrede", FelderDetailPanel.TEXT, false, anredeComboBox, anredeButton)
            .feld(7, "name1", FelderDetailPanel.TEXT, true)
            .feld(8, "name2", FelderDetailPanel.TEXT, false)
            .feld(9, "name3", FelderDetailPanel.TEXT, false)
            .feld(11, "geburtsdatum", FelderDetailPanel.DATUM, false)
            .feld(12, "geburtsort", FelderDetailPanel.TEXT, false);
    // i = 1..5 gives columns 13..17 with keys zusatzfeld_1..zusatzfeld_5;
    // getFieldOne..getFieldFive read exactly these columns.
    for (int i = 1; i <= 5; i++) {
      personForm.feld(12 + i, "zusatzfeld_" + i, FelderDetailPanel.TEXT, false);
    }

    // Rows with column -1 (start month, tariff) are not bound to a column; putStammdatenInto
    // writes their columns 30, 22 and 23 itself.
    mitgliedForm = new FelderDetailPanel(controller, "", 2500, 0);
    mitgliedForm.setBorder(new TitledBorder(controller.s("mitgliedsschaft")));
    mitgliedForm.feld(18, "mitgliedsschaft", FelderDetailPanel.JN, false)
            .feld(19, "mitgliedsnummer", FelderDetailPanel.ZAHL, false)
            .feld(20, "beginn", FelderDetailPanel.DATUM, false)
            .feld(26, "von", FelderDetailPanel.DATUM, false)
            .feld(27, "bis", FelderDetailPanel.DATUM, false)
            .feld(28, "beendet", FelderDetailPanel.DATUM, false)
            .feld(29, "storno_abzug", FelderDetailPanel.JN, false)
            .zeile(-1, "startmonat", FelderDetailPanel.TEXT, false, startMonatCombo)
            .feld(21, "ende", FelderDetailPanel.DATUM, false)
            .zeile(-1, "tarif", FelderDetailPanel.TEXT, false, tarifNummerField, tarifBezeichnungField, tarifButton)
            .feld(24, "letztes_abrechnungsdatum", FelderDetailPanel.DATUM, false)
            .feld(25, "naechstes_abrechnungsdatum", FelderDetailPanel.DATUM, false)
            .zeile(31, "rechnungsempfaenger", FelderDetailPanel.TEXT, false, rechnungsempfaengerComboBox, empfaengerButton);
    ((JTextField) mitgliedForm.felder.get(24)).setEditable(false); //nur Anzeige, gesetzt von der Abrechnung
    ((JTextField) mitgliedForm.felder.get(25)).setEditable(false);

    // Fields that are shown and saved but never checked by sindEingabenKorrekt.
    sonstigesForm = new FelderDetailPanel(controller, "", 2500, 0);
    sonstigesForm.setBorder(new TitledBorder(controller.s("sonstiges")));
    // Key i goes to column 36 + i: krankenkasse 36 through sonstiges 42, which getFieldSix reads.
    String[] keys = {"krankenkasse", "versicherungsnummer", "bemerkung", "konfektionsgroesse", "vorerkrankungen", "medikamente", "sonstiges"};
    for (int i = 0; i < keys.length; i++) {
      sonstigesForm.feld(36 + i, keys[i], FelderDetailPanel.TEXT, false);
    }

    // The blank item is added first, so the recipient can stay empty, and an address whose column
    // 5 is empty is not added a second time.
    rechnungsempfaengerComboBox.addItem("");
    ergaenzeRechnungsempfaenger();

    // getMonths returns 13 entries with the last one empty, so only the first 12 are used. Combo
    // index n then stands for month n, and 0 stands for none.
    String[] monate = new DateFormatSymbols(new Locale(TmTemplate.ARGS_LANG)).getMonths();
    startMonatCombo.addItem("");
    for (int i = 0; i < 12; i++) {
      startMonatCombo.addItem(monate[i]);
    }

    // In the horizontal BoxLayout, each form is capped at its preferred size and aligned to the
    // top, so the forms sit side by side without stretching.
    for (FelderDetailPanel form : new FelderDetailPanel[] {personForm, mitgliedForm, sonstigesForm}) {
      form.setAlignmentY(TOP_ALIGNMENT);
      form.setMaximumSize(form.getPreferredSize());
      formPanel.add(form);
    }
  }

  /** Letztes und nächstes Abrechnungsdatum der gespeicherten Zeile anzeigen (gesetzt von der Abrechnung). */
  void zeigeAbrechnungsdaten(DataboxZeile obj) {
    // Converts the DB dates in columns 24 and 25 to GUI format; obj must not be null.
    for (int col = 24; col <= 25; col++) {
      ((JTextField) mitgliedForm.felder.get(col)).setText(TmDatum.dbToGui(controller, obj.get(col)));
    }
  }

  /** Adressen des Mitglieds (2503), die in der Auswahl des Rechnungsempfängers noch fehlen. */
  void ergaenzeRechnungsempfaenger() {
    // Scans every address in 2503, not only new ones. Matching uses equals on column 5, so two
    // addresses with the same name appear once.
    for (DataboxZeile adresse : controller.getData().getTabelle(2503, 0).getZeilen()) {
      if (adresse.get(0).equals("" + entryParent)
              && ((DefaultComboBoxModel) rechnungsempfaengerComboBox.getModel()).getIndexOf(adresse.get(5)) < 0) {
        rechnungsempfaengerComboBox.addItem(adresse.get(5));
      }
    }
  }

  public String getFullName() {
    // Joined in the order name2, name1, name3 and trimmed at the ends; e.g. "Muster", "Anna", ""
    // gives "Anna Muster".
    return (personForm.text(8) + " " + personForm.text(7) + " " + personForm.text(9)).trim();
  }

  public String getPanelTitel() {
    String name = getFullName();
    // An empty name falls back to the localized title for a new participant.
    return name.isEmpty() ? controller.s("neuer_teilnehmer") : name;
  }

  /**
   * The forms write their bound columns first; the columns with no form field follow.
   */
  public void putStammdatenInto(DataboxZeile obj) {
    personForm.setGuiToObj(obj);
    mitgliedForm.setGuiToObj(obj);
    sonstigesForm.setGuiToObj(obj);
    obj.set(22, tarifNummerField.getText());
    obj.set(23, tarifBezeichnungField.getText());
    // Turns the combo index back into the stored month; e.g. the third month gives getStartMonat 2
    // and the text "3", and blank gives "".
    obj.set(30, getStartMonat() < 0 ? "" : "" + (getStartMonat() + 1));
    obj.set(32, rechnungsempfaengerAnrede);

    //Die Adresse des Rechnungsempfängers wird die Rechnungsadresse (2503 Spalte 12 "J"), die übrigen "N".
    String empfaenger = TmUtils.getComboValue(rechnungsempfaengerComboBox);
    // First pass: does any address of this member carry the chosen name? If none does, for example
    // because a name was typed freely, the second pass changes nothing.
    boolean gewaehlt = false;
    for (DataboxZeile adresse : controller.getData().getTabelle(2503, 0).getZeilen()) {
      gewaehlt |= adresse.get(0).equals("" + entryParent) && adresse.get(5).equals(empfaenger);
    }
    // Every address of the member is flagged: the matching one (or several with the same name)
    // "J", all others "N". Each one is written with updateTabelle during this call.
    for (DataboxZeile adresse : controller.getData().getTabelle(2503, 0).getZeilen()) {
      if (gewaehlt && adresse.get(0).equals("" + entryParent)) {
        adresse.set(12, adresse.get(5).equals(empfaenger) ? "J" : "N");
        controller.getData().updateTabelle(2503, adresse);
      }
    }
  }

  /** Leere Pflichtfelder (Nummer, Name) oder unlesbare Daten/Zahlen werden gemeldet. */
  public boolean sindEingabenKorrekt() {
    // Errors from the person and membership forms are collected into one message, which is shown
    // once.
    FehlerMeldungController f = new FehlerMeldungController();
    personForm.pruefe(f);
    mitgliedForm.pruefe(f);
    if (f.istFehlerhaft()) {
      f.showFehlermeldung(controller);
      return false;
    }
    return true;
  }

  public String getVon() {
    return mitgliedForm.text(26);
  }

  public String getBis() {
    return mitgliedForm.text(27);
  }

  public String getBeendetDatum() {
    return mitgliedForm.text(28);
  }

  public boolean isStornoAbzug() {
    return ((JCheckBox) mitgliedForm.felder.get(29)).isSelected();
  }

  /** 0 = Januar ... 11 = Dezember, -1 = keiner gewählt. */
  public int getStartMonat() {
    // Combo index 0 is the blank item, so it gives -1, and index 1 to 12 gives 0 to 11.
    return startMonatCombo.getSelectedIndex() - 1;
  }

  /** Das berechnete Ende der Mitgliedschaft (GUI-Datum oder ""). */
  public void setCalculatedDate(String datum) {
    ((JTextField) mitgliedForm.felder.get(21)).setText(datum);
  }

  // Die sechs freien Felder: Zusatzfelder 1-5 und "Sonstiges".
  public String getFieldOne() {
    // Columns 13 to 17 are the five extra fields of the person form.
    return personForm.text(13);
  }

  public String getFieldTwo() {
    return personForm.text(14);
  }

  public String getFieldThree() {
    return personForm.text(15);
  }

  public String getFieldFour() {
    return personForm.text(16);
  }

  public String getFieldFive() {
    return personForm.text(17);
  }

  public String getFieldSix() {
    // Column 42 is the last field of the miscellaneous form.
    return sonstigesForm.text(42);
  }

  /** Auswahl-Buttons für Anrede (Liste 10015), Tarif (2529) und Rechnungsempfänger (Adressen 2503). */
  void handleAction(ActionEvent e) {
    // Clicks that arrive before the constructor finishes are ignored.
    if (!listenerActive) {
      return;
    }
    if (e.getSource() == anredeButton) {
      // Salutation editor for list 10015; StammdatenComboListener receives the result.
      new DialogEinstellungenDict(controller, new PE_TAB(controller,
              new PE_TAB_Dict_Combo_Detail(controller, controller.s("anrede"), 10015, 0, null), null),
              new StammdatenComboListener(this)).setVisible(true);
    } else if (e.getSource() == tarifButton) {
      // This panel is the IListener here, so the chosen tariff row arrives in updateListener.
      new DialogEinstellungenDict(controller, new PE_TAB(controller, new TarifDetailPanel(controller), null), this).setVisible(true);
    } else if (e.getSource() == empfaengerButton) {
      // The address form is built for entryParent, and AddressComboListener receives the result.
      new DialogEinstellungenDict(controller, new PE_TAB(controller, AdressenPanel.adresseDetail(controller, entryParent), null),
              new AddressComboListener(this)).setVisible(true);
    }
  }

  /** Der gewählte Tarif (Zeile der Liste 2529). */
  public void updateListener(Object object) {
    // The cast expects a 2529 row: column 4 is the tariff number and column 5 its name, both
    // copied into the read-only fields.
    DataboxZeile tarif = (DataboxZeile) object;
    tarifNummerField.setText(tarif.get(4));
    tarifBezeichnungField.setText(tarif.get(5));
  }

  /**
   * Creates every component that initFormulare and the constructor use, and lays out the entry
   * panel below the row of forms.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    scrollPane = new JScrollPane();
    inhaltPanel = new JPanel();
    formPanel = new JPanel();
    kategorieComboBox = new JComboBox();
    anredeComboBox = new JComboBox();
    anredeButton = new JButton();
    startMonatCombo = new JComboBox();
    tarifNummerField = new JTextField();
    tarifBezeichnungField = new JTextField();
    tarifButton = new JButton();
    rechnungsempfaengerComboBox = new JComboBox();
    empfaengerButton = new JButton();
    entryPanel = new JPanel();
    entryScrollPane = new JScrollPane();
    entryTable = new JTable();
    entryAddButton = new JButton();
    entryEditButton = new JButton();
    entryDeleteButton = new JButton();
    entrySettingsButton = new JButton();
    entryCountLabel = new JLabel();

    formPanel.setLayout(new javax.swing.BoxLayout(formPanel, javax.swing.BoxLayout.X_AXIS));
    kategorieComboBox.setEditable(true);
    kategorieComboBox.addActionListener(new NoOpActionListener(this));
    anredeComboBox.setEditable(true);
    anredeButton.setText("...");
    // Each of the three "..." buttons gets its own StammdatenActionListener instance.
    anredeButton.addActionListener(new StammdatenActionListener(this));
    // Read-only, so a tariff can only be set through the tariff dialog.
    tarifNummerField.setEditable(false);
    tarifNummerField.setColumns(4);
    tarifBezeichnungField.setEditable(false);
    tarifBezeichnungField.setColumns(12);
    tarifButton.setText("...");
    tarifButton.addActionListener(new StammdatenActionListener(this));
    rechnungsempfaengerComboBox.setEditable(true);
    // Adds new addresses just before the list opens, without rebuilding the panel.
    rechnungsempfaengerComboBox.addPopupMenuListener(new RechnungsempfaengerPopupListener(this));
    empfaengerButton.setText("...");
    empfaengerButton.addActionListener(new StammdatenActionListener(this));

    entryPanel.setBorder(new TitledBorder(controller.s("eintraege")));
    TmTabelle.setStyle(entryTable);
    entryScrollPane.setViewportView(entryTable);
    // The icons are loaded from the classpath root, so these four image files must be present
    // there.
    entryAddButton.setIcon(new ImageIcon(getClass().getResource("/add 24-24.png"))); // NOI18N
    entryEditButton.setIcon(new ImageIcon(getClass().getResource("/Edit 24-24.png"))); // NOI18N
    entryDeleteButton.setIcon(new ImageIcon(getClass().getResource("/delete_24-24.png"))); // NOI18N
    entrySettingsButton.setIcon(new ImageIcon(getClass().getResource("/einst24.png"))); // NOI18N
    // Placeholder only; the constructor sets the real count.
    entryCountLabel.setText("[0]");

    GroupLayout entryPanelLayout = new GroupLayout(entryPanel);
    entryPanel.setLayout(entryPanelLayout);
    entryPanelLayout.setHorizontalGroup(
            entryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(entryPanelLayout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(entryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(entryScrollPane, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
                                    .addGroup(entryPanelLayout.createSequentialGroup()
                                            .addComponent(entryAddButton)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(entryEditButton)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(entryDeleteButton)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(entrySettingsButton)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                            .addComponent(entryCountLabel)))
                            .addContainerGap())
    );
    entryPanelLayout.setVerticalGroup(
            entryPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(entryPanelLayout.createSequentialGroup()
                            .addGroup(entryPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                    .addComponent(entryAddButton)
                                    .addComponent(entryEditButton)
                                    .addComponent(entryDeleteButton)
                                    .addComponent(entrySettingsButton)
                                    .addComponent(entryCountLabel))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(entryScrollPane, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                            .addContainerGap())
    );

    GroupLayout inhaltLayout = new GroupLayout(inhaltPanel);
    inhaltPanel.setLayout(inhaltLayout);
    inhaltLayout.setHorizontalGroup(
            inhaltLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(inhaltLayout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(inhaltLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(formPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(entryPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addContainerGap())
    );
    inhaltLayout.setVerticalGroup(
            inhaltLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(inhaltLayout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(formPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(entryPanel, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                            .addContainerGap())
    );
    // All content is placed in a scroll pane, so the wide row of forms can scroll.
    scrollPane.setViewportView(inhaltPanel);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE)
    );
  }//GEN-END:initComponents


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JScrollPane scrollPane;
  private JPanel inhaltPanel;
  private JPanel formPanel;
  private JComboBox kategorieComboBox;
  private JButton anredeButton;
  JComboBox startMonatCombo;
  private JTextField tarifNummerField;
  private JTextField tarifBezeichnungField;
  private JButton tarifButton;
  private JButton empfaengerButton;
  private JPanel entryPanel;
  private JScrollPane entryScrollPane;
  JTable entryTable;
  private JButton entryAddButton;
  private JButton entryEditButton;
  private JButton entryDeleteButton;
  private JButton entrySettingsButton;
  JLabel entryCountLabel;
  // End of variables declaration//GEN-END:variables
}
