/*
 * Modal dialog that bills one appointment. The constructor lists the participants of a course,
 * each with a ticked checkbox, and the bill button turns every ticked participant into invoice
 * records. The teilnehmer list and the table model are filled in the same loop, so row i of the
 * model and index i of the list are the same participant, and abrechnen relies on that. The
 * appointment is stamped in field 24 and written to table 2531 only if at least one box was
 * ticked. The listener is called after every bill click; cancel and closing the window skip it.
 */
package pridedex.appointment.dialog.abrechnung;

import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import pridedex.InvoiceBuilder;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.IListener;
import tmtemplate.tmUtils.TmDatum;

/**
 * Modaler Dialog "Termin abrechnen": listet die Teilnehmer des Kurses (Tabelle 2532, Feld 3 =
 * Kurs-Id) zum Ankreuzen. Für jeden angekreuzten Teilnehmer entsteht eine Rechnung über den
 * Preis pro Termin; danach gilt der Termin als abgerechnet (Feld 24 = Datum der Abrechnung), wenn
 * mindestens ein Teilnehmer angekreuzt war.
 */
public final class TerminAbrechnenDialog extends javax.swing.JDialog {

  private Controller controller;
  /**
   * The appointment row is changed in place (field 24) and the same object is handed to the
   * listener, so the caller sees the update.
   */
  private DataboxZeile termin;
  /**
   * Called only from abrechnen, never on cancel or on closing the window.
   */
  private IListener listener;
  /**
   * Zeile n der Tabelle gehört zu teilnehmer.get(n).
   */
  private List<DataboxZeile> teilnehmer = new ArrayList<DataboxZeile>();
  /**
   * Column 0 holds the editable Boolean checkbox; columns 1 and 2 show fields 6 and 7 of the 2532
   * row.
   */
  DefaultTableModel model;

  public TerminAbrechnenDialog(Controller controller, int kursId, DataboxZeile termin, IListener listener) {
    // Modal with the main window as owner, so a caller's setVisible(true) blocks until the dialog
    // is disposed.
    super(controller.getGui(), true);
    this.controller = controller;
    this.termin = termin;
    this.listener = listener;
    initComponents();

    setTitle(controller.s("termin_abrechnen"));
    // Header built from appointment fields 4, 27, 6 and 28; field 6 is converted from database to
    // display date format.
    terminLabel.setText(controller.s("termin") + ": " + termin.get(4) + "  "
            + termin.get(27) + " " + TmDatum.dbToGui(controller, termin.get(6)) + " " + termin.get(28));
    abrechnenButton.setText(controller.s("termin_abrechnen"));
    cancelButton.setText(controller.s("abbrechen"));

    // Alle Teilnehmer sind vorab angekreuzt.
    model = new DefaultTableModel(new Object[0][], new String[]{"", controller.s("nummer"), controller.s("name1")}) {
      // Declaring Boolean for column 0 makes JTable render and edit a checkbox there.
      public Class<?> getColumnClass(int column) {
        return column == 0 ? Boolean.class : String.class;
      }

      // Only the checkbox can be changed; number and name stay read-only.
      public boolean isCellEditable(int row, int column) {
        return column == 0;
      }
    };
    // Keeps the 2532 rows whose field 3 equals the course id as text, e.g. kursId 17 matches "17"
    // but not "017" or " 17".
    for (DataboxZeile zeile : controller.getData().getTabelle(2532, 0).getZeilen()) {
      if (zeile.get(3).equals("" + kursId)) {
        // The list and the model grow together so their indices stay aligned; adding to only one
        // of them would bill the wrong person.
        teilnehmer.add(zeile);
        model.addRow(new Object[]{Boolean.TRUE, zeile.get(6), zeile.get(7)});
      }
    }
    teilnehmerTable.setModel(model);
    teilnehmerTable.getColumnModel().getColumn(0).setMaxWidth(40);
    // Runs after pack in initComponents, so the dialog is centred with its final size.
    setLocationRelativeTo(controller.getGui());
  }

  /**
   * Erstellt die Rechnungen der angekreuzten Teilnehmer, markiert den Termin als abgerechnet,
   * wenn es welche gab, und meldet das dem Aufrufer.
   */
  final void abrechnen() {
    // An empty participant list or no ticked box creates no invoice and leaves the appointment
    // untouched.
    controller.setCursorWait();
    boolean abgerechnet = false;
    for (int i = 0; i < teilnehmer.size(); i++) {
      // Reads the model by list index; Boolean.TRUE.equals treats a null or non-Boolean cell as
      // unticked.
      if (Boolean.TRUE.equals(model.getValueAt(i, 0))) {
        InvoiceBuilder.createInvoiceRecords(controller, termin, teilnehmer.get(i));
        abgerechnet = true;
      }
    }
    // E.g. ticking 2 of 5 participants creates 2 invoice sets and one update of the appointment
    // with today's date in database format.
    if (abgerechnet) {
      termin.set(24, TmDatum.getCurDatumToDb());
      controller.getData().updateTabelle(2531, termin);
    }
    // The dialog is disposed before the listener runs, so the caller reacts once the modal dialog
    // is gone, whether or not anything was billed.
    controller.setCursorDefault();
    dispose();
    listener.updateListener(termin);
  }

  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    terminLabel = new JLabel();
    tableScroll = new JScrollPane();
    teilnehmerTable = new JTable();
    abrechnenButton = new JButton();
    cancelButton = new JButton();

    // Closing the window only disposes it, with no billing and no listener call.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

    terminLabel.setText("Termin:");

    teilnehmerTable.setRowHeight(20);
    tableScroll.setViewportView(teilnehmerTable);

    abrechnenButton.setIcon(new ImageIcon(getClass().getResource("/abrechnung24.png"))); // NOI18N
    abrechnenButton.setText("Termin abrechnen");
    abrechnenButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        abrechnen();
      }
    });

    cancelButton.setIcon(new ImageIcon(getClass().getResource("/cancel_24.png"))); // NOI18N
    cancelButton.setText("Abbrechen");
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
      }
    });

    GroupLayout layout = new GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(terminLabel)
                                    .addComponent(tableScroll, GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                            .addGap(0, 0, Short.MAX_VALUE)
                                            .addComponent(abrechnenButton)
                                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(cancelButton)))
                            .addContainerGap())
    );
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(terminLabel)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(tableScroll, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                    .addComponent(abrechnenButton)
                                    .addComponent(cancelButton))
                            .addContainerGap())
    );

    // Sizes the dialog from the preferred sizes above, such as 450 by 300 for the table area.
    pack();
  }// </editor-fold>//GEN-END:initComponents

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JLabel terminLabel;
  private JScrollPane tableScroll;
  private JTable teilnehmerTable;
  private JButton abrechnenButton;
  private JButton cancelButton;
  // End of variables declaration//GEN-END:variables
}
