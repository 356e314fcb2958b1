/*
 * Runs after an existing entry is edited: it saves the enclosing MemberEditPanel, reloads the
 * entry table and writes the row count into the label when one was given. It matches
 * AddEntryRefreshListener step for step.
 */
package pridedex.member;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenRefreshListener;
import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.tmUtils.TmZahl;

/**
 * Wird nach dem Bearbeiten eines Datensatzes ausgeführt, speichert das Edit-Panel und
 * aktualisiert die Tabelle.
 *
 */
final class EditEntryRefreshListener implements TabellenRefreshListener {
  private EditEntryButtonListener buttonListener;


  EditEntryRefreshListener(EditEntryButtonListener buttonListener) {
    this.buttonListener = buttonListener;
  }

  public final void refreshTabelle(DataboxZeile obj) {
    // Requires the panel's editPanel to be a MemberEditPanel. A failed validation in save() does
    // not stop the refresh.
    MemberEditPanel mpanel = (MemberEditPanel) buttonListener.stammdatenPanel.editPanel;
    mpanel.save();

    TmTabelle.refreshTabelle(buttonListener.stammdatenPanel.entryTableModel, null, buttonListener.table);

    if (buttonListener.label != null) {
      buttonListener.label.setText("[" + TmZahl.getZahlToString(buttonListener.stammdatenPanel.controller, buttonListener.table.getRowCount()) + "]");
    }
  }
}
