/*
 * Action listener whose actionPerformed does nothing, so a component it is attached to gets no
 * effect from its actions.
 */
package pridedex.member;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener ohne Aktion.
 * 
 */
final class NoOpActionListener implements ActionListener {
  private StammdatenPanel stammdatenPanel;


  NoOpActionListener(StammdatenPanel stammdatenPanel) {
    this.stammdatenPanel = stammdatenPanel;
  }


  @Override
  public final void actionPerformed(ActionEvent e) {
  }
}
