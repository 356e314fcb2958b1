package pridedex.tabellen.partner;

import pridedex.tabellen.StandardKopf;

import tmtemplate.Controller;

// Nur der Standardkopf: keine Klasse liest die Zeilen dieser Tabelle
public final class PartnerRoleSetup {

    public static void initTabelle(Controller controller, int tab, int nr) {
        StandardKopf.initTabelle(controller, tab, nr);
    }
}
