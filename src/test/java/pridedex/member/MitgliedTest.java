/*
 * Tests the member edit panel outside a frame. Each test starts from a new member whose surname
 * and first name are typed into the master-data form. A small InterfaceOpenReiter records the tab
 * titles. The tests save the member, add and delete an entry, derive the end date from contract,
 * cancellation and start month, store address, contact, bank, course and photo, and book a payment
 * against the balance. Helpers find nested components by class, type into fields by column and
 * answer a confirmation dialog from a background thread.
 */
package pridedex.member;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import pridedex.InvoiceBuilder;
import pridedex.TestUmgebung;
import pridedex.VereController;

import tmtemplate.TmTemplate;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.miListe.InterfaceOpenReiter;
import tmtemplate.einstellungen.miListe.PE_TAB;

class MitgliedTest {

  @TempDir
  Path tmp;

  VereController c;
  /**
   * Every title passed to refreshTabName, in order; the last one is the current tab title.
   */
  final List<String> titel = new ArrayList<String>();
  MemberEditPanel p;
  StammdatenPanel sp;

  @BeforeEach
  void neuesMitglied() {
    c = TestUmgebung.controller(tmp);
    // Minimal host: refreshing and closing do nothing, and only the titles are recorded.
    InterfaceOpenReiter host = new InterfaceOpenReiter() {
      public void refreshTabelle(Object o) { }
      public void refreshTabName(JPanel panel, String t) { titel.add(t); }
      public void tabClose(int showQuestion) { }
    };
    p = new MemberEditPanel(c, host, null, "");
    // Loads an empty new member before the master-data panel is searched and filled.
    p.setObjToGui(null);
    sp = finde(p, StammdatenPanel.class);
    // Columns 7 and 8 take surname and first name, which the title joins as "Erika Muster".
    text(sp.personForm, 7, "Muster");
    text(sp.personForm, 8, "Erika");
  }

  @Test
  void neuesMitgliedWirdGespeichertUndDerTabTitelFolgtDemNamen() {
    assertEquals("Erika Muster", titel.get(titel.size() - 1)); //Code 10 beim Tippen
    ((JComboBox) sp.personForm.felder.get(5)).getEditor().setItem("Aktiv"); //Kategorie eingetippt
    // The first save inserts one row into table 2500 with number 1 in column 4 and J in column 18.
    // The category comes from the text typed into the combo's editor.
    p.save();
    DataboxZeile z = p.getObj();
    assertEquals(1, c.getData().getTabelle(2500, 0).getZeilen().size());
    assertEquals("Muster", z.get(7));
    assertEquals("Aktiv", z.get(5));
    assertEquals("1", z.get(4));
    assertEquals("J", z.get(18));
    // A second save updates the same row, still one row with number 1, and the title follows the
    // new surname.
    text(sp.personForm, 7, "Beispiel");
    p.save();
    assertEquals(1, c.getData().getTabelle(2500, 0).getZeilen().size());
    assertEquals("Beispiel", c.getData().getTabelle(2500, 0).suchen(4, "1").get(7));
    assertEquals("Erika Beispiel", titel.get(titel.size() - 1));
  }

  @Test
  @Timeout(60)
  void eintragHinzufuegenUndLoeschenSpeichertDasMitgliedUndZaehlt() throws Exception {
    // The entry dialog is bound to sp.entryParent, the id of the member being edited.
    EntryDialogPanel d = new EntryDialogPanel(c, sp.entryParent, null);
    d.setObjToGui(null);
    text(d, 5, "Probetraining");
    text(d, 7, "01.02.2024");
    // Both inputs are valid, and 01.02.2024 is stored as 2024-02-01.
    assertTrue(d.sindEingabenKorrekt());
    DataboxZeile e = c.newDto();
    d.setGuiToObj(e);
    c.getData().add(2513, e);
    // The label shows the entry count in brackets, [1] after this refresh.
    new AddEntryRefreshListener(new AddEntryButtonListener(sp, sp.entryTable, sp.entryCountLabel)).refreshTabelle(e);
    assertEquals("[1]", sp.entryCountLabel.getText());
    assertEquals("2024-02-01", e.get(7));
    assertEquals("" + p.getObj().getId(), e.get(3)); //Mitglied gespeichert, Eintrag hängt an seiner ID

    sp.entryTable.setRowSelectionInterval(0, 0);
    // Deleting asks for confirmation in a modal JOptionPane, which would block this thread. The
    // helper thread answers yes, and @Timeout ends the test if it never does.
    bestaetigeSpaeter();
    new DeleteEntryButtonListener(sp, sp.entryTable, sp.entryCountLabel).actionPerformed(null);
    assertEquals("[0]", sp.entryCountLabel.getText());
    assertEquals(0, c.getData().getTabelle(2513, 0).getZeilen().size());
  }

