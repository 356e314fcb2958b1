package pridedex.appointment.dialog;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.Databox_Combobox;
import tmtemplate.einstellungen.IListener;

/**
 * Übernimmt den gewählten Raum (Tabelle 2540) in den Kurs. Die Kombo wird neu gefüllt, weil in
 * der Auswahl Räume angelegt worden sein können.
 */
final class RaumAuswahlCallback implements IListener {
  private KursEditPanel owner;

  RaumAuswahlCallback(KursEditPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void updateListener(Object object) {
    if (object instanceof DataboxZeile) {
      Databox_Combobox.fillComboAusDatabox(owner.controller, owner.raumCombo, 2540, 0, 5);
      owner.setRaumFromZeile((DataboxZeile) object);
    }
  }
}
