/*
 * Checks what a start on an empty data folder leaves behind and that it is saved. Every
 * table/number pair in tabNr must have a column layout and a sorting. The delivery template must
 * render to XHTML that parseDocument accepts, with no #...# placeholders left. Of two active
 * memberships, only the one with a past end date should end up with "N" in column 18 after
 * deactivateExpiredMemberships. A second controller on the same folder must see those values and
 * must not seed table 10040 a second time.
 */
package pridedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Path;
import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.tmUtils.TmBetrag;
import tmtemplate.tmUtils.TmDatum;

class StartTest {

    @TempDir
    Path tmp;

    @Test
    void startSpeichertLayoutsUndVorlagenUndBeendetAbgelaufeneMitgliedschaften() {
        VereController c = TestUmgebung.controller(tmp);
        // Each pair is {table, number}; the message p[0] + "/" + p[1] names the pair that failed,
        // e.g. "2550/12".
        int[][] tabNr = { { 2529, 1 }, { 2530, 1 }, { 2531, 1 }, { 2532, 1 }, { 2540, 1 }, { 2570, 1 }, { 2550, 12 },
                          { 10000, 2 }, { 10005, 1 }, { 10006, 0 }, { 10007, 1 }, { 10008, 1 }, { 10009, 1 }, { 10010, 1 },
                          { 10011, 1 }, { 10012, 1 }, { 10016, 1 }, { 10017, 1 }, { 10021, 0 }, { 10022, 1 }, { 10030, 1 },
                          { 10031, 1 }, { 10032, 0 }, { 10033, 1 }, { 10040, 1 }, { 1550, 1 } };
        for (int[] p : tabNr) {
            assertNotNull(c.getData().getTabellenSpalten().getTabellenColumnNachTabNr(p[0], p[1]), p[0] + "/" + p[1]);
            assertNotNull(c.getData().getTabellenSortierungen().getTabellenSortierungNachTabNr(p[0], p[1]), p[0] + "/" + p[1]);
        }
        // Die Vorlage ergibt wohlgeformtes XHTML ohne übrig gebliebene Platzhalter
        String html = InvoiceBuilder.buildInvoiceHtml(c.getData().getDataVorlagen().getVorlageTxt("delivery"), c, -1, true,
                                                      null, null, null, null, null, new TmBetrag());
        // This call is the well-formedness check: an exception from it fails the test.
        InvoiceBuilder.parseDocument(html);
        // (?s) lets the dot match line breaks, so a leftover such as "#abc_1#" is caught anywhere
        // in the multi-line output.
        assertFalse(html.matches("(?s).*#[a-z_0-9]+#.*"), html);

        Date heute = TmDatum.getCurDatum();
        // An end date of yesterday makes this membership expired; the other one, ending in 30
        // days, must stay "J".
        DataboxZeile abgelaufen = mitglied(c, TmDatum.getDatum_Plus(heute, Calendar.DATE, -1));
        DataboxZeile laufend = mitglied(c, TmDatum.getDatum_Plus(heute, Calendar.DATE, 30));
        InvoiceBuilder.deactivateExpiredMemberships(c);

        // Zweiter Start auf demselben Ordner: gespeicherter Stand, Einheiten nicht doppelt
        VereController c2 = TestUmgebung.controller(tmp);
        assertEquals("N", c2.getData().getTabelle(2500, 0).getObjById("" + abgelaufen.getId()).get(18));
        assertEquals("J", c2.getData().getTabelle(2500, 0).getObjById("" + laufend.getId()).get(18));
        // Four rows after two starts show the units were not added again; the one with "J" in
        // column 4 is "Stück".
        assertEquals(4, c2.getData().getTabelle(10040, 0).getZeilen().size());
        assertEquals("Stück", c2.getData().getTabelle(10040, 0).suchen(4, "J").get(6));
    }

    /**
     * Active membership ("J" in column 18) with its end date in column 21, stored in DB date
     * format.
     */
    private static DataboxZeile mitglied(VereController c, Date bis) {
        DataboxZeile z = c.newDto();
        z.set(18, "J");
        z.set(21, TmDatum.dateToDb(bis));
        c.getData().add(2500, z);
        return z;
    }
}
