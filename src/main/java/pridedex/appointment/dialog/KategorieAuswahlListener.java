/*
 * Forwards a click on the category button, with its event, to the static
 * KursEditPanel.kategorieAuswaehlenActionPerformed for the panel given at construction.
 */
package pridedex.appointment.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button "Kategorie auswählen".
 */
final class KategorieAuswahlListener implements ActionListener {
  private KursEditPanel owner;

  KategorieAuswahlListener(KursEditPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    KursEditPanel.kategorieAuswaehlenActionPerformed(owner, e);
  }
}
