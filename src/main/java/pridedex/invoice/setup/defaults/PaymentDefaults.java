package pridedex.invoice.setup.defaults;

import tmtemplate.Controller;

/**
 * Texte vor und nach den Rechnungspositionen: Einstellung, sonst deutscher Standardtext mit Platzhaltern,
 * die InvoiceBuilder beim Drucken füllt.
 */
public final class PaymentDefaults {

    private PaymentDefaults() {
    }

    public static String vorlageText1(Controller c) {
        String r = c.getEinstellung("rechnung.vorlage.text1");
        return r != null ? r : "!salutation!,\n\nfür die Kundennummer !customer0! berechnen wir Ihnen folgende Leistungen:";
    }

    public static String vorlageText2(Controller c) {
        String r = c.getEinstellung("rechnung.vorlage.text2");
        return r != null ? r : "Bitte überweisen Sie den Betrag innerhalb von 14 Tagen unter Angabe der Rechnungsnummer !number!."
                + "\n\nMit freundlichen Grüßen\n!adr1!";
    }
}
