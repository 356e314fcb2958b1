/*
 * Closes the tab holding the panel fixed at construction by calling MainFrame.schliesseReiter with
 * fragen set to true, so an edit panel may ask before closing.
 */
package pridedex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Schließknopf eines Reiters im Hauptfenster.
 */
final class ReiterSchliessenListener implements ActionListener {

    private final MainFrame frame;
    private final JPanel panel;

    ReiterSchliessenListener(MainFrame frame, JPanel panel) {
        this.frame = frame;
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        frame.schliesseReiter(panel, true);
    }
}
