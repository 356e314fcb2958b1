/*
 * Hides the appointment dialog when the Escape action fires; setVisible(false) only hides the
 * window, so nothing is saved or disposed.
 */
package pridedex.appointment.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Escape-Taste: blendet den Termin-Dialog aus, ohne zu speichern.
 */
final class EscapeKeyListener implements ActionListener {
  private AppointmentDialog dialog;

  EscapeKeyListener(AppointmentDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    dialog.setVisible(false);
  }
}
