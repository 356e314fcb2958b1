/*
 * Forwards a click on the edit button to ListenPanel.bearbeiten, which opens only the first
 * selected row, if any.
 */
package pridedex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Knopf "Bearbeiten" einer Liste im Hauptfenster.
 */
final class BearbeitenListener implements ActionListener {

    private final ListenPanel panel;

    BearbeitenListener(ListenPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.bearbeiten();
    }
}
