/*
 * Lets the user change the date, start time and duration of exactly one selected appointment in a
 * form shown through JOptionPane. actionPerformed builds the form from the row, repeats the dialog
 * until aendereTermin accepts the input or the user cancels, and then refreshes the table, the
 * optional count label and the owner's abrechnen button. aendereTermin validates the input,
 * derives the end and the display fields, and saves the row in table 2531.
 */
package pridedex.appointment.dialog;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.gui.FehlerMeldungController;
import tmtemplate.tmUtils.TmDatum;
import tmtemplate.tmUtils.TmTimestamp;
import tmtemplate.tmUtils.TmUtils;
import tmtemplate.tmUtils.TmZahl;

/**
 * ActionListener zum Ändern von Datum, Beginn und Dauer des einen gewählten Termins.
 */
final class EditTerminButtonListener implements ActionListener {
  private KursEditPanel owner;
  private JTable table;
  private JLabel label;

  EditTerminButtonListener(KursEditPanel owner, JTable table, JLabel label) {
    this.owner = owner;
    this.table = table;
    this.label = label;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    //genau ein Termin muss selektiert sein.
    int[] indexes = table.getSelectedRows();
    // With no row or several rows selected, the button does nothing.
    if (indexes.length != 1) {
      return;
    }
    Controller c = owner.controller;
    DataboxZeile termin = owner.tableModel.getObjNachIndex(indexes[0]);

    // The form starts from field 6 (date), fields 7 and 8 (start hour and minute) and fields 25
    // and 26 (duration hours and minutes).
    JTextField datum = new JTextField(TmDatum.dbToGui(c, termin.get(6)), 10);
    JTextField hh = new JTextField(termin.get(7), 2);
    JTextField mm = new JTextField(termin.get(8), 2);
    JTextField dauerH = new JTextField(termin.get(25), 2);
    JTextField dauerM = new JTextField(termin.get(26), 2);
    JPanel beginn = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    beginn.add(hh);
    beginn.add(new JLabel(":"));
    beginn.add(mm);
    JPanel dauer = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
    dauer.add(dauerH);
    dauer.add(new JLabel(c.s("stunden")));
    dauer.add(dauerM);
    dauer.add(new JLabel(c.s("minuten")));
    JPanel panel = new JPanel(new GridLayout(0, 2, 6, 6));
    panel.add(new JLabel(c.s("datum") + ":"));
    panel.add(datum);
    panel.add(new JLabel(c.s("beginn") + ":"));
    panel.add(beginn);
    panel.add(new JLabel(c.s("dauer") + ":"));
    panel.add(dauer);

    // Bei fehlerhaften Eingaben erscheint der Dialog erneut, bis gespeichert oder abgebrochen wird.
    while (JOptionPane.showConfirmDialog(c.getGui(), panel, c.s("aendern") + " " + termin.get(4),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
      // The same text fields are shown again on each pass, so the user's last input stays in them
      // after an error.
      if (aendereTermin(c, termin, datum, hh, mm, dauerH, dauerM)) {
        TmTabelle.refreshTabelle(owner.tableModel, null, table);
        if (label != null) {
          label.setText("[" + TmZahl.getZahlToString(c, table.getRowCount()) + "]");
        }
        owner.updateAbrechnenButton();
        return;
      }
    }
  }

  /**
   * Prüft die Eingaben wie der AppointmentDialog und schreibt Datum, Beginn und Dauer mit den
   * abgeleiteten Feldern nach dessen Regeln in den Termin: Minuten auf die Viertelstunde
   * abgerundet (9, 13), Ende mit eigenem Datum (10-12), Wochentag (27) und "hh:mm" (28).
   */
  static boolean aendereTermin(Controller c, DataboxZeile termin, JTextField datum, JTextField hh,
          JTextField mm, JTextField dauerH, JTextField dauerM) {
    FehlerMeldungController fc = new FehlerMeldungController();
    Date tag = TmDatum.guiToDate(c, datum.getText());
    // An empty part counts as 0 and pars gets fallback -1, so results below 0 mark the duration
    // incorrect. Empty hours with 45 minutes passes, while both parts empty counts as an empty
    // field.
    int stunden = TmUtils.pars(dauerH.getText().isEmpty() ? "0" : dauerH.getText(), -1);
    int minuten = TmUtils.pars(dauerM.getText().isEmpty() ? "0" : dauerM.getText(), -1);
    if (stunden < 0 || minuten < 0) {
      fc.addFehlerInkorrektesFeld(c.s("dauer"));
    } else if (stunden + minuten == 0) {
      fc.addFehlerLeeresFeld(c.s("dauer"));
    }
    if (tag == null) {
      fc.addFehlerInkorrektesFeld(c.s("datum"));
    }
    if (!AppointmentDialog.isValidTime(hh, mm)) {
      fc.addFehlerInkorrektesFeld(c.s("beginn"));
    }
    // All errors are shown together, and returning false lets the dialog loop ask again.
    if (fc.istFehlerhaft()) {
      fc.showFehlermeldung(c);
      return false;
    }

    int h = TmUtils.pars(hh.getText(), 0);
    int m = TmUtils.pars(mm.getText(), 0);
    // The start combines the day, month and year of the entered date with h and m.
    Date start = TmDatum.getDateFrom_String(TmDatum.getdd_ausDate(tag), TmDatum.getMM_ausDate(tag),
            TmDatum.getYYYY_ausDate(tag), h + "", m + "");
    Calendar ende = Calendar.getInstance();
    // The end is the start plus the duration in minutes and may fall on the next day, hence its
    // own date in field 10. For example, 23:30 plus 1 hour gives 00:30 with the following date.
    ende.setTime(TmDatum.getDatum_Plus(start, Calendar.MINUTE, stunden * 60 + minuten));
    int endeH = ende.get(Calendar.HOUR_OF_DAY);
    int endeM = ende.get(Calendar.MINUTE);

    termin.set(2, TmTimestamp.getCurTimeStamp());
    termin.set(6, TmDatum.dateToDb(tag));
    termin.set(7, String.format("%02d", h));
    termin.set(8, String.format("%02d", m));
    // m - m % 15 rounds down to the quarter hour: 50 gives 45, and 14 gives 00.
    termin.set(9, String.format("%02d", m - m % 15));
    termin.set(10, TmDatum.dateToDb(ende.getTime()));
    termin.set(11, String.format("%02d", endeH));
    termin.set(12, String.format("%02d", endeM));
    termin.set(13, String.format("%02d", endeM - endeM % 15));
    // The duration parts are stored as typed, so an empty hours field stays empty here even though
    // it counted as 0.
    termin.set(25, dauerH.getText());
    termin.set(26, dauerM.getText());
    termin.set(27, TmDatum.getWochentagKurz_ausDate(c, tag));
    // Field 28 gets zero-padded hh:mm, for example 18:05.
    termin.set(28, String.format("%02d", h) + ":" + String.format("%02d", m));
    c.getData().updateTabelle(2531, termin);
    return true;
  }
}
