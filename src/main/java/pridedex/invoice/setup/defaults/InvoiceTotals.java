/*
 * Reads the VAT rate from settings and parses it, falling back to 19 when the setting is missing.
 */
package pridedex.invoice.setup.defaults;

import tmtemplate.Controller;
import tmtemplate.tmUtils.TmBetrag;

/**
 * Umsatzsteuersatz der Rechnungen in Prozent: Einstellung, sonst 19.
 */
public final class InvoiceTotals {

    private InvoiceTotals() {
    }

    public static TmBetrag ustSatz(Controller c) {
        String r = c.getEinstellung("rechnung.ustsatz");
        // A present but unparseable setting is passed to the parser unchanged; the default applies
        // only when the setting is null.
        return TmBetrag.parseStringOhneException(r != null ? r : "19");
    }
}
