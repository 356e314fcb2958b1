package pridedex.tabellen;

import tmtemplate.Controller;

// Nur der Standardkopf: keine Klasse liest die Zeilen dieser Tabelle
public final class Table10006Setup {

    public static void initTabelle(Controller controller, int tab, int nr) {
        StandardKopf.initTabelle(controller, tab, nr);
    }
}
