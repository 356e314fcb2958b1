/*
 * Deletes the selected entry rows from list 2513 after a Yes/No confirmation that names each one.
 * It then saves the member edit panel, reloads the table and updates the count label.
 */
package pridedex.member;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.tmUtils.TmZahl;

/**
 * ActionListener zum Löschen
 * 
 */
final class DeleteEntryButtonListener implements ActionListener {
  private JTable table;
  private JLabel label;
  private StammdatenPanel stammdatenPanel;

  DeleteEntryButtonListener(final StammdatenPanel stammdatenPanel, final JTable table, final JLabel label) {
    this.stammdatenPanel = stammdatenPanel;
    this.table = table;
    this.label = label;
  }


  @Override
  public final void actionPerformed(ActionEvent e) {

    //in Liste eintragen was gelöscht werden soll.
    int[] indexes = table.getSelectedRows();
    List<DataboxZeile> zuLoeschen = new ArrayList<DataboxZeile>();
    String message = "";
    // All rows are collected before anything is removed, so removals cannot shift the model
    // indexes still being looked up. Each row adds a line break and column 5, plus column 4 in
    // parentheses when that is non-empty; for example, "A" with "" gives a line "A" and "B" with
    // "C" gives "B (C)".
    for (int i = 0; i < indexes.length; i++) {
      int index = indexes[i];
      DataboxZeile obj = stammdatenPanel.entryTableModel.getObjNachIndex(index);
      if (obj != null) {
        zuLoeschen.add(obj);
        message += "\n" + obj.get(5);
        if (!obj.get(4).isEmpty()) {
          message += " (" + obj.get(4) + ")";
        }
      }
    }
    String meldung = stammdatenPanel.controller.s("wollen_sie_wirklich_folgende_objekte_loeschen");
    int res = JOptionPane.showConfirmDialog(null, meldung + "\n" + message,
            stammdatenPanel.controller.s("bestaetigung"),
            JOptionPane.YES_NO_OPTION);
    // YES_OPTION and OK_OPTION share the value 0 in Swing, so only Yes continues; No or closing
    // the dialog returns without deleting.
    if (res != JOptionPane.OK_OPTION) { //ABbruch
      return;
    }


    // With nothing selected the dialog still appears, and confirming removes nothing but still
    // saves and refreshes.
    for (DataboxZeile obj : zuLoeschen) {
      stammdatenPanel.controller.getData().remove(2513, obj);
    }


    //jetzt speichern
    MemberEditPanel mpanel = (MemberEditPanel) stammdatenPanel.editPanel;
    mpanel.save();

    //Tabelle aktualisieren
    TmTabelle.refreshTabelle(stammdatenPanel.entryTableModel, null, table);

    if (label != null) {
      label.setText("[" + TmZahl.getZahlToString(stammdatenPanel.controller, table.getRowCount()) + "]");
    }
  }
}
