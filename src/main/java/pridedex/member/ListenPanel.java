/*
 * Shows the rows of one list tied to a member by a link column, together with a row counter. The
 * filter is built by the static filter method at construction and can later be replaced with
 * setVerknuepfung. Every reload goes through TmTabelle.refreshTabelle and then zeigeAnzahl, so the
 * counter always matches the visible rows. The buttons dispatch through actionPerformed: add and
 * edit go to the owner's actions or to DialogEinstellung_Edit, and deletion goes to loesche. The
 * optional owner is handed every refreshed or removed row.
 */
package pridedex.member;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenModell;
import tmtemplate.databox.tabelle.TabellenRefreshListener;
import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.einstellungen.DialogEinstellung_Edit;
import tmtemplate.einstellungen.miListe.PanelEinstellungListe_Filter_BenDef;
import tmtemplate.tmUtils.TmZahl;

/**
 * Liste der Zeilen einer Tabelle, die zu einem Mitglied gehören (Verknüpfungsspalte = Wert), mit
 * Hinzufügen / Ändern / Löschen und der Anzahl "[n]". Hinzufügen und Ändern öffnen
 * DialogEinstellung_Edit mit dem Detail-Panel, außer ein Besitzer übernimmt sie (neuAktion,
 * aendernAktion). Nach jeder Änderung wird der Besitzer über refreshTabelle informiert.
 */
final class ListenPanel extends JPanel implements ActionListener, TabellenRefreshListener {
  private final Controller controller;
  private final int tab;
  private final int nr;
  final FelderDetailPanel detail;
  /**
   * May be null, in which case changes are not passed on.
   */
  private final TabellenRefreshListener besitzer;
  /**
   * When set, replaces the default add dialog; KursePanel uses it to pick a course.
   */
  ActionListener neuAktion;
  ActionListener aendernAktion;
  TabellenModell tableModel;

  ListenPanel(Controller controller1, String titel, int tab1, int nr1, int linkCol, String linkWert,
          FelderDetailPanel detailPanel, TabellenRefreshListener besitzer1) {
    controller = controller1;
    tab = tab1;
    nr = nr1;
    detail = detailPanel;
    besitzer = besitzer1;
    initComponents();
    setBorder(new TitledBorder(titel));

    // Keeps only rows whose linkCol equals linkWert, for example column 0 equal to "42" for member
    // 42.
    tableModel = TmTabelle.setTabMod(controller, tab, nr, table, filter(controller, linkCol, linkWert));
    neuButton.addActionListener(this);
    aendernButton.addActionListener(this);
    loeschenButton.addActionListener(this);
    TmTabelle.setButtonsEnabled(table, TmTabelle.initEinstPopup(controller, einstButton, tab, nr, tableModel, table),
            neuButton, controller.s("hinzufuegen"), loeschenButton, controller.s("loeschen"),
            aendernButton, controller.s("aendern"), einstButton, controller.s("einstellungen"));
    zeigeAnzahl();
  }

  /** Nur die Zeilen, deren Spalte linkCol den Verknüpfungswert hat. */
  static PanelEinstellungListe_Filter_BenDef filter(Controller controller, int linkCol, String linkWert) {
    PanelEinstellungListe_Filter_BenDef f = new PanelEinstellungListe_Filter_BenDef(controller);
    // A single condition in a new filter object on each call, so lists never share a filter.
    f.addBedingung(linkCol, linkWert);
    return f;
  }

  /** Neuer Verknüpfungswert, z.B. wenn ein neues Mitglied erst beim Speichern seine Nummer bekommt. */
  void setVerknuepfung(int linkCol, String linkWert) {
    // Reloads with the new filter, whereas refreshTabelle passes null, and then recounts.
    TmTabelle.refreshTabelle(tableModel, filter(controller, linkCol, linkWert), table);
    zeigeAnzahl();
  }

  DataboxZeile getSelectedZeile() {
    int[] rows = table.getSelectedRows();
    // Only an exact single selection counts; no rows or several rows give null.
    return rows.length == 1 ? tableModel.getObjNachIndex(rows[0]) : null;
  }

