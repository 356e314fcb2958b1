/*
 * Before the bill-recipient drop-down of a StammdatenPanel opens, adds addresses created since the
 * panel was built; closing or cancelling the popup does nothing.
 */
package pridedex.member;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Vor dem Aufklappen der Rechnungsempfänger-Auswahl werden die seit dem Öffnen
 * hinzugefügten Adressen ergänzt.
 * 
 */
final class RechnungsempfaengerPopupListener implements PopupMenuListener {
  private StammdatenPanel stammdatenPanel;


  RechnungsempfaengerPopupListener(StammdatenPanel stammdatenPanel) {
    this.stammdatenPanel = stammdatenPanel;
  }


  @Override
  public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    // Only values missing from the combo model are added, so opening the popup repeatedly does not
    // duplicate entries.
    stammdatenPanel.ergaenzeRechnungsempfaenger();
  }

  @Override
  public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
  }

  @Override
  public final void popupMenuCanceled(PopupMenuEvent e) {
  }
}
