package pridedex.calc;

import java.util.Calendar;
import java.util.Date;

import tmtemplate.tmUtils.TmDatum;

/**
 * Berechnung des Mitgliedschafts-Endes aus den Stammdaten.
 */
public final class DateCalculator {

  private DateCalculator() {
  }

  /**
   * Ende der Mitgliedschaft (erster Tag ohne Mitgliedschaft, wie Spalte 21 gelesen wird):
   * ohne Kündigung (beendet) der Tag nach dem Vertragsende bis; mit Storno-Abzug endet sie am
   * Kündigungstag selbst; sonst am nächsten Monatsersten des Startmonats (0 = Januar) nach der
   * Kündigung, frühestens am Tag nach dem Vertragsende bis. null ohne bis und ohne Kündigung, bei ungültigem Startmonat oder wenn die
   * Kündigung vor von liegt.
   */
  public static Date calculateEndDate(Date von, Date bis, Date beendet, boolean stornoAbzug, int startMonat) {
    if (startMonat < 0 || startMonat > 11 || (beendet != null && von != null && beendet.before(von))) {
      return null;
    }
    Date nachBis = bis == null ? null : TmDatum.getDatum_Plus(bis, Calendar.DATE, 1);
    if (beendet == null) {
      return nachBis;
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
    return nachBis != null && ende.before(nachBis) ? nachBis : ende;
  }
}
