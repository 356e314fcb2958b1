/*
 * Builds a controller the way the program starts it, over the given folder. The three static
 * TmTemplate calls set global state before the controller is constructed. The folder is passed as
 * the only program argument, and initTabellen then registers the tables. Calling this twice on one
 * folder, as StartTest does, reopens the saved data.
 */
package pridedex;

import java.io.File;
import java.nio.file.Path;

import tmtemplate.TmTemplate;
import tmtemplate.tmUtils.TmUtils;

// Gemeinsame Testumgebung: Controller auf einem eigenen Datenordner mit allen Tabellen wie beim Start.
public final class TestUmgebung {

    private TestUmgebung() {
    }

    public static VereController controller(Path dir) {
        TmTemplate.DEMO_PRO = "demo";
        TmTemplate.parseArgs(new String[] { dir.toString() }, "x");
        TmTemplate.initStandard("vere");
        VereController c = new VereController("tm15_vere", "V2.01.02");
        PrideDex.initTabellen(c);
        for (String name : new String[] { "delivery", "delivery_screen", "delivery_file" }) {
            // "delivery" is read as .xhtml and the other two as .css, e.g.
            // vorlagen/delivery_screen.css, relative to the working directory.
            String datei = "vorlagen" + File.separator + name + (name.equals("delivery") ? ".xhtml" : ".css");
            c.getData().getDataVorlagen().addVorlage(name, TmUtils.leseDatei(datei));
        }
        return c;
    }
}
