/*
 * Tab inside the member edit view holding a word-wrapping text area for the internal note, which
 * is stored in field 43 of the member row. The constructor fills it from the row when one is
 * given, and changes are reported to the edit panel with code 0, which there enables the save
 * button. MemberEditPanel.setGuiToObj later calls putNoteInto to copy the text back.
 */
package pridedex.member;

import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;
import tmtemplate.gui.andere.InterfaceWaitCursor;
import tmtemplate.tmUtils.TmListeners;
import tmtemplate.tmUtils.TmListenersInterface;

/**
 * Teilbereich in den MemberEditPanel
 * Die interne Notiz.
 */
public final class NotesPanel extends JPanel implements InterfaceWaitCursor,
        TmListenersInterface {

  /**
   * Shared static tab title, rewritten by each construction. MemberEditPanel reads it right after
   * building this panel.
   */
  public static String title; //für den Tab (liste > edit-panel)

  private Controller controller;
  private InterfacePanel_Edit editPanel;


  private boolean formInitialised = false; //true, wenn das GUI vollständig initialisiert wurde


  public NotesPanel(Controller controller1, InterfacePanel_Edit parentTabcontroller, DataboxZeile obj, int rowId) {
    controller = controller1;
    editPanel = parentTabcontroller;
    initComponents();


    title = controller.s("interne_notiz");

    //TmListeners, um die Änderungen an das Edit-Panel zu melden.
    TmListeners.initListener(editPanel, textArea, 0);


    // A null row means a new member, so the note stays empty.
    if (obj != null) {
      textArea.setText(obj.get(43));
    }

    formInitialised = true;
  }

  /**
   * Copies the whole text, an empty string included, into field 43 of the given row.
   */
  public void putNoteInto(DataboxZeile obj) {
    obj.set(43, this.textArea.getText());
  }


  /**
   *
   * @return true, wenn das GUI vollständig initialisiert wurde
   */
  public boolean isFormInitialisiert(){
    return formInitialised;
  }

  public void feldeGeaendert(int field) {
  }


  public void setCursorWait() {

  }

  public void setCursorDefault() {

  }

  private void initComponents() {//GEN-BEGIN:initComponents
    ButtonGroup buttonGroup2 = new ButtonGroup();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    scrollPane = new JScrollPane();
    textArea = new JTextArea();

    // Line wrapping at word boundaries keeps long notes inside the 20-column, 5-row preferred
    // area, so the text scrolls only vertically.
    textArea.setColumns(20);
    textArea.setFont(new Font("Arial Unicode MS", Font.PLAIN, 16));
    textArea.setLineWrap(true);
    textArea.setRows(5);
    textArea.setWrapStyleWord(true);
    scrollPane.setViewportView(textArea);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Container gaps on all sides, with the scroll pane preferring 620 by 309 pixels and
    // stretching without limit.
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE)
                            .addContainerGap())
    );
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE)
                            .addContainerGap())
    );
  }//GEN-END:initComponents


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JScrollPane scrollPane;
  private JTextArea textArea;
  // End of variables declaration//GEN-END:variables

}
