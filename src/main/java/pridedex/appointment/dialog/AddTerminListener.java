package pridedex.appointment.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener ohne Aktion: die Arbeit macht der zweite Listener desselben Buttons.
 */
final class AddTerminListener implements ActionListener {
  private KursEditPanel owner;

  AddTerminListener(KursEditPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
  }
}
