/*
 * Removes the appointments selected in the owner's table from table 2531 after a yes/no
 * confirmation that lists them. It then refreshes the table, the optional count label and the
 * owner's abrechnen button.
 */
package pridedex.appointment.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.tmUtils.TmDatum;
import tmtemplate.tmUtils.TmZahl;

/**
 * ActionListener zum Löschen der gewählten Termine nach Rückfrage.
 */
final class DeleteTerminButtonListener implements ActionListener {
  private KursEditPanel owner;
  private JTable table;
  private JLabel label;

  DeleteTerminButtonListener(KursEditPanel owner, JTable table, JLabel label) {
    this.owner = owner;
    this.table = table;
    this.label = label;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    List<DataboxZeile> listNeu = new ArrayList<DataboxZeile>(); //zu löschende Termine
    String message = "";
    for (int index : table.getSelectedRows()) {
      // Selected view indices are resolved through owner.tableModel, and indices with no row are
      // skipped.
      DataboxZeile obj = owner.tableModel.getObjNachIndex(index);
      if (obj != null) {
        listNeu.add(obj);
        // Kennung, Datum und Beginn, zum Beispiel "T12 03.02.2025 18:30".
        message += "\n" + obj.get(4) + " " + TmDatum.dbToGui(owner.controller, obj.get(6)) + " " + obj.get(28);
      }
    }
    // Without a resolvable selection, no dialog appears.
    if (listNeu.isEmpty()) {
      return;
    }
    int res = JOptionPane.showConfirmDialog(owner.controller.getGui(),
            owner.controller.s("wollen_sie_wirklich_folgende_objekte_loeschen") + "\n" + message,
            owner.controller.s("bestaetigung"), JOptionPane.YES_NO_OPTION);
    // Any answer other than yes, including closing the dialog, cancels without changes.
    if (res != JOptionPane.YES_OPTION) { //Abbruch
      return;
    }

    // All rows are resolved before the first removal, so deleting cannot shift which index maps to
    // which row.
    for (DataboxZeile obj : listNeu) {
      owner.controller.getData().remove(2531, obj);
    }

    //Tabelle aktualisieren
    TmTabelle.refreshTabelle(owner.tableModel, null, table);
    if (label != null) {
      // The label shows the new row count in brackets, for example [4].
      label.setText("[" + TmZahl.getZahlToString(owner.controller, table.getRowCount()) + "]");
    }
    owner.updateAbrechnenButton();
  }
}
