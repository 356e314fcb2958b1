/*
 * Checks the list of due billings in table 2550, number 12, built by listeAufbauen, and the
 * invoices createDueInvoices makes from it. Rows of 2529 are billing plans: column 4 is the key
 * members refer to in column 22, 7 is the price, 8 the period in months, and "N" in 6 bills at the
 * end of a period. Dates are set relative to today, so the expectations do not age. Each build
 * lists only the earliest due period of a membership; the next appears after that one is invoiced.
 */
package pridedex.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pridedex.InvoiceBuilder;
import pridedex.TestUmgebung;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.tmUtils.TmDatum;

class FaelligeRechnungenTest {

    @TempDir
    Path tmp;

    /**
     * Today shifted by anzahl units of a Calendar field, in DB format; e.g. (Calendar.MONTH, -2)
     * gives two months ago.
     */
    private static String heutePlus(int feld, int anzahl) {
        return TmDatum.dateToDb(TmDatum.getDatum_Plus(TmDatum.getCurDatum(), feld, anzahl));
    }

    private static DataboxZeile zeile(Controller c, int tab, Object... spaltenWerte) {
        DataboxZeile z = c.newDto();
        for (int i = 0; i < spaltenWerte.length; i += 2) {
            z.set((Integer) spaltenWerte[i], (String) spaltenWerte[i + 1]);
        }
        c.getData().add(tab, z);
        return z;
    }

    private static List<DataboxZeile> liste(Controller c) {
        return c.getData().getTabelle(2550, 12).getZeilen();
    }

    @Test
    void faelligeMitgliedschaftenUndKurseWerdenAbgerechnet() {
        Controller c = TestUmgebung.controller(tmp);
        String beginn = heutePlus(Calendar.MONTH, -2);
        // Plan 1 is 30 per month, billed ahead; plan 2 is 120,00 per 12 months, billed at the end.
        zeile(c, 2529, 4, "1", 6, "J", 7, "30", 8, "1");
        zeile(c, 2529, 4, "2", 6, "N", 7, "120,00", 8, "12");
        // Eva started two months ago on plan 1, so two monthly periods are already due.
        DataboxZeile eva = zeile(c, 2500, 4, "M1", 6, "Frau", 7, "Eva", 18, "J", 19, "100", 20, beginn, 22, "1");
        // Abrechnung nach Ablauf eines Jahres: noch nicht fällig.
        zeile(c, 2500, 4, "M2", 7, "Kim", 18, "J", 20, beginn, 22, "2");
        // Course K5 started yesterday, runs for a month and costs 80,00; M2 is enrolled through
        // table 2532.
        DataboxZeile kurs = zeile(c, 2530, 4, "K5", 13, heutePlus(Calendar.DATE, -1), 14, heutePlus(Calendar.MONTH, 1),
                19, "1", 20, "80,00", 21, "1");
        DataboxZeile eintrag = zeile(c, 2532, 3, "" + kurs.getId(), 6, "M2", 16, "K5");

        FaelligeRechnungenPanel.listeAufbauen(c);
        // Eva's first month (type 0 in column 3) and the course for M2 (type 1); Kim's yearly plan
        // is not due.
        assertEquals(2, liste(c).size());
        DataboxZeile m = liste(c).get(0);
        assertEquals("0", m.get(3));
        assertEquals("M1", m.get(5));
        assertEquals(beginn, m.get(0));
        // Column 1 ends the period one day before the next one starts. With a start two months
        // ago, adding one day to it gives one month ago.
        assertEquals(heutePlus(Calendar.MONTH, -1), TmDatum.dateToDb(TmDatum.getDatum_Plus(TmDatum.dbToDate(m.get(1)), Calendar.DATE, 1)));
        // The plan's price "30" is listed as "30,00".
        assertEquals("30,00", m.get(2));
        DataboxZeile k = liste(c).get(1);
        assertEquals("1", k.get(3));
        assertEquals("K5", k.get(15));
        assertEquals("80,00", k.get(2));

        InvoiceBuilder.createDueInvoices(c);
        assertEquals(2, c.getData().getTabelle(10000, 0).getZeilen().size());
        assertEquals("80,00", c.getData().getTabelle(10000, 0).suchen(28, "M2").get(45));
        // Eva's row records the billed period: column 24 is its start and column 25 the next
        // billing date. The enrolment is marked with the "abgerechnet" text.
        assertEquals(beginn, eva.get(24));
        assertEquals(heutePlus(Calendar.MONTH, -1), eva.get(25));
        assertEquals(c.s("abgerechnet"), eintrag.get(14));

        // Der nächste Monat der Mitgliedschaft ist auch schon fällig, der Kurs nicht mehr.
        FaelligeRechnungenPanel.listeAufbauen(c);
        // Eva's second month, which started a month ago, is due now; the marked enrolment is not
        // listed again.
        assertEquals(1, liste(c).size());
        assertEquals(heutePlus(Calendar.MONTH, -1), liste(c).get(0).get(0));
    }

