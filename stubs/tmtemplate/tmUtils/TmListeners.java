// Stand-in for the absent tmtemplate framework: change and Enter listeners reporting to a form.
package tmtemplate.tmUtils;

import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public final class TmListeners {
    private TmListeners() {}

    public static void initListener(TmListenersInterface t, JComponent comp, int code) {
        Runnable melden = () -> { if (t.isFormInitialisiert()) t.feldeGeaendert(code); };
        if (comp instanceof JTextComponent) {
            ((JTextComponent) comp).getDocument().addDocumentListener(new DocumentListener() {
                @Override public void insertUpdate(DocumentEvent e) { melden.run(); }
                @Override public void removeUpdate(DocumentEvent e) { melden.run(); }
                @Override public void changedUpdate(DocumentEvent e) { melden.run(); }
            });
        } else if (comp instanceof JComboBox) {
            ((JComboBox<?>) comp).addItemListener(e -> { if (e.getStateChange() == ItemEvent.SELECTED) melden.run(); });
        } else if (comp instanceof AbstractButton) {
            // Optionsfelder melden nur das Auswählen, nicht das Abwählen des Nachbarn.
            ((AbstractButton) comp).addItemListener(e -> {
                if (!(comp instanceof JRadioButton) || e.getStateChange() == ItemEvent.SELECTED) melden.run();
            });
        }
    }

    public static void initEnterListener(TmListenersInterface t, JComponent comp, int code) {
        JComponent ziel = comp;
        if (comp instanceof JComboBox && ((JComboBox<?>) comp).isEditable()) {
            ziel = (JComponent) ((JComboBox<?>) comp).getEditor().getEditorComponent();
        }
        ziel.addKeyListener(new KeyAdapter() {
            @Override public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && t.isFormInitialisiert()) t.feldeGeaendert(code);
            }
        });
    }
}
