/*
 * Modal Swing dialog that turns one form entry into one or more appointment rows for a course and
 * appends them to data table 2531. The constructor builds the widgets, fills labels, combos and
 * defaults through populateForm, then registers numeric field IDs with TmListeners so that
 * checkbox, radio, combo and Enter events arrive in feldeGeaendert. validateAndSave checks either
 * a single date with a start time, or a date range with start times per weekday, then calls
 * createAppointment once for each matching day. Room and teacher choices live in instance fields
 * shared by the combo handlers, the pick dialogs and createAppointment, so each created row copies
 * the selection made last.
 */
package pridedex.appointment.dialog;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import pridedex.app.settings.RoomSettingsPanel;
import pridedex.app.settings.TeacherSettingsPanel;
import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.Databox_Combobox;
import tmtemplate.einstellungen.IListener;
import tmtemplate.einstellungen.miListe.DialogEinstellungenDict;
import tmtemplate.einstellungen.miListe.InterfacePanelEinstellungen_Detail;
import tmtemplate.einstellungen.miListe.PE_TAB;
import tmtemplate.einstellungen.miListe.PanelEinstellungListeConfig;
import tmtemplate.gui.FehlerMeldungController;
import tmtemplate.tmUtils.TmBetrag;
import tmtemplate.tmUtils.TmDatum;
import tmtemplate.tmUtils.TmListeners;
import tmtemplate.tmUtils.TmListenersInterface;
import tmtemplate.tmUtils.TmTextEdit;
import tmtemplate.tmUtils.TmTimestamp;
import tmtemplate.tmUtils.TmUtils;

/**
 * Implements TmListenersInterface, whose two callbacks receive the field events registered in the
 * constructor and report whether construction has finished.
 */
public final class AppointmentDialog extends javax.swing.JDialog implements TmListenersInterface {

    /**
     * Supplies the parent window, translated strings through s(), stored settings and the data
     * tables this dialog reads and appends to.
     */
    Controller controller;
    /**
     * Stays false until the constructor has attached every listener; isFormInitialisiert returns
     * it.
     */
    boolean formInitialised = false;
    /**
     * Receives updateListener(null) once after a successful save, after the dialog has been
     * hidden; a cancelled or failed save never calls it.
     */
    private IListener listener;
    /**
     * Written into column 3 of every appointment row this dialog creates.
     */
    private int courseId;
    /**
     * Holds the current room ID; it starts from the constructor argument, is replaced by
     * onRoomSelected, and is written to column 14 of each created row.
     */
    private String roomId = "";
    /**
     * Teacher ID, names, title and info start from the constructor arguments and are replaced
     * together by onTeacherSelected from columns 5 to 8 of a teacher row; createAppointment writes
     * them to columns 16 to 20.
     */
    private String teacherId = "";
    private String teacherFirstName = "";
    private String teacherLastName = "";
    private String teacherTitle = "";
    private String teacherInfo = "";
    /**
     * The three custom values pass through unchanged into columns 30, 31 and 32 of each created
     * row.
     */
    private String customField1 = "";
    private String customField2 = "";
    private String customField3 = "";

