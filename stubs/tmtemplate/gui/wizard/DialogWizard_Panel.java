// Stand-in for the absent tmtemplate framework: base class of one wizard page.
package tmtemplate.gui.wizard;

import javax.swing.JPanel;

public abstract class DialogWizard_Panel extends JPanel {
    public abstract String getTitel();
    public void beimAnzeigen() {}
    public void beimVerlassen() {}
}
