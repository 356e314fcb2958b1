/*
 * Tests invoice printing on a controller built over a per-test temporary folder. Each test calls
 * rechnung, which points java.io.tmpdir at that folder and adds an invoice row to table 10000. The
 * @AfterEach method puts the saved property back so later tests see the original value. The first
 * test runs printInvoice on a second thread, because the test-version message it shows is modal
 * and would block the test thread. The second test renders the PDF directly and reads it back with
 * PdfReader.
 */
package pridedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import pridedex.invoice.setup.defaults.InvoiceTotals;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;

class RechnungDruckTest {

    @TempDir
    Path tmp;

    /**
     * Read when the test instance is created, before rechnung changes the property, so zurueck can
     * restore it.
     */
    private final String tmpdir = System.getProperty("java.io.tmpdir");

    @AfterEach
    void zurueck() {
        System.setProperty("java.io.tmpdir", tmpdir);
    }

    private DataboxZeile rechnung(Controller c) {
        // With tmpdir redirected, the first test can check tmp for an Invoices folder and expect
        // none.
        System.setProperty("java.io.tmpdir", tmp.toString());
        DataboxZeile rp = c.newDto();
        // Column 8 holds the number the PDF test looks for; column 45 gets a comma-decimal amount.
        rp.set(8, "R-4711");
        rp.set(45, "20,00");
        c.getData().add(10000, rp);
        return rp;
    }

    @Test
    void testversionDrucktNicht() throws Exception {
        Controller c = TestUmgebung.controller(tmp);
        DataboxZeile rp = rechnung(c);
        Thread druck = new Thread(() -> InvoiceBuilder.printInvoice(c, rp.getId(), InvoiceTotals.ustSatz(c)));
        druck.start();
        // Die Meldung der Testversion ist modal: sie wird gesucht, geprüft und geschlossen.
        JDialog meldung = null;
        // Polls at most 100 times at 100 ms, about ten seconds. If no dialog appears, meldung
        // stays null and the cast below fails with a NullPointerException.
        for (int i = 0; i < 100 && meldung == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    meldung = (JDialog) w;
                }
            }
        }
        // A dialog built by JOptionPane holds the pane as the first child of its content pane.
        JOptionPane pane = (JOptionPane) meldung.getContentPane().getComponent(0);
        assertEquals(c.s("in_der_testversion_nicht_verfuegbar"), pane.getMessage());
        // Closing the dialog ends the modal wait, so the print thread can return within the
        // five-second join.
        meldung.dispose();
        druck.join(5000);
        assertFalse(druck.isAlive());
        assertFalse(new File(tmp.toFile(), "Invoices").exists());
    }

    @Test
    void pdfEnthaeltRechnungsnummer() throws Exception {
        Controller c = TestUmgebung.controller(tmp);
        DataboxZeile rp = rechnung(c);
        String pdf = InvoiceBuilder.createInvoicePdf(c, rp.getId(), InvoiceTotals.ustSatz(c));
        PdfReader reader = new PdfReader(pdf);
        assertTrue(new PdfTextExtractor(reader).getTextFromPage(1).contains("R-4711"));
        // Besides the page text, the document's Title metadata must also contain the invoice
        // number.
        assertTrue(((String) reader.getInfo().get("Title")).contains("R-4711"));
        reader.close();
    }
}
