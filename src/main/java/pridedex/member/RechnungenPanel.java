package pridedex.member;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import pridedex.InvoiceBuilder;
import pridedex.invoice.item.InvoiceDialog;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenRefreshListener;
import tmtemplate.einstellungen.DialogEinstellung_Edit;
import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;
import tmtemplate.tmUtils.TmDatum;

/**
 * Teilbereich in den MemberEditPanel
 * Die Rechnungen und Zahlungen des Mitglieds (Liste 10000, Spalte 28 = Mitgliedsnummer).
 * Eine Zahlung ist eine Zeile mit 6 Datum (heute), 70 "J" und 71 Betrag; sie erhöht den Kontostand.
 */
public final class RechnungenPanel extends JPanel implements ActionListener, TabellenRefreshListener {

  public static String title; //für den Tab (liste > edit-panel)

  private Controller controller;
  private MemberEditPanel editPanel;
  ListenPanel rechnungenListe;

  public RechnungenPanel(Controller controller1, InterfacePanel_Edit parentTabcontroller, DataboxZeile obj, int rowId, String fullname) {
    controller = controller1;
    editPanel = (MemberEditPanel) parentTabcontroller;
    title = controller.s("rechnungen");
    rechnungenListe = new ListenPanel(controller, title, 10000, 1, 28, obj == null ? "" : obj.get(4), null, this);
    rechnungenListe.neuAktion = this;
    rechnungenListe.aendernAktion = this;
    rechnungenListe.neuButton.setToolTipText(controller.s("zahlung_erfassen"));
    rechnungenListe.loeschenButton.setVisible(false);
    initComponents();
  }

  /** Formular einer neuen Zahlung des Mitglieds mit der Nummer nr. */
  FelderDetailPanel zahlungDetail(String nr) {
    return new FelderDetailPanel(controller, controller.s("zahlung_erfassen"), 10000, 1)
            .feld(71, "zahlbetrag", FelderDetailPanel.BETRAG, true)
            .fest(28, nr)
            .fest(6, TmDatum.getCurDatumToDb())
            .fest(70, "J");
  }

  /**
   * Hinzufügen = Zahlung erfassen (das Mitglied wird bei Bedarf zuerst gespeichert); Ändern öffnet
   * eine Zahlung im Zahlungsformular (ihr Datum bleibt), sonst die Rechnung.
   */
  public void actionPerformed(ActionEvent e) {
    DataboxZeile z = rechnungenListe.getSelectedZeile();
    if (e.getSource() == rechnungenListe.aendernButton && z.get(70).equals("J")) {
      new DialogEinstellung_Edit(controller, zahlungDetail(z.get(28)).fest(6, z.get(6)), 10000, 1, rechnungenListe, z, null);
      return;
    }
    if (e.getSource() == rechnungenListe.aendernButton) {
      new InvoiceDialog(controller, z).setVisible(true);
      rechnungenListe.refreshTabelle(null);
      return;
    }
    if (editPanel.getObj() == null) {
      editPanel.save();
      if (editPanel.getObj() == null) {
        return;
      }
    }
    rechnungenListe.setVerknuepfung(28, editPanel.getObj().get(4));
    new DialogEinstellung_Edit(controller, zahlungDetail(editPanel.getObj().get(4)), 10000, 1, rechnungenListe, null, null);
  }

  /** Nach jeder Änderung den Kontostand neu berechnen und anzeigen. */
  public void refreshTabelle(DataboxZeile obj) {
    if (editPanel.getObj() != null) {
      editPanel.setBalance(InvoiceBuilder.calculateKontostand(controller, editPanel.getObj().get(4)));
    }
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(rechnungenListe, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(rechnungenListe, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
    );
  }//GEN-END:initComponents

}
