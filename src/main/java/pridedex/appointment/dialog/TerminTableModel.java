package pridedex.appointment.dialog;

import javax.swing.table.DefaultTableModel;

/**
 * Platzhalter-Modell der Termintabelle bis zum Laden der Termine; nicht editierbar.
 */
final class TerminTableModel extends DefaultTableModel {

  TerminTableModel(KursEditPanel owner, Object[][] data, String[] columnNames) {
    super(data, columnNames);
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return false;
  }
}
