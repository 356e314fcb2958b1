// Stand-in for the absent tmtemplate framework: text area where Tab moves the focus.
package tmtemplate.tmUtils;

import java.awt.KeyboardFocusManager;
import javax.swing.JTextArea;

public final class TmTextArea {
    private TmTextArea() {}
    public static void turnOffTabs(JTextArea a) {
        a.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, null);
        a.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, null);
    }
}
