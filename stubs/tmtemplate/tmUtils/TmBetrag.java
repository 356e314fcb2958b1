// Stand-in for the absent tmtemplate framework: money amount in cents, German format "1.234,56".
package tmtemplate.tmUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class TmBetrag {

    private long cent;

    public TmBetrag() {
    }

    private TmBetrag(long cent) {
        this.cent = cent;
    }

    private static TmBetrag gerundet(BigDecimal cent) {
        return new TmBetrag(cent.setScale(0, RoundingMode.HALF_UP).longValueExact());
    }

    /** Akzeptiert "1", "30", "1,00", "1.234,56", "-60,00"; wirft bei leerem oder ungueltigem Text. */
    public static TmBetrag parseString(String s) throws Exception {
        String t = s == null ? "" : s.trim();
        if (!t.matches("-?(\\d{1,3}(\\.\\d{3})+|\\d+)(,\\d+)?")) {
            throw new NumberFormatException("Kein Betrag: " + s);
        }
        return gerundet(new BigDecimal(t.replace(".", "").replace(',', '.')).movePointRight(2));
    }

    /** 0 bei ungueltigem Text. */
    public static TmBetrag parseStringOhneException(String s) {
        try {
            return parseString(s);
        } catch (Exception ex) {
            return new TmBetrag();
        }
    }

    @Override
    public String toString() {
        String euro = String.format(Locale.GERMANY, "%,d", Math.abs(cent / 100));
        return (cent < 0 ? "-" : "") + euro + "," + String.format("%02d", Math.abs(cent % 100));
    }

    public TmBetrag multiplizieren(TmBetrag b) throws Exception {
        return gerundet(BigDecimal.valueOf(cent).multiply(BigDecimal.valueOf(b.cent)).movePointLeft(2));
    }

    public TmBetrag multiplizieren(long faktor) {
        return new TmBetrag(cent * faktor);
    }

    public TmBetrag dividieren(TmBetrag b) throws Exception {
        if (b.cent == 0) {
            throw new ArithmeticException("Division durch 0");
        }
        return gerundet(BigDecimal.valueOf(cent).movePointRight(2).divide(BigDecimal.valueOf(b.cent), 0, RoundingMode.HALF_UP));
    }

    public TmBetrag plus(TmBetrag b) throws Exception {
        return new TmBetrag(cent + b.cent);
    }

    public TmBetrag minus(TmBetrag b) throws Exception {
        return new TmBetrag(cent - b.cent);
    }

    public boolean istGleich(TmBetrag b) {
        return cent == b.cent;
    }

    /** Rundet diesen Betrag auf 5 Cent. */
    public void runden5Cent() {
        cent = BigDecimal.valueOf(cent).divide(BigDecimal.valueOf(5), 0, RoundingMode.HALF_UP).longValueExact() * 5;
    }

    public long getEuro() {
        return cent / 100;
    }

    /** Centanteil 0..99 */
    public int getCent() {
        return (int) Math.abs(cent % 100);
    }

    /** netto = brutto / (1 + satz / 100) */
    public static TmBetrag getNetto(TmBetrag satz, TmBetrag brutto) {
        return gerundet(BigDecimal.valueOf(brutto.cent).multiply(BigDecimal.valueOf(10000))
                                  .divide(BigDecimal.valueOf(10000 + satz.cent), 0, RoundingMode.HALF_UP));
    }

    /** Steuer = brutto - netto */
    public static TmBetrag getUst(TmBetrag netto, TmBetrag brutto) {
        return new TmBetrag(brutto.cent - netto.cent);
    }
}
