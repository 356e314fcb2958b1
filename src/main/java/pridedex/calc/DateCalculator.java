package pridedex.calc;

import java.util.Calendar;
import java.util.Date;

/**
 * Berechnung des Mitgliedschafts-Endes aus den Stammdaten.
 */
public final class DateCalculator {

  private DateCalculator() {
  }

  /**
   * Ende der Mitgliedschaft (erster Tag ohne Mitgliedschaft, wie Spalte 21 gelesen wird):
   * ohne Kündigung (beendet) das Vertragsende bis; mit Storno-Abzug endet sie am Kündigungstag selbst;
   * sonst am nächsten Monatsersten des Startmonats (0 = Januar) nach der Kündigung, frühestens
   * zum Vertragsende bis. null ohne bis und ohne Kündigung, bei ungültigem Startmonat oder wenn die
   * Kündigung vor von liegt.
   */
  public static Date calculateEndDate(Date von, Date bis, Date beendet, boolean stornoAbzug, int startMonat) {
    if (startMonat < 0 || startMonat > 11 || (beendet != null && von != null && beendet.before(von))) {
      return null;
    }
    if (beendet == null) {
      return bis;
    }
    if (stornoAbzug) {
      return beendet;
    }
    Calendar cal = Calendar.getInstance();
    cal.setTime(beendet);
    int jahr = cal.get(Calendar.YEAR);
    cal.clear();
    cal.set(jahr, startMonat, 1);
    if (!cal.getTime().after(beendet)) {
      cal.add(Calendar.YEAR, 1);
    }
    Date ende = cal.getTime();
    return bis != null && ende.before(bis) ? bis : ende;
  }
}
