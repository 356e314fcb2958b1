package pridedex.appointment.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JTable;

import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.einstellungen.IListener;
import tmtemplate.tmUtils.TmUtils;
import tmtemplate.tmUtils.TmZahl;

/**
 * ActionListener zum Hinzufügen von Terminen über den AppointmentDialog. Raum, Kursleiter,
 * Beginn und Ende des Kurses werden vorbelegt. Nach dem Anlegen ruft der Dialog updateListener.
 */
final class AddTerminButtonListener implements ActionListener, IListener {
  private KursEditPanel owner;
  private JTable table;
  private JLabel label;

  AddTerminButtonListener(KursEditPanel owner, JTable table, JLabel label) {
    this.owner = owner;
    this.table = table;
    this.label = label;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    // Raum und Kursleiter so, wie setRaumFromZeile / setKursleiterFromZeile sie übernommen haben.
    AppointmentDialog dialog = new AppointmentDialog(owner.controller, this, owner.kursId,
            owner.raumId, TmUtils.getComboValue(owner.raumCombo),
            owner.kursleiterId, owner.kursleiterVorname, owner.kursleiterNachname, owner.kursleiterTitel, owner.kursleiterInfo,
            owner.beginnField.getText(), owner.endeField.getText(), "", "", "");
    dialog.setVisible(true);
    dialog.dispose();
  }

  /**
   * Termine wurden angelegt: Tabelle und Anzahl aktualisieren.
   */
  @Override
  public final void updateListener(Object object) {
    TmTabelle.refreshTabelle(owner.tableModel, null, table);
    if (label != null) {
      label.setText("[" + TmZahl.getZahlToString(owner.controller, table.getRowCount()) + "]");
    }
    owner.updateAbrechnenButton();
  }
}
