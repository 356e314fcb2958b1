/*
 * Forwards a click on the course leader button, with its event, to the static
 * KursEditPanel.kursleiterAuswaehlenActionPerformed for the owning panel.
 */
package pridedex.appointment.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button "Kursleiter auswählen".
 */
final class KursleiterAuswahlListener implements ActionListener {
  private KursEditPanel owner;

  KursleiterAuswahlListener(KursEditPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    KursEditPanel.kursleiterAuswaehlenActionPerformed(owner, e);
  }
}
