package pridedex.appointment.dialog;

import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.einstellungen.IListener;

/**
 * Nach dem Abrechnen eines Termins: Tabelle neu laden, Abrechnen-Button neu bewerten.
 */
final class AbrechnungCallback implements IListener {
  private KursEditPanel owner;

  AbrechnungCallback(KursEditPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void updateListener(Object object) {
    TmTabelle.refreshTabelle(owner.tableModel, null, owner.terminTable);
    owner.updateAbrechnenButton();
  }
}
