/*
 * Runs after a new entry is stored. It saves the enclosing MemberEditPanel, reloads the entry
 * table from the panel's model and writes the new row count into the label when one was given.
 */
package pridedex.member;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenRefreshListener;
import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.tmUtils.TmZahl;

/**
 * Wird nach dem Neuanlegen eines Datensatzes ausgeführt, speichert das Edit-Panel und
 * aktualisiert die Tabelle.
 *
 */
final class AddEntryRefreshListener implements TabellenRefreshListener {
  private AddEntryButtonListener buttonListener;


  AddEntryRefreshListener(AddEntryButtonListener buttonListener) {
    this.buttonListener = buttonListener;
  }

  public final void refreshTabelle(DataboxZeile obj) {
      // The cast requires the StammdatenPanel's editPanel to be a MemberEditPanel. save() returns
      // early on invalid input, but the table refresh below runs either way.
      MemberEditPanel mpanel = (MemberEditPanel) buttonListener.stammdatenPanel.editPanel;
      mpanel.save();

      TmTabelle.refreshTabelle(buttonListener.stammdatenPanel.entryTableModel, null, buttonListener.table);


    if (buttonListener.label != null) {
      buttonListener.label.setText("[" + TmZahl.getZahlToString(buttonListener.stammdatenPanel.controller, buttonListener.table.getRowCount()) + "]");
    }


  }
}
