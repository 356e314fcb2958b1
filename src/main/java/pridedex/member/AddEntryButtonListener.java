/*
 * Opens the entry dialog for list 2513 with no row, so the dialog creates a new entry under the
 * panel's entryParent. It also receives an AddEntryRefreshListener, which reads this listener's
 * panel, table and label.
 */
package pridedex.member;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTable;

import tmtemplate.einstellungen.DialogEinstellung_Edit;

/**
 * ActionListener zum Hinzufügen
 * 
 */
final class AddEntryButtonListener implements ActionListener {
  /**
   * Package-private so AddEntryRefreshListener can reach table, label and panel through its
   * reference to this listener.
   */
  final JTable table;
  final JLabel label;
  final StammdatenPanel stammdatenPanel;

  AddEntryButtonListener(final StammdatenPanel stammdatenPanel, final JTable table, final JLabel label) {
    this.stammdatenPanel = stammdatenPanel;
    this.table = table;
    this.label = label;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    DialogEinstellung_Edit dialog = new DialogEinstellung_Edit(stammdatenPanel.controller,
            new EntryDialogPanel(stammdatenPanel.controller, stammdatenPanel.entryParent, null),
            2513, 0,
            new AddEntryRefreshListener(this), null, null); //kein übergebener Datensatz
  }
}
