// Stand-in for the absent tmtemplate framework: splash window with the image and the version.
package tmtemplate.startfenster;

import java.awt.BorderLayout;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class StartFenster extends JWindow {
    public StartFenster(String version, ImagePanel p) {
        getContentPane().add(p, BorderLayout.CENTER);
        getContentPane().add(new JLabel(version, SwingConstants.RIGHT), BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
    public void hideStartFenster() {
        setVisible(false);
        dispose();
    }
}
