/*
 * On each menu action, opens a new DialogWizard for the controller and makes it visible; the false
 * argument is passed to the wizard constructor as given.
 */
package pridedex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pridedex.VereController;

import tmtemplate.gui.wizard.DialogWizard;

/**
 * Menüpunkt "Absenderadresse": öffnet den Einrichtungsassistenten ohne Sprachseite.
 */
final class AssistentListener implements ActionListener {

    private final VereController controller;

    AssistentListener(VereController controller) {
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        new DialogWizard(controller, false).setVisible(true);
    }
}
