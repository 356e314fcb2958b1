/*
 * Fills an HTML invoice template from one invoice header row (table 10000) and its position rows
 * (table 10001). The filled page is either shown in an XHTMLPanel or written to a temp file, then
 * rendered and printed as a PDF. Instance getters read display settings, each with a built-in
 * default, and the static builder asks them for every column, label, width and sum row. Other
 * static methods create invoice headers and positions, set their totals and then recompute the
 * person's balance in table 2500, in that order. The rest updates course places and memberships
 * and writes SEPA direct-debit rows as XML.
 */
package pridedex;

import java.awt.BorderLayout;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xhtmlrenderer.pdf.ITextRenderer;
import org.xhtmlrenderer.simple.XHTMLPanel;
import org.xml.sax.InputSource;

import pridedex.billing.DateCalculator;
import pridedex.billing.InvoiceNumbers;
import pridedex.invoice.print.pdf.InvoicePdfListener;
import pridedex.invoice.setup.defaults.FooterDefaults;
import pridedex.invoice.setup.defaults.InvoiceFields;
import pridedex.invoice.setup.defaults.InvoiceTotals;
import pridedex.invoice.setup.defaults.PaymentDefaults;

import tmtemplate.Controller;
import tmtemplate.Data;
import tmtemplate.TmTemplate;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenColumns;
import tmtemplate.databox.tabelle.TabellenSortierung;
import tmtemplate.databox.tabelle.TabellenSortierungsFeld;
import tmtemplate.dto.DtoUtils;
import tmtemplate.einstellungen.PanelLogos;
import tmtemplate.tmUtils.PrintPdf;
import tmtemplate.tmUtils.TmBetrag;
import tmtemplate.tmUtils.TmDatum;
import tmtemplate.tmUtils.TmDatum_StrToDate;
import tmtemplate.tmUtils.TmLog;
import tmtemplate.tmUtils.TmTimestamp;
import tmtemplate.tmUtils.TmUtils;

/**
 * Erstellen eines Lieferscheins mit Hilfe eines HTML-Dokuments.
 */
public class InvoiceBuilder {
    
    /**
     * Source of settings, localized texts and the currency sign for every instance getter. It is
     * set once by the constructor, and each getter reads its setting again on every call rather
     * than caching it.
     */
    private Controller controller = null;

    // Spalten und Sortierung der Personentabellen anlegen, wenn die gespeicherte Version abweicht
    public static void ensureColumnLayout(Controller controller, int tabelle, int tabNr) {
        // Brings the stored column and sort layout of a person table up to date. The stored layout
        // is replaced whole whenever its version text differs from the one below, so any change a
        // user made to it is dropped. Only tabNr 0, 1 and 100 get column lists here.
        TabellenColumns tc = controller.getData().getTabellenSpalten().getTabellenColumnNachTabNr(tabelle, tabNr);
        // Version compared with the stored column layout; changing this text forces the list for
        // the given table to be rebuilt on the next call.
        String version = "1.02";
        
        // A missing layout (null) and a differing version are handled alike: a fresh
        // TabellenColumns is built and stored.
        if (tc == null || !tc.getVersion().equals(version)) {
            tc = new TabellenColumns(tabelle, tabNr, version);

            // The three lists name the same fields and differ only in the numbers passed for each
            // field; the numbers are handed to addColumn as they stand.
            if (tabNr == 0)
            {
                tc.addColumn(0, "createdt", -1, 97, 2, 1);
                tc.addColumn(0, "createtime", -1, 74, 2, 2);
                tc.addColumn(2, "updatetime", -1, 100, 2, 2);
                tc.addColumn(2, "updatedt", -1, 100, 2, 1);
                tc.addColumn(4, "nummer", 0, 75, 2, 6);
                tc.addColumn(5, "kategorie", 1, 103, 2, 0);
                tc.addColumn(6, "anrede", 2, 73, 2, 0);
                tc.addColumn(7, "name1", 3, 170, 2, 0);
                tc.addColumn(8, "name2", 4, 151, 2, 0);
                tc.addColumn(9, "name3", 5, 146, 2, 0);
                tc.addColumn(11, "geburtsdatum", -1, 200, 2, 3);
                tc.addColumn(12, "geburtsort", -1, 200, 2, 0);
                tc.addColumn(13, "zusatzfeld_1", 12, 104, 2, 0);
                tc.addColumn(14, "zusatzfeld_2", 13, 104, 2, 0);
                tc.addColumn(15, "zusatzfeld_3", -1, 99, 2, 0);
                tc.addColumn(16, "zusatzfeld_4", -1, 104, 2, 0);
                tc.addColumn(17, "zusatzfeld_5", -1, 200, 2, 0);
                tc.addColumn(18, "mitgliedsschaft", 6, 102, 2, 5);
                tc.addColumn(19, "mitgliedsnummer", 7, 102, 2, 6);
                tc.addColumn(20, "beginn", 8, 90, 2, 0);
                tc.addColumn(21, "bis", 9, 83, 2, 0);
                tc.addColumn(22, "tarif", 10, 76, 2, 6);
                tc.addColumn(23, "tarifbezeichnung", 11, 135, 2, 0);
                tc.addColumn(24, "letztes_abrechnungsdatum", -1, 200, 2, 3);
                tc.addColumn(25, "naechstes_abrechnungsdatum", -1, 200, 2, 3);
                tc.addColumn(36, "krankenkasse", -1, 200, 2, 0);
                tc.addColumn(37, "versicherungsnummer", -1, 200, 2, 0);
                tc.addColumn(38, "bemerkung", -1, 200, 2, 0);
                tc.addColumn(39, "konfektionsgroesse", -1, 200, 2, 0);
                tc.addColumn(40, "vorerkrankungen", -1, 200, 2, 0);
                tc.addColumn(41, "medikamente", -1, 200, 2, 0);
                tc.addColumn(42, "sonstiges", -1, 200, 2, 0);
                tc.addColumn(43, "interne_notiz", -1, 200, 2, 0);
                tc.addColumn(44, "kontoinhaber", -1, 200, 2, 0);
                tc.addColumn(45, "iban", -1, 200, 2, 0);
                tc.addColumn(46, "bic", -1, 200, 2, 0);
                tc.addColumn(47, "bankname", -1, 200, 2, 0);
                tc.addColumn(48, "mandant", -1, 200, 2, 0);
                tc.addColumn(49, "unterschriftsdatum", -1, 200, 2, 3);
            }
            else if (tabNr == 1)
            {
                tc.addColumn(0, "createdt", -1, 97, 2, 1);
                tc.addColumn(0, "createtime", -1, 74, 2, 2);
                tc.addColumn(2, "updatedt", -1, 100, 2, 1);
                tc.addColumn(2, "updatetime", -1, 100, 2, 2);
                tc.addColumn(4, "nummer", 0, 75, 2, 6);
                tc.addColumn(5, "kategorie", -1, 207, 2, 0);
                tc.addColumn(6, "anrede", 2, 75, 2, 0);
                tc.addColumn(7, "name1", 3, 109, 2, 0);
                tc.addColumn(8, "name2", 4, 102, 2, 0);
                tc.addColumn(9, "name3", 5, 110, 2, 0);
                tc.addColumn(11, "geburtsdatum", 6, 109, 2, 3);
                tc.addColumn(12, "geburtsort", -1, 200, 2, 0);
                tc.addColumn(13, "zusatzfeld_1", -1, 200, 2, 0);
                tc.addColumn(14, "zusatzfeld_2", -1, 200, 2, 0);
                tc.addColumn(15, "zusatzfeld_3", -1, 200, 2, 0);
                tc.addColumn(16, "zusatzfeld_4", -1, 200, 2, 0);
                tc.addColumn(17, "zusatzfeld_5", -1, 200, 2, 0);
                tc.addColumn(18, "mitgliedsschaft", -1, 207, 2, 5);
                tc.addColumn(19, "mitgliedsnummer", 1, 68, 2, 6);
                tc.addColumn(20, "beginn", -1, 200, 2, 0);
                tc.addColumn(21, "bis", -1, 200, 2, 0);
                tc.addColumn(22, "tarif", -1, 200, 2, 6);
                tc.addColumn(23, "tarifbezeichnung", -1, 200, 2, 0);
                tc.addColumn(24, "letztes_abrechnungsdatum", -1, 200, 2, 3);
                tc.addColumn(25, "naechstes_abrechnungsdatum", -1, 200, 2, 3);
                tc.addColumn(36, "krankenkasse", -1, 200, 2, 0);
                tc.addColumn(37, "versicherungsnummer", -1, 200, 2, 0);
                tc.addColumn(38, "bemerkung", -1, 200, 2, 0);
                tc.addColumn(39, "konfektionsgroesse", -1, 200, 2, 0);
                tc.addColumn(40, "vorerkrankungen", -1, 200, 2, 0);
                tc.addColumn(41, "medikamente", -1, 200, 2, 0);
                tc.addColumn(42, "sonstiges", -1, 200, 2, 0);
                tc.addColumn(43, "interne_notiz", -1, 200, 2, 0);
                tc.addColumn(44, "kontoinhaber", -1, 200, 2, 0);
                tc.addColumn(45, "iban", -1, 200, 2, 0);
                tc.addColumn(46, "bic", -1, 200, 2, 0);
                tc.addColumn(47, "bankname", -1, 200, 2, 0);
                tc.addColumn(48, "mandant", -1, 200, 2, 0);
                tc.addColumn(49, "unterschriftsdatum", -1, 200, 2, 3);
            }
            else if (tabNr == 100)
            {
                tc.addColumn(0, "createdt", -1, 97, 2, 1);
                tc.addColumn(0, "createtime", -1, 74, 2, 2);
                tc.addColumn(2, "updatetime", -1, 100, 2, 2);
                tc.addColumn(2, "updatedt", -1, 100, 2, 1);
                tc.addColumn(4, "nummer", 0, 75, 2, 6);
                tc.addColumn(5, "kategorie", -1, 103, 2, 0);
                tc.addColumn(6, "anrede", 1, 139, 2, 0);
                tc.addColumn(7, "name1", 2, 170, 2, 0);
                tc.addColumn(8, "name2", 3, 151, 2, 0);
                tc.addColumn(9, "name3", 4, 146, 2, 0);
                tc.addColumn(11, "geburtsdatum", 5, 200, 2, 3);
                tc.addColumn(12, "geburtsort", 6, 200, 2, 0);
                tc.addColumn(13, "zusatzfeld_1", -1, 104, 2, 0);
                tc.addColumn(14, "zusatzfeld_2", -1, 104, 2, 0);
                tc.addColumn(15, "zusatzfeld_3", -1, 99, 2, 0);
                tc.addColumn(16, "zusatzfeld_4", -1, 104, 2, 0);
                tc.addColumn(17, "zusatzfeld_5", -1, 200, 2, 0);
                tc.addColumn(18, "mitgliedsschaft", -1, 102, 2, 5);
                tc.addColumn(19, "mitgliedsnummer", -1, 102, 2, 6);
                tc.addColumn(20, "beginn", -1, 90, 2, 0);
                tc.addColumn(21, "bis", -1, 83, 2, 0);
                tc.addColumn(22, "tarif", -1, 76, 2, 6);
                tc.addColumn(23, "tarifbezeichnung", -1, 135, 2, 0);
                tc.addColumn(24, "letztes_abrechnungsdatum", -1, 200, 2, 3);
                tc.addColumn(25, "naechstes_abrechnungsdatum", -1, 200, 2, 3);
                tc.addColumn(36, "krankenkasse", -1, 200, 2, 0);
                tc.addColumn(37, "versicherungsnummer", -1, 200, 2, 0);
                tc.addColumn(38, "bemerkung", -1, 200, 2, 0);
                tc.addColumn(39, "konfektionsgroesse", -1, 200, 2, 0);
                tc.addColumn(40, "vorerkrankungen", -1, 200, 2, 0);
                tc.addColumn(41, "medikamente", -1, 200, 2, 0);
                tc.addColumn(42, "sonstiges", -1, 200, 2, 0);
                tc.addColumn(43, "interne_notiz", -1, 200, 2, 0);
                tc.addColumn(44, "kontoinhaber", -1, 200, 2, 0);
                tc.addColumn(45, "iban", -1, 200, 2, 0);
                tc.addColumn(46, "bic", -1, 200, 2, 0);
                tc.addColumn(47, "bankname", -1, 200, 2, 0);
                tc.addColumn(48, "mandant", -1, 200, 2, 0);
                tc.addColumn(49, "unterschriftsdatum", -1, 200, 2, 3);
            }

            // Stores the rebuilt layout, so the next call finds the current version and skips this
            // block.
            controller.getData().getTabellenSpalten().set(tc);
        }
        
        TabellenSortierung ts = controller.getData().getTabellenSortierungen().getTabellenSortierungNachTabNr(tabelle, tabNr);
        // The sort setting carries its own version, checked separately from the column version, so
        // either one can be rebuilt without the other.
        version = "1.04";
        
        if (ts == null || !ts.getVersion().equals(version)) {
            TabellenSortierungsFeld tsf[] = null;

            // All three table numbers get the same single sort field; each branch still builds its
            // own array and TabellenSortierung.
            if (tabNr == 0) {
                tsf = new TabellenSortierungsFeld[1];
                tsf[0] = new TabellenSortierungsFeld(4, 6);
                ts = new TabellenSortierung(tabelle, tabNr, version, false, tsf);
            } else if (tabNr == 1) {
                tsf = new TabellenSortierungsFeld[1];
                tsf[0] = new TabellenSortierungsFeld(4, 6);
                ts = new TabellenSortierung(tabelle, tabNr, version, false, tsf);
            } else if (tabNr == 100) {
                tsf = new TabellenSortierungsFeld[1];
                tsf[0] = new TabellenSortierungsFeld(4, 6);
                ts = new TabellenSortierung(tabelle, tabNr, version, false, tsf);
            }
            // Stores the rebuilt sort setting in place of the outdated or missing one.
            controller.getData().getTabellenSortierungen().set(ts);
        }
    }
    
