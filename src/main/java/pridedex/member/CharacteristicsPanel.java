/*
 * Tab inside the member edit view that hosts a TmPanelMerkmale bound to the member's row id and to
 * lists 2509, 2510 and 2511. The constructor lays out an empty holder panel, sets the shared tab
 * title, then integrates the characteristics panel into that holder and marks the form
 * initialised. Change notifications and cursor calls that reach this panel are ignored.
 */
package pridedex.member;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JPanel;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;
import tmtemplate.gui.andere.InterfaceWaitCursor;
import tmtemplate.gui.standard.TmPanelMerkmale;
import tmtemplate.tmUtils.TmListenersInterface;

/**
 * Teilbereich in den MemberEditPanel
 * Die Merkmale.
 */
public final class CharacteristicsPanel extends JPanel implements InterfaceWaitCursor,
        TmListenersInterface {

  /**
   * Static and overwritten by every constructor call. MemberEditPanel reads it only after
   * constructing this panel, so the tab gets the localized text.
   */
  public static String title; //für den Tab (liste > edit-panel)

  private Controller controller;
  private InterfacePanel_Edit editPanel;


  private boolean formInitialised = false; //true, wenn das GUI vollständig initialisiert wurde
  private JPanel merkmalePanel;


  public CharacteristicsPanel(Controller controller1, InterfacePanel_Edit parentTabcontroller, DataboxZeile obj, int rowId) {
    controller = controller1;
    editPanel = parentTabcontroller;

    initComponents();

    title = controller.s("weitere_merkmale");

    // Needs merkmalePanel, which initComponents creates, so this step must follow it. The data is
    // keyed by rowId, which for a new member is the id of a fresh DTO.
    TmPanelMerkmale panelMerkmale = new TmPanelMerkmale(controller,
            rowId, 2509, 0, 2510, 0, 2511, 0);
    panelMerkmale.setTitle(null);
    panelMerkmale.integrateIn(merkmalePanel);


    formInitialised = true;
  }

  /**
   *
   * @return true, wenn das GUI vollständig initialisiert wurde
   */
  public boolean isFormInitialisiert(){
    return formInitialised;
  }

  /**
   * Does nothing; field-change codes sent to this panel have no effect.
   */
  public void feldeGeaendert(int field) {
  }


  public void setCursorWait() {

  }

  public void setCursorDefault() {

  }

  private void initComponents() {//GEN-BEGIN:initComponents
    ButtonGroup buttonGroup2 = new ButtonGroup();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    merkmalePanel = new JPanel();

    GroupLayout merkmalePanelLayout = new GroupLayout(merkmalePanel);
    merkmalePanel.setLayout(merkmalePanelLayout);
    // Minimum 0 and preferred 644 by 335 pixels with no maximum, so the holder grows with the tab.
    merkmalePanelLayout.setHorizontalGroup(
            merkmalePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGap(0, 644, Short.MAX_VALUE)
    );
    merkmalePanelLayout.setVerticalGroup(
            merkmalePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGap(0, 335, Short.MAX_VALUE)
    );

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(merkmalePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(merkmalePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
    );
  }//GEN-END:initComponents

}
