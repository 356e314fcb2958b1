/*
 * Forwards a click on the room button, with its event, to the static
 * KursEditPanel.raumAuswaehlenActionPerformed for the panel given at construction.
 */
package pridedex.appointment.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button "Raum auswählen".
 */
final class RaumAuswahlListener implements ActionListener {
  private KursEditPanel owner;

  RaumAuswahlListener(KursEditPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    KursEditPanel.raumAuswaehlenActionPerformed(owner, e);
  }
}
