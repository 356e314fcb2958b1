/*
 * Re-evaluates the owning panel's billing button on every selection event of the appointment
 * table. Events are not filtered by getValueIsAdjusting, so this also runs during a drag.
 */
package pridedex.appointment.dialog;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Auswahl in der Termintabelle: der Abrechnen-Button wird neu bewertet.
 */
final class TerminSelectionListener implements ListSelectionListener {
  private KursEditPanel owner;

  TerminSelectionListener(KursEditPanel owner) {
    this.owner = owner;
  }

  @Override
  public final void valueChanged(ListSelectionEvent e) {
    owner.updateAbrechnenButton();
  }
}
