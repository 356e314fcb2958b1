/*
 * Lists a member's course entries and adds new ones by picking a course. The add button is routed
 * to actionPerformed, which ensures the member row exists and opens a selection dialog on list
 * 2530 with this panel as listener. updateListener builds the entry from the chosen course row and
 * refreshes the list. The list then calls refreshTabelle here, which recounts that course's
 * occupancy.
 */
package pridedex.member;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import pridedex.InvoiceBuilder;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenRefreshListener;
import tmtemplate.einstellungen.IListener;
import tmtemplate.einstellungen.miListe.DialogEinstellungenDict;
import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;
import tmtemplate.einstellungen.miListe.PE_TAB;

/**
 * Teilbereich in den MemberEditPanel
 * Die Kurseinträge des Mitglieds (Liste 2532, Spalte 6 = Mitgliedsnummer). Hinzufügen wählt einen
 * Kurs (2530); danach werden belegt/verfügbar des Kurses neu gezählt.
 */
public final class KursePanel extends JPanel implements ActionListener, IListener, TabellenRefreshListener {

  public static String title; //für den Tab (liste > edit-panel)

  private Controller controller;
  private MemberEditPanel editPanel;
  ListenPanel kurseListe;

  public KursePanel(Controller controller1, InterfacePanel_Edit parentTabcontroller, DataboxZeile obj, int rowId, String fullname1) {
    controller = controller1;
    editPanel = (MemberEditPanel) parentTabcontroller;
    title = controller.s("kurse");
    // Links column 6 to the member's column 4; a member without a row links on the empty string
    // until updateListener resets the link.
    kurseListe = new ListenPanel(controller, title, 2532, 0, 6, obj == null ? "" : obj.get(4), null, this);
    kurseListe.neuAktion = this;
    // The edit button is hidden, so entries can only be added or deleted here.
    kurseListe.aendernButton.setVisible(false);
    initComponents();
  }

  /** Hinzufügen: das Mitglied wird bei Bedarf zuerst gespeichert, dann ein Kurs gewählt. */
  public void actionPerformed(ActionEvent e) {
    if (editPanel.getObj() == null) {
      editPanel.save();
      // If saving still leaves no row, no course is chosen, since the entry needs the member's
      // number.
      if (editPanel.getObj() == null) {
        return;
      }
    }
    FelderDetailPanel kursAuswahl = new FelderDetailPanel(controller, controller.s("kurse"), 2530, 1);
    // Hides the detail form and all create, edit, delete and duplicate buttons, leaving a plain
    // pick list in layout 1 of list 2530.
    kursAuswahl.getConfig().setPanelDetailHide(true);
    kursAuswahl.getConfig().setButtonCreateHide(true);
    kursAuswahl.getConfig().setButtonEditHide(true);
    kursAuswahl.getConfig().setButtonDeleteHide(true);
    kursAuswahl.getConfig().setButtonDublHide(true);
    new DialogEinstellungenDict(controller, new PE_TAB(controller, kursAuswahl, null), this).setVisible(true);
  }

  /** Der gewählte Kurs (Zeile der Liste 2530) wird als Kurseintrag des Mitglieds angelegt. */
  public void updateListener(Object object) {
    DataboxZeile kurs = (DataboxZeile) object;
    DataboxZeile mitglied = editPanel.getObj();
    DataboxZeile eintrag = controller.newDto();
    // Column 3 keeps the course id that refreshTabelle later hands to updateKursBelegung. Columns
    // 16 to 20 copy course columns 4, 5, 13, 14 and 22.
    eintrag.set(3, "" + kurs.getId());
    eintrag.set(6, mitglied.get(4));
    eintrag.set(7, editPanel.getFullName());
    eintrag.set(16, kurs.get(4));
    eintrag.set(17, kurs.get(5));
    eintrag.set(18, kurs.get(13));
    eintrag.set(19, kurs.get(14));
    eintrag.set(20, kurs.get(22));
    controller.getData().add(2532, eintrag);
    // Resets the filter to the member's number, which may have been empty before the first save,
    // so the new entry appears.
    kurseListe.setVerknuepfung(6, mitglied.get(4));
    kurseListe.refreshTabelle(eintrag);
  }

  /** Nach Hinzufügen/Entfernen: Belegung des Kurses aktualisieren. */
  public void refreshTabelle(DataboxZeile eintrag) {
    if (eintrag != null) {
      InvoiceBuilder.updateKursBelegung(controller, eintrag.get(3));
    }
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(kurseListe, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(kurseListe, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
    );
  }//GEN-END:initComponents

}
