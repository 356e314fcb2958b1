/*
 * Tests the setup wizard of VereController. On first start it has a language page first and four
 * pages in all, otherwise three. The sender address typed on the second page is stored only when
 * the last page is left, and it must then be printed on an invoice. That invoice comes from one
 * due row in table 2550, fed through InvoiceBuilder.createDueInvoices and rendered with the
 * delivery template.
 */
package pridedex.gui.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pridedex.InvoiceBuilder;
import pridedex.TestUmgebung;
import pridedex.VereController;
import pridedex.invoice.setup.defaults.InvoiceFields;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.gui.wizard.DialogWizard_Panel;
import tmtemplate.gui.wizard.DialogWizard_Panel_Lang;
import tmtemplate.tmUtils.TmBetrag;
import tmtemplate.tmUtils.TmDatum;

class AddressWizardPanelTest {

    @TempDir
    Path tmp;

    @Test
    void ersterStartZeigtSpracheZuerst() {
        VereController c = TestUmgebung.controller(tmp);
        assertTrue(c.getWizardPanels(true).get(0) instanceof DialogWizard_Panel_Lang);
        // First start adds the language page; without it three pages remain.
        assertEquals(4, c.getWizardPanels(true).size());
        assertEquals(3, c.getWizardPanels(false).size());
    }

    @Test
    void adresseWirdAlsAbsenderDerRechnungGedruckt() {
        VereController c = TestUmgebung.controller(tmp);
        List<DialogWizard_Panel> seiten = c.getWizardPanels(false);
        DialogWizard_Panel seite = seiten.get(1);
        List<JTextField> felder = new ArrayList<JTextField>();
        // The six values below go into the first six text fields in the order they are children of
        // the page.
        for (Component comp : seite.getComponents()) {
            if (comp instanceof JTextField) {
                felder.add((JTextField) comp);
            }
        }
        String[] werte = { "TSV Beispiel", "Abteilung Tanz", "Hauptstr. 1", "12345 Musterstadt", "0123 4567", "info@tsv.example" };
        for (int i = 0; i < werte.length; i++) {
            felder.get(i).setText(werte[i]);
        }
        seite.beimVerlassen(); //Weiter: gespeichert wird erst beim Fertigstellen auf der letzten Seite
        // Still empty after the second page is left.
        assertEquals("", InvoiceFields.absenderKlein(c));
        seiten.get(2).beimVerlassen();
        // The short sender line uses only the first, third and fourth value joined by " · ";
        // department, phone and mail are left out.
        assertEquals("TSV Beispiel · Hauptstr. 1 · 12345 Musterstadt", InvoiceFields.absenderKlein(c));

        // Eine fällige Kursabrechnung ergibt eine Rechnung mit diesem Absender
        DataboxZeile faellig = c.newDto();
        // Column 0 is today and column 1 is today plus 30 days, both in the db date format, with
        // 30,00 as the amount.
        faellig.set(0, TmDatum.getCurDatumToDb());
        faellig.set(1, TmDatum.dateToDb(TmDatum.getDatum_Plus(TmDatum.getCurDatum(), Calendar.DATE, 30)));
        faellig.set(2, "30,00");
        faellig.set(3, "1");
        faellig.set(5, "7");
        faellig.set(15, "1");
        c.getData().add(2550, faellig);
        InvoiceBuilder.createDueInvoices(c);
        // createDueInvoices is expected to turn the due row into the first row of table 10000.
        DataboxZeile rechnung = c.getData().getTabelle(10000, 0).getZeilen().get(0);
        String html = InvoiceBuilder.buildInvoiceHtml(c.getData().getDataVorlagen().getVorlageTxt("delivery"), c,
                                                      rechnung.getId(), true, null, null, null, null, null, new TmBetrag());
        // Every value typed in the wizard must appear in the rendered invoice, not only those in
        // the short sender line.
        for (String wert : werte) {
            assertTrue(html.contains(wert), wert);
        }
        assertTrue(html.contains("TSV Beispiel · Hauptstr. 1 · 12345 Musterstadt"));
    }
}
