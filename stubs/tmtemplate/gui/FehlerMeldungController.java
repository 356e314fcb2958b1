// Stand-in for the absent tmtemplate framework: collects input errors and shows them in one message.
package tmtemplate.gui;

import java.util.ArrayList;
import java.util.List;

import tmtemplate.Controller;

public class FehlerMeldungController {

    private final List<String> leer = new ArrayList<String>();
    private final List<String> inkorrekt = new ArrayList<String>();

    public FehlerMeldungController() {
    }

    public void addFehlerLeeresFeld(String feld) {
        leer.add(feld);
    }

    public void addFehlerInkorrektesFeld(String feld) {
        inkorrekt.add(feld);
    }

    public boolean istFehlerhaft() {
        return !leer.isEmpty() || !inkorrekt.isEmpty();
    }

    public void showFehlermeldung(Controller c) {
        StringBuilder sb = new StringBuilder();
        if (!leer.isEmpty()) {
            sb.append(c.s("folgende_felder_duerfen_nicht_leer_sein")).append(":\n\n").append(String.join("\n", leer));
        }
        if (!inkorrekt.isEmpty()) {
            sb.append(sb.length() == 0 ? "" : "\n\n");
            sb.append(c.s("folgende_felder_sind_inkorrekt")).append(":\n\n").append(String.join("\n", inkorrekt));
        }
        c.showFehler(sb.toString());
    }
}
