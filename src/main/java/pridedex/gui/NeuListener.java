/*
 * Forwards a click on the list's new button to neu of the ListenPanel given at construction.
 */
package pridedex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Knopf "Neu" einer Liste im Hauptfenster.
 */
final class NeuListener implements ActionListener {

    private final ListenPanel panel;

    NeuListener(ListenPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.neu();
    }
}
