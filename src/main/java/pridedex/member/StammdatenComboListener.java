package pridedex.member;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.IListener;
import tmtemplate.tmUtils.TmUtils;

/**
 * Bei Änderung in der Kombobox, wird der Listener informiert und die Daten
 * in die entsprechenden Felder nachgetragen.
 * 
 */
final class StammdatenComboListener implements IListener {
  private StammdatenPanel stammdatenPanel;


  StammdatenComboListener(StammdatenPanel stammdatenPanel) {
    this.stammdatenPanel = stammdatenPanel;
  }

  /**
   * @param object
   */
  @Override
  public final void updateListener(Object object) {
    // The object must be a DataboxZeile, otherwise a ClassCastException is thrown.
    DataboxZeile obj = (DataboxZeile) object;

    //ANM>> Während des Setzens werden keine Events verarbeitet
    stammdatenPanel.listenerActive = false;

    // Column 2 selects the salutation.
    TmUtils.setComboItem(obj.get(2), stammdatenPanel.anredeComboBox);

    stammdatenPanel.listenerActive = true;
  }
}
