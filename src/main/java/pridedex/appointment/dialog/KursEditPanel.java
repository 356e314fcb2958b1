/*
 * Builds a Swing form that edits one course row, with a list of the course's entries from table
 * 2531 filtered on the course id. The constructor lays out the components and then calls
 * initTexte, which sets localized texts and fills the room, leader and category combos. It then
 * calls ladeDaten, which either fills the form from an existing row or assigns a fresh course
 * number. Input changes reach feldeGeaendert as numeric codes, which keep the occupancy, the price
 * fields, the billing button and the chosen room or leader ids in step. validiere checks the
 * input, and fuelleZeile writes the form back into a row and copies the course data into its rows
 * of table 2532.
 */
package pridedex.appointment.dialog;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

import pridedex.appointment.dialog.abrechnung.TerminAbrechnenDialog;
import pridedex.appointment.einstellungen.KursleiterDetailPanel;
import pridedex.appointment.einstellungen.RaumDetailPanel;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.Databox_Combobox;
import tmtemplate.databox.tabelle.TabellenModell;
import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.einstellungen.PE_TAB_Dict_Combo_Detail;
import tmtemplate.einstellungen.miListe.DialogEinstellungenDict;
import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;
import tmtemplate.einstellungen.miListe.PE_TAB;
import tmtemplate.einstellungen.miListe.PanelEinstellungListeConfig;
import tmtemplate.einstellungen.miListe.PanelEinstellungListe_Filter_BenDef;
import tmtemplate.gui.FehlerMeldungController;
import tmtemplate.gui.andere.InterfaceWaitCursor;
import tmtemplate.tmUtils.TmBetrag;
import tmtemplate.tmUtils.TmDatum;
import tmtemplate.tmUtils.TmListeners;
import tmtemplate.tmUtils.TmListenersInterface;
import tmtemplate.tmUtils.TmTextArea;
import tmtemplate.tmUtils.TmTextEdit;
import tmtemplate.tmUtils.TmTimestamp;
import tmtemplate.tmUtils.TmUtils;
import tmtemplate.tmUtils.TmZahl;
import tmtemplate.tmUtils.TmZeit;

/**
 * Also serves as the wait-cursor target and as the receiver of the change codes registered through
 * TmListeners in the constructor.
 */
public final class KursEditPanel extends JPanel implements InterfaceWaitCursor, TmListenersInterface {
   /**
    * Static, so every instance shares it, and initTexte in the most recently built panel decides
    * its value.
    */
   public static String allgemeinText;
   Controller controller;
   /**
    * Receives change notifications with code 0 from every input, next to this panel's own codes.
    */
   InterfacePanel_Edit editPanel;
   /**
    * The course id. The filter on the entry table is built from it, and it selects the rows of
    * table 2532 in updateBelegung and fuelleZeile. For an existing row, ladeDaten replaces it with
    * the row's own id.
    */
   int kursId;
   /**
    * Set to the current time by initTexte and replaced by field 0 of a loaded row when that field
    * is non-empty. fuelleZeile writes it back to field 0.
    */
   private String createdTimestamp;
   /**
    * Starts equal to createdTimestamp and takes field 2 of a loaded row when that field is
    * non-empty. It is shown in the labels of the updatedLabel row.
    */
   private String updatedTimestamp;
   /**
    * Holds the single condition that column 3 equals the course id, which limits the entry table
    * to this course.
    */
   private PanelEinstellungListe_Filter_BenDef filterPanel;
   /**
    * Model of terminTable. Maps a selected table index to its DataboxZeile for the billing checks.
    */
   TabellenModell tableModel;
   /**
    * Setting key for the text placed before the running number of a new course. If the setting is
    * missing, no prefix is used.
    */
   public static String praefixSettingKey = "num.praefix.2530";
   /**
    * Setting key for the last course number handed out. ladeDaten reads it, adds one and writes
    * back the number it finally uses.
    */
   public static String nummerSettingKey = "num.nummer.2530";
   /**
    * Only set for a new course: the first number after the stored counter that isNummerBelegt
    * reports as free.
    */
   private int nummerCounter;
   /**
    * Id of the chosen room row of table 2540. It is kept apart from the combo text, which holds
    * only the room's display field. fuelleZeile writes it to field 6.
    */
   String raumId = "";
   /**
    * These five leader values come from fields 8 to 12 of a loaded row or from
    * setKursleiterFromZeile. fuelleZeile writes them back unchanged into fields 8 to 12. The combo
    * shows only last name and title.
    */
   String kursleiterId = "";
   String kursleiterVorname = "";
   String kursleiterNachname = "";
   String kursleiterTitel = "";
   String kursleiterInfo = "";
   /**
    * Becomes true only at the very end of the constructor, after ladeDaten has filled the form.
    */
   boolean initialisiert = false;
   /**
    * Makes total price and price per entry mutually exclusive. Exactly one of them is selected at
    * all times, starting with total price.
    */
   private ButtonGroup preisButtonGroup = new ButtonGroup();
   /**
    * Holds the two billing-time options. They only matter while the total price is chosen, as
    * updateBetragFields and fuelleZeile show.
    */
   private ButtonGroup abrechnungButtonGroup = new ButtonGroup();
   private JButton kategorieButton;
   private JButton abrechnenButton;
   private JButton raumButton;
   private JButton kursleiterButton;
   JComboBox raumCombo;
   private JComboBox kursleiterCombo;
   JComboBox kategorieCombo;
   private JButton deleteButton;
   private JButton editButton;
   private JButton settingsButton;
   private JButton addButton;
   private JLabel countLabel;
   JTable terminTable;
   private JLabel bezeichnungLabel;
   private JLabel belegtLabel;
   private JLabel verfuegbarLabel;
   private JLabel kategorieLabel;
   private JLabel beginnDatumLabel;
   private JLabel beginnZeitLabel;
   private JLabel raumLabel;
   private JLabel kursleiterLabel;
   private JLabel nummerLabel;
   private JLabel beginnLabel;
   private JLabel endeLabel;
   private JLabel createdLabel;
   private JLabel createdDatumLabel;
   private JLabel updatedLabel;
   private JLabel createdZeitLabel;
   private JLabel waehrungLabel;
   private JLabel waehrungPreisLabel;
   private JLabel anzahlLabel;
   private JPanel terminePanel;
   private JPanel stammdatenPanel;
   private JPanel beschreibungPanel;
   private JPanel kostenPanel;
   private JPanel outerPanel;
   private JPanel teilnehmerPanel;
   private JRadioButton gesamtpreisRadio;
   private JRadioButton abrechnungVorBeginnRadio;
   private JRadioButton abrechnungNachAblaufRadio;
   JRadioButton preisProTerminRadio;
   private JScrollPane tableScroll;
   private JScrollPane beschreibungScroll;
   private JTextArea beschreibungArea;
   JTextField bezeichnungField;
   JTextField beginnField;
   JTextField endeField;
   JTextField nummerField;
   private JTextField gesamtpreisField;
   JTextField preisProTerminField;
   private JTextField anzahlField;
   private JTextField belegtField;
   private JTextField verfuegbarField;