  @Test
  void enddatumAusVonBisKuendigungUndStartmonat() {
    text(sp.mitgliedForm, 28, "15.03.2024"); //gekündigt
    sp.startMonatCombo.setSelectedIndex(1); //Startmonat Januar
    // Code 122 recalculates the end date in column 21. Cancelled on 15.03.2024 with start month
    // January, it gives 01.01.2025, the next 1 January after the cancellation.
    p.feldeGeaendert(122);
    assertEquals("01.01.2025", ende());
    text(sp.mitgliedForm, 27, "30.06.2025"); //Vertrag bis
    p.feldeGeaendert(122);
    assertEquals("01.07.2025", ende()); //frühestens der Tag nach bis
    text(sp.mitgliedForm, 28, ""); //ohne Kündigung
    p.feldeGeaendert(122);
    assertEquals("01.07.2025", ende());
    text(sp.mitgliedForm, 28, "15.03.2024");
    ((JCheckBox) sp.mitgliedForm.felder.get(29)).setSelected(true); //Storno-Abzug: sofort
    p.feldeGeaendert(122);
    // With the checkbox in column 29 set, the end date is the cancellation date itself.
    assertEquals("15.03.2024", ende());
    // An impossible date such as 31.02.2024 gives an empty end date, not an exception.
    text(sp.mitgliedForm, 28, "31.02.2024");
    p.feldeGeaendert(122);
    assertEquals("", ende());
  }

  @Test
  void adresseKontaktBankKursUndFotoWerdenGespeichert() throws Exception {
    int id = sp.entryParent;
    AdressenPanel ap = finde(p, AdressenPanel.class);
    FelderDetailPanel adresse = AdressenPanel.adresseDetail(c, id);
    adresse.setObjToGui(null);
    text(adresse, 5, "Erika Muster");
    ((JCheckBox) adresse.felder.get(12)).setSelected(true);
    speichere(adresse, 2503);
    ap.adressenListe.refreshTabelle(null);
    assertEquals("Erika Muster", InvoiceBuilder.findActiveMandate(c, id).get(5));
    assertEquals(1, ap.adressenListe.table.getRowCount());
    text(adresse, 5, "Paul Roth");
    ((JCheckBox) adresse.felder.get(12)).setSelected(false);
    speichere(adresse, 2503);
    // Column 0 holds the member id, so an address for id + 1 belongs to another member. The picker
    // table for this member still lists only its own two rows.
    DataboxZeile fremde = c.newDto(); //Adresse eines anderen Mitglieds
    fremde.set(0, "" + (id + 1));
    c.getData().add(2503, fremde);
    assertEquals(2, new PE_TAB(c, AdressenPanel.adresseDetail(c, id), null).getTable().getRowCount()); //Auswahl "..."
    sp.rechnungsempfaengerComboBox.setSelectedItem("Paul Roth"); //Rechnungsempfänger gewählt

    FelderDetailPanel kontakt = ap.kontakteListe.detail;
    kontakt.setObjToGui(null);
    ((JComboBox) kontakt.felder.get(3)).setSelectedItem(c.s("telefon"));
    text(kontakt, 4, "0123 456");
    speichere(kontakt, 2506);
    assertEquals("0123 456", InvoiceBuilder.findPhoneContact(c, id).get(4));

    // IBAN in column 45 and date in column 49 are saved with the member; 02.01.2024 becomes
    // 2024-01-02.
    BankPanel bp = finde(p, BankPanel.class);
    text(bp.bankForm, 45, "DE02120300000000202051");
    text(bp.bankForm, 49, "02.01.2024");
    p.save();
    // After saving, the recipient chosen in the combo, Paul Roth, is what findActiveMandate
    // returns, although his checkbox was cleared.
    assertEquals("Paul Roth", InvoiceBuilder.findActiveMandate(c, id).get(5));
    assertEquals("DE02120300000000202051", p.getObj().get(45));
    assertEquals("2024-01-02", p.getObj().get(49));

    // A course in table 2530 with number 7 and 10 in column 15. updateListener enrolls the member:
    // a row in table 2532 with member number 1 in column 6, the course id in column 3 and the name
    // in column 7. Column 16 of the course becomes 1.
    DataboxZeile kurs = c.newDto();
    kurs.set(4, "7");
    kurs.set(15, "10");
    c.getData().add(2530, kurs);
    finde(p, KursePanel.class).updateListener(kurs);
    DataboxZeile eintrag = c.getData().getTabelle(2532, 0).suchen(6, "1");
    assertEquals("" + kurs.getId(), eintrag.get(3));
    assertEquals("Erika Muster", eintrag.get(7));
    assertEquals(1, finde(p, KursePanel.class).kurseListe.table.getRowCount());
    assertEquals("1", c.getData().getTabelle(2530, 0).getObjById("" + kurs.getId()).get(16));

    // A 4×4 PNG is taken as the photo and must land as member_<id>.png in the image folder under
    // DATA_PFAD.
    File bild = tmp.resolve("bild.png").toFile();
    ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", bild);
    finde(p, FotoPanel.class).uebernehmeFoto(bild);
    assertTrue(new File(new File(TmTemplate.DATA_PFAD, TmTemplate.DATA_PFAD_IMG), "member_" + id + ".png").isFile());
  }