    /**
     * Creates the dialog for adding appointments.
     */
    public AppointmentDialog(Controller controller,
            IListener listener,
            int courseId,
            String roomId,
            String roomIdName,
            String teacherId,
            String teacherFirstName,
            String teacherLastName,
            String teacherTitle,
            String teacherInfo,
            String dateFrom,
            String dateTo,
            String customField1,
            String customField2,
            String customField3) {

        // Creates a modal dialog owned by the controller's main window, so it blocks input to that
        // window while it is shown.
        super(controller.getGui(), true);
        this.controller = controller;
        this.listener = listener;
        this.courseId = courseId;
        this.customField1 = customField1;
        this.customField2 = customField2;
        this.customField3 = customField3;
        // initComponents must run first because it creates every widget that populateForm and the
        // listener registrations below touch; populateForm then overwrites the designer
        // placeholder texts with translations and defaults.
        initComponents();

        // populateForm empties both range fields and refills both combos, so the constructor
        // applies its room, teacher and date arguments only after it returns; in the opposite
        // order those values would be wiped or find no combo entry.
        populateForm();
        /**
         * Escape-Taste
         */
        // The Escape binding uses WHEN_IN_FOCUSED_WINDOW, so it fires whichever field has focus.
        ActionListener escapeAction = new EscapeKeyListener(this);
        KeyStroke keystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        this.getRootPane().registerKeyboardAction(escapeAction, keystroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Centers the dialog on the screen; getWidth and getHeight already hold the real size
        // because initComponents ended with pack(). Example: a 1920 by 1080 screen and a 600 by
        // 500 dialog give the location (660, 290).
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();
        int screenHeight = screenSize.height;
        int screenWidth = screenSize.width;
        this.setLocation((screenWidth - this.getWidth()) / 2, (screenHeight - this.getHeight()) / 2);


        // The room combo is filled by now, so setComboItem can select the entry named by
        // roomIdName while roomId keeps the matching ID for createAppointment.
        this.roomId = roomId;
        TmUtils.setComboItem(roomIdName, roomCombo);

        this.teacherId = teacherId;
        this.teacherFirstName = teacherFirstName;
        this.teacherLastName = teacherLastName;
        this.teacherTitle = teacherTitle;
        this.teacherInfo = teacherInfo;

        // Builds the same text the teacher combo entries were built from, last name joined with
        // title, so the caller's teacher can be found and selected in the combo.
        String comboTeacherText = KursEditPanel.joinWithComma(teacherLastName, teacherTitle);

        TmUtils.setComboItem(comboTeacherText, teacherCombo);

        // These must follow populateForm, which clears both range fields; the caller's dates then
        // become the initial range.
        rangeStartField.setText(dateFrom);
        rangeEndField.setText(dateTo);

        // Each weekday checkbox gets its own ID, 21 for Monday through 27 for Sunday, which
        // feldeGeaendert maps back to that day's hour field.
        TmListeners.initListener(this, mondayCheck, 21);
        TmListeners.initListener(this, tuesdayCheck, 22);
        TmListeners.initListener(this, wednesdayCheck, 23);
        TmListeners.initListener(this, thursdayCheck, 24);
        TmListeners.initListener(this, fridayCheck, 25);
        TmListeners.initListener(this, saturdayCheck, 26);
        TmListeners.initListener(this, sundayCheck, 27);

        // Both radios share ID 30 because switching either one only needs the enabled states
        // recomputed.
        TmListeners.initListener(this, exactRadio, 30);
        TmListeners.initListener(this, rangeRadio, 30);

        // Enter in any date, duration or time field fires ID 11, which takes the same save path as
        // the add button.
        TmListeners.initEnterListener(this, singleDateField, 11);
        TmListeners.initEnterListener(this, durationHoursField, 11);
        TmListeners.initEnterListener(this, durationMinutesField, 11);
        TmListeners.initEnterListener(this, startHourField, 11);
        TmListeners.initEnterListener(this, startMinuteField, 11);

        TmListeners.initEnterListener(this, mondayHourField, 11);
        TmListeners.initEnterListener(this, mondayMinuteField, 11);
        TmListeners.initEnterListener(this, tuesdayHourField, 11);
        TmListeners.initEnterListener(this, tuesdayMinuteField, 11);
        TmListeners.initEnterListener(this, wednesdayHourField, 11);
        TmListeners.initEnterListener(this, wednesdayMinuteField, 11);
        TmListeners.initEnterListener(this, thursdayHourField, 11);
        TmListeners.initEnterListener(this, thursdayMinuteField, 11);
        TmListeners.initEnterListener(this, fridayHourField, 11);
        TmListeners.initEnterListener(this, fridayMinuteField, 11);
        TmListeners.initEnterListener(this, saturdayHourField, 11);
        TmListeners.initEnterListener(this, saturdayMinuteField, 11);
        TmListeners.initEnterListener(this, sundayHourField, 11);
        TmListeners.initEnterListener(this, sundayMinuteField, 11);

        // IDs 111 and 112 let feldeGeaendert map a combo selection back to its row in the room or
        // teacher table.
        TmListeners.initListener(this, roomCombo, 111);
        TmListeners.initListener(this, teacherCombo, 112);

        // Set last, so the flag turns true only after every listener above is in place.
        formInitialised = true;
    }

    /**
     * Sets translated texts, fills the room and teacher combos, loads the stored default duration,
     * clears every date and time field, selects range mode and caps field lengths. It runs once
     * from the constructor, right after initComponents.
     */
    private void populateForm() {
        // controller.s resolves a translation key; validateAndSave reuses the same keys as field
        // names in its error messages.
        setTitle(controller.s("termine"));

        roomLabel.setText(controller.s("raum") + ":");
        teacherLabel.setText(controller.s("kursleiter") + ":");
        durationLabel.setText(controller.s("dauer") + ":");
        durationHoursLabel.setText(controller.s("stunden"));
        durationMinutesLabel.setText(controller.s("minuten"));

        roomPickButton.setText(controller.s("auswaehlen..."));
        teacherPickButton.setText(controller.s("auswaehlen..."));

        exactRadio.setText(controller.s("genaue_angabe"));
        dateLabel.setText(controller.s("datum") + ":");
        startLabel.setText(controller.s("beginn") + ":");

        rangeRadio.setText(controller.s("ab") + ":");
        untilLabel.setText(controller.s("bis") + ":");

        mondayCheck.setText(controller.s("jeden_montag"));
        tuesdayCheck.setText(controller.s("jeden_dienstag"));
        wednesdayCheck.setText(controller.s("jeden_mittwoch"));
        thursdayCheck.setText(controller.s("jeden_donnerstag"));
        fridayCheck.setText(controller.s("jeden_freitag"));
        saturdayCheck.setText(controller.s("jeden_samstag"));
        sundayCheck.setText(controller.s("jeden_sonntag"));

        addButton.setText(controller.s("hinzufuegen"));
        cancelButton.setText(controller.s("abbrechen"));


        // Raum-Tabelle
        Databox_Combobox.fillComboAusDatabox(
                controller,
                roomCombo,
                2540,
                0,
                5);

        // Index 0 of the teacher combo is a blank entry. feldeGeaendert relies on this when it
        // maps combo index n to the n-th row that got an entry.
        teacherCombo.removeAllItems();
        teacherCombo.addItem("");

        // Kursleiter-Tabelle
        for (DataboxZeile zeile : controller.getData().getTabelle(2570, 0).getZeilen()) {

            // An entry's text is column 6 joined with column 7 of the teacher row, the same
            // columns onTeacherSelected reads as last name and title.
            String comboText = KursEditPanel.joinWithComma(
                    zeile.get(6),
                    zeile.get(7));

            // Rows whose joined text is blank get no entry, and the ID 112 handler skips the same
            // rows, so combo positions and rows stay aligned. Example: rows A, blank, B give the
            // entries blank, A, B, and index 2 maps to row B.
            if (!comboText.trim().isEmpty()) {
                teacherCombo.addItem(comboText);
            }
        }

        // The duration defaults come from the settings that validateAndSave writes after each
        // successful save; when no value is stored, 1 hour and 30 minutes is shown.
        String dauerHH = controller.getDBEinstellung("dauer.hh");
        String dauerMM = controller.getDBEinstellung("dauer.mm");
        if (dauerHH == null) {
            dauerHH = "1";
        }
        if (dauerMM == null) {
            dauerMM = "30";
        }
        durationHoursField.setText(dauerHH);
        durationMinutesField.setText(dauerMM);

        // Clearing every date and time field replaces designer placeholders such as "jTextField1";
        // the constructor fills the range dates afterwards.
        singleDateField.setText("");

        startHourField.setText("");
        startMinuteField.setText("");

        rangeStartField.setText("");
        rangeEndField.setText("");

        mondayHourField.setText("");
        mondayMinuteField.setText("");
        tuesdayHourField.setText("");
        tuesdayMinuteField.setText("");
        wednesdayHourField.setText("");
        wednesdayMinuteField.setText("");
        thursdayHourField.setText("");
        thursdayMinuteField.setText("");
        fridayHourField.setText("");
        fridayMinuteField.setText("");
        saturdayHourField.setText("");
        saturdayMinuteField.setText("");
        sundayHourField.setText("");
        sundayMinuteField.setText("");

        // Selecting rangeRadio deselects exactRadio through the shared button group, overriding
        // the exact selection made in initComponents.
        rangeRadio.setSelected(true);

        // Applies the range-mode enabled states before any listener is attached, so the form opens
        // with only the range fields and weekday checkboxes editable.
        updateEnabledStates();

        // Dates are capped at 10 characters, and every hour and minute field at 2 characters.
        TmTextEdit.setMaxLength(singleDateField, 10);

        TmTextEdit.setMaxLength(startHourField, 2);
        TmTextEdit.setMaxLength(startMinuteField, 2);

        TmTextEdit.setMaxLength(rangeStartField, 10);
        TmTextEdit.setMaxLength(rangeEndField, 10);

        TmTextEdit.setMaxLength(mondayHourField, 2);
        TmTextEdit.setMaxLength(mondayMinuteField, 2);
        TmTextEdit.setMaxLength(tuesdayHourField, 2);
        TmTextEdit.setMaxLength(tuesdayMinuteField, 2);
        TmTextEdit.setMaxLength(wednesdayHourField, 2);
        TmTextEdit.setMaxLength(wednesdayMinuteField, 2);
        TmTextEdit.setMaxLength(thursdayHourField, 2);
        TmTextEdit.setMaxLength(thursdayMinuteField, 2);
        TmTextEdit.setMaxLength(fridayHourField, 2);
        TmTextEdit.setMaxLength(fridayMinuteField, 2);
        TmTextEdit.setMaxLength(saturdayHourField, 2);
        TmTextEdit.setMaxLength(saturdayMinuteField, 2);
        TmTextEdit.setMaxLength(sundayHourField, 2);
        TmTextEdit.setMaxLength(sundayMinuteField, 2);
    }

    /**
     * Accepts hours from 0 to 23 and minutes from 0 to 59. Each text is parsed with -1 as the
     * second argument to TmUtils.pars, and any result below 0 fails the range check. Example: "7"
     * and "5" pass; "24" fails on the hour and "60" on the minute.
     */
    public static boolean isValidTime(JTextField hours, JTextField minutes) {
        int stunden = TmUtils.pars(hours.getText(), -1);
        int minuten = TmUtils.pars(minutes.getText(), -1);
        if (stunden < 0 || stunden > 23) {
            return false;
        }
        if (minuten < 0 || minuten > 59) {
            return false;
        }
        return true;
    }

    //<editor-fold defaultstate="collapsed" desc="Form-Handling">
    @Override
    public final boolean isFormInitialisiert() {
        return formInitialised;
    }

    @Override
    public final void feldeGeaendert(int fieldID) {
        // Dispatches on the numeric IDs registered in the constructor: 11 saves, 21 to 27 toggle a
        // weekday, 30 switches mode, and 111 and 112 copy a combo choice into the room or teacher
        // fields. Any other ID does nothing.
        if (fieldID == 11) {
            validateAndSave();
            return;
        }
        if (fieldID == 21) {
            // Enabling runs before requestFocus, so the newly checked day's hour field is already
            // editable when it gets the focus; unchecking only disables that day's fields.
            updateEnabledStates();
            if (mondayCheck.isSelected()) {
                mondayHourField.requestFocus();
            }
            return;
        }
        if (fieldID == 22) {
            updateEnabledStates();
            if (tuesdayCheck.isSelected()) {
                tuesdayHourField.requestFocus();
            }
            return;
        }
        if (fieldID == 23) {
            updateEnabledStates();
            if (wednesdayCheck.isSelected()) {
                wednesdayHourField.requestFocus();
            }
            return;
        }
        if (fieldID == 24) {
            updateEnabledStates();
            if (thursdayCheck.isSelected()) {
                thursdayHourField.requestFocus();
            }
            return;
        }
        if (fieldID == 25) {
            updateEnabledStates();
            if (fridayCheck.isSelected()) {
                fridayHourField.requestFocus();
            }
            return;
        }
        if (fieldID == 26) {
            updateEnabledStates();
            if (saturdayCheck.isSelected()) {
                saturdayHourField.requestFocus();
            }
            return;
        }
        if (fieldID == 27) {
            updateEnabledStates();
            if (sundayCheck.isSelected()) {
                sundayHourField.requestFocus();
            }
            return;
        }
        // A radio change only needs the enabled states redone; in exact mode updateEnabledStates
        // also moves the cursor to the date field.
        if (fieldID == 30) {
            updateEnabledStates();
            return;
        }

        if (fieldID == 111) {
            // Combo index 1 is matched to the first row of room table 2540, index 2 to the second,
            // and so on; index 0, or -1 when nothing is selected, matches no row and leaves roomId
            // unchanged.
            int selectedIndex = roomCombo.getSelectedIndex();
            int index = 1;

            for (DataboxZeile zeile : controller.getData().getTabelle(2540, 0).getZeilen()) {
                if (index == selectedIndex) {
                    onRoomSelected(zeile);
                    return;
                }
                index++;
            }
            return;
        }
        // Same mapping against teacher table 2570, counting only the rows that got a combo entry
        // (rows with a blank joined text are skipped, as when the combo is filled).
        if (fieldID == 112) {
            int selectedIndex = teacherCombo.getSelectedIndex();
            int index = 1;

            for (DataboxZeile zeile : controller.getData().getTabelle(2570, 0).getZeilen()) {
                if (KursEditPanel.joinWithComma(zeile.get(6), zeile.get(7)).trim().isEmpty()) {
                    continue;
                }
                // Example: selected index 3 picks the third row with non-blank text; if there are
                // fewer such rows, the teacher fields stay as they were.
                if (index == selectedIndex) {
                    onTeacherSelected(zeile);
                    return;
                }
                index++;
            }
            return;
        }
    }

    /**
     * Returns a new appointment key: the configured prefix followed by a number one above the
     * stored counter, raised further while keyExists finds that key in table 2531. The final
     * number is written back as the counter so the next call starts above it. Example: prefix "T"
     * and counter 41, with T42 already stored, return T43 and save 43.
     */
    private String nextKey() {
        String prefix = controller.getEinstellung(AppointmentSettingKeys.KEY_PREFIX);
        // Without a prefix setting the keys are bare numbers.
        if (prefix == null) {
            prefix = "";
        }
        int id = controller.getEinstellungInt(AppointmentSettingKeys.KEY_COUNTER);
        id++;
        while (keyExists(prefix + id)) {
            id++;
        }
        controller.setEinstellung(AppointmentSettingKeys.KEY_COUNTER, "" + id);
        return prefix + id;
    }

    /**
     * Scans column 4 of appointment table 2531 row by row for an exact, case-sensitive match; an
     * empty table yields false.
     */
    private boolean keyExists(String check) {
        // Termin-Tabelle
        for (DataboxZeile zeile : controller.getData().getTabelle(2531, 0).getZeilen()) {
            if (zeile.get(4).equals(check)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the editable fields follow the mode: exact mode enables only the single date and start
     * time, while range mode enables the range dates and weekday checkboxes, and each day's time
     * fields only while that day is checked. Checked states and typed texts are kept, so switching
     * back restores them.
     */
    private void updateEnabledStates() {
        if (exactRadio.isSelected()) {
            TmTextEdit.setEnabled(singleDateField, true);
            TmTextEdit.setEnabled(startHourField, true);
            TmTextEdit.setEnabled(startMinuteField, true);

            TmTextEdit.setEnabled(rangeStartField, false);
            TmTextEdit.setEnabled(rangeEndField, false);

            mondayCheck.setEnabled(false);
            tuesdayCheck.setEnabled(false);
            wednesdayCheck.setEnabled(false);
            thursdayCheck.setEnabled(false);
            fridayCheck.setEnabled(false);
            saturdayCheck.setEnabled(false);
            sundayCheck.setEnabled(false);

            TmTextEdit.setEnabled(mondayHourField, false);
            TmTextEdit.setEnabled(mondayMinuteField, false);
            TmTextEdit.setEnabled(tuesdayHourField, false);
            TmTextEdit.setEnabled(tuesdayMinuteField, false);
            TmTextEdit.setEnabled(wednesdayHourField, false);
            TmTextEdit.setEnabled(wednesdayMinuteField, false);
            TmTextEdit.setEnabled(thursdayHourField, false);
            TmTextEdit.setEnabled(thursdayMinuteField, false);
            TmTextEdit.setEnabled(fridayHourField, false);
            TmTextEdit.setEnabled(fridayMinuteField, false);
            TmTextEdit.setEnabled(saturdayHourField, false);
            TmTextEdit.setEnabled(saturdayMinuteField, false);
            TmTextEdit.setEnabled(sundayHourField, false);
            TmTextEdit.setEnabled(sundayMinuteField, false);

            // Runs on each call made in exact mode, so switching to exact mode puts the cursor
            // into the date field.
            singleDateField.requestFocus();

        } else {
            TmTextEdit.setEnabled(singleDateField, false);
            TmTextEdit.setEnabled(startHourField, false);
            TmTextEdit.setEnabled(startMinuteField, false);

            TmTextEdit.setEnabled(rangeStartField, true);
            TmTextEdit.setEnabled(rangeEndField, true);

            mondayCheck.setEnabled(true);
            tuesdayCheck.setEnabled(true);
            wednesdayCheck.setEnabled(true);
            thursdayCheck.setEnabled(true);
            fridayCheck.setEnabled(true);
            saturdayCheck.setEnabled(true);
            sundayCheck.setEnabled(true);

            // Each day's time fields follow its checkbox, matching validateAndSave, which checks
            // and reads only the fields of checked days.
            if (mondayCheck.isSelected()) {
                TmTextEdit.setEnabled(mondayHourField, true);
                TmTextEdit.setEnabled(mondayMinuteField, true);
            } else {
                TmTextEdit.setEnabled(mondayHourField, false);
                TmTextEdit.setEnabled(mondayMinuteField, false);
            }
            if (tuesdayCheck.isSelected()) {
                TmTextEdit.setEnabled(tuesdayHourField, true);
                TmTextEdit.setEnabled(tuesdayMinuteField, true);
            } else {
                TmTextEdit.setEnabled(tuesdayHourField, false);
                TmTextEdit.setEnabled(tuesdayMinuteField, false);
            }
            if (wednesdayCheck.isSelected()) {
                TmTextEdit.setEnabled(wednesdayHourField, true);
                TmTextEdit.setEnabled(wednesdayMinuteField, true);
            } else {
                TmTextEdit.setEnabled(wednesdayHourField, false);
                TmTextEdit.setEnabled(wednesdayMinuteField, false);
            }
            if (thursdayCheck.isSelected()) {
                TmTextEdit.setEnabled(thursdayHourField, true);
                TmTextEdit.setEnabled(thursdayMinuteField, true);
            } else {
                TmTextEdit.setEnabled(thursdayHourField, false);
                TmTextEdit.setEnabled(thursdayMinuteField, false);
            }
            if (fridayCheck.isSelected()) {
                TmTextEdit.setEnabled(fridayHourField, true);
                TmTextEdit.setEnabled(fridayMinuteField, true);
            } else {
                TmTextEdit.setEnabled(fridayHourField, false);
                TmTextEdit.setEnabled(fridayMinuteField, false);
            }
            if (saturdayCheck.isSelected()) {
                TmTextEdit.setEnabled(saturdayHourField, true);
                TmTextEdit.setEnabled(saturdayMinuteField, true);
            } else {
                TmTextEdit.setEnabled(saturdayHourField, false);
                TmTextEdit.setEnabled(saturdayMinuteField, false);
            }
            if (sundayCheck.isSelected()) {
                TmTextEdit.setEnabled(sundayHourField, true);
                TmTextEdit.setEnabled(sundayMinuteField, true);
            } else {
                TmTextEdit.setEnabled(sundayHourField, false);
                TmTextEdit.setEnabled(sundayMinuteField, false);
            }
        }
    }
    //</editor-fold>

    /**
     * Prüft die Eingaben und legt die Termine an.
     */
    final void validateAndSave() {
        // Every check adds to one error collector, so the user sees all problems at once; nothing
        // is created unless the collector stays empty.
        FehlerMeldungController fc = new FehlerMeldungController();

        // A non-empty duration part must parse to 0 or more; an empty part is skipped here and
        // counts as 0 in the sum check below.
        if (!durationHoursField.getText().isEmpty()) {
            if (TmUtils.pars(durationHoursField.getText(), -1) < 0) {
                fc.addFehlerInkorrektesFeld(controller.s("dauer"));
            }
        }
        if (!durationMinutesField.getText().isEmpty()) {
            if (TmUtils.pars(durationMinutesField.getText(), -1) < 0) {
                fc.addFehlerInkorrektesFeld(controller.s("dauer"));
            }
        }
        // Both parts, parsed with 0 as the second argument, must not add up to 0. Example: "" and
        // "45" give 45 and pass; "0" and "0" give 0 and report an empty duration.
        if (TmUtils.pars(durationHoursField.getText(), 0)
                + TmUtils.pars(durationMinutesField.getText(), 0) == 0) {
            fc.addFehlerLeeresFeld(controller.s("dauer"));
        }

        // Exact mode needs a date that TmDatum.guiToDate turns into a non-null Date and a start
        // time that passes isValidTime.
        if (exactRadio.isSelected()) {
            java.util.Date da = TmDatum.guiToDate(controller, singleDateField.getText());
            if (da == null) {
                fc.addFehlerInkorrektesFeld(controller.s("datum"));
            }

            if (!isValidTime(startHourField, startMinuteField)) {
                fc.addFehlerInkorrektesFeld(controller.s("beginn"));
            }
        } else {
            java.util.Date von = TmDatum.guiToDate(controller, rangeStartField.getText());
            java.util.Date bis = TmDatum.guiToDate(controller, rangeEndField.getText());

            if (von == null) {
                fc.addFehlerInkorrektesFeld(controller.s("datum"));
            }
            // An empty end date is allowed; the save step then uses the start date as the end, so
            // at most one day is walked.
            if (!rangeEndField.getText().isEmpty()) {
                if (bis == null) {
                    fc.addFehlerInkorrektesFeld(controller.s("datum"));
                }
            }
            // An end before the start is an error, while equal dates are allowed and cover one
            // day.
            if (von != null && bis != null) {
                if (bis.before(von)) {
                    fc.addFehlerInkorrektesFeld(controller.s("datum"));
                }
            }

            // Range mode needs at least one weekday; this error is reported under the date label.
            if (!mondayCheck.isSelected()
                    && !tuesdayCheck.isSelected()
                    && !wednesdayCheck.isSelected()
                    && !thursdayCheck.isSelected()
                    && !fridayCheck.isSelected()
                    && !saturdayCheck.isSelected()
                    && !sundayCheck.isSelected()) {
                fc.addFehlerLeeresFeld(controller.s("datum"));
            }

            // Only checked days have their times validated, so unchecked days may hold any text.
            if (mondayCheck.isSelected()) {
                if (!isValidTime(mondayHourField, mondayMinuteField)) {
                    fc.addFehlerInkorrektesFeld(controller.s("beginn"));
                }
            }
            if (tuesdayCheck.isSelected()) {
                if (!isValidTime(tuesdayHourField, tuesdayMinuteField)) {
                    fc.addFehlerInkorrektesFeld(controller.s("beginn"));
                }
            }
            if (wednesdayCheck.isSelected()) {
                if (!isValidTime(wednesdayHourField, wednesdayMinuteField)) {
                    fc.addFehlerInkorrektesFeld(controller.s("beginn"));
                }
            }
            if (thursdayCheck.isSelected()) {
                if (!isValidTime(thursdayHourField, thursdayMinuteField)) {
                    fc.addFehlerInkorrektesFeld(controller.s("beginn"));
                }
            }
            if (fridayCheck.isSelected()) {
                if (!isValidTime(fridayHourField, fridayMinuteField)) {
                    fc.addFehlerInkorrektesFeld(controller.s("beginn"));
                }
            }
            if (saturdayCheck.isSelected()) {
                if (!isValidTime(saturdayHourField, saturdayMinuteField)) {
                    fc.addFehlerInkorrektesFeld(controller.s("beginn"));
                }
            }
            if (sundayCheck.isSelected()) {
                if (!isValidTime(sundayHourField, sundayMinuteField)) {
                    fc.addFehlerInkorrektesFeld(controller.s("beginn"));
                }
            }
        }


        // Anzeige der Fehler-Meldungen und Abbruch:
        boolean ok = true;
        if (fc.istFehlerhaft()) {
            fc.showFehlermeldung(controller);
            ok = false;
        }
        if (ok == false) {
            return;
        }


        // The dates are parsed again here; validation has passed, so the exact date, or the range
        // start, is non-null.
        if (exactRadio.isSelected()) {
            java.util.Date da = TmDatum.guiToDate(controller, singleDateField.getText());

            createAppointment(
                    da,
                    TmUtils.pars(startHourField.getText(), 0),
                    TmUtils.pars(startMinuteField.getText(), 0));

        } else {
            java.util.Date von = TmDatum.guiToDate(controller, rangeStartField.getText());
            java.util.Date bis = TmDatum.guiToDate(controller, rangeEndField.getText());
            // With no end date, the range is just the start day.
            if (rangeEndField.getText().isEmpty()) {
                bis = TmDatum.guiToDate(controller, rangeStartField.getText());
            }

            // Walks day by day from the start through the end, inclusive, creating one appointment
            // for every checked weekday that matches the current day; the checks treat 1 as Monday
            // through 7 as Sunday. Example: a Monday-to-Sunday range with Monday and Thursday
            // checked creates two appointments.
            while (!bis.before(von)) {

                int wochentag = TmDatum.getWochentag_int_ausDate(von);

                if (mondayCheck.isSelected() && wochentag == 1) {
                    addAppointmentFromFields(von, mondayHourField, mondayMinuteField);
                }
                if (tuesdayCheck.isSelected() && wochentag == 2) {
                    addAppointmentFromFields(von, tuesdayHourField, tuesdayMinuteField);
                }
                if (wednesdayCheck.isSelected() && wochentag == 3) {
                    addAppointmentFromFields(von, wednesdayHourField, wednesdayMinuteField);
                }
                if (thursdayCheck.isSelected() && wochentag == 4) {
                    addAppointmentFromFields(von, thursdayHourField, thursdayMinuteField);
                }
                if (fridayCheck.isSelected() && wochentag == 5) {
                    addAppointmentFromFields(von, fridayHourField, fridayMinuteField);
                }
                if (saturdayCheck.isSelected() && wochentag == 6) {
                    addAppointmentFromFields(von, saturdayHourField, saturdayMinuteField);
                }
                if (sundayCheck.isSelected() && wochentag == 7) {
                    addAppointmentFromFields(von, sundayHourField, sundayMinuteField);
                }

                // von advances by one day, and the loop ends once it lies after bis.
                von = TmDatum.getDatum_Plus(von, Calendar.DATE, 1);
            }
        }
        // The duration used is saved as a setting, so populateForm shows it as the default the
        // next time the dialog opens.
        controller.setDBEinstellung("dauer.hh", durationHoursField.getText());
        controller.setDBEinstellung("dauer.mm", durationMinutesField.getText());
        // Only a successful save reaches this point; a failed validation returned earlier and left
        // the dialog open for corrections.
        setVisible(false);

        listener.updateListener(null);
    }

    /**
     * Turns one weekday's hour and minute fields into a createAppointment call; the texts are
     * parsed with 0 as the second argument after validation has checked them.
     */
    private void addAppointmentFromFields(
            java.util.Date von,
            JTextField hourField,
            JTextField minuteField) {

        createAppointment(
                von,
                TmUtils.pars(hourField.getText(), 0),
                TmUtils.pars(minuteField.getText(), 0));
    }

    /**
     * Builds one appointment row from the date, the start time, the duration fields and the
     * current room, teacher and custom values, and appends it to table 2531. Each call draws a
     * fresh key from nextKey, so a range save gets one key per created row.
     */
    private void createAppointment(
            java.util.Date date,
            int hh,
            int mm) {

        // controller.newDto supplies the empty row that the numbered columns below are written
        // into.
        DataboxZeile termin = controller.newDto();

        // Columns 0 and 2 both receive the current timestamp, and column 3 holds the course's ID.
        termin.set(0, TmTimestamp.getCurTimeStamp());
        termin.set(2, TmTimestamp.getCurTimeStamp());
        termin.set(3, courseId + "");
        // Column 4 holds the key; keyExists searches this same column when choosing the next one.
        termin.set(4, nextKey());
        termin.set(5, "");

        // Column 6 is the start date, and columns 7 and 8 hold the start hour and minute as
        // entered, padded to two digits.
        termin.set(6, TmDatum.dateToDb(date));

        termin.set(7, padTwoDigits(hh));
        termin.set(8, padTwoDigits(mm));

        // Beginn auf die Viertelstunde abrunden
        int roundedMinutes = mm;
        // Minutes that are not on a quarter hour drop to the quarter below, while 0, 15, 30 and 45
        // stay as they are. Example: 20 becomes 15, 44 becomes 30 and 7 becomes 0. Only column 9
        // gets the rounded value; columns 7, 8 and 28 keep the exact minute.
        if (mm > 0 && mm < 15) {
            roundedMinutes = 0;
        } else if (mm > 15 && mm < 30) {
            roundedMinutes = 15;
        } else if (mm > 30 && mm < 45) {
            roundedMinutes = 30;
        } else if (mm > 45 && mm < 60) {
            roundedMinutes = 45;
        }
        termin.set(9, padTwoDigits(roundedMinutes));

        // The end can fall on a later date than the start, so column 10 stores its own date.
        // Example: a start at 23:00 with 1 hour 30 minutes ends on the next day at 00:30.
        java.util.Date end = computeEndTime(date, hh, mm);
        termin.set(10, TmDatum.dateToDb(end));
        termin.set(11, padTwoDigits(end.getHours()));
        termin.set(12, padTwoDigits(end.getMinutes()));

        // Ende auf die Viertelstunde abrunden
        int endMinutes = TmUtils.pars(TmDatum.getMIN_ausDate(end), 0);
        // Columns 10 to 12 were written before this step, so they keep the exact end; setMinutes
        // changes end in place, and only column 13 receives the quartered minute. Example: 18:20
        // plus 1 hour 30 minutes ends at 19:50, giving "50" in column 12 and "45" in column 13.
        if (endMinutes > 0 && endMinutes < 15) {
            end.setMinutes(0);
        } else if (endMinutes > 15 && endMinutes < 30) {
            end.setMinutes(15);
        } else if (endMinutes > 30 && endMinutes < 45) {
            end.setMinutes(30);
        } else if (endMinutes > 45 && endMinutes < 60) {
            end.setMinutes(45);
        }
        termin.set(13, padTwoDigits(end.getMinutes()));

        // The room ID and the combo's displayed text are read at save time, so a room chosen after
        // the dialog opened is used.
        termin.set(14, roomId);
        termin.set(15, TmUtils.getComboValue(roomCombo));
        termin.set(16, teacherId);

        // The teacher details come from the constructor or from the most recent onTeacherSelected
        // call.
        termin.set(17, teacherFirstName);
        termin.set(18, teacherLastName);
        termin.set(19, teacherTitle);
        termin.set(20, teacherInfo);

        termin.set(21, "");
        termin.set(22, "0");
        termin.set(23, "");
        termin.set(24, "");

        // The duration texts are stored as typed, without parsing or padding.
        termin.set(25, durationHoursField.getText());
        termin.set(26, durationMinutesField.getText());

        // Column 27 holds the short weekday name of the start date, and column 28 the exact start
        // as HH:MM. Example: hour 9 and minute 5 give "09:05".
        termin.set(27, TmDatum.getWochentagKurz_ausDate(controller, date));
        termin.set(28, padTwoDigits(hh) + ":" + padTwoDigits(mm));

        termin.set(30, customField1);
        termin.set(31, customField2);
        termin.set(32, customField3);

        // The row becomes part of the data only here; the next call in the same save draws another
        // key, and nextKey has already raised the stored counter past this one.
        controller.getData().add(2531, termin);
    }

    /**
     * Adds the dialog's duration to a start built from the date's day, month and year plus hh and
     * mm. The hour amount is multiplied by 60, added to the minute amount and cast to int minutes
     * for Calendar.MINUTE. If the start cannot be built, or parsing throws, the current time is
     * returned instead.
     */
    private Date computeEndTime(java.util.Date date, int hh, int mm) {

        java.util.Date start = TmDatum.getDateFrom_String(
                TmDatum.getdd_ausDate(date),
                TmDatum.getMM_ausDate(date),
                TmDatum.getYYYY_ausDate(date),
                hh + "",
                mm + "");

        if (start == null) {
            return new java.util.Date();
        }

        try {
            TmBetrag t1 = new TmBetrag();
            // An empty duration part keeps the TmBetrag from the no-argument constructor instead
            // of being parsed.
            if (!durationHoursField.getText().isEmpty()) {
                t1 = TmBetrag.parseString(durationHoursField.getText());
            }
            TmBetrag t2 = new TmBetrag();
            if (!durationMinutesField.getText().isEmpty()) {
                t2 = TmBetrag.parseString(durationMinutesField.getText());
            }

            t1 = t1.multiplizieren(60L);

            return TmDatum.getDatum_Plus(start, Calendar.MINUTE, (int) (t1.getEuro() + t2.getEuro()));
        } catch (Exception exc) {
            return new java.util.Date();
        }
    }

    /**
     * Prefixes a zero only when the result has one character: 5 gives "05", 0 gives "00" and 12
     * stays "12". Longer values such as 100 or -1 pass through unchanged.
     */
    private static String padTwoDigits(int value) {
        String result = value + "";
        if (result.length() == 1) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Adopts a room table row: its ID becomes roomId and its column 5 text is selected in the
     * combo, which createAppointment then writes to column 15.
     */
    void onRoomSelected(DataboxZeile zeile) {
        roomId = zeile.getId() + "";
        TmUtils.setComboItem(zeile.get(5), roomCombo);
    }

    /**
     * Adopts a teacher table row: the ID and columns 5 to 8 go into the teacher fields, and the
     * combo is set to the same last-name-and-title text used when the combo was filled, so an
     * existing entry matches.
     */
    final void onTeacherSelected(DataboxZeile zeile) {
        teacherId = zeile.getId() + "";
        teacherFirstName = zeile.get(5);
        teacherLastName = zeile.get(6);
        teacherTitle = zeile.get(7);
        teacherInfo = zeile.get(8);

        String selectedText = KursEditPanel.joinWithComma(
                teacherLastName,
                teacherTitle);
        TmUtils.setComboItem(selectedText, teacherCombo);
    }

    /**
     * Initializes the form components; called from within the constructor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds every widget with designer placeholder texts that populateForm later replaces,
        // wires the button handlers, and arranges the top panel, the bottom panel and the button
        // row with GroupLayout.
        modeGroup = new javax.swing.ButtonGroup();
        topPanel = new javax.swing.JPanel();
        roomLabel = new javax.swing.JLabel();
        teacherLabel = new javax.swing.JLabel();
        durationLabel = new javax.swing.JLabel();
        roomCombo = new javax.swing.JComboBox<>();
        roomPickButton = new javax.swing.JButton();
        teacherCombo = new javax.swing.JComboBox<>();
        teacherPickButton = new javax.swing.JButton();
        durationHoursField = new javax.swing.JTextField();
        durationHoursLabel = new javax.swing.JLabel();
        durationMinutesField = new javax.swing.JTextField();
        durationMinutesLabel = new javax.swing.JLabel();
        bottomPanel = new javax.swing.JPanel();
        exactPanel = new javax.swing.JPanel();
        exactRadio = new javax.swing.JRadioButton();
        dateLabel = new javax.swing.JLabel();
        singleDateField = new javax.swing.JTextField();
        startLabel = new javax.swing.JLabel();
        startHourField = new javax.swing.JTextField();
        startMinuteField = new javax.swing.JTextField();
        startColon = new javax.swing.JLabel();
        rangeRadio = new javax.swing.JRadioButton();
        weekdayPanel = new javax.swing.JPanel();
        mondayCheck = new javax.swing.JCheckBox();
        tuesdayCheck = new javax.swing.JCheckBox();
        wednesdayCheck = new javax.swing.JCheckBox();
        thursdayCheck = new javax.swing.JCheckBox();
        fridayCheck = new javax.swing.JCheckBox();
        saturdayCheck = new javax.swing.JCheckBox();
        sundayCheck = new javax.swing.JCheckBox();
        mondayHourField = new javax.swing.JTextField();
        mondayColon = new javax.swing.JLabel();
        mondayMinuteField = new javax.swing.JTextField();
        tuesdayHourField = new javax.swing.JTextField();
        tuesdayColon = new javax.swing.JLabel();
        tuesdayMinuteField = new javax.swing.JTextField();
        wednesdayHourField = new javax.swing.JTextField();
        wednesdayColon = new javax.swing.JLabel();
        wednesdayMinuteField = new javax.swing.JTextField();
        thursdayHourField = new javax.swing.JTextField();
        thursdayColon = new javax.swing.JLabel();
        thursdayMinuteField = new javax.swing.JTextField();
        fridayHourField = new javax.swing.JTextField();
        fridayColon = new javax.swing.JLabel();
        fridayMinuteField = new javax.swing.JTextField();
        saturdayHourField = new javax.swing.JTextField();
        saturdayColon = new javax.swing.JLabel();
        saturdayMinuteField = new javax.swing.JTextField();
        sundayHourField = new javax.swing.JTextField();
        sundayColon = new javax.swing.JLabel();
        sundayMinuteField = new javax.swing.JTextField();
        rangeStartField = new javax.swing.JTextField();
        untilLabel = new javax.swing.JLabel();
        rangeEndField = new javax.swing.JTextField();
        addButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing through the window frame disposes the dialog, while the cancel button and a
        // successful save only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        topPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        roomLabel.setText("Raum:");

        teacherLabel.setText("Kursleiter:");

        durationLabel.setText("Dauer:");

        // Placeholder items; populateForm refills this combo from room table 2540, and the teacher
        // combo below is emptied with removeAllItems there.
        roomCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));

        roomPickButton.setText("auswählen...");
        // The pick buttons open a list dialog as an alternative to the combos; see
        // roomPickListener and teacherPickListener.
        roomPickButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                roomPickListener(evt);
            }
        });

        teacherCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));

        teacherPickButton.setText("auswählen...");
        teacherPickButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                teacherPickListener(evt);
            }
        });

        // Placeholders that populateForm overwrites with the stored or default duration.
        durationHoursField.setText("TF_2");

        durationHoursLabel.setText("Stunden");

        durationMinutesField.setText("TF_3");

        durationMinutesLabel.setText("Minuten");

        javax.swing.GroupLayout topPanelLayout = new javax.swing.GroupLayout(topPanel);
        topPanel.setLayout(topPanelLayout);
        // The labels sit right-aligned in one column, the combos stretch to fill the width with
        // their pick buttons after them, and the duration row places two 45-pixel fields with
        // their unit labels side by side.
        topPanelLayout.setHorizontalGroup(
            topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(topPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(durationLabel)
                    .addComponent(roomLabel)
                    .addComponent(teacherLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(topPanelLayout.createSequentialGroup()
                        .addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(teacherCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(roomCombo, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(roomPickButton, javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(teacherPickButton, javax.swing.GroupLayout.Alignment.TRAILING)))
                    .addGroup(topPanelLayout.createSequentialGroup()
                        .addComponent(durationHoursField, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(durationHoursLabel)
                        .addGap(18, 18, 18)
                        .addComponent(durationMinutesField, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(durationMinutesLabel)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Three baseline-aligned rows, top to bottom: room, teacher and duration.
        topPanelLayout.setVerticalGroup(
            topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(topPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(roomLabel)
                    .addComponent(roomCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(roomPickButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(teacherLabel)
                    .addComponent(teacherCombo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(teacherPickButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(topPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(durationLabel)
                    .addComponent(durationHoursField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(durationHoursLabel)
                    .addComponent(durationMinutesField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(durationMinutesLabel))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        bottomPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        // Both radios join modeGroup, so selecting one clears the other; exactRadio starts
        // selected here, but populateForm switches to range mode.
        modeGroup.add(exactRadio);
        exactRadio.setSelected(true);
        exactRadio.setText("Genaue Angabe");
        exactRadio.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                exactRadioStateChanged(evt);
            }
        });

        dateLabel.setText("Datum:");

        singleDateField.setText("jTextField1");

        startLabel.setText("Beginn:");

        startColon.setText(":");

        javax.swing.GroupLayout exactPanelLayout = new javax.swing.GroupLayout(exactPanel);
        exactPanel.setLayout(exactPanelLayout);
        // The date and start rows are indented 24 pixels under the radio, with right-aligned
        // labels and the start time split into two 30-pixel fields around a colon label.
        exactPanelLayout.setHorizontalGroup(
            exactPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(exactPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(exactPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(exactRadio)
                    .addGroup(exactPanelLayout.createSequentialGroup()
                        .addGap(24, 24, 24)
                        .addGroup(exactPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(startLabel)
                            .addComponent(dateLabel))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(exactPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(singleDateField, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGroup(exactPanelLayout.createSequentialGroup()
                                .addComponent(startHourField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(startColon)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(startMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        exactPanelLayout.setVerticalGroup(
            exactPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(exactPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(exactRadio)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(exactPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(dateLabel)
                    .addComponent(singleDateField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(exactPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(startLabel)
                    .addComponent(startHourField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(startColon)
                    .addComponent(startMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        modeGroup.add(rangeRadio);
        rangeRadio.setText("Ab:");

        mondayCheck.setText("Jeden Montag");

        tuesdayCheck.setText("Jeden Dienstag");

        wednesdayCheck.setText("Jeden Mittwoch");

        thursdayCheck.setText("Jeden Donnerstag");

        fridayCheck.setText("Jeden Freitag");

        saturdayCheck.setText("Jeden Samstag");

        sundayCheck.setText("Jeden Sonntag");

        mondayColon.setText(":");

        tuesdayColon.setText(":");

        wednesdayColon.setText(":");

        thursdayColon.setText(":");

        fridayColon.setText(":");

        saturdayColon.setText(":");

        sundayColon.setText(":");

        javax.swing.GroupLayout weekdayPanelLayout = new javax.swing.GroupLayout(weekdayPanel);
        weekdayPanel.setLayout(weekdayPanelLayout);
        // The checkboxes form one column and the time fields a second; the order of rows inside
        // this parallel group does not affect placement, which the vertical group sets.
        weekdayPanelLayout.setHorizontalGroup(
            weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(weekdayPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(thursdayCheck)
                    .addComponent(mondayCheck)
                    .addComponent(tuesdayCheck)
                    .addComponent(wednesdayCheck)
                    .addComponent(fridayCheck)
                    .addComponent(saturdayCheck)
                    .addComponent(sundayCheck))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(weekdayPanelLayout.createSequentialGroup()
                        .addComponent(sundayHourField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sundayColon)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sundayMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(weekdayPanelLayout.createSequentialGroup()
                        .addComponent(saturdayHourField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saturdayColon)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saturdayMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(weekdayPanelLayout.createSequentialGroup()
                        .addComponent(fridayHourField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fridayColon)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fridayMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(weekdayPanelLayout.createSequentialGroup()
                        .addComponent(wednesdayHourField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(wednesdayColon)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(wednesdayMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(weekdayPanelLayout.createSequentialGroup()
                        .addComponent(tuesdayHourField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tuesdayColon)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tuesdayMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(weekdayPanelLayout.createSequentialGroup()
                        .addComponent(mondayHourField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(mondayColon)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(mondayMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(weekdayPanelLayout.createSequentialGroup()
                        .addComponent(thursdayHourField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(thursdayColon)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(thursdayMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Each row pairs a checkbox with its day's hour field, colon and minute field, Monday at
        // the top through Sunday at the bottom.
        weekdayPanelLayout.setVerticalGroup(
            weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(weekdayPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(mondayHourField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(mondayColon)
                        .addComponent(mondayMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(mondayCheck))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(tuesdayHourField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(tuesdayColon)
                        .addComponent(tuesdayMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(tuesdayCheck))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(wednesdayHourField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(wednesdayColon)
                        .addComponent(wednesdayMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(wednesdayCheck))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(thursdayHourField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(thursdayColon)
                        .addComponent(thursdayMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(thursdayCheck))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(fridayHourField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(fridayColon)
                        .addComponent(fridayMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(fridayCheck))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(saturdayHourField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(saturdayColon)
                        .addComponent(saturdayMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(saturdayCheck))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(weekdayPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(sundayHourField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(sundayColon)
                        .addComponent(sundayMinuteField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(sundayCheck))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Placeholder texts; populateForm clears both range fields, and the constructor then
        // writes the caller's dates.
        rangeStartField.setText("jTextField20");

        untilLabel.setText("bis:");

        rangeEndField.setText("jTextField21");

        javax.swing.GroupLayout bottomPanelLayout = new javax.swing.GroupLayout(bottomPanel);
        bottomPanel.setLayout(bottomPanelLayout);
        // The exact panel spans the full width; the range row is indented 10 pixels, and the
        // weekday panel a further 24 pixels below it.
        bottomPanelLayout.setHorizontalGroup(
            bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(bottomPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(exactPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(bottomPanelLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(bottomPanelLayout.createSequentialGroup()
                                .addGap(24, 24, 24)
                                .addComponent(weekdayPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(bottomPanelLayout.createSequentialGroup()
                                .addComponent(rangeRadio)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(rangeStartField, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(untilLabel)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(rangeEndField, javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 62, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        // Vertical order: exact panel, range row, then weekday panel.
        bottomPanelLayout.setVerticalGroup(
            bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(bottomPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(exactPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(rangeRadio)
                    .addComponent(rangeStartField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(untilLabel)
                    .addComponent(rangeEndField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(weekdayPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Both icons are loaded by absolute classpath paths, so the image files must sit at the
        // resource root.
        addButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/add 24-24.png"))); // NOI18N
        addButton.setText("Hinzufügen");
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonPressed(evt);
            }
        });

        cancelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cancel_24.png"))); // NOI18N
        cancelButton.setText("Abbrechen");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonPressed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The top and bottom panels stretch to full width, and a flexible leading gap pushes the
        // add and cancel buttons to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(bottomPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(topPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(addButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(topPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bottomPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(cancelButton))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack gives the dialog its preferred size, which the constructor's centering reads.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void addButtonPressed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonPressed
        // Takes the same path as pressing Enter in a form field.
        validateAndSave();
    }//GEN-LAST:event_addButtonPressed

    private void cancelButtonPressed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonPressed
        // Hides the dialog without creating rows or notifying the listener.
        setVisible(false);
    }//GEN-LAST:event_cancelButtonPressed

    private void roomPickListener(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_roomPickListener
        // Shows the room list from RoomSettingsPanel with its detail area hidden, table variant 1
        // and a 550 by 600 size; a RoomSelectedListener built with this dialog is passed as the
        // list dialog's third argument.
        RoomSettingsPanel roomPanel = new RoomSettingsPanel(controller);
        PanelEinstellungListeConfig config = ((InterfacePanelEinstellungen_Detail) roomPanel).getConfig();
        config.setPanelDetailHide(true);
        config.setTabellenVariante(1);
        config.setDialogSize(new Dimension(550, 600));

        DialogEinstellungenDict selectionDialog = new DialogEinstellungenDict(
                controller,
                new PE_TAB(controller, roomPanel, null),
                new RoomSelectedListener(this));

        selectionDialog.setVisible(true);
    }//GEN-LAST:event_roomPickListener

    private void teacherPickListener(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_teacherPickListener
        // Works like roomPickListener, but for teachers, in an 800 by 700 dialog: the create, edit
        // and delete buttons and the first filter stay visible, while duplicate, PDF, print,
        // export, refresh and the second filter are hidden. A TeacherSelectedListener built with
        // this dialog is passed in.
        TeacherSettingsPanel teacherPanel = new TeacherSettingsPanel(controller);
        PanelEinstellungListeConfig config = ((InterfacePanelEinstellungen_Detail) teacherPanel).getConfig();
        config.setPanelDetailHide(true);
        config.setTabellenVariante(1);
        config.setPanelDetailHide(true);
        config.setButtonCreateHide(false);
        config.setButtonEditHide(false);
        config.setButtonDeleteHide(false);
        config.setButtonDublHide(true);
        config.setButtonPDFHide(true);
        config.setButtonPrintHide(true);
        config.setButtonExportHide(true);
        config.setButtonRefreshHide(true);
        config.setFilter1Hide(false);
        config.setFilter2Hide(true);
        config.setDialogSize(new Dimension(800, 700));

        DialogEinstellungenDict selectionDialog = new DialogEinstellungenDict(
                controller,
                new PE_TAB(controller, teacherPanel, null),
                new TeacherSelectedListener(this));

        selectionDialog.setVisible(true);
    }//GEN-LAST:event_teacherPickListener

    private void exactRadioStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_exactRadioStateChanged
    }//GEN-LAST:event_exactRadioStateChanged

    // Declaration of variables
    private javax.swing.JButton addButton;
    private javax.swing.JPanel bottomPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel dateLabel;
    private javax.swing.JLabel durationHoursLabel;
    /**
     * Hour part of the duration; computeEndTime multiplies it by 60, and createAppointment stores
     * its text in column 25.
     */
    private javax.swing.JTextField durationHoursField;
    private javax.swing.JLabel durationLabel;
    private javax.swing.JLabel durationMinutesLabel;
    private javax.swing.JTextField durationMinutesField;
    private javax.swing.JLabel fridayColon;
    private javax.swing.JCheckBox fridayCheck;
    private javax.swing.JTextField fridayHourField;
    private javax.swing.JTextField fridayMinuteField;
    private javax.swing.JRadioButton exactRadio;
    private javax.swing.JPanel exactPanel;
    /**
     * Holds exactRadio and rangeRadio, so selecting one mode deselects the other.
     */
    private javax.swing.ButtonGroup modeGroup;
    private javax.swing.JLabel mondayColon;
    private javax.swing.JCheckBox mondayCheck;
    private javax.swing.JTextField mondayHourField;
    private javax.swing.JTextField mondayMinuteField;
    private javax.swing.JRadioButton rangeRadio;
    /**
     * Optional end of the range; when empty, only the start day is walked.
     */
    private javax.swing.JTextField rangeEndField;
    private javax.swing.JTextField rangeStartField;
    /**
     * feldeGeaendert maps positions in this combo to rows of table 2540, and its selected text is
     * written to column 15.
     */
    private javax.swing.JComboBox<String> roomCombo;
    private javax.swing.JLabel roomLabel;
    private javax.swing.JButton roomPickButton;
    private javax.swing.JLabel saturdayColon;
    private javax.swing.JCheckBox saturdayCheck;
    private javax.swing.JTextField saturdayHourField;
    private javax.swing.JTextField saturdayMinuteField;
    /**
     * Date field for exact mode; updateEnabledStates enables it only while exactRadio is selected.
     */
    private javax.swing.JTextField singleDateField;
    private javax.swing.JLabel startColon;
    private javax.swing.JTextField startHourField;
    private javax.swing.JLabel startLabel;
    private javax.swing.JTextField startMinuteField;
    private javax.swing.JLabel sundayColon;
    private javax.swing.JCheckBox sundayCheck;
    private javax.swing.JTextField sundayHourField;
    private javax.swing.JTextField sundayMinuteField;
    /**
     * Index 0 is blank; the later entries follow the teacher rows whose joined text is not blank.
     */
    private javax.swing.JComboBox<String> teacherCombo;
    private javax.swing.JLabel teacherLabel;
    private javax.swing.JButton teacherPickButton;
    private javax.swing.JLabel thursdayColon;
    private javax.swing.JCheckBox thursdayCheck;
    private javax.swing.JTextField thursdayHourField;
    private javax.swing.JTextField thursdayMinuteField;
    private javax.swing.JPanel topPanel;
    private javax.swing.JLabel tuesdayColon;
    private javax.swing.JCheckBox tuesdayCheck;
    private javax.swing.JTextField tuesdayHourField;
    private javax.swing.JTextField tuesdayMinuteField;
    private javax.swing.JLabel untilLabel;
    private javax.swing.JPanel weekdayPanel;
    private javax.swing.JLabel wednesdayColon;
    private javax.swing.JCheckBox wednesdayCheck;
    private javax.swing.JTextField wednesdayHourField;
    private javax.swing.JTextField wednesdayMinuteField;
    // End of variables declaration//GEN-END:variables
}
