package pridedex.appointment.dialog;

import java.awt.event.MouseAdapter;

/**
 * Maus-Listener ohne Aktion: Doppelklick und Kontextmenü richtet TmTabelle.setButtonsEnabled ein.
 */
final class TerminTableMouseListener extends MouseAdapter {
  private KursEditPanel owner;

  TerminTableMouseListener(KursEditPanel owner) {
    this.owner = owner;
  }
}
