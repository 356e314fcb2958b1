/*
 * Edits the bank details stored in the member row itself (list 2500), using a single
 * FelderDetailPanel form. The constructor fills the form from obj and wires every field to report
 * changes to the parent edit panel. sindEingabenKorrekt checks the form, and putBankdatenInto
 * copies the values into whatever row the caller passes.
 */
package pridedex.member;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;

/**
 * Teilbereich in den MemberEditPanel
 * Die Bankverbindung und das SEPA-Mandat (Spalten 44-49 der Liste 2500; 49 als DB-Datum).
 */
public final class BankPanel extends JPanel {

  public static String title; //für den Tab (liste > edit-panel)

  FelderDetailPanel bankForm;

  public BankPanel(Controller controller, InterfacePanel_Edit parentTabcontroller, DataboxZeile obj, int rowId) {
    title = controller.s("bankverbindung");
    // No field is required, so an empty form passes the check. Only column 49 is converted between
    // GUI and DB date format.
    bankForm = new FelderDetailPanel(controller, title, 2500, 0)
            .feld(44, "kontoinhaber", FelderDetailPanel.TEXT, false)
            .feld(45, "iban", FelderDetailPanel.TEXT, false)
            .feld(46, "bic", FelderDetailPanel.TEXT, false)
            .feld(47, "bankname", FelderDetailPanel.TEXT, false)
            .feld(48, "mandant", FelderDetailPanel.TEXT, false)
            .feld(49, "unterschriftsdatum", FelderDetailPanel.DATUM, false);
    // obj may be null for a member without a row; the form is then cleared.
    bankForm.setObjToGui(obj);
    bankForm.meldeAenderungen(parentTabcontroller);
    initComponents();
  }

  public void putBankdatenInto(DataboxZeile obj) {
    // Overwrites columns 44 to 49 of obj without validating. Call sindEingabenKorrekt first when
    // unreadable dates must be rejected.
    bankForm.setGuiToObj(obj);
  }

  /** Das Unterschriftsdatum muss leer oder lesbar sein. */
  public boolean sindEingabenKorrekt() {
    return bankForm.sindEingabenKorrekt();
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The form keeps a fixed width of 500 and its preferred height; the trailing container gaps
    // take the rest of the tab.
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(bankForm, GroupLayout.PREFERRED_SIZE, 500, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(bankForm, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }//GEN-END:initComponents

}
