/*
 * Adds document properties to the invoice PDF when the renderer closes it. The title is the given
 * title text followed by the invoice number from column 8, the subject is the localized word for
 * invoice number plus that number, and the author is taken from column 16 of the row.
 */
package pridedex.invoice.print.pdf;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfString;

import org.xhtmlrenderer.pdf.DefaultPDFCreationListener;
import org.xhtmlrenderer.pdf.ITextRenderer;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;

/**
 * Setzt die Dokumenteigenschaften der Rechnungs-PDF: Titel und Rechnungsnummer (10000 Spalte 8).
 */
public class InvoicePdfListener extends DefaultPDFCreationListener {

    private final Controller controller;
    private final DataboxZeile rp;
    /**
     * Prefix for the PDF title, given by the creator of the listener.
     */
    private final String titel;

    public InvoicePdfListener(Controller controller, DataboxZeile rp, String titel) {
        this.controller = controller;
        this.rp = rp;
        this.titel = titel;
    }

    @Override
    public void onClose(ITextRenderer renderer) {
        // Vor dem Schließen des Dokuments, damit die Angaben mit dem Info-Verzeichnis geschrieben werden.
        PdfDictionary info = renderer.getWriter().getInfo();
        // Strings are stored as Unicode text so non-ASCII characters in the title survive.
        info.put(PdfName.TITLE, new PdfString(titel + " " + rp.get(8), PdfObject.TEXT_UNICODE));
        info.put(PdfName.SUBJECT, new PdfString(controller.s("rechnungsnummer") + " " + rp.get(8), PdfObject.TEXT_UNICODE));
        info.put(PdfName.AUTHOR, new PdfString(rp.get(16), PdfObject.TEXT_UNICODE));
    }
}
