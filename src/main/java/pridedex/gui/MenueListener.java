/*
 * Opens the area whose key was fixed at construction by calling MainFrame.oeffneBereich on each
 * click. A key without its own case there falls to that switch's default.
 */
package pridedex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menüpunkt des Hauptfensters: öffnet die Liste eines Bereichs.
 */
final class MenueListener implements ActionListener {

    private final MainFrame frame;
    private final String bereich;

    MenueListener(MainFrame frame, String bereich) {
        this.frame = frame;
        this.bereich = bereich;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        frame.oeffneBereich(bereich);
    }
}