    public InvoiceBuilder(Controller controller) {
        // buildInvoiceHtml creates one builder per document and uses it for every column, label
        // and width decision.
        this.controller = controller;
    }
    
    // Liefert die Anzahl der eingeblendeten Spalten im Header (ohne Bezeichnung und Faktor)
    public int countHeaderColumns() {
        // Counts only the optional columns, because description and quantity are always printed,
        // so a full row has this count plus two cells. The sum rows use count + 1 as colspan and
        // add one value cell, which matches that width. Example with defaults: unit, price and
        // amount shown, tax rate and tax hidden, gives 3, a colspan of 4 and 5 cells per row.
        int anzahl = 0;
        if (isEinheitShown()) {
            anzahl++;
        }
        if (isPreisShown()) {
            anzahl++;
        }
        if (isUstSatzShown()) {
            anzahl++;
        }
        if (isUstShown()) {
            anzahl++;
        }
        if (isBetragShown()) {
            anzahl++;
        }
        return anzahl;
    }

    public boolean isEinheitShown() {
        // Shown unless the setting exists and is anything other than "1". An absent setting (null)
        // shows the unit column, while "0" or "" hides it. Price, amount and the three sum rows
        // follow the same rule.
        String r = this.controller.getEinstellung("bestellung.rp.header.einheit.show");
        if (r != null && !r.equals("1")) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isPreisShown() {
        
        // Price column uses the same shown-by-default rule as the unit column.
        String r = this.controller.getEinstellung("bestellung.rp.header.preis.show");
        if (r != null && !r.equals("1")) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isUstSatzShown() {
        
        String r = this.controller.getEinstellung("bestellung.rp.header.ustsatz.show");
        // Opposite default to unit, price and amount: the tax-rate column appears only when the
        // setting is exactly "1", so an absent setting hides it.
        if (r != null && r.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isUstShown() {
        
        String r = this.controller.getEinstellung("bestellung.rp.header.ust.show");
        // Hidden by default, as with the tax rate; only an exact "1" shows the tax column.
        if (r != null && r.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isBetragShown() {
        
        String r = this.controller.getEinstellung("bestellung.rp.header.betrag.show");
        // Amount column is shown by default; any stored value other than "1" hides it.
        if (r != null && !r.equals("1")) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isSumNettoShown() {
        
        String r = this.controller.getEinstellung("bestellung.rp.header.sumNetto.show");
        // Controls the net total row appended below the positions in buildInvoiceHtml.
        if (r != null && !r.equals("1")) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isSumUstShown() {
        
        String r = this.controller.getEinstellung("bestellung.rp.header.sumUst.show");
        // Controls the tax total row; when this returns true, buildInvoiceHtml needs a non-null
        // summeBetrag.
        if (r != null && !r.equals("1")) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isSumBruttoShown() {
        
        String r = this.controller.getEinstellung("bestellung.rp.header.sumBrutto.show");
        // Controls the gross total row, printed in bold unless controller.showOtherFonts() is set.
        if (r != null && !r.equals("1")) {
            return false;
        } else {
            return true;
        }

    }

    public String getBeschreibungLabel() {
        
        // A stored setting overrides the localized default even when it is an empty string, which
        // yields an empty header cell. Every label getter in this class works this way.
        String r = this.controller.getEinstellung("bestellung.rp.bez.beschreibung");
        if (r != null) {
            return r;
        } else {
            return this.controller.s("beschreibung");
        }
    }

    public String getFaktorLabel() {
        
        // Header text of the quantity column; without a setting the localized "menge" text is
        // used.
        String r = this.controller.getEinstellung("bestellung.rp.bez.faktor");
        if (r != null) {
            return r;
        } else {
            return this.controller.s("menge");
        }
    }

    public String getEinheitLabel() {
        
        String r = this.controller.getEinstellung("bestellung.rp.bez.einheit");
        if (r != null) {
            return r;
        } else {
            return this.controller.s("einheit");
        }
    }

    public String getPreisLabel() {
        String r = this.controller.getEinstellung("bestellung.rp.bez.preis");
        if (r != null) {
            return r;
        } else {
            return this.controller.s("preis");
        }
    }

    public String getUstSatzLabel() {
        String r = this.controller.getEinstellung("bestellung.rp.bez.ustsatz");
        if (r != null) {
            return r;
        } else {
            return this.controller.s("umsatzsteuersatz");
        }
    }

    public String getUstLabel() {
        String r = this.controller.getEinstellung("bestellung.rp.bez.ust");
        if (r != null) {
            return r;
        } else {
            return this.controller.s("umsatzsteuer");
        }
    }

    public String getBetragLabel() {
        String r = this.controller.getEinstellung("bestellung.rp.bez.betrag");
        if (r != null) {
            return r;
        } else {
            return this.controller.s("betrag");
        }
    }

    public String getScheinBezeichnung() {
        // A stored document name is returned unchanged. Without one, the localized text is
        // upper-cased and, when it has no space, spaced out letter by letter.
        String r = this.controller.getEinstellung("bestellung.scheinbez");
        if (r != null) {
            return r;
        } else {
            String r2 = "";
            String eingabe = this.controller.s("rechnung");
            eingabe = eingabe.toUpperCase();

            // A name that already contains a space is returned upper-cased but not spaced out.
            if (eingabe.contains(" ")) {
                return eingabe;
            } else {
                // Bezeichnung mit Abständen
                for (int i = 0; i < eingabe.length(); i++) {
                    // Each character is followed by one space, so the result ends with a trailing
                    // space. Example: "ABC" becomes "A B C ".
                    r2 += eingabe.substring(i, i + 1) + " "; //$NON-NLS-1$ //$NON-NLS-2$
                }
                return r2;
            }
        }
    }

    /**
     * Text in der Anrede, wenn Briefempfänger ein Herr ist.
     */
    public String getSalutationHerr() {
        // A stored text replaces the whole default, including its !customer8! placeholder.
        String r = this.controller.getEinstellung("bestellung.salutation.herr");
        if(r != null) {
            return r;
        }
        // The default ends with !customer8!, which replaceSalutation fills from column 36 of the
        // invoice row after inserting this text.
        return this.controller.s("sehr_geehrter_herr") +" !customer8!";
    }

    public String getSalutationFrau() {
        String r = this.controller.getEinstellung("bestellung.salutation.frau");
        if(r != null) {
            return r;
        }
        // Same pattern as the male salutation, with its own localized text and the same trailing
        // placeholder.
        return this.controller.s("sehr_geehrte_frau") +" !customer8!";
    }

    public String getSalutationRest() {
        String r = this.controller.getEinstellung("bestellung.salutation.rest");
        if(r != null) {
            return r;
        }
        // The neutral salutation carries no name placeholder.
        return this.controller.s("sehr_geehrte_damen_und_herren");
    }

    public String getSumNettoLabel() {
        // Labels of the three sum rows follow the same rule: a stored setting wins over the
        // localized default.
        String r = this.controller.getEinstellung("bestellung.rp.bez.sum.netto");
        if(r != null) {
            return r;
        }
        return this.controller.s("netto");
    }

    public String getSumUstLabel() {
        String r = this.controller.getEinstellung("bestellung.rp.bez.sum.ust");
        if(r != null) {
            return r;
        }
        return this.controller.s("umsatzsteuer");
    }

    public String getSumBruttoLabel() {
        String r = this.controller.getEinstellung("bestellung.rp.bez.sum.brutto");
        if(r != null) {
            return r;
        }
        return this.controller.s("summe");
    }

    // Breite
    public int getBeschreibungWidth() {
        // The description width is what remains of 100 percent after the quantity column and every
        // shown optional column. Example with all defaults: 100 - 15 quantity - 15 unit - 15 price
        // - 15 amount = 40, because tax rate and tax are hidden and so subtract nothing.
        int w = 100;
        w = w - getFaktorWidth();

        if (isEinheitShown()) {
            w -= getEinheitWidth();
        }

        if (isPreisShown()) {
            w -= getPreisWidth();
        }

        if (isUstSatzShown()) {
            w -= getUstSatzWidth();
        }

        if (isUstShown()) {
            w -= getUstWidth();
        }

        if (isBetragShown()) {
            w -= getBetragWidth();
        }

        return w;
    }

    public int getFaktorWidth() {
        // Widths are percentages written into the header's style attribute. A stored value goes
        // through TmUtils.pars with 15, the same value returned when no setting exists.
        String r = this.controller.getEinstellung("bestellung.rp.breite.faktor");
        if(r != null) {
            return TmUtils.pars(r, 15);
        }
        return 15;
    }

    public int getEinheitWidth() {
        String r = this.controller.getEinstellung("bestellung.rp.breite.einheit");
        if(r != null) {
            return TmUtils.pars(r, 15);
        }
        return 15;
    }

    public int getPreisWidth() {
        String r = this.controller.getEinstellung("bestellung.rp.breite.preis");
        if(r != null) {
            return TmUtils.pars(r, 15);
        }
        return 15;
    }

    public int getUstSatzWidth() {
        String r = this.controller.getEinstellung("bestellung.rp.breite.ustsatz");
        if(r != null) {
            return TmUtils.pars(r, 15);
        }
        return 15;
    }

    public int getUstWidth() {
        String r = this.controller.getEinstellung("bestellung.rp.breite.ust");
        if(r != null) {
            return TmUtils.pars(r, 15);
        }
        return 15;
    }

    public int getBetragWidth() {
        String r = this.controller.getEinstellung("bestellung.rp.breite.betrag");
        if(r != null) {
            return TmUtils.pars(r, 15);
        }
        return 15;
    }
    
    public int getUmschlagOben() {
        // The three envelope spacing values fill the #umschalg_oben#, #umschalg_links# and
        // #umschalg_unten# placeholders, with defaults 65, 25 and 65.
        String r = this.controller.getEinstellung("bestellung.abstand.umschlag.oben");
        if(r != null) {
            return TmUtils.pars(r, 65);
        }
        return 65;
    }
    
    public int getUmschlagLinks() {
        String r = this.controller.getEinstellung("bestellung.abstand.umschlag.links");
        if(r != null) {
            return TmUtils.pars(r, 25);
        }
        return 25;
    }
    
    public int getUmschlagUnten() {
        String r = this.controller.getEinstellung("bestellung.abstand.umschlag.unten");
        if(r != null) {
            return TmUtils.pars(r, 65);
        }
        return 65;
    }

    /**
     * Anzeigen des HTML-Dokuments in einem Panel zum Ausdruck am Bildschirm
     */
    public static void showInvoicePreview(Controller controller, XHTMLPanel view, int id, TmBetrag summeBetrag) {
        // Preview path: the print stylesheet link is removed and the screen stylesheet link is
        // replaced by an inline style block holding the delivery_screen template, so the panel
        // needs no external CSS file. Both link strings must match the template text exactly, or
        // the replace changes nothing.
        try {
            
            String inhalt = controller.getData().getDataVorlagen().getVorlageTxt("delivery");
            inhalt = inhalt.replace("<link rel=\"stylesheet\" type=\"text/css\" href=\"R0_vorlage.css\" media=\"print\"/>", ""); //$NON-NLS-1$ //$NON-NLS-2$
            inhalt = inhalt.replace("<link rel=\"stylesheet\" type=\"text/css\" href=\"R0_vorlage_html.css\" media=\"screen\"/>", "<style>" //$NON-NLS-1$ //$NON-NLS-2$
                    + controller.getData().getDataVorlagen().getVorlageTxt("delivery_screen") + "</style>"); //$NON-NLS-1$
            // Fills every placeholder and then parses the result as XML, so the text must be
            // well-formed XHTML after substitution.
            inhalt = InvoiceBuilder.buildInvoiceHtml(inhalt, controller, id, true, null, null, null, null, null, summeBetrag);
            Document doc = InvoiceBuilder.parseDocument(inhalt);
            // The panel gets no base URL, so relative references have nothing to resolve against;
            // logo images are therefore inserted as absolute file URLs.
            view.setDocument(doc, null);
        } catch (Exception ex) {
            // Any failure before setDocument, including one rethrown unchecked by parseDocument,
            // is shown in an error dialog and the panel keeps its previous document.
            JOptionPane.showMessageDialog(controller.getGui(), controller.s("es_ist_ein_fehler_aufgetreten.") + "\n" + ex.toString(), controller.s("fehler"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }
    
    /**
     * Erstellen des HTML-Dokuments, welches zum Ausdruck gebracht wird oder im
     * HTML-Panel am Bildschirm angezeigt wird.
     */
    public static String buildInvoiceHtml(String inhalt, Controller controller, int rpId, boolean screen, String zusatz1, String zusatz2, String zusatz3, String zusatz4, String zusatz5, TmBetrag summeBetrag) {

        // Aktuelle Daten der Rechnung lesen:
        DataboxZeile rp = new DataboxZeile();
        // If no row has rpId, rp stays a fresh empty row and every field below is read from it.
        for (DataboxZeile t0 : controller.getData().getTabelle(10000, 0).getZeilen()) {
            // Linear scan over all invoice headers; the first row whose id equals rpId is used.
            if (t0.getId() == rpId) {
                rp = t0;
                break;
            }
        }
                
        // Builder for this document only; its getters decide the columns, labels, widths and sum
        // rows below.
        InvoiceBuilder rpc = new InvoiceBuilder(controller);

        String pfadBilddatei = "";
        // On macOS the image base starts as a file URL of the java.library.path directory, with
        // spaces encoded as %20.
        if(Controller.isMacOs()) {
            String path = System.getProperty("java.library.path")+File.separator;
            pfadBilddatei = "file:///"+path.replace(" ", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Column 12 holds the logo row id; -1, the fallback passed to TmUtils.pars, means no logo,
        // and the whole background rule is removed from the template.
        int logo_id = TmUtils.pars(rp.get(12), -1);
        if (logo_id != -1) {

            String logoFilename = null;
            // Table 10018 maps the id to a file name in column 3, which is looked up under the
            // data directory's image folder.
            for (DataboxZeile z1 : controller.getData().getTabelle(10018, 0).getZeilen()) {
                if (z1.getId() == logo_id) {
                    logoFilename = z1.get(3);
                    break;
                }
            }
            if (logoFilename != null) {
                // Bilddatei anzeigen!
                File logo = new File(TmTemplate.DATA_PFAD + File.separator + TmTemplate.DATA_PFAD_IMG + File.separator + logoFilename);

                // Prüfen ob verfügbar:
                if (logo.exists()) {
                    String logoPfad = logo.toString();
                    pfadBilddatei = "file:///" + logoPfad.replace("\\", "//").replace(" ", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
                    inhalt = inhalt.replace("#logo#", pfadBilddatei); //$NON-NLS-1$
                }  else {
                    // When the file is missing, the whole CSS background declaration is dropped
                    // rather than pointing at a file that does not exist.
                    inhalt = inhalt.replace("background-image:url(#logo#);", ""); 
                }
            }
        } else {
            inhalt = inhalt.replace("background-image:url(#logo#);", ""); 
        }

        // The three envelope spacing values are inserted as plain numbers, as the getters return
        // them.
        inhalt = inhalt.replace("#umschalg_oben#", rpc.getUmschlagOben()+""); //$NON-NLS-1$
        inhalt = inhalt.replace("#umschalg_links#", rpc.getUmschlagLinks()+""); //$NON-NLS-1$
        inhalt = inhalt.replace("#umschalg_unten#", rpc.getUmschlagUnten()+""); //$NON-NLS-1$

        // --- Dokumenten Details
        inhalt = inhalt.replace("#abs_klein#", TmUtils.stringToHtml(rp.get(5))); //$NON-NLS-1$
        
        // Anschrift Rechnungsempfänger:
        String anschrift = TmUtils.stringToHtml(rp.get(29));
        // Recipient block: column 29, then column 30 only when not empty, then 31, then 32 and 33
        // on one line joined by a space, then column 34 only when not empty, followed by an extra
        // break. Every value passes through stringToHtml before being joined with <br />.
        String s = TmUtils.stringToHtml(rp.get(30));
        if (!s.isEmpty()) {
            anschrift += "<br />" + s; //$NON-NLS-1$
        }
        anschrift += "<br />" + TmUtils.stringToHtml(rp.get(31)); //$NON-NLS-1$
        anschrift += "<br />" + TmUtils.stringToHtml(rp.get(32)) + " " + TmUtils.stringToHtml(rp.get(33)); //$NON-NLS-1$ //$NON-NLS-2$
        s = TmUtils.stringToHtml(rp.get(34));
        if (!s.isEmpty()) {
            anschrift += "<br />" + s + "<br />"; //$NON-NLS-1$ //$NON-NLS-2$
        }
        inhalt = inhalt.replace("#kunden_addr#", anschrift); //$NON-NLS-1$

        // Absenderzeile:
        inhalt = inhalt.replace("#addr_zeile0#", TmUtils.stringToHtml(rp.get(16))); //$NON-NLS-1$

        // Absenderzeilen 1 bis 9:
        anschrift = TmUtils.stringToHtml(rp.get(17));
        anschrift += "<br />" + TmUtils.stringToHtml(rp.get(18)); //$NON-NLS-1$
        anschrift += "<br />" + TmUtils.stringToHtml(rp.get(19)); //$NON-NLS-1$
        anschrift += "<br />" + TmUtils.stringToHtml(rp.get(20)); //$NON-NLS-1$
        anschrift += "<br />" + TmUtils.stringToHtml(rp.get(21)); //$NON-NLS-1$
        anschrift += "<br />" + TmUtils.stringToHtml(rp.get(22)); //$NON-NLS-1$
        anschrift += "<br />" + TmUtils.stringToHtml(rp.get(23)); //$NON-NLS-1$
        anschrift += "<br />" + TmUtils.stringToHtml(rp.get(24)); //$NON-NLS-1$
        anschrift += "<br />" + TmUtils.stringToHtml(rp.get(25)); //$NON-NLS-1$
        inhalt = inhalt.replace("#addr_zeilen1_9#", anschrift); //$NON-NLS-1$

        // ---- Metadaten  ----
        inhalt = inhalt.replace("#doc_nr_title#", controller.s("nummer")); //$NON-NLS-1$ //$NON-NLS-2$
        // Titles are localized texts and values come from the row: customer number from column 28,
        // document number from column 8, date from column 6.
        inhalt = inhalt.replace("#kunden_nr_title#", controller.s("kundennummer")); //$NON-NLS-1$
        inhalt = inhalt.replace("#kunden_nr#", TmUtils.stringToHtml(rp.get(28))); //$NON-NLS-1$
        inhalt = inhalt.replace("#datum_title#", controller.s("datum")); //$NON-NLS-1$
        inhalt = inhalt.replace("#doc_nr#", TmUtils.stringToHtml(rp.get(8))); //$NON-NLS-1$
        inhalt = inhalt.replace("#doc_dt#", TmUtils.stringToHtml(rp.get(6))); //$NON-NLS-1$
        
        // Salutation anpassen.
        String orginal1 = TmUtils.stringToHtml(rp.get(42));
        // Columns 42 and 43 hold the two free template texts. They go through stringToHtml first,
        // then placeholders are filled with converted row values, and logo tags become img
        // elements last, so the img markup never passes through stringToHtml.
        String orginal2 = TmUtils.stringToHtml(rp.get(43));
        
        orginal1 = replaceSalutation(controller, orginal1, rp, rpc);
        orginal2 = replaceSalutation(controller, orginal2, rp, rpc);

        orginal1 = embedLogoImages(controller, orginal1);
        orginal2 = embedLogoImages(controller, orginal2);
        
        inhalt = inhalt.replace("#vorlage_text_1#", orginal1); //$NON-NLS-1$
        inhalt = inhalt.replace("#vorlage_text_2#", orginal2); //$NON-NLS-1$

        // Belegname:
        String beleg = rpc.getScheinBezeichnung(); 
        
        if(controller.showOtherFonts()) { // Rechnungsbezeichnung Mischfonts
            // With other fonts on, the h2 wrapper is dropped together with the placeholder. This
            // replace must come before the plain one, which would otherwise consume the
            // placeholder inside the h2.
            inhalt = inhalt.replace("<h2>#doc_name#</h2>", beleg+""); // //$NON-NLS-1$
        }
        inhalt = inhalt.replace("#doc_name#", beleg); //$NON-NLS-1$

        // Tabellenkopf
        String strVorlage = "<th style=\"width:"+ rpc.getBeschreibungWidth() +"%;border:thin solid black;\" align=\"center\">" + rpc.getBeschreibungLabel() + "</th>\n";
        // Header cells follow the fixed order description, quantity, unit, price, tax rate, tax,
        // amount. The position cells below use the same order and the same show checks, so header
        // and body stay aligned.
        strVorlage += "<th style=\"width:"+ rpc.getFaktorWidth() +"%;border:thin solid black;\" align=\"center\">" + rpc.getFaktorLabel() + "</th>\n";
        
        if (rpc.isEinheitShown()) {
            strVorlage += "<th style=\"width:"+ rpc.getEinheitWidth() +"%;border:thin solid black;\" align=\"center\">" + rpc.getEinheitLabel() + "</th>\n";
        }
        
        if (rpc.isPreisShown()) {
            strVorlage += "<th style=\"width:"+ rpc.getPreisWidth() +"%;border:thin solid black;\" align=\"center\">" + rpc.getPreisLabel() + "</th>\n";
        }
        
        if (rpc.isUstSatzShown()) {
            strVorlage += "<th style=\"width:"+ rpc.getUstSatzWidth() +"%;border:thin solid black;\" align=\"center\">" + rpc.getUstSatzLabel() + "</th>\n";
        }
        
        if (rpc.isUstShown()) {
            strVorlage += "<th style=\"width:"+ rpc.getUstWidth() +"%;border:thin solid black;\" align=\"center\">" + rpc.getUstLabel() + "</th>\n";
        }

        if (rpc.isBetragShown()) {
            strVorlage += "<th style=\"width:"+ rpc.getBetragWidth() +"%;border:thin solid black;\" align=\"center\">" + rpc.getBetragLabel() + "</th>\n";
        }
        inhalt = inhalt.replace("#rp_header#", strVorlage); //$NON-NLS-1$

        // Positionen laden:
        String rp2 = "";
        // A position belongs to this invoice when its column 3 parses to rpId; an empty or
        // unparsable reference yields -2, the fallback passed to TmUtils.pars.
        for (DataboxZeile z2 : controller.getData().getTabelle(10001, 0).getZeilen()) {
            int rechnungsId = TmUtils.pars(z2.get(3), -2);

            if (rechnungsId == rpId) {
                rp2 = rp2 + "<tr>\n"; //$NON-NLS-1$
                // Cells read description 5, quantity 9, unit 10, price 8, tax rate 12, tax 13 and
                // amount 14. Money cells get the currency sign after a space, and the rate gets "
                // %".
                rp2 = rp2 + "  <td align=\"left\">" + TmUtils.stringToHtml(z2.get(5)) + "</td>\n"; //$NON-NLS-1$ //$NON-NLS-2$
                rp2 = rp2 + "  <td align=\"center\">" + TmUtils.stringToHtml(z2.get(9)) + "</td>\n"; //$NON-NLS-1$ //$NON-NLS-2$
                if (rpc.isEinheitShown()) {
                    rp2 = rp2 + "  <td align=\"center\">" + TmUtils.stringToHtml(z2.get(10)) + "</td>\n"; //$NON-NLS-1$ //$NON-NLS-2$
                }
                if (rpc.isPreisShown()) {
                    rp2 = rp2 + "  <td align=\"center\">" + TmUtils.stringToHtml(z2.get(8)) + " " + TmUtils.stringToHtml(controller.getWaehrungszeichen()) + "</td>\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                if (rpc.isUstSatzShown()) {
                    rp2 = rp2 + "  <td align=\"center\">" + TmUtils.stringToHtml(z2.get(12)) + " %</td>\n"; //$NON-NLS-1$ //$NON-NLS-2$
                }
                if (rpc.isUstShown()) {
                    rp2 = rp2 + "  <td align=\"center\">" + TmUtils.stringToHtml(z2.get(13)) + " " + TmUtils.stringToHtml(controller.getWaehrungszeichen()) + "</td>\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                if (rpc.isBetragShown()) {
                    rp2 = rp2 + "  <td align=\"right\">" + TmUtils.stringToHtml(z2.get(14)) + " " + TmUtils.stringToHtml(controller.getWaehrungszeichen()) + "</td>\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
                rp2 = rp2 + "</tr>\n"; //$NON-NLS-1$
            }
        }

        // Summenzeilen unten anhängen:
        if (rpc.isSumNettoShown()) {
            // Net total row: the label spans every column but the last, and the stored net total
            // from column 44 fills the last cell.
            rp2 = rp2 + "<tr align=\"right\">\n"; //$NON-NLS-1$
            int spanSize = rpc.countHeaderColumns() + 1;
            rp2 = rp2 + "<td colspan=\"" + spanSize + "\">" + rpc.getSumNettoLabel() + "</td>\n"; //$NON-NLS-1$
            // Jetzt der rechte Teil der Zeile, Netto-Summe
            rp2 = rp2 + "<td>" + TmUtils.stringToHtml(rp.get(44)) + " " + TmUtils.stringToHtml(controller.getWaehrungszeichen()) + "</td>\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            rp2 = rp2 + "</tr>\n"; //$NON-NLS-1$
        }

        if (rpc.isSumUstShown()) {
            // summeBetrag is printed as the percent figure after the tax label. It must not be
            // null whenever the tax sum row is shown.
            // The tax amount is computed from the stored net (44) and gross (45) totals; column 69
            // is not read here.
            TmBetrag ust = TmBetrag.getUst(TmBetrag.parseStringOhneException(rp.get(44)), TmBetrag.parseStringOhneException(rp.get(45)));

            rp2 = rp2 + "<tr align=\"right\">\n"; //$NON-NLS-1$
            // Same colspan as the net row; the label is followed by summeBetrag and a percent
            // sign, and the last cell holds the tax computed just above.
            int spanSize = rpc.countHeaderColumns() + 1;
            rp2 = rp2 + "<td colspan=\"" + spanSize + "\">" + rpc.getSumUstLabel() + " " + summeBetrag.toString() + "%</td>\n"; //$NON-NLS-1$
            // Jetzt der rechte Teil der Zeile, Ust-Summe
            rp2 = rp2 + "<td>" + ust.toString() + " " + TmUtils.stringToHtml(controller.getWaehrungszeichen()) + "</td>\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            rp2 = rp2 + "</tr>\n"; //$NON-NLS-1$
        }

        if (rpc.isSumBruttoShown()) {
            // Bold tags are dropped when other fonts are in use, as with the plain document name
            // above.
            String vorBold = "<b>";
            String nachBold = "</b>";
            if(controller.showOtherFonts()) {
                vorBold = "";
                nachBold = "";
            }
            rp2 = rp2 + "<tr align=\"right\">\n"; //$NON-NLS-1$
            int spanSize = rpc.countHeaderColumns() + 1;
            rp2 = rp2 + "<td colspan=\"" + spanSize + "\">" + vorBold +rpc.getSumBruttoLabel() + nachBold +"</td>\n"; //$NON-NLS-1$
            // Jetzt der rechte Teil der Zeile, Brutto-Summe
            rp2 = rp2 + "<td>" + TmUtils.stringToHtml(rp.get(45)) + " " + TmUtils.stringToHtml(controller.getWaehrungszeichen()) + "</td>\n"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            rp2 = rp2 + "</tr>\n"; //$NON-NLS-1$
        }

        // All position rows and sum rows go into the single #rp# placeholder.
        inhalt = inhalt.replace("#rp#", rp2); //$NON-NLS-1$

        // Footerüberschriften als Zusatzfelder:
        int anz_footer = TmUtils.pars(rp.get(56), 4);
        int width = 24;
        String widthCM = "1.9";
        if (anz_footer == 1) {
            width = 96;
            widthCM = "7.6";
        } else if (anz_footer == 2) {
            width = 49;
            widthCM = "3.8";
        } else if (anz_footer == 3) {
            width = 33;
            widthCM = "2.8";
        }

        String freeFieldScr = "";
        String freeFieldPdf = "";

        // Field blocks are cumulative: a count of 3 emits columns 57 to 59, a count above 4 still
        // emits only columns 57 to 60, and 0 or less leaves both strings empty.
        if (anz_footer > 0) {
            freeFieldScr += "<div style=\"float: left;width: "+width+"%;text-align:left;\">\n";
            freeFieldScr += TmUtils.stringToHtml(rp.get(57)) + "<br />\n";
            freeFieldScr += "</div>\n";

            freeFieldPdf += "<div style=\"float: left;width: "+widthCM+"in;text-align:left;\">\n";
            freeFieldPdf += TmUtils.stringToHtml(rp.get(57)) + "<br />\n";
            freeFieldPdf += "</div>\n";
        }
        if (anz_footer > 1) {
            freeFieldScr += "<div style=\"float: left;width: "+width+"%;text-align:left;\">\n";
            freeFieldScr += TmUtils.stringToHtml(rp.get(58)) + "<br />\n";
            freeFieldScr += "</div>\n";

            freeFieldPdf += "<div style=\"float: left;width: "+widthCM+"in;text-align:left;\">\n";
            freeFieldPdf += TmUtils.stringToHtml(rp.get(58)) + "<br />\n";
            freeFieldPdf += "</div>\n";
        }
        if (anz_footer > 2) {
            freeFieldScr += "<div style=\"float: left;width: "+width+"%;text-align:left;\">\n";
            freeFieldScr += TmUtils.stringToHtml(rp.get(59)) + "<br />\n";
            freeFieldScr += "</div>\n";

            freeFieldPdf += "<div style=\"float: left;width: "+widthCM+"in;text-align:left;\">\n";
            freeFieldPdf += TmUtils.stringToHtml(rp.get(59)) + "<br />\n";
            freeFieldPdf += "</div>\n";
        }
        if (anz_footer > 3) {
            freeFieldScr += "<div style=\"float: left;width: "+width+"%;text-align:left;\">\n";
            freeFieldScr += TmUtils.stringToHtml(rp.get(60)) + "<br />\n";
            freeFieldScr += "</div>\n";

            freeFieldPdf += "<div style=\"float: left;width: "+widthCM+"in;text-align:left;\">\n";
            freeFieldPdf += TmUtils.stringToHtml(rp.get(60)) + "<br />\n";
            freeFieldPdf += "</div>\n";
        }

        // The screen and PDF variants go into their own placeholders.
        inhalt = inhalt.replace("#footer_scr#", freeFieldScr); //$NON-NLS-1$
        inhalt = inhalt.replace("#footer_pdf#", freeFieldPdf); //$NON-NLS-1$
                
        return inhalt;
    }

    /**
     * Ersetzt die Platzhalter !logo:Name! durch ein img-Tag mit der passenden Bilddatei.
     */
    private static String embedLogoImages(Controller controller, String s) {
        
        // Wiederholen bis alle Namensplatzhalter ersetzt sind:
        while (findLogoTag(s) != null) {
            // Each pass handles the first remaining tag and replaces every copy of it, with an img
            // element or with nothing. A "!logo:" with no closing "!" makes findLogoTag return
            // null, so the loop stops and leaves it in the text.
            String suchText = findLogoTag(s);
            
            // Strips the six-character "!logo:" prefix and the closing "!": "!logo:Firma!" gives
            // "Firma".
            String ohneAusrufezeichen = suchText.substring(6, suchText.length() - 1);

            String img_filename = null;
            for (DataboxZeile z : controller.getData().getTabelle(10018, 0).getZeilen()) {
                // The name is matched against column 4 of table 10018 ignoring case; the first
                // match supplies the file name from column 3.
                if (z.get(4).equalsIgnoreCase(ohneAusrufezeichen)) {
                    img_filename = z.get(3);
                    break;
                }
            }

            if (img_filename != null) {
                // Bilddatei anzeigen!
                File logo = new File(TmTemplate.DATA_PFAD + File.separator + TmTemplate.DATA_PFAD_IMG + File.separator + img_filename);

                // Prüfen ob verfügbar:
                if (logo.exists()) {
                    String logoPfad = logo.toString();
                    String pfadBilddatei = "file:///" + logoPfad.replace("\\", "//").replace(" ", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
                    pfadBilddatei = "<img src=\"" + pfadBilddatei +"\"></img>"; //$NON-NLS-1$
                    // String.replace swaps every occurrence of this tag at once, so repeated tags
                    // cost a single pass.
                    s = s.replace(suchText, pfadBilddatei);
                } else {
                    s = s.replace(suchText, "");
                }
            } else {
                // An unknown name, or a known name whose file is missing, removes the tag without
                // any message.
                s = s.replace(suchText, "");
            }
        }
        return s;
    }

    /**
     * Sucht im übergebenen Text nach !logo:*! und liefert den Text direkt inkl.
     * der Anfangs- und Endezeichen
     */
    private static String findLogoTag(String text) {
        // Finds only the first "!logo:"; the search for the closing "!" starts after the prefix.
        // Example: "a !logo:X! b" returns "!logo:X!".
        int start = text.indexOf("!logo:"); //$NON-NLS-1$
        if (start == -1) {
            return null;
        }

        // Ende suchen, ohne Ausschlusszeichen
        String text2 = text.substring(start + 6);
        // The first "!" after the prefix ends the tag, so a name cannot contain "!".
        int stop = text2.indexOf("!");
        if (stop == -1) {
            return null;
        } else {
            return "!logo:" + text2.substring(0, stop + 1);
        }
        
    }

    /**
     * Parsen des String mit HTML Inhalt mit Hilfe von Java-Bordtools
     */
    public static org.w3c.dom.Document parseDocument(String inhalt) {
        try {
            // The text is encoded to UTF-8 bytes and read back through a UTF-8 reader, with the
            // encoding also set on the InputSource, so non-ASCII characters keep their values
            // through parsing.
            ByteArrayInputStream is = new ByteArrayInputStream(inhalt.getBytes("UTF-8")); //$NON-NLS-1$
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Parsing is namespace-aware.
            dbf.setNamespaceAware(true);
            DocumentBuilder documentBuilder = null;
            try {
                documentBuilder = dbf.newDocumentBuilder();
                TmLog.log("ParserConfigurationException: ok"); //$NON-NLS-1$
            } catch (ParserConfigurationException ex) {
                TmLog.log("ParserConfigurationException: " + ex.toString());
            }
            InputStreamReader reader = new InputStreamReader(is, "UTF-8");
            InputSource inputSource = new InputSource(reader);
            inputSource.setEncoding("UTF-8");
            Document doc = documentBuilder.parse(inputSource);
            is.close();
            return doc;
        } catch (Throwable e) {
            // Any failure, including XML parse errors, leaves as an unwrapped unchecked throw; the
            // throw keyword only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    
    /**
     * Erstellen und Ausdrucken des PDF-Dokuments für die Rechnung.
     */
    public static void printInvoice(Controller controller, int rpId, TmBetrag summeBetragUst) {
        // Test versions stop here with a message, and no PDF is created.
        if (TmTemplate.istTestVersion(controller))
           {
            TmTemplate.showTestVersionFehlermeldung(controller);
            return;
        }
        // The PDF is built first and its path handed to PrintPdf.print with the localized
        // delivery-note title; any Exception from either step is shown to the user instead of
        // being propagated.
        try {
            
            // PDF-Datei erstellen
            String pdfname = InvoiceBuilder.createInvoicePdf(controller, rpId, summeBetragUst);
            
            // Ausdrucken
            PrintPdf.print(pdfname, controller.s("lieferschein"));       //$NON-NLS-1$
            
        } catch (Exception ex) {
            controller.showFehler(ex.toString());
        }
    }

     /**
     * Erstellen des PDF-Dokuments für Rechnungen
     */
    public static String createInvoicePdf(Controller controller, int rpId, TmBetrag summeBetrag) {
        try {
            // All files go to a temp directory named Invoices: invoice.html, the vorlagen
            // subfolder with the logo copy, and invoice.html.pdf. Fixed names mean each call
            // overwrites the files of the previous one.
            String pfad = DtoUtils.createTmpDir("Invoices"); //$NON-NLS-1$
            // The HTML is written to this file first, and the renderer later reads it back from
            // disk by URL.
            String dateiname = pfad + File.separator + "invoice.html"; //$NON-NLS-1$ 

            //
            // ACHTUNG: auch showInvoicePreview ändern!!!
            //
            String inhalt = controller.getData().getDataVorlagen().getVorlageTxt("delivery");
            inhalt = inhalt.replace("<link rel=\"stylesheet\" type=\"text/css\" href=\"R0_vorlage.css\" media=\"print\"/>", ""); //$NON-NLS-1$ //$NON-NLS-2$
            // The file variant of the stylesheet gets its #ARIALUNI# marker replaced with the font
            // path from Data.getArialDateiPfadHtml().
            String css = controller.getData().getDataVorlagen().getVorlageTxt("delivery_file").replaceAll("#ARIALUNI#", Data.getArialDateiPfadHtml());
            inhalt = inhalt.replace("<link rel=\"stylesheet\" type=\"text/css\" href=\"R0_vorlage_html.css\" media=\"screen\"/>", "<style>" //$NON-NLS-1$ //$NON-NLS-2$
                    + css + "</style>"); //$NON-NLS-1$

            // HTML-Datei schreiben
            TmUtils.writeFile(dateiname, InvoiceBuilder.buildInvoiceHtml(inhalt, controller, rpId, true, null, null, null, null, null, summeBetrag));
            
            // Vorlagen in Temp-Verzeichnis kopieren:
            String tmpdatenpfad = pfad + File.separator + "vorlagen";
            
            // mkdirs returns false instead of throwing when the folder exists or cannot be made;
            // only thrown exceptions reach showFehler, and the method continues either way.
            try {
                // Verzeichnis anlegen, wenn nicht verfügbar
                File dp = new File(tmpdatenpfad);
                dp.mkdirs();
            } catch (Exception ex) {
                controller.showFehler(ex);
            }
            
            // The invoice row is looked up again for the logo copy and the PDF listener, with the
            // same rule as in buildInvoiceHtml: an empty row when rpId is not found.
            DataboxZeile rp = new DataboxZeile();
            for (DataboxZeile t0 : controller.getData().getTabelle(10000, 0).getZeilen()) {
                if (t0.getId() == rpId) {
                    rp = t0;
                    break;
                }
            }
            
            // Same logo id rule as in buildInvoiceHtml: -1 means no logo, and then nothing is
            // copied.
            int logo_id = TmUtils.pars(rp.get(12), -1);
            if (logo_id != -1) {
                
                String logoFilename = null;
                for (DataboxZeile z1 : controller.getData().getTabelle(10018, 0).getZeilen()) {
                    if (z1.getId() == logo_id) {
                        logoFilename = z1.get(3);
                        break;
                    }
                }
                if (logoFilename != null) {
                    // Bilddatei ins temp-Verzeichnis kopieren!
                    String logo = TmTemplate.DATA_PFAD + File.separator + TmTemplate.DATA_PFAD_IMG + File.separator + logoFilename;
                    // Streams öffnen; try-with-resources schließt sie auch im Fehlerfall.
                    // The logo copy is always named Logo.png, whatever the source name, and an
                    // earlier copy is overwritten. Copy errors are reported, and the PDF is
                    // still produced.
                    try (FileChannel source = new FileInputStream(new File(logo)).getChannel();
                            FileChannel destination = new FileOutputStream(new File(tmpdatenpfad + File.separator + "Logo.png")).getChannel()) { //$NON-NLS-1$

                        // Start Kopieren
                        source.transferTo(0L, source.size(), destination);
                    } catch (Exception ex) {
                        controller.showFehler(ex);
                    }
                }
            }
            
            // The renderer loads the HTML by file URL, so relative references in the page resolve
            // against the temp directory.
            String url = new File(dateiname).toURI().toURL().toString();

            // OutputStream
            String ziel = dateiname + ".pdf"; //$NON-NLS-1$
            // try-with-resources closes the PDF stream even when layout or rendering fails; the
            // failure then reaches the outer catch.
            try (OutputStream os = new FileOutputStream(ziel)) {

                // Rendering
                ITextRenderer renderer = new ITextRenderer();

                // Element der Kopf und Fußzeile festlegen
                renderer.setListener(new InvoicePdfListener(controller, rp, controller.s("rechnung"))); //$NON-NLS-1$

                // The listener is registered before the document is loaded; setDocument, layout
                // and createPDF then run in that order.
                renderer.setDocument(url);
                renderer.layout();
                renderer.createPDF(os);
            }

            // Returns the PDF path, which is the HTML path plus ".pdf".
            return ziel;
        } catch (Throwable e) {
            // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    
    /**
     * Ersetzt Anrede und Platzhalter im Vorlagetext durch die Daten der Rechnung.
     */
    private static String replaceSalutation(Controller controller, String orginal1, DataboxZeile rp, InvoiceBuilder rpc) {

        // The salutation is chosen by comparing column 35 with the localized words for Mr and Mrs
        // through controller.compareStrings; any other value gets the neutral text.
        if (orginal1.contains("!salutation!")) {
            
            String herr = controller.s("herr"); 
            String frau = controller.s("frau"); 

            if (controller.compareStrings(rp.get(35), herr) == 0) {
                // The salutation is inserted before the other placeholders because its default
                // text carries !customer8!, which the replacements below then fill.
                orginal1 = orginal1.replace("!salutation!", TmUtils.stringToHtml(rpc.getSalutationHerr())); //$NON-NLS-1$
            } else if (controller.compareStrings(rp.get(35), frau) == 0) {
                orginal1 = orginal1.replace("!salutation!", TmUtils.stringToHtml(rpc.getSalutationFrau())); //$NON-NLS-1$
            } else {
                orginal1 = orginal1.replace("!salutation!", TmUtils.stringToHtml(rpc.getSalutationRest())); //$NON-NLS-1$
            }
        }

        // No placeholder name is part of another (for example "!adr1!" is not part of "!adr10!"),
        // so the order of the replacements below does not change the result.
        orginal1 = orginal1.replace("!description!", TmUtils.stringToHtml(rp.get(4))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!date!", TmUtils.stringToHtml(rp.get(6))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!extnumber!", TmUtils.stringToHtml(rp.get(7))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!number!", TmUtils.stringToHtml(rp.get(8))); //$NON-NLS-1$

        orginal1 = orginal1.replace("!topaydt!", TmUtils.stringToHtml(rp.get(10))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!paiddt!", TmUtils.stringToHtml(rp.get(11))); //$NON-NLS-1$

        // !adrN! reads column 15 + N, so !adr1! carries the same value as #addr_zeile0# in
        // buildInvoiceHtml.
        orginal1 = orginal1.replace("!adr0!", TmUtils.stringToHtml(rp.get(15))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!adr1!", TmUtils.stringToHtml(rp.get(16))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!adr2!", TmUtils.stringToHtml(rp.get(17))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!adr3!", TmUtils.stringToHtml(rp.get(18))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!adr4!", TmUtils.stringToHtml(rp.get(19))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!adr5!", TmUtils.stringToHtml(rp.get(20))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!adr6!", TmUtils.stringToHtml(rp.get(21))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!adr7!", TmUtils.stringToHtml(rp.get(22))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!adr8!", TmUtils.stringToHtml(rp.get(23))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!adr9!", TmUtils.stringToHtml(rp.get(24))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!adr10!", TmUtils.stringToHtml(rp.get(25))); //$NON-NLS-1$

        // !customerN! reads column 28 + N; !customer7! is the column compared above for the
        // salutation, and !customer8! is the one the default salutations end with.
        orginal1 = orginal1.replace("!customer0!", TmUtils.stringToHtml(rp.get(28))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!customer1!", TmUtils.stringToHtml(rp.get(29))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!customer2!", TmUtils.stringToHtml(rp.get(30))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!customer3!", TmUtils.stringToHtml(rp.get(31))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!customer4!", TmUtils.stringToHtml(rp.get(32))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!customer5!", TmUtils.stringToHtml(rp.get(33))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!customer6!", TmUtils.stringToHtml(rp.get(34))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!customer7!", TmUtils.stringToHtml(rp.get(35))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!customer8!", TmUtils.stringToHtml(rp.get(36))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!customer9!", TmUtils.stringToHtml(rp.get(37))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!customer10!", TmUtils.stringToHtml(rp.get(38))); //$NON-NLS-1$

        // Totals are inserted as stored text: net from column 44, gross from column 45.
        orginal1 = orginal1.replace("!sumnetto!", TmUtils.stringToHtml(rp.get(44))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!sumbrutto!", TmUtils.stringToHtml(rp.get(45))); //$NON-NLS-1$

        // Payment and bank placeholders map to column 47 and columns 49 to 53, except !bank5!,
        // which reads column 65.
        orginal1 = orginal1.replace("!paym!", TmUtils.stringToHtml(rp.get(47))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!bank0!", TmUtils.stringToHtml(rp.get(49))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!bank1!", TmUtils.stringToHtml(rp.get(50)) ); //$NON-NLS-1$
        orginal1 = orginal1.replace("!bank2!", TmUtils.stringToHtml(rp.get(51))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!bank3!", TmUtils.stringToHtml(rp.get(52))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!bank4!", TmUtils.stringToHtml(rp.get(53))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!bank5!", TmUtils.stringToHtml(rp.get(65))); //$NON-NLS-1$

        // !acc0! and !acc1! read columns 61 and 62.
        orginal1 = orginal1.replace("!acc0!", TmUtils.stringToHtml(rp.get(61))); //$NON-NLS-1$
        orginal1 = orginal1.replace("!acc1!", TmUtils.stringToHtml(rp.get(62)) ); //$NON-NLS-1$

        return orginal1;
    }

    /**
     * Tabelle mit Scrollbereich ins Panel einsetzen.
     */
    public static void setupTablePanel(Controller controller, JPanel ps, JTable table) {
        // The panel is emptied and given a scroll pane holding the table, so calling this again
        // replaces the previous table.
        ps.removeAll();
        ps.setLayout(new BorderLayout());
        JScrollPane sc = new JScrollPane();
        sc.setViewportView(table);
        ps.add(sc);
        
        // Auto-resize is off, so the configured widths below are kept and wide tables scroll
        // horizontally.
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        
        applyColumnWidths(controller, table);
        
        // Row height comes from setting tab.res.colhoch; a value of 0 falls back to 22.
        int hoch = controller.getEinstellungInt("tab.res.colhoch");
        if (hoch == 0) {
            hoch = 22;
        }
        table.setRowHeight(hoch);
        // repaint, updateUI and an immediate paintAll show the new contents at once instead of
        // waiting for the next paint cycle.
        ps.repaint();
        ps.updateUI();
        ps.paintAll(ps.getGraphics());
    }
    
    private static void applyColumnWidths(Controller controller, JTable table) {
        // The first three columns each have their own setting, with defaults 80, 140 and 70; every
        // further column uses tab.res.colrest, default 15. A stored 0 also selects the default.
        TableColumnModel tableColumnModel = table.getColumnModel();
        
        int spalte1 = controller.getEinstellungInt("tab.res.col1");
        if (spalte1 == 0) {
            spalte1 = 80;
        }
        
        int spalte2 = controller.getEinstellungInt("tab.res.col2");
        if (spalte2 == 0) {
            spalte2 = 140;
        }
        
        int spalte3 = controller.getEinstellungInt("tab.res.col3");
        if (spalte3 == 0) {
            spalte3 = 70;
        }
        
        int spalten = controller.getEinstellungInt("tab.res.colrest");
        if (spalten == 0) {
            spalten = 15;
        }
        
        // Setting the minimum as well as the preferred width keeps a column from being dragged
        // narrower than its configured size.
        for (int i = 0; i < table.getColumnCount(); i++) {
            if (i == 0) {
                tableColumnModel.getColumn(i).setMinWidth(spalte1);
                tableColumnModel.getColumn(i).setPreferredWidth(spalte1);
                
            } else if (i == 1) {
                tableColumnModel.getColumn(i).setMinWidth(spalte2);
                tableColumnModel.getColumn(i).setPreferredWidth(spalte2);
                
            } else if (i == 2) {
                tableColumnModel.getColumn(i).setMinWidth(spalte3);
                tableColumnModel.getColumn(i).setPreferredWidth(spalte3);
                
            } else {
                tableColumnModel.getColumn(i).setMinWidth(spalten);
                tableColumnModel.getColumn(i).setPreferredWidth(spalten);
            }
        }
        table.setColumnModel(tableColumnModel);
    }

    /**
     * Rechnet alle RPs für den Bewohner neu und liefert den Kontosaldo (neu).
     */
    public static TmBetrag calculateKontostand(Controller controller, String bewohnerNummer) {
        // The balance is rebuilt on each call from every invoice row of this person (column 28),
        // so the result does not depend on the stored balance.
        TmBetrag neuerKontowert = new TmBetrag();

        // Alle Rechnungen durchsuchen:
        for (DataboxZeile rp_header : controller.getData().getTabelle(10000, 0).getZeilen()) {

            if (rp_header.get(28).equals(bewohnerNummer)) {

                // Rows without "J" in column 70 subtract their gross total (column 45), and rows
                // with "J" add column 71. Example: open invoices of 30,00 and 20,00 plus one "J"
                // row with 50,00 change the start value by -30,00, -20,00 and +50,00, a net change
                // of 0,00.
                if (!rp_header.get(70).equals("J")) {
                    TmBetrag betrag = TmBetrag.parseStringOhneException(rp_header.get(45));

                    // A failing subtraction is logged with the amount and that row is left out;
                    // the loop goes on with the next row.
                    try {
                        neuerKontowert = neuerKontowert.minus(betrag);
                    } catch (Exception ex) {
                        TmLog.log("Error!!!! updateKontoStand " + rp_header.get(45));
                    }
                } else {
                    TmBetrag betrag = TmBetrag.parseStringOhneException(rp_header.get(71));

                    try {
                        neuerKontowert = neuerKontowert.plus(betrag);
                    } catch (Exception ex) {
                        TmLog.log("Error!!!! updateKontoStand (Z) " + rp_header.get(71));
                    }
                }
            }
        }

        // Kontowert im Bewohner updaten
        DataboxZeile zeileBewohner = controller.getData().getTabelle(2500, 0).suchen(4, bewohnerNummer);
        // Column 50 of the person is written only when it differs, so an unchanged balance causes
        // no table update. A missing person skips the update, but the computed balance is still
        // returned.
        if (zeileBewohner != null) {
            TmBetrag aktuellerKontostand = TmBetrag.parseStringOhneException(zeileBewohner.get(50)); 
            if (aktuellerKontostand.istGleich(neuerKontowert) == false) {

                zeileBewohner.set(50, neuerKontowert.toString());
                controller.getData().updateTabelle(2500, zeileBewohner);
            }
        }
        return neuerKontowert;
    }

    /**
     * Belegte und verfügbare Plätze eines Kurses aktualisieren.
     */
    public static void updateKursBelegung(Controller controller, String kursId) {
        // Looks up the course by its id string; an unknown id ends the method with nothing
        // changed.
        DataboxZeile kurs = controller.getData().getTabelle(2530, 0).getObjById(kursId);
        if (kurs == null) {
            return;
        }

        // Column 15 holds the number of places; -1, or an unparsable value, means no limit.
        int anzahl = TmUtils.pars(kurs.get(15), -1);
        int belegt = 0;

        // Taken places are rows of table 2532 whose column 3 holds this course's id. Example: 12
        // places and 5 linked rows give "5" in column 16 and "7" in column 17.
        for (DataboxZeile z : controller.getData().getTabelle(2532, 0).getZeilen()) {

            // Ids are compared as text, so column 3 must hold the id exactly as getId() prints it.
            if (z.get(3).equals(kurs.getId() + "")) {
                belegt += 1;
            }
        }

        kurs.set(16, belegt + "");
        if (anzahl >= 0) {
            kurs.set(17, (anzahl - belegt) + "");
        } else {
            // unbegrenzt
            kurs.set(17, "");
        }
        // Both counts are written back in one update of table 2530.
        controller.getData().updateTabelle(2530, kurs);
    }

    /**
     * Alle Personen, deren Mitgliedschaftsende erreicht ist, auf Mitgliedschaft "N" setzen.
     */
    public static void deactivateExpiredMemberships(Controller controller) {
        // Expired rows are gathered first and updated after the scan, so table 2500 is not written
        // while its rows are iterated.
        List<DataboxZeile> updateZeilen = new ArrayList<DataboxZeile>();

        for (DataboxZeile pers : controller.getData().getTabelle(2500, 0).getZeilen()) {
            // Only members marked "J" in column 18 are checked; a missing or unreadable end date
            // in column 21 leaves the row untouched.
            if (pers.get(18).equals("J")) {
                Date mitEnd = TmDatum.dbToDate(pers.get(21));
                if (mitEnd == null) {
                    continue;
                }

                Date idatum = TmDatum.getCurDatum();
                // Expired means today is not before the end date, so a membership ending today is
                // switched off today.
                if (!idatum.before(mitEnd)) {
                    updateZeilen.add(pers);
                }
            }
        }

        // Zeilen updaten
        for (DataboxZeile pers : updateZeilen) {
            pers.set(18, "N");
            controller.getData().updateTabelle(2500, pers);
        }
    }

    /**
     * Person anhand der Nummer (und nicht der interen ID) finden.
     */
    public static DataboxZeile findPersonByNummer(Controller controller, String nr) {
        // Linear scan of the person table by number in column 4; the first match wins and null
        // means not found.
        for (DataboxZeile pers : controller.getData().getTabelle(2500, 0).getZeilen()) {
            if (pers.get(4).equals(nr)) {
                return pers;
            }
        }
        return null;
    }

    /**
     * ID der Person anhand der Nummer finden.
     */
    public static int findPersonId(Controller controller, String nr) {
        // Same scan as findPersonByNummer, returning the id, or -1 when no row matches.
        for (DataboxZeile pers : controller.getData().getTabelle(2500, 0).getZeilen()) {
            if (pers.get(4).equals(nr)) {
                return pers.getId();
            }
        }
        return -1;
    }

    /**
     * Erste Zeile der Tabelle 2529 anhand der Nummer finden.
     */
    public static DataboxZeile findTarifByNummer(Controller controller, String nr) {
        // Matches column 4 of table 2529 exactly; the first match wins and null means not found.
        for (DataboxZeile tarif : controller.getData().getTabelle(2529, 0).getZeilen()) {
            if (tarif.get(4).equals(nr)) {
                return tarif;
            }
        }
        return null;
    }

    /**
     * Returns the first row of table 2503 whose column 0 is this person id as text and whose
     * column 12 is "J", or null when there is none.
     */
    public static DataboxZeile findActiveMandate(Controller controller, int personId) {
        for (DataboxZeile adresse : controller.getData().getTabelle(2503, 0).getZeilen()) {
            if (adresse.get(0).equals(personId + "") && adresse.get(12).equals("J")) {
                return adresse; // Aktives Mandat
            }
        }
        return null;
    }

    /**
     * E-Mail Kontakt der Person ermitteln.
     */
    public static DataboxZeile findEmailContact(Controller controller, int personId) {
        // Finds the first row of table 2506 for the person whose column 3 equals the localized
        // text for "e-mail"; a stored kind must match that text exactly.
        for (DataboxZeile kontakt : controller.getData().getTabelle(2506, 0).getZeilen()) {
            if (kontakt.get(0).equals(personId + "") && kontakt.get(3).equals(controller.s("e-mail"))) {
                return kontakt; // E-Mail
            }
        }
        return null;
    }

    /**
     * Telefon Kontakt der Person ermitteln.
     */
    public static DataboxZeile findPhoneContact(Controller controller, int personId) {
        // Same lookup as the e-mail contact, using the localized text for "telefon".
        for (DataboxZeile kontakt : controller.getData().getTabelle(2506, 0).getZeilen()) {
            if (kontakt.get(0).equals(personId + "") && kontakt.get(3).equals(controller.s("telefon"))) {
                return kontakt; // Telefon
            }
        }
        return null;
    }

    /**
     * Erstellt Rechnungskopf und Position für einen Eintrag und aktualisiert den Kontostand.
     */
    public static void createInvoiceRecords(Controller controller, DataboxZeile termin, DataboxZeile zeileAuswahl) {
        // Both lookups must succeed; a missing person or course row fails at its first use below.
        DataboxZeile zeileBewohner = controller.getData().getTabelle(2500, 0).suchen(4, zeileAuswahl.get(6));
        // Column 3 of the selected entry holds the course id; the course price in column 20
        // becomes the position amount and the gross total.
        DataboxZeile kurs = controller.getData().getTabelle(2530, 0).getObjById(zeileAuswahl.get(3));

        // Header erstellen
        DataboxZeile rp = controller.newDto();
        // Sender, logo and address defaults are read once and copied into the new header as text,
        // so later changes to those defaults leave this invoice as it is.
        String absKlein = InvoiceFields.absenderKlein(controller);
        String logoPfad = String.valueOf(PanelLogos.getLogoPfad_Default(controller));
        String logoName = PanelLogos.getLogoName_Default(controller);
        String leer1 = "";
        String leer2 = "";
        String adr0 = InvoiceFields.adresszeile0(controller);
        String adr1 = InvoiceFields.adresszeile1(controller);
        String adr2 = InvoiceFields.adresszeile2(controller);
        String adr3 = InvoiceFields.adresszeile3(controller);
        String adr4 = InvoiceFields.adresszeile4(controller);
        String adr5 = InvoiceFields.adresszeile5(controller);
        String adr6 = InvoiceFields.adresszeile6(controller);
        String adr7 = InvoiceFields.adresszeile7(controller);
        String adr8 = InvoiceFields.adresszeile8(controller);
        String adr9 = InvoiceFields.adresszeile9(controller);
        // New invoices start with the localized "nicht_bezahlt" text in column 27 and "N" in
        // column 9.
        String status = controller.s("nicht_bezahlt");
        String vorlageText1 = PaymentDefaults.vorlageText1(controller);
        String vorlageText2 = PaymentDefaults.vorlageText2(controller);
        // The next invoice number is requested with the person number.
        String nummer = InvoiceNumbers.naechsteNummer(controller, zeileBewohner.get(4));
        rp.set(0, TmTimestamp.getCurTimeStamp());
        rp.set(2, TmTimestamp.getCurTimeStamp());
        rp.set(4, controller.s("rechnung"));
        rp.set(5, absKlein);
        // The invoice date is the appointment's column 6; column 7 stays empty here, unlike
        // invoices from createDueInvoices, which store a period end there.
        rp.set(6, termin.get(6));
        rp.set(7, "");
        rp.set(8, nummer);
        rp.set(9, "N");
        // The due date is today plus 14 days, the same rule as in createInvoiceHeader.
        rp.set(10, TmDatum.dateToDb(TmDatum.getDatum_Plus(TmDatum.getCurDatum(), 5, 14)));
        rp.set(11, "");
        rp.set(12, logoPfad);
        rp.set(13, logoName);
        rp.set(14, leer1);
        rp.set(15, leer2);
        rp.set(16, adr0);
        rp.set(17, adr1);
        rp.set(18, adr2);
        rp.set(19, adr3);
        rp.set(20, adr4);
        rp.set(21, adr5);
        rp.set(22, adr6);
        rp.set(23, adr7);
        rp.set(24, adr8);
        rp.set(25, adr9);
        rp.set(26, "");
        rp.set(27, status);

        // Adressdaten und Kontakte der Person
        DataboxZeile mandat = findActiveMandate(controller, zeileBewohner.getId());
        DataboxZeile email = findEmailContact(controller, zeileBewohner.getId());
        DataboxZeile telefon = findPhoneContact(controller, zeileBewohner.getId());
        // Recipient lines come from the active mandate row: columns 4 and 5, then 6 and 7 joined
        // by a space, then 8, 9 and 11. Without a mandate they stay empty, as do e-mail and phone
        // when no contact row exists.
        String kunde1 = "";
        String kunde2 = "";
        String kunde3 = "";
        String kunde4 = "";
        String kunde5 = "";
        String kunde6 = "";
        String telefonNr = "";
        String emailAdr = "";
        if (mandat != null) {
            kunde1 = mandat.get(4);
            kunde2 = mandat.get(5);
            kunde3 = mandat.get(6) + " " + mandat.get(7);
            kunde4 = mandat.get(8);
            kunde5 = mandat.get(9);
            kunde6 = mandat.get(11);
        }
        if (email != null) {
            emailAdr = email.get(4);
        }
        if (telefon != null) {
            telefonNr = telefon.get(4);
        }
        rp.set(28, zeileBewohner.get(4));
        rp.set(29, kunde1);
        rp.set(30, kunde2);
        rp.set(31, kunde3);
        rp.set(32, kunde4);
        rp.set(33, kunde5);
        rp.set(34, kunde6);
        rp.set(35, zeileBewohner.get(6));
        rp.set(36, zeileBewohner.get(7));
        rp.set(37, emailAdr);
        rp.set(38, telefonNr);
        rp.set(39, "");
        rp.set(40, "");
        rp.set(41, "");
        rp.set(42, vorlageText1);
        rp.set(43, vorlageText2);
        // Totals start at 0,00 and are overwritten below once the position exists.
        rp.set(44, "0,00");
        rp.set(45, "0,00");
        rp.set(46, "");
        rp.set(47, "");
        rp.set(48, "");
        rp.set(49, "");
        rp.set(50, "");
        rp.set(51, "");
        rp.set(52, "");
        rp.set(53, "");
        rp.set(54, "");
        rp.set(55, "");
        rp.set(56, FooterDefaults.anzahl(controller));
        rp.set(57, FooterDefaults.bezeichnung1(controller));
        rp.set(58, FooterDefaults.bezeichnung2(controller));
        rp.set(59, FooterDefaults.bezeichnung3(controller));
        rp.set(60, FooterDefaults.bezeichnung4(controller));
        rp.set(61, "");
        rp.set(62, "");
        rp.set(63, "");
        rp.set(64, "");
        rp.set(65, "");
        rp.set(66, TmDatum.getCurDatumToDb());
        rp.set(67, zeileBewohner.get(19));
        // Column 68 stores the tax rate in force at creation; column 69 gets the tax amount once
        // the totals are set.
        rp.set(68, InvoiceTotals.ustSatz(controller).toString());
        rp.set(69, "0,00");
        // The header is stored before the position, which refers to it through rp.getId().
        controller.getData().add(10000, rp);

        // Position erstellen
        DataboxZeile rpd = controller.newDto();
        // The course price fills both the unit price (column 8) and the amount (column 14), with
        // quantity "1,00".
        TmBetrag betrag = TmBetrag.parseStringOhneException(kurs.get(20));
        rpd.set(0, TmTimestamp.getCurTimeStamp());
        rpd.set(2, TmTimestamp.getCurTimeStamp());
        rpd.set(3, rp.getId() + "");
        rpd.set(5, kurs.get(5));
        rpd.set(6, termin.get(4));
        rpd.set(7, "1");
        rpd.set(8, betrag.toString());
        rpd.set(9, "1,00");
        rpd.set(10, "");
        rpd.set(11, "");
        rpd.set(12, "");
        rpd.set(13, "");
        rpd.set(14, betrag.toString());
        rpd.set(15, "");
        rpd.set(16, termin.get(6));
        rpd.set(17, termin.get(10));
        controller.getData().add(10001, rpd);

        // Summe
        TmBetrag ustSatz = InvoiceTotals.ustSatz(controller);
        // Gross is the course price, net is derived from the configured tax rate, and tax from net
        // and gross. For CHF the gross is rounded to 5 centimes only after net and tax are
        // derived, so those two are based on the unrounded amount.
        TmBetrag brutto = TmBetrag.parseStringOhneException(kurs.get(20));
        TmBetrag netto = TmBetrag.getNetto(ustSatz, brutto);
        TmBetrag ust = TmBetrag.getUst(netto, brutto);
        if (controller.getWaehrungszeichen().equals("CHF")) {
            brutto.runden5Cent();
        }
        rp.set(44, netto.toString());
        rp.set(45, brutto.toString());
        rp.set(69, ust.toString());
        // Writes the real totals into the stored header; the balance recalculation that follows
        // reads column 45, so it must come after this update.
        controller.getData().updateTabelle(10000, rp);

        // Kontostand
        calculateKontostand(controller, rp.get(28));
    }

    /**
     * Erstellt die fälligen Rechnungen für Mitgliedschaften und Kurse.
     */
    public static void createDueInvoices(Controller controller) {
        // Each row of view 12 of table 2550 is one due charge: column 3 "0" marks a membership,
        // anything else a course. Each charge becomes its own invoice with a single position.
        for (DataboxZeile abschlag : controller.getData().getTabelle(2550, 12).getZeilen()) {
            if (abschlag.get(3).equals("0")) { // Mitgliedschaft
                Date vonStart = TmDatum.dbToDate(abschlag.get(0));
                Date bisEnd = TmDatum.dbToDate(abschlag.get(1));
                // The membership period end is moved one day forward here; createInvoiceHeader and
                // addInvoicePosition each take one day off again, so the printed period ends on
                // the stored end date. Example: an end on day 10 gives endeAuto on day 11 and
                // prints day 10.
                Date endeAuto = TmDatum.getDatum_Plus(bisEnd, 5, 1);

                // Header first, then the position, which sets the header's totals, then the
                // balance, which reads those totals.
                DataboxZeile rp = createInvoiceHeader(controller, vonStart, endeAuto, abschlag);
                addInvoicePosition(controller, vonStart, endeAuto, rp, abschlag);

                // Kontoumsatz ausrechnen:
                calculateKontostand(controller, rp.get(28));

                // Letztes und nächstes Abrechnungsdatum der Person neu setzen
                DataboxZeile person = findPersonByNummer(controller, abschlag.get(5));
                // Both the person (by column 5) and the tariff (by column 11) must be found;
                // otherwise the billing dates stay unchanged.
                DataboxZeile tarif = findTarifByNummer(controller, abschlag.get(11));
                if (person != null && tarif != null) {
                    // Tariff column 6 "J" sets the last billing date to the period start;
                    // otherwise it becomes the day after the period end. The next date comes from
                    // DateCalculator relative to that same date, and column 25 is emptied when
                    // none is returned.
                    if (tarif.get(6).equals("J")) {
                        person.set(24, TmDatum.dateToDb(vonStart));
                        Date naechster = DateCalculator.naechstesAbrechnungsdatum(controller, person, vonStart);
                        if (naechster != null) {
                            person.set(25, TmDatum.dateToDb(naechster));
                        } else {
                            person.set(25, "");
                        }
                    } else {
                        person.set(24, TmDatum.dateToDb(endeAuto));
                        Date naechster = DateCalculator.naechstesAbrechnungsdatum(controller, person, endeAuto);
                        if (naechster != null) {
                            person.set(25, TmDatum.dateToDb(naechster));
                        } else {
                            person.set(25, "");
                        }
                    }
                    controller.getData().updateTabelle(2500, person);
                }
                
            } else { // Kurs

                Date vonStart = TmDatum.dbToDate(abschlag.get(0));
                Date bisEnd = TmDatum.dbToDate(abschlag.get(1));

                // Courses use the period end as given: the header stores the day before it, while
                // the position text and its column 17 keep it.
                DataboxZeile rp = createInvoiceHeader(controller, vonStart, bisEnd, abschlag);
                addInvoicePosition(controller, vonStart, bisEnd, rp, abschlag);
                
                // Kontoumsatz ausrechnen:
                calculateKontostand(controller, rp.get(28));

                // Passenden Eintrag als abgerechnet markieren
                String kursNummer = abschlag.get(15);
                String personNummer = abschlag.get(5);
                DataboxZeile eintrag = null;
                // Marks only the first course entry in table 2532 whose column 16 holds the course
                // number and whose column 6 holds the person number. With no match nothing is
                // marked, but the invoice has already been created.
                for (DataboxZeile z1 : controller.getData().getTabelle(2532, 0).getZeilen()) {
                    if (z1.get(16).equals(kursNummer) && z1.get(6).equals(personNummer)) {
                        eintrag = z1;
                        break;
                    }
                }
                if (eintrag != null) {
                    // Column 14 gets the localized "abgerechnet" text and column 15 today's date.
                    eintrag.set(14, controller.s("abgerechnet"));
                    eintrag.set(15, TmDatum.getCurDatumToDb());
                    controller.getData().updateTabelle(2532, eintrag);
                }
            }
        }
    }

    /**
     * Builds and stores an invoice header for a due charge; its totals stay 0,00 until
     * addInvoicePosition sets them, so the two are always called as a pair.
     */
    private static DataboxZeile createInvoiceHeader(Controller controller, Date vonStart, Date bisEnd, DataboxZeile zeileAuswahl) {
        DataboxZeile rp = controller.newDto();
        // Header ausfüllen:
        String absKlein = InvoiceFields.absenderKlein(controller);
        String logoPfad = String.valueOf(PanelLogos.getLogoPfad_Default(controller)); // Default Logo des Betriebs
        String logoName = PanelLogos.getLogoName_Default(controller);
        String leer1 = "";
        String leer2 = "";
        String adr0 = InvoiceFields.adresszeile0(controller);
        String adr1 = InvoiceFields.adresszeile1(controller);
        String adr2 = InvoiceFields.adresszeile2(controller);
        String adr3 = InvoiceFields.adresszeile3(controller);
        String adr4 = InvoiceFields.adresszeile4(controller);
        String adr5 = InvoiceFields.adresszeile5(controller);
        String adr6 = InvoiceFields.adresszeile6(controller);
        String adr7 = InvoiceFields.adresszeile7(controller);
        String adr8 = InvoiceFields.adresszeile8(controller);
        String adr9 = InvoiceFields.adresszeile9(controller);

        String status = controller.s("nicht_bezahlt");
        String vorlageText1 = PaymentDefaults.vorlageText1(controller);
        String vorlageText2 = PaymentDefaults.vorlageText2(controller);
        // Invoice number, customer number and contact lookups all use the person number in column
        // 5 of the charge row.
        String internenummer = InvoiceNumbers.naechsteNummer(controller, zeileAuswahl.get(5));
        rp.set(0, TmTimestamp.getCurTimeStamp());
        rp.set(2, TmTimestamp.getCurTimeStamp());
        rp.set(4, controller.s("rechnung"));
        rp.set(5, absKlein);

        // Leistungszeitraum bis = Ende - 1 Tag
        Date bisDate = TmDatum.getDatum_Plus(bisEnd, 5, -1);
        // Null dates leave columns 6 and 7 unset instead of storing an empty date.
        if (vonStart != null) {
            rp.set(6, TmDatum.dateToDb(vonStart));
        }
        if (bisDate != null) {
            rp.set(7, TmDatum.dateToDb(bisDate));
        }
        
        rp.set(8, internenummer);
        rp.set(9, "N");
        rp.set(10, TmDatum.dateToDb(TmDatum.getDatum_Plus(TmDatum.getCurDatum(), 5, 14)));
        rp.set(11, "");
           
        //Logodetails:
        rp.set(12, logoPfad);
        rp.set(13, logoName);
        rp.set(14, leer1);
        rp.set(15, leer2);
        rp.set(16, adr0);
        rp.set(17, adr1);
        rp.set(18, adr2);
        rp.set(19, adr3);
        rp.set(20, adr4);
        rp.set(21, adr5);
        rp.set(22, adr6);
        rp.set(23, adr7);
        rp.set(24, adr8);
        rp.set(25, adr9);
        rp.set(26, "");
        rp.set(27, status);

        // Adressdaten und Kontakte der Person
        int personId = findPersonId(controller, zeileAuswahl.get(5));
        // With an unknown person number the id is -1, and the three lookups then compare column 0
        // with "-1".
        DataboxZeile mandat = findActiveMandate(controller, personId);
        DataboxZeile email = findEmailContact(controller, personId);
        DataboxZeile telefon = findPhoneContact(controller, personId);
        String kunde1 = "";
        String kunde2 = "";
        String kunde3 = "";
        String kunde4 = "";
        String kunde5 = "";
        String kunde6 = "";
        String telefonNr = "";
        String emailAdr = "";
        if (mandat != null) {
            kunde1 = mandat.get(4);
            kunde2 = mandat.get(5);
            kunde3 = mandat.get(6) + " " + mandat.get(7);
            kunde4 = mandat.get(8);
            kunde5 = mandat.get(9);
            kunde6 = mandat.get(11);
        }
        if (email != null) {
            emailAdr = email.get(4);
        }
        if (telefon != null) {
            telefonNr = telefon.get(4);
        }
        // Customer columns are copied from the charge row: number from column 5, columns 35 and 36
        // from 6 and 7, and column 67 from column 10.
        rp.set(28, zeileAuswahl.get(5));
        rp.set(29, kunde1);
        rp.set(30, kunde2);
        rp.set(31, kunde3);
        rp.set(32, kunde4);
        rp.set(33, kunde5);
        rp.set(34, kunde6);
        rp.set(35, zeileAuswahl.get(6));
        rp.set(36, zeileAuswahl.get(7));
        rp.set(37, emailAdr);
        rp.set(38, telefonNr);
        rp.set(39, "");
        rp.set(40, "");
        rp.set(41, "");
        rp.set(42, vorlageText1);
        rp.set(43, vorlageText2);

        // ACHTUNG: Summen werden später übernommen:
        rp.set(44, "0,00");
        rp.set(45, "0,00");
        rp.set(46, "");
        rp.set(47, "");
        rp.set(48, "");
        rp.set(49, "");
        rp.set(50, "");
        rp.set(51, "");
        rp.set(52, "");
        rp.set(53, "");
        rp.set(54, "");
        rp.set(55, "");
        rp.set(56, FooterDefaults.anzahl(controller));
        rp.set(57, FooterDefaults.bezeichnung1(controller));
        rp.set(58, FooterDefaults.bezeichnung2(controller));
        rp.set(59, FooterDefaults.bezeichnung3(controller));
        rp.set(60, FooterDefaults.bezeichnung4(controller));
        rp.set(61, "");
        rp.set(62, "");
        rp.set(63, "");
        rp.set(64, "");
        rp.set(65, "");
        rp.set(66, TmDatum.getCurDatumToDb());
        rp.set(67, zeileAuswahl.get(10));
        rp.set(68, InvoiceTotals.ustSatz(controller).toString());
        rp.set(69, "0,00");

        // Stored at once so addInvoicePosition can refer to it by id.
        controller.getData().add(10000, rp);
        return rp;
    }

    /**
     * abschlag is the 2550 row that createDueInvoices passes. Its column 2 holds the amount.
     */
    private static void addInvoicePosition(Controller controller, Date vonStart, Date bisEnd, DataboxZeile rp, DataboxZeile abschlag) {
        // One position per call; its totals then overwrite the header's, so the header carries
        // this single position's amounts.
        DataboxZeile rpd = controller.newDto();

        TmBetrag betrag = TmBetrag.parseStringOhneException(abschlag.get(2));

        rpd.set(0, TmTimestamp.getCurTimeStamp());
        rpd.set(2, TmTimestamp.getCurTimeStamp());
        rpd.set(3, rp.getId() + "");
        // Membership text shows the period with one day taken off the passed end, course text
        // shows the end as passed; column 17 stores the same end as the text, and column 16 the
        // start.
        if (abschlag.get(3).equals("0")) {
            Date bisDate = TmDatum.getDatum_Plus(bisEnd, 5, -1); // ACHTUNG: Ein Tag muss abgezogen werden!!!
            rpd.set(5, controller.s("mitgliedsschaft") + " (" + TmDatum.dateToGui(controller, vonStart) + "-" + TmDatum.dateToGui(controller, bisDate) + ")");
            rpd.set(17, TmDatum.dateToDb(bisDate));
        } else {
            rpd.set(5, controller.s("kurs") + " " + abschlag.get(15) + " (" + TmDatum.dateToGui(controller, vonStart) + "-" + TmDatum.dateToGui(controller, bisEnd) + ")");
            rpd.set(17, TmDatum.dateToDb(bisEnd));
        }
        rpd.set(6, "");
        rpd.set(7, "1");
        rpd.set(8, betrag.toString());
        rpd.set(9, "1,00");
        rpd.set(10, "");
        rpd.set(11, "");
        rpd.set(12, "");
        rpd.set(13, "");
        rpd.set(14, betrag.toString());
        rpd.set(15, "");
        rpd.set(16, TmDatum.dateToDb(vonStart));

        // Nun ins TabellenObjekt übernehmen
        controller.getData().add(10001, rpd);
        
        // Summe
        TmBetrag ustSatz = InvoiceTotals.ustSatz(controller);
        // The amount is parsed again for the totals; net and tax follow the same rule as in
        // createInvoiceRecords, and CHF rounding again comes after them.
        TmBetrag ist = TmBetrag.parseStringOhneException(abschlag.get(2)); 
        TmBetrag netto = TmBetrag.getNetto(ustSatz, ist);
        TmBetrag neuUst = TmBetrag.getUst(netto, ist);
        if (controller.getWaehrungszeichen().equals("CHF")) {
            ist.runden5Cent();
        }
        
        rp.set(44, netto.toString());
        rp.set(45, ist.toString());
        rp.set(69, neuUst.toString());
        
        controller.getData().updateTabelle(10000, rp);
    }

    /**
     * Exportieren des SEPA-Lastschriftformates in die gewünschte Datei.
     */
    public static void writeSepaXml(Controller controller, List list, String dateiname, String laufId, String sequenz) {
        // Message id and payment-information id join the run id and the sequence type with "-",
        // with "M" and "P" in front. Example: run "7" with sequence "FRST" gives "M7-FRST" and
        // "P7-FRST".
        String msgId = "M" + laufId + "-" + sequenz;
        String timestamp = TmTimestamp.getCurTimeStamp_inISOFormat();
        // Creditor name, IBAN, BIC and creditor id come from the database settings sepa.1 to
        // sepa.4; the name serves as both initiating party and creditor.
        String name = controller.getDBEinstellung("sepa.1");
        String iban = controller.getDBEinstellung("sepa.2");
        String bic = controller.getDBEinstellung("sepa.3");
        String cred = controller.getDBEinstellung("sepa.4");
        String sep = "-";
        String pmtId = "P" + laufId + sep + sequenz;
        // The control sum uses the same amount column (14) and the same formatting as the
        // per-transaction amounts.
        String ctrlSum = calculateSepaCtrlSum(controller, list);
        // The collection date is the first ten characters of the current timestamp.
        String reqdColltnDt = TmTimestamp.getCurTimeStamp().substring(0, 10);

        StringBuilder b = new StringBuilder();
        b.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        b.append("\n");
        // Namespace and schema location name the ISO 20022 pain.008.003.02 direct-debit format.
        b.append("<Document xmlns=\"urn:iso:std:iso:20022:tech:xsd:pain.008.003.02\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"urn:iso:std:iso:20022:tech:xsd:pain.008.003.02 pain.008.003.02.xsd\">");
        b.append("\n");
        b.append("\t<CstmrDrctDbtInitn>");
        b.append("\n");
        b.append("\t\t<GrpHdr>");
        b.append("\n");
        b.append("\t\t\t<MsgId>" + escapeXml(msgId) + "</MsgId>");
        b.append("\n");
        b.append("\t\t\t<CreDtTm>" + timestamp + "</CreDtTm>");
        b.append("\n");
        // The transaction count appears in the group header and again in the payment block, both
        // taken from the list size.
        b.append("\t\t\t<NbOfTxs>" + list.size() + "</NbOfTxs>");
        b.append("\n");
        b.append("\t\t\t<InitgPty>");
        b.append("\n");
        b.append("\t\t\t\t<Nm>" + escapeXml(name) + "</Nm>");
        b.append("\n");
        b.append("\t\t\t</InitgPty>");
        b.append("\n");
        b.append("\t\t</GrpHdr>");
        b.append("\n");
        b.append("\t\t<PmtInf>");
        b.append("\n");
        b.append("\t\t\t<PmtInfId>" + escapeXml(pmtId) + "</PmtInfId>");
        b.append("\n");
        // Fixed codes: DD payment method, SEPA service level, CORE local instrument and, further
        // down, the SLEV charge bearer.
        b.append("\t\t\t<PmtMtd>DD</PmtMtd>");
        b.append("\n");
        b.append("\t\t\t<NbOfTxs>" + list.size() + "</NbOfTxs>");
        b.append("\n");
        b.append("\t\t\t<CtrlSum>" + ctrlSum + "</CtrlSum>");
        b.append("\n");
        b.append("\t\t\t<PmtTpInf>");
        b.append("\n");
        b.append("\t\t\t\t<SvcLvl>");
        b.append("\n");
        b.append("\t\t\t\t\t<Cd>SEPA</Cd>");
        b.append("\n");
        b.append("\t\t\t\t</SvcLvl>");
        b.append("\n");
        b.append("\t\t\t\t<LclInstrm>");
        b.append("\n");
        b.append("\t\t\t\t\t<Cd>CORE</Cd>");
        b.append("\n");
        b.append("\t\t\t\t</LclInstrm>");
        b.append("\n");
        // The sequence type passed in applies to every transaction in the file.
        b.append("\t\t\t\t<SeqTp>" + escapeXml(sequenz) + "</SeqTp>");
        b.append("\n");
        b.append("\t\t\t</PmtTpInf>");
        b.append("\n");
        b.append("\t\t\t<ReqdColltnDt>" + reqdColltnDt + "</ReqdColltnDt>");
        b.append("\n");
        b.append("\t\t\t<Cdtr>");
        b.append("\n");
        b.append("\t\t\t\t<Nm>" + escapeXml(name) + "</Nm>");
        b.append("\n");
        b.append("\t\t\t</Cdtr>");
        b.append("\n");
        b.append("\t\t\t<CdtrAcct>");
        b.append("\n");
        b.append("\t\t\t\t<Id>");
        b.append("\n");
        b.append("\t\t\t\t\t<IBAN>" + escapeXml(iban) +"</IBAN>");
        b.append("\n");
        b.append("\t\t\t\t</Id>");
        b.append("\n");
        b.append("\t\t\t</CdtrAcct>");
        b.append("\n");
        b.append("\t\t\t<CdtrAgt>");
        b.append("\n");
        b.append("\t\t\t\t<FinInstnId>");
        b.append("\n");
        b.append("\t\t\t\t\t<BIC>" + escapeXml(bic) + "</BIC>");
        b.append("\n");
        b.append("\t\t\t\t</FinInstnId>");
        b.append("\n");
        b.append("\t\t\t</CdtrAgt>");
        b.append("\n");
        b.append("\t\t\t<ChrgBr>SLEV</ChrgBr>");
        b.append("\n");
        b.append("\t\t\t<CdtrSchmeId>");
        b.append("\n");
        b.append("\t\t\t\t<Id>");
        b.append("\n");
        b.append("\t\t\t\t\t<PrvtId>");
        b.append("\n");
        b.append("\t\t\t\t\t\t<Othr>");
        b.append("\n");
        b.append("\t\t\t\t\t\t\t<Id>" + escapeXml(cred) + "</Id>");
        b.append("\n");
        b.append("\t\t\t\t\t\t\t<SchmeNm>");
        b.append("\n");
        b.append("\t\t\t\t\t\t\t\t<Prtry>SEPA</Prtry>");
        b.append("\n");
        b.append("\t\t\t\t\t\t\t</SchmeNm>");
        b.append("\n");
        b.append("\t\t\t\t\t\t</Othr>");
        b.append("\n");
        b.append("\t\t\t\t\t</PrvtId>");
        b.append("\n");
        b.append("\t\t\t\t</Id>");
        b.append("\n");
        b.append("\t\t\t</CdtrSchmeId>");
        b.append("\n");

        // Payments!
        for (DataboxZeile zeile : (List<DataboxZeile>) list) {
            // Each list element must be a DataboxZeile, since the raw list is cast unchecked.
            // Columns used: 5 end-to-end id, 15 currency, 14 amount, 9 mandate id, 17 signature
            // date, 12 BIC, 10 name, 11 IBAN and 18 remittance text, as filled by
            // createDebtorRecord.
            b.append("\t\t\t<DrctDbtTxInf>");
            b.append("\n");
            b.append("\t\t\t\t<PmtId>");
            b.append("\n");
            b.append("\t\t\t\t\t<EndToEndId>" + escapeXml(zeile.get(5)) + "</EndToEndId>");
            b.append("\n");
            b.append("\t\t\t\t</PmtId>");
            b.append("\n");
            b.append("\t\t\t\t<InstdAmt Ccy=\"" + escapeXml(zeile.get(15)) + "\">" + formatAmount(zeile.get(14)) + "</InstdAmt>");
            b.append("\n");
            b.append("\t\t\t\t<DrctDbtTx>");
            b.append("\n");
            b.append("\t\t\t\t\t<MndtRltdInf>");
            b.append("\n");
            b.append("\t\t\t\t\t\t<MndtId>" + escapeXml(zeile.get(9)) + "</MndtId>");
            b.append("\n");
            // A missing or unreadable signature date falls back to today, formatted yyyy-MM-dd.
            Date d = TmDatum.dbToDate(zeile.get(17));
            if (d == null) {
                d = TmDatum.getCurDatum();
            }
            b.append("\t\t\t\t\t\t<DtOfSgntr>" + TmDatum_StrToDate.getDatumString(d, "yyyy-MM-dd") + "</DtOfSgntr>");
            b.append("\n");
            b.append("\t\t\t\t\t\t<AmdmntInd>false</AmdmntInd>");
            b.append("\n");
            b.append("\t\t\t\t\t</MndtRltdInf>");
            b.append("\n");
            b.append("\t\t\t\t</DrctDbtTx>");
            b.append("\n");
            b.append("\t\t\t\t<DbtrAgt>");
            b.append("\n");
            b.append("\t\t\t\t\t<FinInstnId>");
            b.append("\n");
            b.append("\t\t\t\t\t\t<BIC>" + escapeXml(zeile.get(12)) + "</BIC>");
            b.append("\n");
            b.append("\t\t\t\t\t</FinInstnId>");
            b.append("\n");
            b.append("\t\t\t\t</DbtrAgt>");
            b.append("\n");
            b.append("\t\t\t\t<Dbtr>");
            b.append("\n");
            b.append("\t\t\t\t\t<Nm>" + escapeXml(zeile.get(10)) + "</Nm>");
            b.append("\n");
            b.append("\t\t\t\t</Dbtr>");
            b.append("\n");
            b.append("\t\t\t\t<DbtrAcct>");
            b.append("\n");
            b.append("\t\t\t\t\t<Id>");
            b.append("\n");
            b.append("\t\t\t\t\t\t<IBAN>" + escapeXml(zeile.get(11)) + "</IBAN>");
            b.append("\n");
            b.append("\t\t\t\t\t</Id>");
            b.append("\n");
            b.append("\t\t\t\t</DbtrAcct>");
            b.append("\n");
            b.append("\t\t\t\t<UltmtDbtr>");
            b.append("\n");
            // The debtor name is written a second time as ultimate debtor.
            b.append("\t\t\t\t\t<Nm>" + escapeXml(zeile.get(10)) + "</Nm>");
            b.append("\n");
            b.append("\t\t\t\t</UltmtDbtr>");
            b.append("\n");
            b.append("\t\t\t\t<RmtInf>");
            b.append("\n");
            b.append("\t\t\t\t\t<Ustrd>" + escapeXml(zeile.get(18)) + "</Ustrd>");
            b.append("\n");
            b.append("\t\t\t\t</RmtInf>");
            b.append("\n");
            b.append("\t\t\t</DrctDbtTxInf>");
            b.append("\n");
        }

        b.append("\t\t</PmtInf>");
        b.append("\n");
        b.append("\t</CstmrDrctDbtInitn>");
        b.append("\n");
        b.append("</Document>");
        b.append("\n");
        b.append("\n");

        String xmlStr = b.toString();
        File bfile = new File(dateiname);
        // Written as UTF-8 to match the XML declaration; an existing file is overwritten, and an
        // IOException leaves unchecked through sneakyThrow.
        try (Writer boutput = new OutputStreamWriter(new FileOutputStream(bfile), StandardCharsets.UTF_8)) {

            boutput.write(xmlStr);
            // Zeilenumbruch am Dateiende
            boutput.write(System.getProperty("line.separator"));
            boutput.flush();
        } catch (IOException ex) {
            throw sneakyThrow(ex);
        }

    }

    // Sonderzeichen für XML-Inhalte maskieren
    private static String escapeXml(String text) {
        // A null value passes through unchanged.
        if (text == null) {
            return null;
        }
        // The ampersand is replaced first; otherwise the entities added by the later replacements
        // would be escaped again. Example: "<" becomes "&lt;", not "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Umgewandelte Summe des Einzugs
     */
    public static String calculateSepaCtrlSum(Controller controller, List list) {
        // Sums column 14 of every row; a row whose amount does not parse shows an error, adds
        // nothing, and the loop continues.
        TmBetrag sum = new TmBetrag();

        for (DataboxZeile zeile : (List<DataboxZeile>) list) {
            try {
                TmBetrag t = TmBetrag.parseString(zeile.get(14));

                sum = sum.plus(t);

            } catch (Exception ex) {
                controller.showUnerwartetenFehler();
                TmLog.log("Error-getSum: " + zeile.get(14));
            }
        }

        // Format umwandeln:
        return formatAmount(sum.toString());
    }

    /**
     * Umwandeln in das SEPA-Format:
     */
    private static String formatAmount(String betrag) {
        // Amount in SEPA form: euros, a dot and always two cent digits. Example: 12 euros and 5
        // cents give "12.05", and 12 and 50 give "12.50".
        TmBetrag t = TmBetrag.parseStringOhneException(betrag);

        String r = t.getEuro() + "";
        String c = t.getCent() + "";

        if (c.length() == 1) {
            c = "0" + c;
        }

        return r + "." + c;
    }

    /**
     * Neue SEPA Einzug Zeile erzeugen aufgrund des Rechnungsbetrags.
     */
    public static DataboxZeile createDebtorRecord(Controller controller, DataboxZeile zeile) {
        // Builds a debit row for one invoice without storing it; the caller decides whether to add
        // it.
        DataboxZeile e = controller.newDto();

        // Person finden:
        DataboxZeile bew = findPersonByNummer(controller, zeile.get(28));
        // Without a person matching invoice column 28, null is returned and the log names the
        // invoice number.
        if (bew == null) {
            TmLog.log("Person not found: " + zeile.get(8));
            return null;
        }

        // A new reference from nextMandateReference becomes column 5, the end-to-end id written by
        // writeSepaXml; the person's mandate id from column 48 goes to column 9.
        String mandat = nextMandateReference(controller, null);

        e.set(0, TmTimestamp.getCurTimeStamp());
        e.set(1, "");
        e.set(2, TmTimestamp.getCurTimeStamp());
        e.set(3, "");
        e.set(4, "");
        e.set(5, mandat);
        e.set(6, zeile.get(8));
        e.set(7, zeile.get(28));
        e.set(8, zeile.get(67));
        e.set(9, bew.get(48));
        e.set(10, bew.get(44));
        e.set(11, bew.get(45));
        e.set(12, bew.get(46));
        e.set(13, bew.get(47));
        // The amount is the invoice gross total; the currency is fixed at EUR.
        e.set(14, zeile.get(45));
        e.set(15, "EUR");
        // The sequence type depends on whether the person's mandate id already appears in table
        // 2553.
        e.set(16, determineSequenceType(controller, bew.get(48)));
        e.set(17, bew.get(49));
        e.set(18, controller.s("rechnungsnummer") + " " + zeile.get(8));
        e.set(19, "N");
        e.set(20, "");
        e.set(21, bew.get(6));
        e.set(22, bew.get(7));
        e.set(23, bew.get(8));
        e.set(24, bew.get(9));

        return e;
    }

    /**
     * Ohne Mandat OOFF, bei bereits vorhandenem Einzug zum Mandat RCUR, sonst FRST.
     */
    private static String determineSequenceType(Controller controller, String mandatsRefId) {
        // An empty mandate id gives OOFF without scanning the table.
        if (mandatsRefId.isEmpty()) {
            return "OOFF"; // Bedeutet: einmalig
        } else {
            boolean gefunden = false;
            // Any row of table 2553 with this mandate id in column 9 counts as an earlier debit
            // and gives RCUR; none gives FRST.
            for (DataboxZeile einz : controller.getData().getTabelle(2553, 0).getZeilen()) {
                if (einz.get(9).equals(mandatsRefId)) {
                    gefunden = true;
                    break;
                }
            }
            return gefunden ? "RCUR" : "FRST";
        }
    }

    /**
     * Neue Nummer suchen die innerhalb der Tabelle noch nicht verwendet ist.
     */
    public static String nextMandateReference(Controller controller, String temp) {
        long startValue = 0;

        if (startValue == 0) {
            // The start value is the current timestamp with "-", ":", "." and spaces removed, read
            // as a long; if that parse fails, counting starts at 0.
            String ts = TmTimestamp.getCurTimeStamp();
            ts = ts.replaceAll("-", "");
            ts = ts.replaceAll(":", "");
            ts = ts.replaceAll("\\.", "");
            ts = ts.replaceAll(" ", "");
            try {
                startValue = Long.parseLong(ts);
            } catch (Exception ex) {
            }
        }

        // Counts up from the start until no row of table 2553 holds the number in column 5.
        // Example: if the start value N and N + 1 are taken, N + 2 is returned.
        long nummer = startValue;
        while (true) {

            if (mandateReferenceExists(controller, nummer + "")) {
                nummer = nummer + 1;
            } else {
                // Gefunden
                return nummer + "";
            }
        }
    }

    /**
     * Referenz auf Existenz prüfen
     */
    private static boolean mandateReferenceExists(Controller controller, String nummerString) {
        // Full table scan for each candidate, comparing as text, so a stored reference must be the
        // plain decimal number.
        for (DataboxZeile mand : controller.getData().getTabelle(2553, 0).getZeilen()) {
            if (mand.get(5).equals(nummerString)) {
                return true;
            }
        }
        return false;
    }

    // Geprüfte Ausnahmen ungeprüft weiterwerfen
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, and T is inferred as RuntimeException at each
        // call, so checked exceptions pass without being declared. The method never returns
        // normally.
        throw (T) thrown;
    }
    
}
