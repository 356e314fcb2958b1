package pridedex.app.settings;

import pridedex.appointment.einstellungen.KursleiterDetailPanel;

import tmtemplate.Controller;

/**
 * Kursleiter-Auswahl des Termin-Dialogs; dieselbe Detailansicht wie KursleiterDetailPanel.
 */
public final class TeacherSettingsPanel extends KursleiterDetailPanel {

  public TeacherSettingsPanel(Controller controller) {
    super(controller);
  }
}
