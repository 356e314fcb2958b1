// Stand-in for the absent tmtemplate framework: wizard page choosing the program language.
package tmtemplate.gui.wizard;

import javax.swing.JComboBox;
import tmtemplate.Controller;
import tmtemplate.TmTemplate;

public class DialogWizard_Panel_Lang extends DialogWizard_Panel {
    private final Controller c;
    private final JComboBox<String> sprache = new JComboBox<>(new String[] {"de", "en", "fr", "es", "it", "ru"});

    public DialogWizard_Panel_Lang(Controller c) {
        this.c = c;
        sprache.setSelectedItem(TmTemplate.ARGS_LANG);
        add(sprache);
    }
    @Override public String getTitel() { return c.s("sprache"); }
    @Override public void beimVerlassen() {
        TmTemplate.ARGS_LANG = (String) sprache.getSelectedItem();
        c.setEinstellung("sprache", TmTemplate.ARGS_LANG);
    }
}
