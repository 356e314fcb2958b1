/*
 * First wizard page: shows the localized text for assistent_einfuehrung read-only in a scrolling
 * area, and takes its title from willkommen.
 */
package pridedex.gui.wizard;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import pridedex.VereController;

import tmtemplate.gui.wizard.DialogWizard_Panel;

/**
 * Erste Seite des Einrichtungsassistenten: kurze Einführung.
 */
public final class IntroWizardPanel extends DialogWizard_Panel {

    private final VereController controller;

    public IntroWizardPanel(VereController c) {
        // Set before initComponents, which reads the introduction text through controller.s.
        controller = c;
        initComponents();
    }

    @Override
    public String getTitel() {
        return controller.s("willkommen");
    }

    /**
     * The text area is read-only and wraps at word boundaries, so long paragraphs fit the width
     * and only vertical scrolling is needed. The scroll pane fills the page, preferring 500 by
     * 300.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        scrollPane = new JScrollPane();
        introArea = new JTextArea();

        introArea.setEditable(false);
        introArea.setLineWrap(true);
        introArea.setWrapStyleWord(true);
        introArea.setText(controller.s("assistent_einfuehrung"));
        scrollPane.setViewportView(introArea);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                                .addContainerGap())
        );
    }//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JScrollPane scrollPane;
    private JTextArea introArea;
    // End of variables declaration//GEN-END:variables

}
