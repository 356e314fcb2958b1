package pridedex.member;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener, der die Members-Daten speichert, wenn der entsprechende Button in Dieser
 * Edit-Ansicht gedrückt wurde.
 * 
 */
final class SaveButtonListener implements ActionListener {
  /**
   * Every click goes to save, which validates the input before storing.
   */
  private MemberEditPanel editPanel;


  SaveButtonListener(MemberEditPanel editPanel) {
    this.editPanel = editPanel;
  }

  @Override
  public final void actionPerformed(ActionEvent event) {
    editPanel.save();
  }
}
