/*
 * Tab header with the title label and a borderless "x" button, laid out left to right with 4-pixel
 * gaps. It is transparent so the tab's own background shows, and its button closes the tab through
 * ReiterSchliessenListener.
 */
package pridedex.gui;

import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Kopf eines Reiters: Titel und Schließknopf.
 */
final class ReiterTitel extends JPanel {

    ReiterTitel(MainFrame frame, String titel, JPanel panel) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        setOpaque(false);
        titelLabel.setText(titel);
        schliessenButton.setMargin(new Insets(0, 2, 0, 2));
        schliessenButton.setBorderPainted(false);
        schliessenButton.setContentAreaFilled(false);
        schliessenButton.addActionListener(new ReiterSchliessenListener(frame, panel));
        add(titelLabel);
        add(schliessenButton);
    }

    void setTitel(String titel) {
        titelLabel.setText(titel);
    }

    /**
     * Initialised with the object, before the constructor body uses them.
     */
    private final JLabel titelLabel = new JLabel();
    private final JButton schliessenButton = new JButton("x");
}
