package pridedex.billing;

import java.util.Calendar;
import java.util.Date;

import pridedex.InvoiceBuilder;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.tmUtils.TmDatum;
import tmtemplate.tmUtils.TmUtils;

/**
 * Abrechnungsdaten der Mitgliedschaften aus dem Tarif der Person (2500 Spalte 22 → 2529 Spalte 4).
 */
public final class DateCalculator {

    private DateCalculator() {
    }

    /**
     * Abrechnungszeitraum des Tarifs in Monaten (2529 Spalte 8), 0 ohne Tarif oder Zeitraum.
     */
    public static int monate(Controller controller, DataboxZeile person) {
        DataboxZeile tarif = InvoiceBuilder.findTarifByNummer(controller, person.get(22));
        return tarif == null ? 0 : TmUtils.pars(tarif.get(8), 0);
    }

    /**
     * Nächstes Abrechnungsdatum: datum plus ein Abrechnungszeitraum; null ohne Zeitraum oder wenn die
     * Mitgliedschaft (2500 Spalte 21) vor dem nächsten Zeitraum endet. Dieser beginnt bei Abrechnung zum
     * Beginn (2529 Spalte 6 "J") am nächsten Datum, sonst an datum.
     */
    public static Date naechstesAbrechnungsdatum(Controller controller, DataboxZeile person, Date datum) {
        int monate = monate(controller, person);
        if (datum == null || monate <= 0) {
            return null;
        }
        Date naechstes = TmDatum.getDatum_Plus(datum, Calendar.MONTH, monate);
        Date ende = datum(controller, person.get(21));
        boolean amBeginn = InvoiceBuilder.findTarifByNummer(controller, person.get(22)).get(6).equals("J");
        if (ende != null && ende.before(amBeginn ? naechstes : datum)) {
            return null;
        }
        return naechstes;
    }

    /**
     * Datum einer Personenspalte: Datenbankformat, sonst Anzeigeformat; null wenn leer oder ungültig.
     */
    public static Date datum(Controller controller, String wert) {
        if (wert.isEmpty()) {
            return null;
        }
        Date d = TmDatum.dbToDate(wert);
        return d != null ? d : TmDatum.guiToDate(controller, wert);
    }
}
