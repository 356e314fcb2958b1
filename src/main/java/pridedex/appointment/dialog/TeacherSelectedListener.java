package pridedex.appointment.dialog;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.IListener;

/**
 * Übernimmt die in der Auswahlliste gewählte Zeile (Kursleiter) in den Termin-Dialog.
 */
final class TeacherSelectedListener implements IListener {
  private AppointmentDialog dialog;

  TeacherSelectedListener(AppointmentDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void updateListener(Object object) {
    if (object instanceof DataboxZeile) {
      dialog.onTeacherSelected((DataboxZeile) object);
    }
  }
}