  @Test
  void zahlungErhoehtDenKontostand() {
    // Saving first gives the member number 1, which the invoice references in column 28.
    p.save();
    DataboxZeile rechnung = c.newDto();
    rechnung.set(28, "1");
    rechnung.set(45, "50,00");
    c.getData().add(10000, rechnung);
    p.getObj().set(25, "2026-02-01"); //nächstes Abrechnungsdatum aus dem Lauf
    RechnungenPanel rp = finde(p, RechnungenPanel.class);
    p.refreshTabelle(null); //Reiter gewählt: die Rechnung aus einem Lauf erscheint
    assertEquals(1, rp.rechnungenListe.table.getRowCount());
    // The db date 2026-02-01 set on the object shows in the form as 01.02.2026 after the refresh.
    assertEquals("01.02.2026", sp.mitgliedForm.text(25));
    // Payment form for member 1: 20 typed into column 71 is stored as 20,00, with J in column 70.
    FelderDetailPanel zahlung = rp.zahlungDetail("1");
    zahlung.setObjToGui(null);
    text(zahlung, 71, "20");
    DataboxZeile z = speichere(zahlung, 10000);
    rp.rechnungenListe.refreshTabelle(z);
    assertEquals("J", z.get(70));
    assertEquals("20,00", z.get(71));
    // Balance is payments minus invoices: 20,00 − 50,00 = −30,00, and column 50 of the member row
    // holds the same value.
    assertEquals("-30,00", InvoiceBuilder.calculateKontostand(c, "1").toString());
    assertEquals("-30,00", p.getObj().get(50));
  }

  // Was DialogEinstellung_Edit beim Speichern einer neuen Zeile tut.
  private DataboxZeile speichere(FelderDetailPanel d, int tab) {
    DataboxZeile z = c.newDto();
    d.setGuiToObj(z);
    c.getData().add(tab, z);
    return z;
  }

  private String ende() {
    // Column 21 of the member form holds the computed end date.
    return ((JTextField) sp.mitgliedForm.felder.get(21)).getText();
  }

  /**
   * The field at col must be a JTextField; any other component makes the cast throw
   * ClassCastException.
   */
  private static void text(FelderDetailPanel f, int col, String wert) {
    ((JTextField) f.felder.get(col)).setText(wert);
  }

  // Beantwortet die nächste Rückfrage (JOptionPane) mit Ja, damit der Test nicht blockiert.
  private static void bestaetigeSpaeter() {
    // Polls every 50 ms on its own thread, because the test thread is blocked by the modal dialog.
    // setValue runs on the event thread through invokeLater. The daemon flag keeps a poll that
    // never finds a dialog from holding the JVM open.
    Thread t = new Thread(() -> {
      try {
        while (true) {
          for (Window w : Window.getWindows()) {
            // Window.getWindows also lists windows that are no longer shown, so only showing ones
            // are searched.
            JOptionPane op = w.isShowing() ? finde(w, JOptionPane.class) : null;
            if (op != null) {
              Thread.sleep(300); //erst nach dem Anzeigen: der Dialog setzt dabei seinen Wert zurück
              SwingUtilities.invokeLater(() -> op.setValue(JOptionPane.YES_OPTION));
              return;
            }
          }
          Thread.sleep(50);
        }
      } catch (InterruptedException e) {
      }
    });
    t.setDaemon(true);
    t.start();
  }

  // Die erste Komponente der Klasse k (Tiefensuche).
  static <T> T finde(Container c, Class<T> k) {
    for (Component comp : c.getComponents()) {
      // A matching container is returned without searching inside it; null comes back when nothing
      // matches.
      T t = k.isInstance(comp) ? k.cast(comp) : comp instanceof Container ? finde((Container) comp, k) : null;
      if (t != null) {
        return t;
      }
    }
    return null;
  }
}
