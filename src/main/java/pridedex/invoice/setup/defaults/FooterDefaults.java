/*
 * Supplies the footer column count and up to four footer texts. Each one returns its setting when
 * present; otherwise it builds a default from the sender address lines, phone and e-mail, or the
 * IBAN and BIC database settings. Only a missing setting falls back: a stored empty string is
 * returned as is.
 */
package pridedex.invoice.setup.defaults;

import tmtemplate.Controller;

/**
 * Fußzeile der Rechnung: Anzahl der Spalten und ihre Texte. Einstellung, sonst Absender, Kontakt und Bankverbindung.
 */
public final class FooterDefaults {

    private FooterDefaults() {
    }

    public static String anzahl(Controller c) {
        // With no setting, three footer columns are used, matching the three built-in defaults;
        // the fourth defaults to empty.
        return wert(c, "rechnung.fusszeile.anzahl", "3");
    }

    public static String bezeichnung1(Controller c) {
        return wert(c, "rechnung.fusszeile.1", InvoiceFields.adresszeile0(c) + "\n" + InvoiceFields.adresszeile2(c)
                + "\n" + InvoiceFields.adresszeile3(c));
    }

    public static String bezeichnung2(Controller c) {
        return wert(c, "rechnung.fusszeile.2", "Telefon: " + InvoiceFields.adresszeile4(c) + "\nE-Mail: "
                + InvoiceFields.adresszeile5(c));
    }

    public static String bezeichnung3(Controller c) {
        // IBAN and BIC come from database settings through db, where missing values become ""
        // instead of null.
        return wert(c, "rechnung.fusszeile.3", "IBAN: " + db(c, "sepa.2") + "\nBIC: " + db(c, "sepa.3"));
    }

    public static String bezeichnung4(Controller c) {
        return wert(c, "rechnung.fusszeile.4", "");
    }

    private static String wert(Controller c, String key, String standard) {
        String r = c.getEinstellung(key);
        return r != null ? r : standard;
    }

    private static String db(Controller c, String key) {
        String r = c.getDBEinstellung(key);
        return r != null ? r : "";
    }
}
