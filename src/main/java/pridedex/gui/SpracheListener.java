/*
 * Passes the language string fixed at construction to MainFrame.setzeSprache when its item is
 * chosen. The constructor creates one instance per entry in the language list.
 */
package pridedex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menüpunkt des Sprachmenüs: merkt die gewählte Sprache.
 */
final class SpracheListener implements ActionListener {

    private final MainFrame frame;
    private final String lang;

    SpracheListener(MainFrame frame, String lang) {
        this.frame = frame;
        this.lang = lang;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        frame.setzeSprache(lang);
    }
}
