package pridedex.appointment.dialog;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.IListener;

/**
 * Übernimmt die in der Auswahlliste gewählte Zeile (Raum) in den Termin-Dialog.
 */
final class RoomSelectedListener implements IListener {
  private AppointmentDialog dialog;

  RoomSelectedListener(AppointmentDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void updateListener(Object object) {
    if (object instanceof DataboxZeile) {
      dialog.onRoomSelected((DataboxZeile) object);
    }
  }
}