   /**
    * zeile is the course row to edit, or null for a new course. kursId is the id used for the
    * entry filter before ladeDaten runs.
    */
   public KursEditPanel(Controller controller, InterfacePanel_Edit editPanel, DataboxZeile zeile, int kursId) {
      super();
      this.terminePanel = new JPanel();
      this.addButton = new JButton();
      this.editButton = new JButton();
      this.deleteButton = new JButton();
      this.countLabel = new JLabel();
      this.settingsButton = new JButton();
      this.tableScroll = new JScrollPane();
      this.terminTable = new JTable();
      this.abrechnenButton = new JButton();
      this.outerPanel = new JPanel();
      this.stammdatenPanel = new JPanel();
      this.createdLabel = new JLabel();
      this.updatedLabel = new JLabel();
      this.nummerLabel = new JLabel();
      this.bezeichnungLabel = new JLabel();
      this.createdDatumLabel = new JLabel();
      this.createdZeitLabel = new JLabel();
      this.beginnDatumLabel = new JLabel();
      this.beginnZeitLabel = new JLabel();
      this.nummerField = new JTextField();
      this.bezeichnungField = new JTextField();
      this.raumCombo = new JComboBox();
      this.raumButton = new JButton();
      this.kursleiterButton = new JButton();
      this.kursleiterCombo = new JComboBox();
      this.beginnField = new JTextField();
      this.endeField = new JTextField();
      this.raumLabel = new JLabel();
      this.kursleiterLabel = new JLabel();
      this.beginnLabel = new JLabel();
      this.endeLabel = new JLabel();
      this.kategorieCombo = new JComboBox();
      this.kategorieButton = new JButton();
      this.kategorieLabel = new JLabel();
      this.beschreibungPanel = new JPanel();
      this.beschreibungScroll = new JScrollPane();
      this.beschreibungArea = new JTextArea();
      this.kostenPanel = new JPanel();
      this.gesamtpreisRadio = new JRadioButton();
      this.gesamtpreisField = new JTextField();
      this.waehrungLabel = new JLabel();
      this.abrechnungVorBeginnRadio = new JRadioButton();
      this.abrechnungNachAblaufRadio = new JRadioButton();
      this.preisProTerminRadio = new JRadioButton();
      this.preisProTerminField = new JTextField();
      this.waehrungPreisLabel = new JLabel();
      this.teilnehmerPanel = new JPanel();
      this.anzahlLabel = new JLabel();
      this.anzahlField = new JTextField();
      this.belegtLabel = new JLabel();
      this.belegtField = new JTextField();
      this.verfuegbarLabel = new JLabel();
      this.verfuegbarField = new JTextField();
      this.terminePanel.setBorder(BorderFactory.createTitledBorder("Termine"));
      // Icons are loaded from the class path root. getResource returns null for a missing file,
      // and the ImageIcon constructor then fails.
      this.addButton.setIcon(new ImageIcon(this.getClass().getResource("/add 24-24.png")));
      this.addButton.setText("Termine");
      this.addButton.setToolTipText("");
      this.addButton.setName("");
      // Each of addButton, editButton and deleteButton gets a second action listener further down,
      // so every click reaches two listeners.
      this.addButton.addActionListener(new AddTerminListener(this));
      this.editButton.setIcon(new ImageIcon(this.getClass().getResource("/Edit 24-24.png")));
      this.editButton.setToolTipText("");
      this.editButton.addActionListener(new EditTerminListener(this));
      this.deleteButton.setIcon(new ImageIcon(this.getClass().getResource("/delete_24-24.png")));
      this.deleteButton.setToolTipText("");
      this.deleteButton.addActionListener(new DeleteTerminListener(this));
      this.countLabel.setText("[0]");
      this.settingsButton.setIcon(new ImageIcon(this.getClass().getResource("/einst24.png")));
      this.settingsButton.setToolTipText("");
      this.settingsButton.addActionListener(new EinstellungenTerminListener(this));
      // TerminTableModel is given this panel together with four empty rows and four titled
      // columns.
      this.terminTable.setModel(new TerminTableModel(this, new Object[][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
      // Columns keep their widths and the scroll pane scrolls sideways instead.
      this.terminTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      this.terminTable.setRowHeight(20);
      // Column order stays fixed, so a column index always means the same column.
      this.terminTable.getTableHeader().setReorderingAllowed(false);
      this.terminTable.addMouseListener(new TerminTableMouseListener(this));
      this.tableScroll.setViewportView(this.terminTable);
      this.terminTable.getAccessibleContext().setAccessibleName("");
      this.abrechnenButton.setIcon(new ImageIcon(this.getClass().getResource("/abrechnung24.png")));
      this.abrechnenButton.setText("Termin abrechnen");
      // Starts disabled. From here on only updateAbrechnenButton switches it, and only for a
      // single selected entry under the per-entry price mode.
      this.abrechnenButton.setEnabled(false);
      this.abrechnenButton.addActionListener(new AbrechnenListener(this));
      GroupLayout termineLayout = new GroupLayout(this.terminePanel);
      this.terminePanel.setLayout(termineLayout);
      // The table takes all spare width. In the button row, a gap that can grow without limit
      // pushes countLabel and settingsButton to the right edge.
      termineLayout.setHorizontalGroup(termineLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING,
                  termineLayout.createSequentialGroup().addContainerGap()
                  .addGroup(termineLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.tableScroll, GroupLayout.DEFAULT_SIZE, 579, Short.MAX_VALUE)
                  .addGroup(termineLayout.createSequentialGroup().addComponent(this.addButton)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.editButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.deleteButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.abrechnenButton)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.countLabel)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.settingsButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)))
                  .addContainerGap()));
      // The 9 pixel gap moves countLabel down so that its text sits roughly in the middle of the
      // 33 pixel buttons. The table below takes all remaining height.
      termineLayout.setVerticalGroup(termineLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(termineLayout.createSequentialGroup().addContainerGap()
                  .addGroup(termineLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.addButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                  .addComponent(this.editButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE).addComponent(this.deleteButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE).addComponent(this.settingsButton)
                  .addGroup(termineLayout.createSequentialGroup().addGap(9, 9, 9).addComponent(this.countLabel))
                  .addComponent(this.abrechnenButton, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(this.tableScroll, GroupLayout.DEFAULT_SIZE, 616, Short.MAX_VALUE)));
      this.stammdatenPanel.setBorder(BorderFactory.createTitledBorder("Stammdaten"));
      // initTexte overwrites these captions, and the sample field texts below, with localized text
      // or empty strings.
      this.createdLabel.setText("createdt:");
      this.updatedLabel.setText("updatedt:");
      this.nummerLabel.setText("Nummer:");
      this.bezeichnungLabel.setText("Bezeichnung:");
      this.createdDatumLabel.setText("jLabel4");
      this.createdZeitLabel.setText("jLabel6");
      this.beginnDatumLabel.setText("jLabel14");
      this.beginnZeitLabel.setText("jLabel15");
      this.nummerField.setText("jTextField2");
      this.bezeichnungField.setText("jTextField1");
      // Lets up to 20 rooms show before the popup list scrolls. The same applies to the leader
      // combo.
      this.raumCombo.setMaximumRowCount(20);
      this.raumCombo.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
      this.raumButton.setText("auswählen...");
      this.raumButton.addActionListener(new RaumAuswahlListener(this));
      this.kursleiterButton.setText("auswählen...");
      this.kursleiterButton.addActionListener(new KursleiterAuswahlListener(this));
      this.kursleiterCombo.setMaximumRowCount(20);
      this.kursleiterCombo.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
      this.beginnField.setText("jTextField17");
      this.endeField.setText("jTextField18");
      this.raumLabel.setText("Raum:");
      this.kursleiterLabel.setText("Kursleiter:");
      this.beginnLabel.setText("Beginn:");
      this.endeLabel.setText("Ende:");
      this.kategorieCombo.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
      this.kategorieButton.setText("auswählen...");
      this.kategorieButton.addActionListener(new KategorieAuswahlListener(this));
      this.kategorieLabel.setText("Kategorie:");
      GroupLayout stammdatenLayout = new GroupLayout(this.stammdatenPanel);
      this.stammdatenPanel.setLayout(stammdatenLayout);
      // Left column: all captions, aligned right so their colons line up. Right column: each combo
      // with its select button, the full-width name field, and the narrow 90 pixel fields for
      // number, begin and end.
      stammdatenLayout.setHorizontalGroup(stammdatenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(stammdatenLayout.createSequentialGroup().addContainerGap()
                  .addGroup(stammdatenLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(this.bezeichnungLabel)
                  .addComponent(this.nummerLabel).addComponent(this.updatedLabel).addComponent(this.createdLabel).addComponent(this.kategorieLabel)
                  .addComponent(this.raumLabel).addComponent(this.kursleiterLabel).addComponent(this.beginnLabel).addComponent(this.endeLabel))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                  .addGroup(stammdatenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(GroupLayout.Alignment.TRAILING,
                        stammdatenLayout.createSequentialGroup().addComponent(this.kursleiterCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.kursleiterButton))
                  .addComponent(this.bezeichnungField)
                  .addGroup(stammdatenLayout.createSequentialGroup().addComponent(this.kategorieCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.kategorieButton))
                  .addGroup(GroupLayout.Alignment.TRAILING,
                        stammdatenLayout.createSequentialGroup().addComponent(this.raumCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.raumButton))
                  .addGroup(stammdatenLayout.createSequentialGroup()
                        .addGroup(stammdatenLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.beginnField, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addGroup(stammdatenLayout.createSequentialGroup().addComponent(this.createdDatumLabel).addGap(18, 18, 18).addComponent(this.createdZeitLabel))
                        .addGroup(stammdatenLayout.createSequentialGroup().addComponent(this.beginnDatumLabel).addGap(18, 18, 18).addComponent(this.beginnZeitLabel))
                        .addComponent(this.nummerField, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addComponent(this.endeField, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)).addGap(0, 0, Short.MAX_VALUE)))
                  .addContainerGap()));
      // The second row pairs updatedLabel with beginnDatumLabel and beginnZeitLabel, so those two
      // labels show the last-change date and time. ladeDaten fills them from updatedTimestamp.
      stammdatenLayout.setVerticalGroup(stammdatenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(stammdatenLayout.createSequentialGroup().addGap(16, 16, 16)
                  .addGroup(stammdatenLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.createdLabel)
                  .addComponent(this.createdDatumLabel).addComponent(this.createdZeitLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(stammdatenLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.updatedLabel)
                  .addComponent(this.beginnDatumLabel).addComponent(this.beginnZeitLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(stammdatenLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.nummerLabel)
                  .addComponent(this.nummerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(stammdatenLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.bezeichnungLabel)
                  .addComponent(this.bezeichnungField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(stammdatenLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.kategorieCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(this.kategorieButton).addComponent(this.kategorieLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(stammdatenLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.raumCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(this.raumButton).addComponent(this.raumLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(stammdatenLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.kursleiterCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(this.kursleiterButton).addComponent(this.kursleiterLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(stammdatenLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.beginnField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(this.beginnLabel)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addGroup(stammdatenLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.endeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addComponent(this.endeLabel)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
      this.beschreibungPanel.setBorder(BorderFactory.createTitledBorder("Beschreibung"));
      this.beschreibungArea.setColumns(20);
      // The text area uses a font family chosen by name. If that family is not installed, Java
      // falls back to a default font.
      this.beschreibungArea.setFont(new Font("Arial Unicode MS", Font.PLAIN, 13));
      // Wraps at word boundaries instead of scrolling sideways. With one row as the preferred
      // size, the area's height comes from the layout's spare space.
      this.beschreibungArea.setLineWrap(true);
      this.beschreibungArea.setRows(1);
      this.beschreibungArea.setWrapStyleWord(true);
      this.beschreibungScroll.setViewportView(this.beschreibungArea);
      GroupLayout beschreibungLayout = new GroupLayout(this.beschreibungPanel);
      this.beschreibungPanel.setLayout(beschreibungLayout);
      beschreibungLayout.setHorizontalGroup(beschreibungLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(beschreibungLayout.createSequentialGroup().addContainerGap().addComponent(this.beschreibungScroll).addContainerGap()));
      // The scroll pane has no trailing gap, so it stretches to the bottom edge of the description
      // panel.
      beschreibungLayout.setVerticalGroup(beschreibungLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(beschreibungLayout.createSequentialGroup().addContainerGap().addComponent(this.beschreibungScroll)));
      this.kostenPanel.setBorder(BorderFactory.createTitledBorder("Kosten"));
      this.preisButtonGroup.add(this.gesamtpreisRadio);
      // Total price and billing before start are the defaults. ladeDaten changes them only for a
      // loaded row with other values.
      this.gesamtpreisRadio.setSelected(true);
      this.gesamtpreisRadio.setText("Gesamtpreis:");
      this.gesamtpreisField.setText("jTextField3");
      this.waehrungLabel.setText("EUR");
      this.abrechnungButtonGroup.add(this.abrechnungVorBeginnRadio);
      this.abrechnungVorBeginnRadio.setSelected(true);
      this.abrechnungVorBeginnRadio.setText("Abrechnung vor Beginn");
      this.abrechnungButtonGroup.add(this.abrechnungNachAblaufRadio);
      this.abrechnungNachAblaufRadio.setText("Abrechnung nach dem Ablauf");
      this.preisButtonGroup.add(this.preisProTerminRadio);
      this.preisProTerminRadio.setText("Preis per Termin:");
      this.preisProTerminField.setText("jTextField4");
      this.waehrungPreisLabel.setText("EUR");
      GroupLayout kostenLayout = new GroupLayout(this.kostenPanel);
      this.kostenPanel.setLayout(kostenLayout);
      // The billing radios are indented by 24 pixels under the total price line, which shows that
      // they belong to that option.
      kostenLayout.setHorizontalGroup(kostenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(kostenLayout.createSequentialGroup().addContainerGap()
                  .addGroup(kostenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(kostenLayout.createSequentialGroup().addComponent(this.gesamtpreisRadio)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.gesamtpreisField, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.waehrungLabel))
                  .addGroup(kostenLayout.createSequentialGroup().addComponent(this.preisProTerminRadio)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.preisProTerminField, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.waehrungPreisLabel))
                  .addGroup(kostenLayout.createSequentialGroup().addGap(24, 24, 24)
                        .addGroup(kostenLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.abrechnungNachAblaufRadio)
                        .addComponent(this.abrechnungVorBeginnRadio)))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
      kostenLayout.setVerticalGroup(kostenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(kostenLayout.createSequentialGroup().addContainerGap()
                  .addGroup(kostenLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.gesamtpreisRadio)
                  .addComponent(this.gesamtpreisField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.waehrungLabel))
                  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.abrechnungVorBeginnRadio)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.abrechnungNachAblaufRadio)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                  .addGroup(kostenLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.preisProTerminRadio)
                  .addComponent(this.preisProTerminField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.waehrungPreisLabel)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
      this.teilnehmerPanel.setBorder(BorderFactory.createTitledBorder("Teilnehmer"));
      this.anzahlLabel.setText("Anzahl:");
      this.anzahlField.setText("jTextField5");
      this.belegtLabel.setText("Belegt:");
      this.belegtField.setText("jTextField6");
      this.verfuegbarLabel.setText("Verfügbar:");
      this.verfuegbarField.setText("jTextField7");
      GroupLayout teilnehmerLayout = new GroupLayout(this.teilnehmerPanel);
      this.teilnehmerPanel.setLayout(teilnehmerLayout);
      // The three count fields are 45 pixels wide. The trailing gap of at least 78 pixels takes
      // any extra width.
      teilnehmerLayout.setHorizontalGroup(teilnehmerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(teilnehmerLayout.createSequentialGroup().addContainerGap().addComponent(this.anzahlLabel)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.anzahlField, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                  .addGap(18, 18, 18).addComponent(this.belegtLabel).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                  .addComponent(this.belegtField, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(this.verfuegbarLabel)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.verfuegbarField, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                  .addContainerGap(78, Short.MAX_VALUE)));
      teilnehmerLayout.setVerticalGroup(teilnehmerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(teilnehmerLayout.createSequentialGroup().addContainerGap()
                  .addGroup(teilnehmerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                  .addGroup(teilnehmerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.verfuegbarField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.verfuegbarLabel))
                  .addGroup(teilnehmerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.belegtField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(this.belegtLabel))
                  .addGroup(teilnehmerLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.anzahlLabel)
                        .addComponent(this.anzahlField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
      GroupLayout outerLayout = new GroupLayout(this.outerPanel);
      this.outerPanel.setLayout(outerLayout);
      // Stacks the four sections at full width. Together they set the preferred width of the left
      // half of the form.
      outerLayout.setHorizontalGroup(outerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(outerLayout.createSequentialGroup().addContainerGap()
                  .addGroup(outerLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.teilnehmerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(this.stammdatenPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.beschreibungPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addComponent(this.kostenPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
      // Master data, participants and costs keep their preferred heights. The description panel
      // takes all leftover height.
      outerLayout.setVerticalGroup(outerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(outerLayout.createSequentialGroup().addContainerGap().addComponent(this.stammdatenPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.teilnehmerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.kostenPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.beschreibungPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addContainerGap()));
      GroupLayout mainLayout = new GroupLayout(this);
      this.setLayout(mainLayout);
      // The left part stays at its preferred width, and the entry panel widens with the window.
      mainLayout.setHorizontalGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(mainLayout.createSequentialGroup().addComponent(this.outerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.terminePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addContainerGap()));
      mainLayout.setVerticalGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(this.outerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING,
                  mainLayout.createSequentialGroup().addContainerGap().addComponent(this.terminePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));
      // These fields must be set before initTexte, because it reads texts and tables through
      // controller.
      this.controller = controller;
      this.editPanel = editPanel;
      this.kursId = kursId;
      this.initTexte();
      // Every input, combo and radio is registered with editPanel under code 0, so the surrounding
      // edit panel hears about each change.
      TmListeners.initListener(this.editPanel, this.nummerField, 0);
      TmListeners.initListener(this.editPanel, this.bezeichnungField, 0);
      TmListeners.initListener(this.editPanel, this.raumCombo, 0);
      TmListeners.initListener(this.editPanel, this.kategorieCombo, 0);
      TmListeners.initListener(this.editPanel, this.kursleiterCombo, 0);
      TmListeners.initListener(this.editPanel, this.beginnField, 0);
      TmListeners.initListener(this.editPanel, this.endeField, 0);
      TmListeners.initListener(this.editPanel, this.anzahlField, 0);
      TmListeners.initListener(this.editPanel, this.belegtField, 0);
      TmListeners.initListener(this.editPanel, this.verfuegbarField, 0);
      TmListeners.initListener(this.editPanel, this.beschreibungArea, 0);
      TmListeners.initListener(this.editPanel, this.gesamtpreisField, 0);
      TmListeners.initListener(this.editPanel, this.preisProTerminField, 0);
      TmListeners.initListener(this.editPanel, this.gesamtpreisRadio, 0);
      TmListeners.initListener(this.editPanel, this.abrechnungVorBeginnRadio, 0);
      TmListeners.initListener(this.editPanel, this.abrechnungNachAblaufRadio, 0);
      TmListeners.initListener(this.editPanel, this.preisProTerminRadio, 0);
      // These registrations use the codes that feldeGeaendert handles. 1 is the participant count,
      // 11 the room, 12 the leader, 20 the price radios for field enabling, and 25 the price
      // radios for the billing button. Each price radio is registered twice, once with 20 and once
      // with 25.
      TmListeners.initListener(this, this.anzahlField, 1);
      TmListeners.initListener(this, this.raumCombo, 11);
      TmListeners.initListener(this, this.kursleiterCombo, 12);
      TmListeners.initListener(this, this.gesamtpreisRadio, 20);
      TmListeners.initListener(this, this.preisProTerminRadio, 20);
      this.terminTable.getSelectionModel().addListSelectionListener(new TerminSelectionListener(this));
      TmListeners.initListener(this, this.gesamtpreisRadio, 25);
      TmListeners.initListener(this, this.preisProTerminRadio, 25);
      this.filterPanel = new PanelEinstellungListe_Filter_BenDef(this.controller);
      // The filter compares condition 3 with the constructor's kursId. ladeDaten runs later and
      // may set the field from the loaded row.
      this.filterPanel.addBedingung(3, "" + this.kursId);
      // Binds terminTable to table 2531, variant 0, through the filter above. The returned model
      // is used later to resolve selected rows.
      this.tableModel = TmTabelle.setTabMod(this.controller, 2531, 0, this.terminTable, this.filterPanel);
      // Shows the number of rows currently in the table, formatted by the controller, e.g. "[12]".
      this.countLabel.setText("[" + TmZahl.getZahlToString(this.controller, this.terminTable.getRowCount()) + "]");

      this.addButton.addActionListener(new AddTerminButtonListener(this, this.terminTable, this.countLabel));
      this.deleteButton.addActionListener(new DeleteTerminButtonListener(this, this.terminTable, this.countLabel));
      this.editButton.addActionListener(new EditTerminButtonListener(this, this.terminTable, this.countLabel));
      TmTabelle.initEinstPopup(this.controller, this.settingsButton, 2531, 0, this.tableModel, this.terminTable);
      // A second initEinstPopup call, without a button, supplies the value that setButtonsEnabled
      // takes with the four buttons and their localized names.
      TmTabelle.setButtonsEnabled(this.terminTable, TmTabelle.initEinstPopup(this.controller, null, 2531, 0, this.tableModel, this.terminTable), this.addButton, this.controller.s("hinzufuegen"), this.deleteButton, this.controller.s("loeschen"), this.editButton, this.controller.s("aendern"), this.settingsButton, this.controller.s("einstellungen"));
      // Loading runs after all listeners are in place, so filling the fields already produces
      // change events.
      this.ladeDaten(zeile);
      // Set last, so isFormInitialisiert returns false for the whole time the constructor is
      // filling the fields.
      this.initialisiert = true;
   }

   /**
    * Fills every caption from the controller's texts (key to localized string), clears the fields
    * and fills the combos. It also sets both timestamps to the current time, which counts as the
    * default for a new course.
    */
   private void initTexte() {
      allgemeinText = this.controller.s("allgemein");
      ((TitledBorder)this.stammdatenPanel.getBorder()).setTitle(this.controller.s("stammdaten"));
      this.createdLabel.setText(this.controller.s("createdt") + ":");
      this.updatedLabel.setText(this.controller.s("geaendert") + ":");
      this.nummerLabel.setText(this.controller.s("nummer") + ":");
      this.bezeichnungLabel.setText(this.controller.s("bezeichnung") + ":");
      this.kategorieLabel.setText(this.controller.s("kategorie") + ":");
      this.raumLabel.setText(this.controller.s("raum") + ":");
      this.kursleiterLabel.setText(this.controller.s("kursleiter") + ":");
      this.beginnLabel.setText(this.controller.s("beginn") + ":");
      this.endeLabel.setText(this.controller.s("ende") + ":");
      this.kategorieButton.setText(this.controller.s("auswaehlen..."));
      this.raumButton.setText(this.controller.s("auswaehlen..."));
      this.kursleiterButton.setText(this.controller.s("auswaehlen..."));
      ((TitledBorder)this.teilnehmerPanel.getBorder()).setTitle(this.controller.s("teilnehmer"));
      this.anzahlLabel.setText(this.controller.s("anzahl") + ":");
      this.belegtLabel.setText(this.controller.s("belegt") + ":");
      this.verfuegbarLabel.setText(this.controller.s("verfuegbar") + ":");
      ((TitledBorder)this.kostenPanel.getBorder()).setTitle(this.controller.s("kosten"));
      this.gesamtpreisRadio.setText(this.controller.s("gesamtpreis") + ":");
      // Both price lines show the controller's currency sign.
      this.waehrungLabel.setText(this.controller.getWaehrungszeichen());
      this.abrechnungVorBeginnRadio.setText(this.controller.s("abrechnung_vor_beginn"));
      this.abrechnungNachAblaufRadio.setText(this.controller.s("abrechnung_nach_dem_ablauf"));
      this.preisProTerminRadio.setText(this.controller.s("preis_per_termin") + ":");
      this.waehrungPreisLabel.setText(this.controller.getWaehrungszeichen());
      ((TitledBorder)this.beschreibungPanel.getBorder()).setTitle(this.controller.s("beschreibung"));
      ((TitledBorder)this.terminePanel.getBorder()).setTitle(this.controller.s("termine"));
      this.addButton.setText(this.controller.s("termine"));
      this.addButton.setToolTipText(this.controller.s("hinzufuegen"));
      this.editButton.setToolTipText(this.controller.s("aendern"));
      this.deleteButton.setToolTipText(this.controller.s("loeschen"));
      this.abrechnenButton.setText(this.controller.s("termin_abrechnen"));
      this.createdTimestamp = TmTimestamp.getCurTimeStamp();
      this.updatedTimestamp = this.createdTimestamp;
      // Occupied and available are computed by updateBelegung, so they cannot be edited.
      TmTextEdit.setEnabled(this.belegtField, false);
      TmTextEdit.setEnabled(this.verfuegbarField, false);
      // The description area has tab handling switched off here and again after it is cleared
      // further down.
      TmTextArea.turnOffTabs(this.beschreibungArea);
      TmTabelle.setStyle(this.terminTable);
      this.nummerField.setText("");
      this.bezeichnungField.setText("");
      // The room combo is filled from field 5 of table 2540. feldeGeaendert code 11 counts combo
      // entries from index 1 against the rows of the same table.
      Databox_Combobox.fillComboAusDatabox(this.controller, this.raumCombo, 2540, 0, 5);
      // The empty first entry takes index 0, so combo index n matches the n-th leader row that
      // gets an entry in the loop below.
      this.kursleiterCombo.removeAllItems();
      this.kursleiterCombo.addItem("");
      Iterator<DataboxZeile> iterator = this.controller.getData().getTabelle(2570, 0).getZeilen().iterator();

      while(iterator.hasNext()) {
         DataboxZeile zeile = iterator.next();
         // The entry text is "last name, title", or just the last name when the title is empty.
         // This is the same form that setKursleiterFromZeile later selects.
         String name = joinWithComma(zeile.get(6), zeile.get(7));
         // Rows whose joined text is blank get no entry. feldeGeaendert code 12 skips them the
         // same way to keep the indices aligned.
         if (!name.trim().isEmpty()) {
            this.kursleiterCombo.addItem(name);
         }
      }

      this.endeField.setText("");
      this.beginnField.setText("");
      this.anzahlField.setText("");
      this.belegtField.setText("");
      this.verfuegbarField.setText("");
      this.beschreibungArea.setText("");
      TmTextArea.turnOffTabs(this.beschreibungArea);
      this.gesamtpreisField.setText("");
      this.preisProTerminField.setText("");
      Databox_Combobox.fillComboAusDatabox(this.controller, this.kategorieCombo, 2533, 0, 2);
      // Brings the enabled state of the price fields in line with the default total-price
      // selection.
      this.updateBetragFields();
   }

   /**
    * Joins two parts with a comma and a space, keeping the first part alone when the second is
    * empty. For example, ("Meier", "Dr.") gives "Meier, Dr." and ("Meier", "") gives "Meier". A
    * null second part throws a NullPointerException.
    */
   public static String joinWithComma(String first, String second) {
      if (!second.isEmpty()) {
         first = first + ", " + second;
      }

      return first;
   }

   /**
    * With a null row, assigns the next free course number and a default name. With a row, takes
    * its id and timestamps and copies its fields into the form. The timestamp labels are set in
    * both cases.
    */
   private void ladeDaten(DataboxZeile zeile) {
      if (zeile == null) {
         // New course: take the next free number after the stored counter
         String praefix = this.controller.getEinstellung(praefixSettingKey);
         if (praefix == null) {
            praefix = "";
         }

         // Example: prefix "K" and a stored counter of 41 first try "K42". If isNummerBelegt finds
         // "K42" in another row, it tries "K43", and so on. The loop ends because the table has
         // finitely many rows.
         this.nummerCounter = this.controller.getEinstellungInt(nummerSettingKey) + 1;

         while(this.isNummerBelegt(praefix + this.nummerCounter)) {
            ++this.nummerCounter;
         }

         // The counter is written back as soon as a new course is opened, so the next new course
         // starts after this number.
         this.controller.setEinstellung(nummerSettingKey, "" + this.nummerCounter);
         this.nummerField.setText(praefix + this.nummerCounter);
         // The default name is the localized word for course, a space and the full number, e.g.
         // "<kurs> K42".
         this.bezeichnungField.setText(this.controller.s("kurs") + " " + praefix + this.nummerCounter);
      } else {
         // From here on, kursId is the loaded row's id, which is used by isNummerBelegt,
         // updateBelegung, fuelleZeile and the billing dialog.
         this.kursId = zeile.getId();
         // An empty stored timestamp keeps the current time that initTexte set.
         if (!zeile.get(0).isEmpty()) {
            this.createdTimestamp = zeile.get(0);
         }

         if (!zeile.get(2).isEmpty()) {
            this.updatedTimestamp = zeile.get(2);
         }
      }

      // Both created and last-change values are split into a date for the GUI and a time in the
      // controller's long time format.
      this.createdDatumLabel.setText(TmDatum.getGuiDatumAusTS(this.controller, this.createdTimestamp));
      this.createdZeitLabel.setText(TmZeit.getZeitAusTS(this.controller.getFormatTmZeitLang(), this.createdTimestamp));
      this.beginnDatumLabel.setText(TmDatum.getGuiDatumAusTS(this.controller, this.updatedTimestamp));
      this.beginnZeitLabel.setText(TmZeit.getZeitAusTS(this.controller.getFormatTmZeitLang(), this.updatedTimestamp));
      if (zeile != null) {
         this.nummerField.setText(zeile.get(4));
         this.bezeichnungField.setText(zeile.get(5));
         this.raumId = zeile.get(6);
         // The combo gets field 7, the stored room text, while raumId keeps field 6. The shown
         // room therefore does not depend on the row still existing in table 2540.
         TmUtils.setComboItem(zeile.get(7), this.raumCombo);
         this.kursleiterId = zeile.get(8);
         this.kursleiterVorname = zeile.get(9);
         this.kursleiterNachname = zeile.get(10);
         this.kursleiterTitel = zeile.get(11);
         this.kursleiterInfo = zeile.get(12);
         // Selects the leader by the same "last name, title" text that initTexte puts into the
         // combo.
         TmUtils.setComboItem(joinWithComma(this.kursleiterNachname, this.kursleiterTitel), this.kursleiterCombo);
         // Dates are stored in database form and shown in GUI form. fuelleZeile converts them back
         // with guiToDb_onheNull.
         this.beginnField.setText(TmDatum.dbToGui(this.controller, zeile.get(13)));
         this.endeField.setText(TmDatum.dbToGui(this.controller, zeile.get(14)));
         this.anzahlField.setText(zeile.get(15));
         this.belegtField.setText(zeile.get(16));
         this.verfuegbarField.setText(zeile.get(17));
         this.beschreibungArea.setText(zeile.get(18));
         // Field 19 chooses the price mode: "1" is total price, and any other value is price per
         // entry. Field 20 holds the amount for whichever mode is chosen.
         if (zeile.get(19).equals("1")) {
            this.gesamtpreisRadio.setSelected(true);
            this.gesamtpreisField.setText(zeile.get(20));
            // Field 21 "2" means billing after the end. Any other value leaves the default,
            // billing before start.
            if (zeile.get(21).equals("2")) {
               this.abrechnungNachAblaufRadio.setSelected(true);
            }
         } else {
            this.preisProTerminRadio.setSelected(true);
            this.preisProTerminField.setText(zeile.get(20));
         }

         // The radios were set directly, so the enabled state of the price fields is refreshed
         // here explicitly.
         this.updateBetragFields();
         TmUtils.setComboItem(zeile.get(22), this.kategorieCombo);
         // A loaded row with the total price chosen and no amount triggers a warning about the
         // empty amount. The form still opens.
         if (this.gesamtpreisRadio.isSelected() && zeile.get(20).isEmpty()) {
            this.controller.showFehler(this.controller.s("folgende_felder_duerfen_nicht_leer_sein") + ":\n\n" + this.controller.s("betrag"));
         }
      }

   }

   /**
    * Writes the form into the row's fields 0 and 2 and 4 to 22. It then brings the course's rows
    * of table 2532 up to date. Field 2 must already hold a string, because its emptiness decides
    * which timestamp is written.
    */
   public final void fuelleZeile(DataboxZeile zeile) {
      zeile.set(0, this.createdTimestamp);
      // An empty field 2 gets the creation time, so the first stored row has equal created and
      // changed times. Otherwise field 2 takes the current time.
      if (zeile.get(2).isEmpty()) {
         zeile.set(2, this.createdTimestamp);
      } else {
         zeile.set(2, TmTimestamp.getCurTimeStamp());
      }

      zeile.set(4, this.nummerField.getText());
      zeile.set(5, this.bezeichnungField.getText());
      zeile.set(6, this.raumId);
      zeile.set(7, TmUtils.getComboValue(this.raumCombo));
      zeile.set(8, this.kursleiterId);
      zeile.set(9, this.kursleiterVorname);
      zeile.set(10, this.kursleiterNachname);
      zeile.set(11, this.kursleiterTitel);
      zeile.set(12, this.kursleiterInfo);
      zeile.set(13, TmDatum.guiToDb_onheNull(this.controller, this.beginnField.getText()));
      zeile.set(14, TmDatum.guiToDb_onheNull(this.controller, this.endeField.getText()));
      // Recounts the entries first, so that fields 16 and 17 hold the current occupied and
      // available values instead of those shown when the form opened.
      this.updateBelegung();
      zeile.set(15, this.anzahlField.getText());
      zeile.set(16, this.belegtField.getText());
      zeile.set(17, this.verfuegbarField.getText());
      zeile.set(18, this.beschreibungArea.getText());
      if (this.gesamtpreisRadio.isSelected()) {
         zeile.set(19, "1");
         // An empty amount is stored as an empty string. Other text is parsed and stored in
         // TmBetrag's own string form. validiere rejects text that TmBetrag.parseString cannot
         // read.
         if (this.gesamtpreisField.getText().isEmpty()) {
            zeile.set(20, "");
         } else {
            zeile.set(20, TmBetrag.parseStringOhneException(this.gesamtpreisField.getText()).toString());
         }
      } else {
         zeile.set(19, "2");
         if (this.preisProTerminField.getText().isEmpty()) {
            zeile.set(20, "");
         } else {
            zeile.set(20, TmBetrag.parseStringOhneException(this.preisProTerminField.getText()).toString());
         }
      }

      // Field 21 becomes "2" only for total price with billing after the end. Price per entry
      // always stores "1", even when the after-end radio is still selected.
      if (this.gesamtpreisRadio.isSelected() && this.abrechnungNachAblaufRadio.isSelected()) {
         zeile.set(21, "2");
      } else {
         zeile.set(21, "1");
      }

      zeile.set(22, TmUtils.getComboValue(this.kategorieCombo));
      // Copy the course data into all of its entries in table 2532 that are out of date
      List<DataboxZeile> geaenderteTermine = new ArrayList<DataboxZeile>();
      Iterator<DataboxZeile> iterator = this.controller.getData().getTabelle(2532, 0).getZeilen().iterator();

      while(iterator.hasNext()) {
         DataboxZeile termin = iterator.next();
         if (termin.get(3).equals("" + this.kursId)) {
            // A row is skipped only when all five copied values (number, name, begin, end and
            // category) already match. Begin and end are compared in database form.
            if (this.nummerField.getText().equals(termin.get(16)) && this.bezeichnungField.getText().equals(termin.get(17)) && this.getBeginnDb().equals(termin.get(18)) && this.getEndeDb().equals(termin.get(19)) && TmUtils.getComboValue(this.kategorieCombo).equals(termin.get(20))) {
               continue;
            }

            geaenderteTermine.add(termin);
         }
      }

      for(int index = 0; index < geaenderteTermine.size(); ++index) {
         DataboxZeile termin = geaenderteTermine.get(index);
         termin.set(16, this.nummerField.getText());
         termin.set(17, this.bezeichnungField.getText());
         termin.set(18, this.getBeginnDb());
         termin.set(19, this.getEndeDb());
         termin.set(20, TmUtils.getComboValue(this.kategorieCombo));
         this.controller.getData().updateTabelle(2532, termin);
      }
   }

   /**
    * Sets occupied to the number of rows of table 2532 whose field 3 equals the course id.
    * Available is the participant count minus that number. For example, a count of 12 with 9 rows
    * shows 9 and 3, and a count of 5 with 7 rows shows -2.
    */
   private void updateBelegung() {
      // pars is given -1 as its fallback. Any negative count, read or typed, leaves available
      // empty while occupied is still shown.
      int anzahl = TmUtils.pars(this.anzahlField.getText(), -1);
      int belegt = 0;
      Iterator<DataboxZeile> iterator = this.controller.getData().getTabelle(2532, 0).getZeilen().iterator();

      while(iterator.hasNext()) {
         DataboxZeile zeile = iterator.next();
         if (zeile.get(3).equals("" + this.kursId)) {
            ++belegt;
         }
      }

      this.belegtField.setText("" + belegt);
      if (anzahl >= 0) {
         this.verfuegbarField.setText("" + (anzahl - belegt));
      } else {
         this.verfuegbarField.setText("");
      }

   }

   /**
    * Collects every problem before reporting, so one message lists all of them. It returns false
    * after showing that message and true when nothing was found. Empty amounts are not errors
    * here.
    */
   public final boolean validiere() {
      FehlerMeldungController fehlerMeldung = new FehlerMeldungController();
      if (this.bezeichnungField.getText().isEmpty()) {
         fehlerMeldung.addFehlerLeeresFeld(this.controller.s("bezeichnung"));
      }

      if (this.gesamtpreisRadio.isSelected()) {
         if (!this.gesamtpreisField.getText().isEmpty()) {
            try {
               TmBetrag.parseString(this.gesamtpreisField.getText());
            } catch (Exception e) {
               fehlerMeldung.addFehlerInkorrektesFeld(this.controller.s("betrag"));
            }
         }

         // Billing after the end needs an end date, so an empty end field is reported under the
         // "bis" label.
         if (this.abrechnungNachAblaufRadio.isSelected() && this.endeField.getText().isEmpty()) {
            fehlerMeldung.addFehlerLeeresFeld(this.controller.s("bis"));
         }
      }

      // The per-entry amount is checked only when that mode is chosen and the field is not empty.
      // The amount of the mode that is not chosen is never checked.
      if (this.preisProTerminRadio.isSelected() && !this.preisProTerminField.getText().isEmpty()) {
         try {
            TmBetrag.parseString(this.preisProTerminField.getText());
         } catch (Exception e) {
            fehlerMeldung.addFehlerInkorrektesFeld(this.controller.s("betrag"));
         }
      }

      if (fehlerMeldung.istFehlerhaft()) {
         fehlerMeldung.showFehlermeldung(this.controller);
         return false;
      }

      return true;
   }

   /**
    * Returns true on the first row of table 2530 whose field 4 equals the number, unless that row
    * has this course's id. The course's own row therefore never counts as a clash, and an empty
    * table gives false.
    */
   private boolean isNummerBelegt(String nummer) {
      Iterator<DataboxZeile> iterator = this.controller.getData().getTabelle(2530, 0).getZeilen().iterator();

      DataboxZeile zeile;
      do {
         if (!iterator.hasNext()) {
            return false;
         }

         zeile = iterator.next();
      } while(!zeile.get(4).equals(nummer) || zeile.getId() == this.kursId);

      return true;
   }

   /**
    * Enables billing only when price per entry is chosen, exactly one table row is selected, and
    * that row's field 24 is empty. Multiple or no selection disables the button.
    */
   final void updateAbrechnenButton() {
      if (!this.preisProTerminRadio.isSelected()) {
         this.abrechnenButton.setEnabled(false);
      } else {
         int[] selectedRows = this.terminTable.getSelectedRows();
         if (selectedRows.length != 1) {
            this.abrechnenButton.setEnabled(false);
         } else {
            // The selected table index is turned into its row through the model built in the
            // constructor.
            DataboxZeile termin = this.tableModel.getObjNachIndex(selectedRows[0]);
            if (termin.get(24).isEmpty()) {
               this.abrechnenButton.setEnabled(true);
            } else {
               this.abrechnenButton.setEnabled(false);
            }
         }
      }

   }

   public final String getBezeichnung() {
      return this.bezeichnungField.getText();
   }

   public final boolean isFormInitialisiert() {
      return this.initialisiert;
   }

   /**
    * Receives the codes registered in the constructor. 1 recounts occupancy, 11 and 12 take the
    * room or leader id from the row that matches the combo index, 20 switches the price fields,
    * and 25 updates the billing button. Other codes do nothing.
    */
   public final void feldeGeaendert(int code) {
      if (code == 1) {
         this.updateBelegung();
      } else if (code == 11) {
         // Combo entries are counted from index 1
         int selectedIndex = this.raumCombo.getSelectedIndex();
         int index = 1;
         Iterator<DataboxZeile> iterator = this.controller.getData().getTabelle(2540, 0).getZeilen().iterator();

         while(iterator.hasNext()) {
            DataboxZeile zeile = iterator.next();
            if (index == selectedIndex) {
               this.setRaumFromZeile(zeile);
               // Stops at the match, so at most one room row is applied per change.
               return;
            }

            ++index;
         }
      } else if (code == 12) {
         // Index 0 of kursleiterCombo is the blank entry added in initTexte, so combo index n is
         // paired with the n-th row of table 2570 that got an entry (rows with a blank joined name
         // are skipped, as in initTexte). An index of 0 or -1 changes nothing.
         int selectedIndex = this.kursleiterCombo.getSelectedIndex();
         int index = 1;
         Iterator<DataboxZeile> iterator = this.controller.getData().getTabelle(2570, 0).getZeilen().iterator();

         while(iterator.hasNext()) {
            DataboxZeile zeile = iterator.next();
            if (joinWithComma(zeile.get(6), zeile.get(7)).trim().isEmpty()) {
               continue;
            }
            if (index == selectedIndex) {
               this.setKursleiterFromZeile(zeile);
               return;
            }

            ++index;
         }
      } else if (code == 20) {
         this.updateBetragFields();
      } else if (code == 25) {
         this.updateAbrechnenButton();
      }

   }

   public final void setCursorWait() {
      // Only the table shows the change.
      this.terminTable.setCursor(new Cursor(Cursor.WAIT_CURSOR));
   }

   /**
    * Restores the normal cursor on the table, the only component setCursorWait changes.
    */
   public final void setCursorDefault() {
      this.terminTable.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
   }

   public final String getNummer() {
      return this.nummerField.getText();
   }

   /**
    * Returns the same text as getBezeichnung.
    */
   public final String getBezeichnungText() {
      return this.bezeichnungField.getText();
   }

   /**
    * Returns the begin date in database form, as used by fuelleZeile for the comparison with table
    * 2532.
    */
   public final String getBeginnDb() {
      return TmDatum.guiToDb_onheNull(this.controller, this.beginnField.getText());
   }

   public final String getEndeDb() {
      return TmDatum.guiToDb_onheNull(this.controller, this.endeField.getText());
   }

   public final String getKategorieValue() {
      return TmUtils.getComboValue(this.kategorieCombo);
   }

   /**
    * True when price per entry is chosen, the only mode in which entries can be billed from this
    * panel.
    */
   public final boolean isPreisProTermin() {
      return this.preisProTerminRadio.isSelected();
   }

   /**
    * Takes the id of a row of table 2540 as raumId and selects that row's field 5 in
    * raumCombo.
    */
   final void setRaumFromZeile(DataboxZeile zeile) {
      this.raumId = "" + zeile.getId();
      TmUtils.setComboItem(zeile.get(5), this.raumCombo);
   }

   /**
    * Takes a row of table 2570: its id becomes kursleiterId and fields 5 to 8 fill first name, last
    * name, title and info. The joined last name and title is then selected in kursleiterCombo.
    */
   final void setKursleiterFromZeile(DataboxZeile zeile) {
      this.kursleiterId = "" + zeile.getId();
      this.kursleiterVorname = zeile.get(5);
      this.kursleiterNachname = zeile.get(6);
      this.kursleiterTitel = zeile.get(7);
      this.kursleiterInfo = zeile.get(8);
      TmUtils.setComboItem(joinWithComma(this.kursleiterNachname, this.kursleiterTitel), this.kursleiterCombo);
   }

   /**
    * Only the chosen mode's amount field can be edited. The billing-time radios can be used only
    * under the total price. The disabled field keeps its text, which fuelleZeile ignores.
    */
   private void updateBetragFields() {
      if (this.gesamtpreisRadio.isSelected()) {
         this.abrechnungVorBeginnRadio.setEnabled(true);
         this.abrechnungNachAblaufRadio.setEnabled(true);
         TmTextEdit.setEnabled(this.gesamtpreisField, true);
         TmTextEdit.setEnabled(this.preisProTerminField, false);
      } else {
         this.abrechnungVorBeginnRadio.setEnabled(false);
         this.abrechnungNachAblaufRadio.setEnabled(false);
         TmTextEdit.setEnabled(this.gesamtpreisField, false);
         TmTextEdit.setEnabled(this.preisProTerminField, true);
      }

   }

   /**
    * Checks the same conditions as updateAbrechnenButton, plus that the per-entry price parses,
    * before opening the billing dialog for the selected row. A parse failure shows an error and
    * stops. Under the total price nothing happens.
    */
   static void abrechnenActionPerformed(KursEditPanel panel, ActionEvent event) {
      if (panel.preisProTerminRadio.isSelected()) {
         try {
            TmBetrag.parseString(panel.preisProTerminField.getText());
         } catch (Exception e) {
            panel.controller.showFehler(panel.controller.s("folgende_felder_sind_inkorrekt") + ": " + panel.controller.s("preis"));
            return;
         }

         int[] selectedRows = panel.terminTable.getSelectedRows();
         if (selectedRows.length == 1) {
            DataboxZeile termin = panel.tableModel.getObjNachIndex(selectedRows[0]);
            if (termin.get(24).isEmpty()) {
               // The dialog gets the course id, the selected entry row and a callback bound to
               // this panel.
               TerminAbrechnenDialog dialog = new TerminAbrechnenDialog(panel.controller, panel.kursId, termin, new AbrechnungCallback(panel));
               dialog.setVisible(true);
            }
         }
      }
   }

   /**
    * Opens a room list dialog with the detail part hidden, table variant 1 and a size of 550 by
    * 600. RaumAuswahlCallback receives the result for this panel.
    */
   static void raumAuswaehlenActionPerformed(KursEditPanel panel, ActionEvent event) {
      RaumDetailPanel detailPanel = new RaumDetailPanel(panel.controller);
      PanelEinstellungListeConfig config = detailPanel.getConfig();
      config.setPanelDetailHide(true);
      config.setTabellenVariante(1);
      config.setDialogSize(new Dimension(550, 600));
      DialogEinstellungenDict dialog = new DialogEinstellungenDict(panel.controller, new PE_TAB(panel.controller, detailPanel, null), new RaumAuswahlCallback(panel));
      dialog.setVisible(true);
   }

   /**
    * Opens the leader list at 800 by 700, with create, edit and delete buttons shown. Duplicate,
    * PDF, print, export, refresh and the second filter are hidden. KursleiterAuswahlCallback
    * handles the choice for this panel.
    */
   static void kursleiterAuswaehlenActionPerformed(KursEditPanel panel, ActionEvent event) {
      KursleiterDetailPanel detailPanel = new KursleiterDetailPanel(panel.controller);
      PanelEinstellungListeConfig config = detailPanel.getConfig();
      config.setPanelDetailHide(true);
      config.setTabellenVariante(1);
      config.setPanelDetailHide(true);
      config.setButtonCreateHide(false);
      config.setButtonEditHide(false);
      config.setButtonDeleteHide(false);
      config.setButtonDublHide(true);
      config.setButtonPDFHide(true);
      config.setButtonPrintHide(true);
      config.setButtonExportHide(true);
      config.setButtonRefreshHide(true);
      config.setFilter1Hide(false);
      config.setFilter2Hide(true);
      config.setDialogSize(new Dimension(800, 700));
      DialogEinstellungenDict dialog = new DialogEinstellungenDict(panel.controller, new PE_TAB(panel.controller, detailPanel, null), new KursleiterAuswahlCallback(panel));
      dialog.setVisible(true);
   }

   /**
    * Opens the category list of table 2533, variant 0, under the localized title for categories.
    * The detail part is hidden, the size is 550 by 600, and KategorieAuswahlCallback receives the
    * choice.
    */
   static void kategorieAuswaehlenActionPerformed(KursEditPanel panel, ActionEvent event) {
      PE_TAB_Dict_Combo_Detail detail = new PE_TAB_Dict_Combo_Detail(panel.controller, panel.controller.s("kategorien"), 2533, 0, null);
      PanelEinstellungListeConfig config = detail.getConfig();
      config.setPanelDetailHide(true);
      config.setDialogSize(new Dimension(550, 600));
      DialogEinstellungenDict dialog = new DialogEinstellungenDict(panel.controller, new PE_TAB(panel.controller, detail, null), new KategorieAuswahlCallback(panel));
      dialog.setVisible(true);
   }
}
