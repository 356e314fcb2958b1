package pridedex.appointment.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener ohne Aktion: die Arbeit macht der zweite Listener desselben Buttons.
 */
final class DeleteTerminListener implements ActionListener {
  private KursEditPanel owner;

  DeleteTerminListener(KursEditPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
  }
}