  private void zeigeAnzahl() {
    // Counts the rows the table shows after filtering, so three linked rows show "[3]".
    anzahlLabel.setText("[" + TmZahl.getZahlToString(controller, table.getRowCount()) + "]");
  }

  public void refreshTabelle(DataboxZeile obj) {
    TmTabelle.refreshTabelle(tableModel, null, table);
    zeigeAnzahl();
    // The owner gets the same row this panel was given, which may be null.
    if (besitzer != null) {
      besitzer.refreshTabelle(obj);
    }
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == neuButton) {
      if (neuAktion != null) {
        neuAktion.actionPerformed(e);
      } else {
        new DialogEinstellung_Edit(controller, detail, tab, nr, this, null, null);
      }
    } else if (e.getSource() == aendernButton && getSelectedZeile() != null) {
      if (aendernAktion != null) {
        aendernAktion.actionPerformed(e);
      } else {
        new DialogEinstellung_Edit(controller, detail, tab, nr, this, getSelectedZeile(), null);
      }
    } else if (e.getSource() == loeschenButton && table.getSelectedRowCount() > 0) {
      int res = JOptionPane.showConfirmDialog(controller.getGui(),
              controller.s("wollen_sie_wirklich_folgende_objekte_loeschen") + "?",
              controller.s("bestaetigung"), JOptionPane.YES_NO_OPTION);
      if (res == JOptionPane.YES_OPTION) {
        loesche();
      }
    }
  }

  /** Entfernt die markierten Zeilen (nach der Rückfrage); der Besitzer erfährt jede entfernte Zeile. */
  void loesche() {
    // All selected indices are resolved to row objects before anything is removed, so each index
    // refers to the unchanged model.
    List<DataboxZeile> weg = new ArrayList<DataboxZeile>();
    for (int row : table.getSelectedRows()) {
      weg.add(tableModel.getObjNachIndex(row));
    }
    for (DataboxZeile z : weg) {
      controller.getData().remove(tab, z);
    }
    // The model is reloaded once after all removals, not once per row.
    TmTabelle.refreshTabelle(tableModel, null, table);
    zeigeAnzahl();
    // The owner is told about each removed row separately, after the table has already been
    // refreshed.
    for (DataboxZeile z : weg) {
      if (besitzer != null) {
        besitzer.refreshTabelle(z);
      }
    }
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    scrollPane = new JScrollPane();
    table = new JTable();
    neuButton = new JButton();
    aendernButton = new JButton();
    loeschenButton = new JButton();
    einstButton = new JButton();
    anzahlLabel = new JLabel();

    TmTabelle.setStyle(table);
    scrollPane.setViewportView(table);
    // Icons are loaded from the root of the classpath.
    neuButton.setIcon(new ImageIcon(getClass().getResource("/add 24-24.png"))); // NOI18N
    aendernButton.setIcon(new ImageIcon(getClass().getResource("/Edit 24-24.png"))); // NOI18N
    loeschenButton.setIcon(new ImageIcon(getClass().getResource("/delete_24-24.png"))); // NOI18N
    einstButton.setIcon(new ImageIcon(getClass().getResource("/einst24.png"))); // NOI18N
    anzahlLabel.setText("[0]");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                                    .addGroup(layout.createSequentialGroup()
                                            .addComponent(neuButton)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(aendernButton)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(loeschenButton)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(einstButton)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                            .addComponent(anzahlLabel)))
                            .addContainerGap())
    );
    // Buttons and counter sit in one row above the table, centred vertically; the scroll pane
    // starts at 150 and takes all extra height.
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                    .addComponent(neuButton)
                                    .addComponent(aendernButton)
                                    .addComponent(loeschenButton)
                                    .addComponent(einstButton)
                                    .addComponent(anzahlLabel))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 150, Short.MAX_VALUE)
                            .addContainerGap())
    );
  }//GEN-END:initComponents


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JScrollPane scrollPane;
  JTable table;
  JButton neuButton;
  JButton aendernButton;
  JButton loeschenButton;
  private JButton einstButton;
  private JLabel anzahlLabel;
  // End of variables declaration//GEN-END:variables
}
