/*
 * Forwards each action event unchanged to StammdatenPanel.handleAction, so one panel method
 * handles events from every component this listener is attached to.
 */
package pridedex.member;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Leitet Aktionen an das Stammdaten-Panel weiter.
 * 
 */
final class StammdatenActionListener implements ActionListener {
  private StammdatenPanel stammdatenPanel;


  StammdatenActionListener(StammdatenPanel stammdatenPanel) {
    this.stammdatenPanel = stammdatenPanel;
  }


  @Override
  public final void actionPerformed(ActionEvent e) {
    stammdatenPanel.handleAction(e);
  }
}
