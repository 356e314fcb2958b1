// Stand-in for the absent tmtemplate framework: enabling and length limits of text fields.
package tmtemplate.tmUtils;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public final class TmTextEdit {
    private TmTextEdit() {}
    public static void setEnabled(JTextField f, boolean on) {
        f.setEditable(on);
        f.setEnabled(on);
    }
    public static void setMaxLength(JTextField f, int max) {
        ((AbstractDocument) f.getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override public void insertString(FilterBypass fb, int off, String s, AttributeSet a) throws BadLocationException {
                replace(fb, off, 0, s, a);
            }
            @Override public void replace(FilterBypass fb, int off, int len, String s, AttributeSet a) throws BadLocationException {
                int platz = max - (fb.getDocument().getLength() - len);
                if (s != null && s.length() > platz) s = s.substring(0, Math.max(platz, 0));
                super.replace(fb, off, len, s, a);
            }
        });
    }
}
