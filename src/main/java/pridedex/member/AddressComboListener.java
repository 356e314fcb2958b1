package pridedex.member;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.IListener;
import tmtemplate.tmUtils.TmUtils;

/**
 * Bei Änderung in der Kombobox, wird der Listener informiert und die Daten
 * in die entsprechenden Felder nachgetragen.
 * 
 */
final class AddressComboListener implements IListener {
  private StammdatenPanel stammdatenPanel;


  AddressComboListener(StammdatenPanel stammdatenPanel) {
    this.stammdatenPanel = stammdatenPanel;
  }

  /**
   * @param object
   */
  @Override
  public final void updateListener(Object object) {
    DataboxZeile obj = (DataboxZeile) object;

    // Column 5 selects the invoice recipient. Column 4 is kept as that recipient's salutation.
    TmUtils.setComboItem(obj.get(5), stammdatenPanel.rechnungsempfaengerComboBox);

    // Unlike StammdatenComboListener, this does not clear listenerActive while setting.
    stammdatenPanel.rechnungsempfaengerAnrede = obj.get(4);
  }
}
