package pridedex.appointment.dialog;

/**
 * Einstellungs-Schlüssel für die Terminkennung (Tabelle 2531), analog zu den Kursnummern
 * "num.praefix.2530" / "num.nummer.2530".
 */
final class AppointmentSettingKeys {
  static final String KEY_PREFIX = "num.praefix.2531";
  static final String KEY_COUNTER = "num.nummer.2531";

  private AppointmentSettingKeys() {
  }
}
