package pridedex.app.settings;

import pridedex.appointment.einstellungen.RaumDetailPanel;

import tmtemplate.Controller;

/**
 * Raum-Auswahl des Termin-Dialogs; dieselbe Detailansicht wie RaumDetailPanel.
 */
public final class RoomSettingsPanel extends RaumDetailPanel {

  public RoomSettingsPanel(Controller controller) {
    super(controller);
  }
}
