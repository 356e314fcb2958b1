/*
 * Drives the course tab and the appointment dialogs through their listeners and private fields. A
 * modal option pane would block the test thread. beantworte and sobaldSichtbar therefore start a
 * daemon thread that waits for the window and then acts on the EDT, so they must be called before
 * the action that opens it. feld and setze reach the dialog's fields by reflection. termineVon and
 * spalten read the results back from the rows of table 2531 whose column 3 holds the course id.
 * The 60-second timeout makes a dialog nobody answers fail the test instead of hanging it.
 */
package pridedex.appointment.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import pridedex.TestUmgebung;
import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.einstellungen.miListe.InterfaceOpenReiter;

// Kurse und Termine. Modale Dialoge werden von einem Hilfsthread beantwortet.
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class KursTest {

    @TempDir
    Path tmp;

    /**
     * Collects every tab title reported through host, so the first test can check the tab was
     * renamed exactly once.
     */
    final List<String> titel = new ArrayList<>();
    /**
     * Stub tab host; only refreshTabName records anything.
     */
    final InterfaceOpenReiter host = new InterfaceOpenReiter() {
        public void refreshTabelle(Object o) {
        }

        public void refreshTabName(JPanel panel, String title) {
            titel.add(title);
        }

        public void tabClose(int showQuestion) {
        }
    };

    @Test
    void kursBekommtFreieNummerUndOhneBezeichnungWirdNichtGespeichert() {
        Controller c = TestUmgebung.controller(tmp);
        // The counter stands at 41 and 42 is already taken, so the new course is expected to skip
        // to 43.
        c.setEinstellung("num.nummer.2530", "41");
        DataboxZeile belegt = c.newDto();
        belegt.set(4, "42");
        c.getData().add(2530, belegt);

        KursReiterPanel reiter = new KursReiterPanel(c, host, null);
        assertTrue(reiter.save());
        DataboxZeile kurs = c.getData().getTabelle(2530, 0).suchen(4, "43");
        assertEquals(reiter.kursEditPanel.kursId, kurs.getId());
        assertEquals(c.s("kurs") + " 43", kurs.get(5));
        // A single entry: the tab title was set once, to the saved course's name.
        assertEquals(List.of(c.s("kurs") + " 43"), titel);

        reiter.kursEditPanel.bezeichnungField.setText("");
        // Emptying the name should make save show a message and return false. The answer is
        // registered first because the message is modal.
        beantworte(JOptionPane.OK_OPTION, null);
        assertFalse(reiter.save());
        assertEquals(c.s("kurs") + " 43", c.getData().getTabelle(2530, 0).getObjById("" + kurs.getId()).get(5));
    }

    @Test
    void termineJedenMontagUndMittwochUeberDenHinzufuegenButton() throws Exception {
        Controller c = TestUmgebung.controller(tmp);
        // With prefix T and "T1" already taken, the generated numbers start at T2; four
        // appointments use T2 to T5, leaving the counter at 5.
        c.setEinstellung("num.praefix.2531", "T");
        DataboxZeile fremd = c.newDto();
        fremd.set(4, "T1");
        c.getData().add(2531, fremd);
        DataboxZeile raum = c.newDto();
        raum.set(5, "Saal");
        c.getData().add(2540, raum);
        DataboxZeile leiter = c.newDto();
        // i - 5 indexes the array, so columns 5 to 8 get Eva, Muster, Dr. and Yoga in that order.
        for (int i = 5; i <= 8; i++) {
            leiter.set(i, new String[]{"Eva", "Muster", "Dr.", "Yoga"}[i - 5]);
        }
        c.getData().add(2570, leiter);

        KursEditPanel k = new KursReiterPanel(c, host, null).kursEditPanel;
        // Calling the callbacks directly stands in for picking the room and the leader in their
        // lists.
        new RaumAuswahlCallback(k).updateListener(raum);
        new KursleiterAuswahlCallback(k).updateListener(leiter);
        // 03.03 to 16.03.2025 covers two weeks: Mondays 3 and 10 and Wednesdays 5 and 12, four
        // appointments.
        k.beginnField.setText("03.03.2025"); // Montag
        k.endeField.setText("16.03.2025");
        // Registered before the button listener runs, because that listener opens the dialog; the
        // helper then fills it and saves on the EDT.
        sobaldSichtbar(w -> w instanceof AppointmentDialog, w -> {
            setze(w, "mondayCheck", "J");
            setze(w, "mondayHourField", "18");
            setze(w, "mondayMinuteField", "10");
            setze(w, "wednesdayCheck", "J");
            // 23:50 plus 1:30 passes midnight, so this appointment ends at 01:20 on the next day.
            setze(w, "wednesdayHourField", "23");
            setze(w, "wednesdayMinuteField", "50");
            setze(w, "durationHoursField", "1");
            setze(w, "durationMinutesField", "30");
            ((AppointmentDialog) w).validateAndSave();
        });
        JLabel label = new JLabel();
        new AddTerminButtonListener(k, k.terminTable, label).actionPerformed(null);
        // Waits until the EDT has run the events already queued, so the label and the table are
        // current before the checks.
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals("[4]", label.getText());
        List<DataboxZeile> termine = termineVon(c, k.kursId);
        assertEquals(4, termine.size());
        DataboxZeile mo = termine.get(0);
        DataboxZeile mi = termine.get(1);
        // Monday: 18:10 plus 1:30 ends at 19:40 the same day. Columns 9 and 13 hold the start and
        // end minutes floored to the quarter hour: 10 gives 00, 40 gives 30. Columns 27 and 28
        // hold the weekday and the start time.
        assertEquals(List.of("T2", "2025-03-03", "18", "10", "00", "2025-03-03", "19", "40", "30", "Mo", "18:10"),
                spalten(mo, 4, 6, 7, 8, 9, 10, 11, 12, 13, 27, 28));
        // Wednesday: ends on 2025-03-06 at 01:20; 50 floors to 45 and 20 to 15.
        assertEquals(List.of("T3", "2025-03-05", "45", "2025-03-06", "01", "20", "15", "Mi"),
                spalten(mi, 4, 6, 9, 10, 11, 12, 13, 27));
        // The room's id and name and the leader's id and four fields are copied into the row;
        // column 24 stays empty.
        assertEquals(List.of("" + raum.getId(), "Saal", "" + leiter.getId(), "Eva", "Muster", "Dr.", "Yoga", ""),
                spalten(mo, 14, 15, 16, 17, 18, 19, 20, 24));
        // The fourth row is the second Wednesday.
        assertEquals("2025-03-12", termine.get(3).get(6));
        assertEquals("5", c.getEinstellung("num.nummer.2531"));
    }

    @Test
    void kursleiterOhneNamenZaehltInDenAuswahlKombosNicht() throws Exception {
        Controller c = TestUmgebung.controller(tmp);
        DataboxZeile ohneName = c.newDto();
        ohneName.set(5, "Eva");
        c.getData().add(2570, ohneName);
        DataboxZeile leiter = c.newDto();
        leiter.set(6, "Meyer");
        c.getData().add(2570, leiter);

        KursEditPanel k = new KursReiterPanel(c, host, null).kursEditPanel;
        ((JComboBox<?>) feld(KursEditPanel.class, k, "kursleiterCombo")).setSelectedIndex(1);
        assertEquals("Meyer", k.kursleiterNachname);

        AppointmentDialog d = new AppointmentDialog(c, o -> { }, 7, "", "", "", "", "", "", "", "", "", "", "", "");
        ((JComboBox<?>) feld(AppointmentDialog.class, d, "teacherCombo")).setSelectedIndex(1);
        // Exact-date mode. The dialog is never shown, and validateAndSave runs on the test thread.
        setze(d, "exactRadio", "J");
        setze(d, "singleDateField", "07.03.2025");
        setze(d, "startHourField", "9");
        setze(d, "startMinuteField", "00");
        d.validateAndSave();
        d.dispose();
        // The leader's id and last name land in columns 16 and 18 of the new appointment.
        assertEquals(List.of("" + leiter.getId(), "Meyer"), spalten(termineVon(c, 7).get(0), 16, 18));
    }

    @Test
    void genauerTerminWirdAufDieViertelstundeGerundet() throws Exception {
        Controller c = TestUmgebung.controller(tmp);
        // 09:22 with a duration of 0:45 ends at 10:07. The quarter-hour columns hold 15 and 00,
        // the duration is in 25/26, and 7 March 2025 is a Friday.
        neuerTermin(c, 7, "07.03.2025", "9", "22", "0", "45");
        DataboxZeile t = termineVon(c, 7).get(0);
        assertEquals(List.of("2025-03-07", "09", "22", "15", "2025-03-07", "10", "07", "00", "0", "45", "Fr", "09:22"),
                spalten(t, 6, 7, 8, 9, 10, 11, 12, 13, 25, 26, 27, 28));
    }

    @Test
    void terminAendernUndLoeschen() throws Exception {
        Controller c = TestUmgebung.controller(tmp);
        KursEditPanel k = new KursReiterPanel(c, host, null).kursEditPanel;
        neuerTermin(c, k.kursId, "07.03.2025", "9", "22", "0", "45");
        neuerTermin(c, k.kursId, "14.03.2025", "9", "22", "0", "45");
        // The model is reloaded so both new appointments appear before row 0 is selected.
        TmTabelle.refreshTabelle(k.tableModel, null, k.terminTable);
        JLabel label = new JLabel();
        k.terminTable.setRowSelectionInterval(0, 0);
        DataboxZeile t = k.tableModel.getObjNachIndex(0);

        // textfelder finds the fields in component order: date, hour, minute, duration hours and
        // duration minutes. 23:50 plus 1:00 then ends at 00:50 on 09.03.
        beantworte(JOptionPane.OK_OPTION, pane -> {
            String[] werte = {"08.03.2025", "23", "50", "1", "0"};
            List<JTextField> felder = textfelder(pane, new ArrayList<>());
            for (int i = 0; i < werte.length; i++) {
                felder.get(i).setText(werte[i]);
            }
        });
        new EditTerminButtonListener(k, k.terminTable, label).actionPerformed(null);
        t = c.getData().getTabelle(2531, 0).getObjById("" + t.getId());
        assertEquals(List.of("2025-03-08", "23", "50", "45", "2025-03-09", "00", "50", "45", "1", "0", "Sa", "23:50"),
                spalten(t, 6, 7, 8, 9, 10, 11, 12, 13, 25, 26, 27, 28));

        // Both rows are selected, and YES confirms the delete, after which the label shows [0].
        k.terminTable.setRowSelectionInterval(0, 1);
        beantworte(JOptionPane.YES_OPTION, null);
        new DeleteTerminButtonListener(k, k.terminTable, label).actionPerformed(null);
        assertEquals(0, termineVon(c, k.kursId).size());
        assertEquals("[0]", label.getText());
    }

    /** Legt über den (nicht angezeigten) AppointmentDialog einen Termin mit genauer Angabe an. */
    static void neuerTermin(Controller c, int kursId, String datum, String hh, String mm, String dh, String dm) throws Exception {
        // The course id lets termineVon find the new row by column 3; dispose is needed because
        // the dialog is built but never shown or closed.
        AppointmentDialog d = new AppointmentDialog(c, o -> { }, kursId, "", "", "", "", "", "", "", "", "", "", "", "");
        setze(d, "exactRadio", "J");
        setze(d, "singleDateField", datum);
        setze(d, "startHourField", hh);
        setze(d, "startMinuteField", mm);
        setze(d, "durationHoursField", dh);
        setze(d, "durationMinutesField", dm);
        d.validateAndSave();
        d.dispose();
    }

    static List<DataboxZeile> termineVon(Controller c, int kursId) {
        List<DataboxZeile> liste = new ArrayList<>();
        for (Object o : c.getData().getTabelle(2531, 0).getZeilen()) {
            // Column 3 is compared as text with the id; rows of other courses are skipped.
            if (((DataboxZeile) o).get(3).equals("" + kursId)) {
                liste.add((DataboxZeile) o);
            }
        }
        return liste;
    }

    /**
     * Values come back in the order of cols, so the expected lists follow that order.
     */
    static List<String> spalten(DataboxZeile z, int... cols) {
        List<String> werte = new ArrayList<>();
        for (int col : cols) {
            werte.add(z.get(col));
        }
        return werte;
    }

    /**
     * Reads a private field by reflection; a missing field becomes an AssertionError, so the test
     * fails with the cause.
     */
    static Object feld(Class<?> klasse, Object objekt, String feld) {
        try {
            Field f = klasse.getDeclaredField(feld);
            f.setAccessible(true);
            return f.get(objekt);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Setzt ein privates Feld des Dialogs wie eine Eingabe: Text oder ("J") Häkchen. */
    static void setze(Object dialog, String feld, String wert) {
        // Looked up on AppointmentDialog only. Anything that is not a text component is treated as
        // a button, and any value other than "J" unticks it.
        Object comp = feld(AppointmentDialog.class, dialog, feld);
        if (comp instanceof JTextComponent) {
            ((JTextComponent) comp).setText(wert);
        } else {
            ((AbstractButton) comp).setSelected("J".equals(wert));
        }
    }

    /**
     * Depth first, in getComponents order; the edit test depends on this order to pick its five
     * fields.
     */
    static List<JTextField> textfelder(Container c, List<JTextField> liste) {
        for (Component comp : c.getComponents()) {
            if (comp instanceof JTextField) {
                liste.add((JTextField) comp);
            } else if (comp instanceof Container) {
                textfelder((Container) comp, liste);
            }
        }
        return liste;
    }

    /**
     * Returns the first pane found depth first, or null, so it also serves as the window test in
     * beantworte.
     */
    static JOptionPane optionPane(Container c) {
        for (Component comp : c.getComponents()) {
            JOptionPane p = comp instanceof JOptionPane ? (JOptionPane) comp
                    : comp instanceof Container ? optionPane((Container) comp) : null;
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /** Beantwortet die nächste JOptionPane mit wert, nachdem eingabe (falls nicht null) sie gefüllt hat. */
    static void beantworte(int wert, Consumer<JOptionPane> eingabe) {
        sobaldSichtbar(w -> optionPane(w) != null, w -> {
            JOptionPane pane = optionPane(w);
            if (eingabe != null) {
                eingabe.accept(pane);
            }
            // Setting the value closes a dialog made by JOptionPane, and the waiting call returns
            // that value.
            pane.setValue(wert);
        });
    }

    /** Führt aktion auf dem EDT aus, sobald ein passendes Fenster sichtbar ist. */
    static void sobaldSichtbar(Predicate<Window> art, Consumer<Window> aktion) {
        // Checks at most 400 times at 25 ms intervals. If no window matches, the thread ends
        // silently and the test's own checks or timeout report it.
        Thread t = new Thread(() -> {
            try {
                for (int i = 0; i < 400; i++) {
                    for (Window w : Window.getWindows()) {
                        if (w.isShowing() && art.test(w)) {
                            Thread.sleep(300); //erst nach dem Anzeigen: eine JOptionPane setzt dabei ihren Wert zurück
                            // The action runs on the EDT, where Swing components belong. Only the
                            // first matching window is handled, then the thread ends.
                            SwingUtilities.invokeLater(() -> aktion.accept(w));
                            return;
                        }
                    }
                    Thread.sleep(25);
                }
            } catch (InterruptedException e) {
            }
        });
        // Daemon, so a helper still waiting does not keep the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
    }
}
