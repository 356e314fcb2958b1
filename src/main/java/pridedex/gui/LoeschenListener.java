/*
 * Forwards a click on the list's delete button to loeschen of the ListenPanel given at
 * construction.
 */
package pridedex.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Knopf "Löschen" einer Liste im Hauptfenster.
 */
final class LoeschenListener implements ActionListener {

    private final ListenPanel panel;

    LoeschenListener(ListenPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.loeschen();
    }
}
