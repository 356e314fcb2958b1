// Stand-in for the absent tmtemplate framework: a panel edited in a tab of the main window.
package tmtemplate.einstellungen.miListe;

import javax.swing.JPanel;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.tmUtils.TmListenersInterface;

public interface InterfacePanel_Edit extends TmListenersInterface {

    String getPanelTitelEdit();

    String getPanelTitelNew();

    void setObjToGui(DataboxZeile z);

    JPanel getPanel();

    boolean tabEscFragen();

    String tabFrageTitle();

    String tabFrageMess();

    boolean tabEscClickSave();

    void tabEscClickCancel();
}
