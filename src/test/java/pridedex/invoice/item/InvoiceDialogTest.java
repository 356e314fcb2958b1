/*
 * Tests the invoice dialog on one invoice of member M1. Adding, copying, editing and removing
 * items must recompute the invoice totals and the member's balance. Deleting the invoice must
 * remove it and its items, and the HTML preview must show sender, recipient, items and totals.
 * Both tests build their invoice with rechnungMitPosition, which adds the item through
 * InvoiceItemDialog.
 */
package pridedex.invoice.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pridedex.InvoiceBuilder;
import pridedex.TestUmgebung;
import pridedex.invoice.setup.defaults.InvoiceTotals;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.tmUtils.TmUtils;

class InvoiceDialogTest {

    @TempDir
    Path tmp;

    // Rechnung mit Empfänger für Person M1 und einer Position "Jahresbeitrag" 2 × 10,00.
    static DataboxZeile rechnungMitPosition(Controller c, InvoiceDialog[] dialog) {
        // The person row with number M1 is what findPersonByNummer reads the balance from, in
        // column 50.
        DataboxZeile person = c.newDto();
        person.set(4, "M1");
        c.getData().add(2500, person);
        // Invoice head with number R-7 in column 8 and person M1 in column 28. Columns 16 and 30
        // hold the names the preview test looks for.
        DataboxZeile rp = c.newDto();
        rp.set(8, "R-7");
        rp.set(16, "Regenbogen e.V.");
        rp.set(28, "M1");
        rp.set(30, "Alex Beispiel");
        rp.set(56, "1");
        rp.set(57, "Fuß");
        c.getData().add(10000, rp);
        // The dialog is passed back through the one-element array because the method already
        // returns the invoice row.
        dialog[0] = new InvoiceDialog(c, rp);
        // A new item (null row) for invoice rp: factor 2,00 × price 10,00 gives 20,00.
        InvoiceItemDialog add = new InvoiceItemDialog(c, null, new PositionListener(dialog[0]), rp.getId());
        add.factorField.setText("2,00");
        add.priceField.setText("10,00");
        add.feldeGeaendert(1);
        add.save();
        add.dispose();
        DataboxZeile pos = dialog[0].getPositionen().get(0);
        // The item text is set afterwards on the stored row and written back with updateTabelle,
        // not through the dialog.
        pos.set(5, "Jahresbeitrag");
        c.getData().updateTabelle(10001, pos);
        return rp;
    }

    @Test
    void positionenAendernRechnetSummenUndKontostand() {
        Controller c = TestUmgebung.controller(tmp);
        InvoiceDialog[] d = new InvoiceDialog[1];
        DataboxZeile rp = rechnungMitPosition(c, d);
        // Gross 20,00 splits into net 16,81 and tax 3,19, which fits 19 % included: 20,00 / 1,19 =
        // 16,806… rounds to 16,81, and 20,00 − 16,81 = 3,19. The unpaid invoice leaves the member
        // at −20,00.
        assertEquals("20,00", rp.get(45));
        assertEquals("16,81", rp.get(44));
        assertEquals("3,19", rp.get(69));
        assertEquals("-20,00", InvoiceBuilder.findPersonByNummer(c, "M1").get(50));

        DataboxZeile pos = d[0].getPositionen().get(0);
        d[0].dateField.setText("31.12.2026"); //Kopf wird erst mit "Speichern" gespeichert
        // Copying the item doubles the gross to 40,00. Column 10 stays empty, so the copy did not
        // store the date typed in the head.
        d[0].positionKopieren(pos);
        assertEquals(2, d[0].getPositionen().size());
        assertEquals("40,00", rp.get(45));
        assertEquals("", rp.get(10));

        // Setting the original item's factor to 3 gives 30,00 plus the 20,00 copy, so 50,00.
        InvoiceItemDialog edit = new InvoiceItemDialog(c, pos, new PositionListener(d[0]), rp.getId());
        edit.factorField.setText("3,00");
        edit.feldeGeaendert(1);
        edit.save();
        edit.dispose();
        assertEquals("50,00", rp.get(45));

        // Only the copy remains, 20,00, and the balance is back at −20,00.
        d[0].positionEntfernen(pos);
        assertEquals("20,00", rp.get(45));
        assertEquals("-20,00", InvoiceBuilder.findPersonByNummer(c, "M1").get(50));

        // Deleting removes the head from table 10000 and every item linked by column 3 from table
        // 10001, and the balance returns to 0,00.
        d[0].rechnungLoeschen();
        assertNull(c.getData().getTabelle(10000, 0).getObjById("" + rp.getId()));
        assertNull(c.getData().getTabelle(10001, 0).suchen(3, "" + rp.getId()));
        assertEquals("0,00", InvoiceBuilder.findPersonByNummer(c, "M1").get(50));
    }

    @Test
    void vorschauZeigtAbsenderEmpfaengerPositionenUndSummen() {
        Controller c = TestUmgebung.controller(tmp);
        DataboxZeile rp = rechnungMitPosition(c, new InvoiceDialog[1]);
        // Reads the template from the working directory and takes the VAT rate from InvoiceTotals.
        // The final parseDocument call fails the test if it throws on this HTML.
        String html = InvoiceBuilder.buildInvoiceHtml(TmUtils.leseDatei("vorlagen/delivery.xhtml"), c, rp.getId(), true,
                null, null, null, null, null, InvoiceTotals.ustSatz(c));
        for (String teil : new String[] { "Regenbogen e.V.", "Alex Beispiel", "Jahresbeitrag", "R-7", "16,81", "20,00" }) {
            assertTrue(html.contains(teil), teil);
        }
        InvoiceBuilder.parseDocument(html);
    }
}
