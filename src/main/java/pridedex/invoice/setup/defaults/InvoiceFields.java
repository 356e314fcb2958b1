package pridedex.invoice.setup.defaults;

import tmtemplate.Controller;

/**
 * Absenderangaben der Rechnung: die Einstellungen, die der Adress-Assistent schreibt ("" wenn nicht gesetzt).
 */
public final class InvoiceFields {

    private InvoiceFields() {
    }

    public static String absenderKlein(Controller c) {
        return wert(c, "rechnung.absender.klein");
    }

    // 0 = Vereinsname, 1 = Zusatz, 2 = Straße, 3 = PLZ Ort, 4 = Telefon, 5 = E-Mail
    public static String adresszeile0(Controller c) { return wert(c, "rechnung.adresszeile.0"); }
    public static String adresszeile1(Controller c) { return wert(c, "rechnung.adresszeile.1"); }
    public static String adresszeile2(Controller c) { return wert(c, "rechnung.adresszeile.2"); }
    public static String adresszeile3(Controller c) { return wert(c, "rechnung.adresszeile.3"); }
    public static String adresszeile4(Controller c) { return wert(c, "rechnung.adresszeile.4"); }
    public static String adresszeile5(Controller c) { return wert(c, "rechnung.adresszeile.5"); }
    public static String adresszeile6(Controller c) { return wert(c, "rechnung.adresszeile.6"); }
    public static String adresszeile7(Controller c) { return wert(c, "rechnung.adresszeile.7"); }
    public static String adresszeile8(Controller c) { return wert(c, "rechnung.adresszeile.8"); }
    public static String adresszeile9(Controller c) { return wert(c, "rechnung.adresszeile.9"); }

    /**
     * Only null is replaced; a setting stored as an empty or blank string comes back unchanged.
     */
    private static String wert(Controller c, String key) {
        String r = c.getEinstellung(key);
        return r != null ? r : "";
    }
}
