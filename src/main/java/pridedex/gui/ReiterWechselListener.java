/*
 * Calls MainFrame.reiterGewaehlt on every change event the tabbed pane fires, so the newly
 * selected tab is refreshed.
 */
package pridedex.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reiterwechsel im Hauptfenster: der gewählte Reiter wird aktualisiert.
 */
final class ReiterWechselListener implements ChangeListener {

    private final MainFrame frame;

    ReiterWechselListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        frame.reiterGewaehlt();
    }
}
