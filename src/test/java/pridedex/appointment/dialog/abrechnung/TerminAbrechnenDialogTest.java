/*
 * Creates a course, members, enrolments and an appointment as raw rows, then drives
 * TerminAbrechnenDialog through its table model and abrechnen without showing it. The tests check
 * the invoices in table 10000 (customer in 28, amount in 45, date in 6) and the position in 10001.
 * They also check the date written to column 24 of the appointment and that the callback receives
 * the appointment. With nobody ticked, nothing may be created or stamped.
 */
package pridedex.appointment.dialog.abrechnung;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pridedex.TestUmgebung;
import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.tmUtils.TmDatum;

// Termin abrechnen: eine Rechnung je angekreuztem Teilnehmer über den Preis pro Termin.
class TerminAbrechnenDialogTest {

    @Test
    void zweiAngekreuzteTeilnehmerBekommenJeEineRechnung(@TempDir Path tmp) {
        Controller c = TestUmgebung.controller(tmp);
        // Price per appointment, 12,50, in column 20.
        DataboxZeile kurs = zeile(c, 2530, 5, "Yoga", 19, "2", 20, "12,50");
        DataboxZeile andererKurs = zeile(c, 2530, 5, "Tanz");
        // Three members enrolled in Yoga. M1 is also enrolled in the other course, which must not
        // add a row: the model shows 3.
        for (String nr : new String[]{"M1", "M2", "M3"}) {
            zeile(c, 2500, 4, nr, 6, "Name " + nr);
            zeile(c, 2532, 3, "" + kurs.getId(), 6, nr, 7, "Name " + nr);
        }
        zeile(c, 2532, 3, "" + andererKurs.getId(), 6, "M1");
        DataboxZeile termin = zeile(c, 2531, 3, "" + kurs.getId(), 4, "T7", 6, "2025-03-07", 10, "2025-03-07");

        Object[] gemeldet = new Object[1];
        TerminAbrechnenDialog dialog = new TerminAbrechnenDialog(c, kurs.getId(), termin, o -> gemeldet[0] = o);
        assertEquals(3, dialog.model.getRowCount());
        // Row 1 is M2, the second enrolment added; column 0 holds the tick box.
        dialog.model.setValueAt(Boolean.FALSE, 1, 0); // M2 nicht abrechnen
        dialog.abrechnen();

        List<String> kunden = new ArrayList<>();
        for (Object o : c.getData().getTabelle(10000, 0).getZeilen()) {
            DataboxZeile rechnung = (DataboxZeile) o;
            kunden.add(rechnung.get(28));
            // Each invoice carries the per-appointment price and the appointment's date.
            assertEquals("12,50", rechnung.get(45));
            assertEquals("2025-03-07", rechnung.get(6));
        }
        assertEquals(List.of("M1", "M3"), kunden);
        DataboxZeile position = (DataboxZeile) c.getData().getTabelle(10001, 0).getZeilen().get(0);
        // Course name, appointment number and price in columns 5, 6 and 8.
        assertEquals(List.of("Yoga", "T7", "12,50"), List.of(position.get(5), position.get(6), position.get(8)));
        // Billing stamps today's date into column 24 of the stored appointment.
        assertEquals(TmDatum.getCurDatumToDb(), c.getData().getTabelle(2531, 0).getObjById("" + termin.getId()).get(24));
        // assertSame: the callback gets the very row object passed to the dialog.
        assertSame(termin, gemeldet[0]);
    }

    @Test
    void ohneAngekreuztenTeilnehmerBleibtTerminUnabgerechnet(@TempDir Path tmp) {
        Controller c = TestUmgebung.controller(tmp);
        DataboxZeile kurs = zeile(c, 2530, 5, "Yoga", 19, "2", 20, "12,50");
        zeile(c, 2532, 3, "" + kurs.getId(), 6, "M1");
        DataboxZeile termin = zeile(c, 2531, 3, "" + kurs.getId(), 4, "T7", 6, "2025-03-07");
        TerminAbrechnenDialog dialog = new TerminAbrechnenDialog(c, kurs.getId(), termin, o -> { });
        dialog.model.setValueAt(Boolean.FALSE, 0, 0);
        dialog.abrechnen();
        assertEquals(0, c.getData().getTabelle(10000, 0).getZeilen().size());
        assertEquals("", termin.get(24));
    }

    /**
     * werte alternates column index and value, so an odd count throws
     * ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException.
     */
    static DataboxZeile zeile(Controller c, int tab, Object... werte) {
        DataboxZeile z = c.newDto();
        for (int i = 0; i < werte.length; i += 2) {
            z.set((Integer) werte[i], (String) werte[i + 1]);
        }
        c.getData().add(tab, z);
        return z;
    }
}
