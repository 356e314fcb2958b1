/*
 * Tests the SEPA direct-debit flow. Creditor settings and member and invoice rows are written into
 * a temporary data folder. SepaPanel.lastschriftenErstellen then turns invoices into debit rows of
 * table 2553, and SepaPanel.exportieren writes one XML file per sequence type and marks the rows
 * as exported. A second test checks that a write failure in InvoiceBuilder.writeSepaXml reaches
 * the caller as an IOException.
 */
package pridedex.billing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pridedex.InvoiceBuilder;
import pridedex.TestUmgebung;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.tmUtils.TmUtils;

class SepaTest {

    @TempDir
    Path tmp;

    /**
     * Reads werte as column/value pairs: ("4","M1","44","Eva") sets column 4 to M1 and column 44
     * to Eva. The row is then added to table tab and returned. An odd number of arguments makes
     * werte[i + 1] throw ArrayIndexOutOfBoundsException, and a non-numeric column makes parseInt
     * throw.
     */
    private static DataboxZeile zeile(Controller c, int tab, String... werte) {
        DataboxZeile z = c.newDto();
        for (int i = 0; i < werte.length; i += 2) {
            z.set(Integer.parseInt(werte[i]), werte[i + 1]);
        }
        c.getData().add(tab, z);
        return z;
    }

    @Test
    void lastschriftenErstellenUndJeSequenzExportieren() {
        Controller c = TestUmgebung.controller(tmp);
        c.setDBEinstellung("sepa.1", "Regenbogen e.V.");
        c.setDBEinstellung("sepa.2", "DE02120300000000202051");
        c.setDBEinstellung("sepa.3", "BYLADEM1001");
        c.setDBEinstellung("sepa.4", "DE98ZZZ09999999999");
        // Only M1 gets bank columns; its column 45 later shows up as the debtor IBAN in the
        // export. M2 has just its number.
        zeile(c, 2500, "4", "M1", "44", "Eva", "45", "DE89370400440532013000", "46", "COBADEFFXXX", "48", "MD-1");
        zeile(c, 2500, "4", "M2");
        zeile(c, 10000, "8", "R-1", "28", "M1", "45", "20,00");
        zeile(c, 10000, "8", "R-2", "28", "M1", "45", "35,50");
        zeile(c, 10000, "8", "R-3", "28", "M2", "45", "10,00");
        zeile(c, 10000, "28", "M1", "70", "J", "71", "20,00");

        // Of the three invoices only two give debit rows. R-1 and R-2 both belong to M1, the
        // member with bank data.
        assertEquals(2, SepaPanel.lastschriftenErstellen(c));
        List<DataboxZeile> rows = c.getData().getTabelle(2553, 0).getZeilen();
        // The earlier debit of the mandate gets sequence type FRST in column 16, the later one
        // RCUR.
        assertEquals("FRST", c.getData().getTabelle(2553, 0).suchen(6, "R-1").get(16));
        assertEquals("RCUR", c.getData().getTabelle(2553, 0).suchen(6, "R-2").get(16));
        // A second run creates nothing, so invoices that already have a debit row are not debited
        // twice.
        assertEquals(0, SepaPanel.lastschriftenErstellen(c));

        // The content checks below assume index 0 is the FRST file and index 1 is the RCUR file.
        List<String> dateien = SepaPanel.exportieren(c, tmp.toFile());
        assertEquals(2, dateien.size());
        String frst = TmUtils.leseDatei(dateien.get(0));
        assertTrue(frst.contains("<SeqTp>FRST</SeqTp>"));
        assertTrue(frst.contains("<InstdAmt Ccy=\"EUR\">20.00</InstdAmt>"));
        assertTrue(frst.contains("<IBAN>DE89370400440532013000</IBAN>"));
        // The file carries both the debtor IBAN and the creditor IBAN from setting sepa.2.
        assertTrue(frst.contains("<IBAN>DE02120300000000202051</IBAN>"));
        String rcur = TmUtils.leseDatei(dateien.get(1));
        // The RCUR file holds only R-2, so its control sum is 35,50, written with a dot.
        assertTrue(rcur.contains("<CtrlSum>35.50</CtrlSum>"));
        // After export, each debit row has J in column 19 and the path of its file in column 20.
        for (DataboxZeile z : rows) {
            assertEquals("J", z.get(19));
            assertTrue(dateien.contains(z.get(20)));
        }
        // Rows already marked are skipped, so a second export writes no file.
        assertEquals(0, SepaPanel.exportieren(c, tmp.toFile()).size());
    }

    @Test
    void schreibfehlerBeimExportErreichtDenAufrufer() {
        Controller c = TestUmgebung.controller(tmp);
        // The debit row is built directly in table 2553 with invoice number R-1 in column 6, 20,00
        // in column 14 and FRST in column 16.
        List<DataboxZeile> liste = List.of(zeile(c, 2553, "6", "R-1", "14", "20,00", "16", "FRST"));
        // /dev/full: jeder Schreibversuch scheitert wie auf einem vollen Datenträger
        assertThrows(IOException.class, () -> InvoiceBuilder.writeSepaXml(c, liste, "/dev/full", "1", "FRST"));
    }
}
