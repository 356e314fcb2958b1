package pridedex.billing;

import tmtemplate.Controller;

/**
 * Rechnungsnummern: Präfix und Zähler aus den Einstellungen, wie die Kursnummern in KursEditPanel.
 */
public final class InvoiceNumbers {

    public static final String PRAEFIX_KEY = "num.praefix.10000";
    public static final String NUMMER_KEY = "num.nummer.10000";

    private InvoiceNumbers() {
    }

    /**
     * Nächste freie Rechnungsnummer. Die Nummernfolge gilt für den ganzen Verein; die Personennummer
     * geht nicht in die Nummer ein.
     */
    public static String naechsteNummer(Controller controller, String personNummer) {
        String praefix = controller.getEinstellung(PRAEFIX_KEY);
        if (praefix == null) {
            praefix = "";
        }
        int zaehler = controller.getEinstellungInt(NUMMER_KEY) + 1;
        // Nummern, die schon eine Rechnung trägt, werden übersprungen.
        while (controller.getData().getTabelle(10000, 0).suchen(8, praefix + zaehler) != null) {
            zaehler++;
        }
        controller.setEinstellung(NUMMER_KEY, "" + zaehler);
        return praefix + zaehler;
    }
}
