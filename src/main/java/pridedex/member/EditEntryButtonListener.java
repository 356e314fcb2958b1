/*
 * Opens the entry dialog for list 2513 on the one selected table row and passes that row so the
 * dialog edits it. It also passes an EditEntryRefreshListener, which refreshes afterwards through
 * this listener's package-private fields.
 */
package pridedex.member;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTable;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.DialogEinstellung_Edit;

/**
 * ActionListener zum EDITIEREN
 * 
 */
final class EditEntryButtonListener implements ActionListener {
  final JTable table;
  final JLabel label;
  final StammdatenPanel stammdatenPanel;

  EditEntryButtonListener(StammdatenPanel stammdatenPanel, final JTable table, final JLabel label) {
    this.stammdatenPanel = stammdatenPanel;
    this.table = table;
    this.label = label;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {

    //genau ein Objekt muss selektiert sein.
    int[] indexes = table.getSelectedRows();
    // Zero or several selected rows do nothing, so the dialog never opens on an ambiguous
    // selection.
    if (indexes.length != 1) {
      return;
    }

    int index = indexes[0];

    DataboxZeile obj = stammdatenPanel.entryTableModel.getObjNachIndex(index);

    new DialogEinstellung_Edit(stammdatenPanel.controller, //parent
            new EntryDialogPanel(stammdatenPanel.controller, stammdatenPanel.entryParent, obj),
            2513, 0,
            new EditEntryRefreshListener(this),
            obj, null); //mit übergebener Datenzeile
  }
}
