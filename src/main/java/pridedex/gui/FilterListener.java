/*
 * Calls ListenPanel.filtern on every insert, removal or attribute change in the search field's
 * document, so the list's search text follows each keystroke, including deletions.
 */
package pridedex.gui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Suchfeld einer Liste im Hauptfenster: jede Eingabe filtert die Zeilen neu.
 */
final class FilterListener implements DocumentListener {

    private final ListenPanel panel;

    FilterListener(ListenPanel panel) {
        this.panel = panel;
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        panel.filtern();
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        panel.filtern();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        panel.filtern();
    }
}