    @Test
    void keinNaechstesDatumNachMitgliedschaftsende() {
        Controller c = TestUmgebung.controller(tmp);
        zeile(c, 2529, 4, "1", 6, "J", 7, "30,00", 8, "3");
        DataboxZeile p = zeile(c, 2500, 4, "M1", 22, "1");
        Date von = TmDatum.getCurDatum();
        // With no end date, the next date is von plus the plan's 3 months. An end date in two
        // months lies before that, so the result is null.
        assertEquals(TmDatum.getDatum_Plus(von, Calendar.MONTH, 3), DateCalculator.naechstesAbrechnungsdatum(c, p, von));
        p.set(21, heutePlus(Calendar.MONTH, 2));
        assertNull(DateCalculator.naechstesAbrechnungsdatum(c, p, von));
    }

    @Test
    void letzterZeitraumBeiAbrechnungZumEndeNachMitgliedschaftsende() {
        Controller c = TestUmgebung.controller(tmp);
        zeile(c, 2529, 4, "1", 6, "N", 7, "90,00", 8, "3");
        Date beginn = TmDatum.getDatum_Plus(TmDatum.getCurDatum(), Calendar.MONTH, -6);
        // The membership ran exactly two 3-month periods, from six months ago until the day before
        // today's date.
        Date ende = TmDatum.getDatum_Plus(TmDatum.getDatum_Plus(beginn, Calendar.MONTH, 6), Calendar.DATE, -1);
        DataboxZeile p = zeile(c, 2500, 4, "M1", 18, "J", 20, TmDatum.dateToDb(beginn), 21, TmDatum.dateToDb(ende), 22, "1");
        // Ohne Ende auf "N" gesetzt: nicht mehr abzurechnen
        zeile(c, 2500, 4, "M2", 18, "N", 22, "1", 24, heutePlus(Calendar.MONTH, -4), 25, heutePlus(Calendar.MONTH, -1));

        FaelligeRechnungenPanel.listeAufbauen(c);
        InvoiceBuilder.createDueInvoices(c);
        // Billed at the end, the first period moves column 25 to the end of the second, beginn
        // plus 6 months.
        assertEquals(TmDatum.dateToDb(TmDatum.getDatum_Plus(beginn, Calendar.MONTH, 6)), p.get(25));
        // Der Start setzt die Mitgliedschaft auf "N", der letzte Zeitraum ist trotzdem fällig
        InvoiceBuilder.deactivateExpiredMemberships(c);
        FaelligeRechnungenPanel.listeAufbauen(c);
        // Only p's last period is listed. M2 is skipped despite a billing date a month ago,
        // because it is "N" without an end date.
        assertEquals(1, liste(c).size());
        assertEquals(TmDatum.dateToDb(TmDatum.getDatum_Plus(beginn, Calendar.MONTH, 3)), liste(c).get(0).get(0));
        InvoiceBuilder.createDueInvoices(c);
        // No period follows the end, so column 25 is cleared; there are two invoices, one per
        // period.
        assertEquals("", p.get(25));
        assertEquals(2, c.getData().getTabelle(10000, 0).getZeilen().size());
    }

    @Test
    void rechnungsnummerUeberspringtVergebene() {
        Controller c = TestUmgebung.controller(tmp);
        // Prefix "R-" with counter 4 and R-5 already used gives R-6 and then R-7 on the next call.
        c.setEinstellung(InvoiceNumbers.PRAEFIX_KEY, "R-");
        c.setEinstellung(InvoiceNumbers.NUMMER_KEY, "4");
        zeile(c, 10000, 8, "R-5");
        assertEquals("R-6", InvoiceNumbers.naechsteNummer(c, "M1"));
        assertEquals("R-7", InvoiceNumbers.naechsteNummer(c, "M1"));
    }
}
