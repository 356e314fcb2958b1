/*
 * Applies the row picked in a category selection to the course's category combo. Any other object,
 * including null, is ignored. For a DataboxZeile the combo is first refilled from table 2533, and
 * then the entry matching field 2 of the row is selected.
 */
package pridedex.appointment.dialog;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.Databox_Combobox;
import tmtemplate.einstellungen.IListener;
import tmtemplate.tmUtils.TmUtils;

/**
 * Wählt die gewählte Kategorie (Tabelle 2533, Feld 2) in der Kategorie-Kombo des Kurses.
 */
final class KategorieAuswahlCallback implements IListener {
  private KursEditPanel owner;

  KategorieAuswahlCallback(KursEditPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void updateListener(Object object) {
    if (object instanceof DataboxZeile) {
      Databox_Combobox.fillComboAusDatabox(owner.controller, owner.kategorieCombo, 2533, 0, 2);
      TmUtils.setComboItem(((DataboxZeile) object).get(2), owner.kategorieCombo);
    }
  }
}
