package pridedex.appointment.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button "Termin abrechnen". Der Kurs wird vorher gespeichert, denn die Rechnung liest den
 * gespeicherten Preis pro Termin.
 */
final class AbrechnenListener implements ActionListener {
  private KursEditPanel owner;

  AbrechnenListener(KursEditPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (((KursReiterPanel) owner.editPanel).save()) {
      KursEditPanel.abrechnenActionPerformed(owner, e);
    }
  }
}
