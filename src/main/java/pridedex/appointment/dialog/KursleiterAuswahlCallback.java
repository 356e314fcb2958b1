/*
 * Passes the row returned from a course leader selection to setKursleiterFromZeile on the owning
 * panel. Any other object, including null, is ignored, because instanceof fails for it.
 */
package pridedex.appointment.dialog;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.IListener;

/**
 * Übernimmt den gewählten Kursleiter (Tabelle 2570) in den Kurs.
 */
final class KursleiterAuswahlCallback implements IListener {
  private KursEditPanel owner;

  KursleiterAuswahlCallback(KursEditPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void updateListener(Object object) {
    if (object instanceof DataboxZeile) {
      owner.setKursleiterFromZeile((DataboxZeile) object);
    }
  }
}
