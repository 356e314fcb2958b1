package pridedex;

import java.util.ArrayList;
import java.util.List;

import pridedex.gui.wizard.AddressWizardPanel;
import pridedex.gui.wizard.IntroWizardPanel;
import pridedex.gui.wizard.ReviewWizardPanel;

import tmtemplate.Controller;
import tmtemplate.gui.wizard.DialogWizard_Panel;
import tmtemplate.gui.wizard.DialogWizard_Panel_Lang;

/**
 * Eine Spezialisierung des Controllers für diese Applikation.
 * 
 */
public final class VereController extends Controller {

    /**
     * @param appName
     *            Name der Applikation
     * @param version
     *            Version
     */
    public VereController(String appName, String version) {
        super(appName, version);
    }

    /*
     * @see tmtemplate.Controller#getWizardPanels(boolean)
     */
    @Override
    public final List<DialogWizard_Panel> getWizardPanels(boolean ersterStart) {
        // A new list is built on every call, and the panels appear in the wizard in this order:
        // Language (first start only), Intro, Address, Review.
        List<DialogWizard_Panel> panels = new ArrayList<DialogWizard_Panel>();
        DialogWizard_Panel_Lang panel;
        if (ersterStart) {
            panel = new DialogWizard_Panel_Lang(this);
            panels.add(panel);
        }
        panels.add(new IntroWizardPanel(this));
        AddressWizardPanel adresse = new AddressWizardPanel(this);
        panels.add(adresse);
        panels.add(new ReviewWizardPanel(this, adresse));
        return panels;
    }

}
