/*
 * Builds the addresses tab of a member as two lists stacked vertically, each backed by a
 * ListenPanel with its own FelderDetailPanel form. Before any list exists, initTabellen stores the
 * column layouts of lists 2503 and 2506 and the address sort order at version 1.01. Both lists and
 * both forms are tied to the member id passed as rowId: the lists filter on it, and the forms
 * write it into column 0 of every row they save.
 */
package pridedex.member;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenColumns;
import tmtemplate.databox.tabelle.TabellenSortierung;
import tmtemplate.databox.tabelle.TabellenSortierungsFeld;
import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;

/**
 * Teilbereich in den MemberEditPanel
 * Adressen (Liste 2503) und Kontakte (Liste 2506) des Mitglieds, beide über Spalte 0 = Mitglieds-ID.
 * 2503: 4 Anrede, 5 Name, 6 Straße, 7 Hausnummer, 8 PLZ, 9 Ort, 11 Land, 12 "J" = Rechnungsadresse.
 * 2506: 3 Art (Text von s("e-mail") oder s("telefon")), 4 Wert.
 */
public final class AdressenPanel extends JPanel {

  public static String title; //für den Tab (liste > edit-panel)

  private Controller controller;
  ListenPanel adressenListe;
  ListenPanel kontakteListe;

  public AdressenPanel(Controller controller1, InterfacePanel_Edit parentTabcontroller, DataboxZeile obj, int rowId) {
    controller = controller1;
    title = controller.s("adressen");
    // Runs first, so the layouts for 2503 and 2506 are stored before the ListenPanel tables for
    // those lists are set up.
    initTabellen(controller);

    // The type column is a combo box offering only the two localized texts, so the stored value is
    // that localized text.
    FelderDetailPanel kontakt = new FelderDetailPanel(controller, controller.s("kontakte"), 2506, 0)
            .zeile(3, "art", FelderDetailPanel.TEXT, true,
                    new JComboBox(new String[] {controller.s("e-mail"), controller.s("telefon")}))
            .feld(4, "kontakt", FelderDetailPanel.TEXT, true)
            .fest(0, "" + rowId);
    // Filters on column 0 with the id as text. For example, rowId 42 shows only rows whose column
    // 0 is "42". No owner listener is passed.
    adressenListe = new ListenPanel(controller, controller.s("adressen"), 2503, 0, 0, "" + rowId, adresseDetail(controller, rowId), null);
    kontakteListe = new ListenPanel(controller, controller.s("kontakte"), 2506, 0, 0, "" + rowId, kontakt, null);
    initComponents();
  }

  /** Formular einer Adresse des Mitglieds (auch für die Auswahl des Rechnungsempfängers). */
  static FelderDetailPanel adresseDetail(Controller c, int mitgliedId) {
    // name1 is the only required field. Column 12 is a checkbox, so it is stored as "J" when
    // checked and "N" otherwise.
    FelderDetailPanel detail = new FelderDetailPanel(c, c.s("adressen"), 2503, 0)
            .feld(4, "anrede", FelderDetailPanel.TEXT, false)
            .feld(5, "name1", FelderDetailPanel.TEXT, true)
            .feld(6, "strasse", FelderDetailPanel.TEXT, false)
            .feld(7, "hausnummer", FelderDetailPanel.TEXT, false)
            .feld(8, "plz", FelderDetailPanel.TEXT, false)
            .feld(9, "ort", FelderDetailPanel.TEXT, false)
            .feld(11, "land", FelderDetailPanel.TEXT, false)
            .feld(12, "rechnungsadresse", FelderDetailPanel.JN, false)
            .fest(0, "" + mitgliedId);
    // Puts the same member filter on the form's own config, so wherever this form is used as a
    // list, its rows are limited to this member.
    detail.getConfig().setFilter(ListenPanel.filter(c, 0, "" + mitgliedId)); //nur Adressen des Mitglieds
    return detail;
  }

  /** Spalten-Layouts der Listen 2503 und 2506 (PrideDex legt sie nicht an). */
  private static void initTabellen(Controller controller) {
    // Shared version tag for all three checks below: any stored layout or sorting with a different
    // version is replaced the next time this panel is created.
    String sollversion = "1.01";
    TabellenColumns version = controller.getData().getTabellenSpalten().getTabellenColumnNachTabNr(2503, 0);
    if (version == null || !version.getVersion().equals(sollversion)) {
      TabellenColumns columns = new TabellenColumns(2503, 0, sollversion);
      // The last value is the column type, as in FelderDetailPanel's codes: 0 for text, and 5
      // (J/N) only for the billing flag.
      columns.addColumn(4, "anrede", 0, 80, 2, 0);
      columns.addColumn(5, "name1", 1, 160, 2, 0);
      columns.addColumn(6, "strasse", 2, 140, 2, 0);
      columns.addColumn(7, "hausnummer", 3, 50, 2, 0);
      columns.addColumn(8, "plz", 4, 60, 2, 0);
      columns.addColumn(9, "ort", 5, 120, 2, 0);
      columns.addColumn(11, "land", 6, 100, 2, 0);
      columns.addColumn(12, "rechnungsadresse", 7, 100, 2, 5);
      controller.getData().getTabellenSpalten().set(columns);
    }
    version = controller.getData().getTabellenSpalten().getTabellenColumnNachTabNr(2506, 0);
    if (version == null || !version.getVersion().equals(sollversion)) {
      TabellenColumns columns = new TabellenColumns(2506, 0, sollversion);
      columns.addColumn(3, "art", 0, 100, 2, 0);
      columns.addColumn(4, "kontakt", 1, 250, 2, 0);
      controller.getData().getTabellenSpalten().set(columns);
    }
    TabellenSortierung sort = controller.getData().getTabellenSortierungen().getTabellenSortierungNachTabNr(2503, 0);
    if (sort == null || !sort.getVersion().equals(sollversion)) {
      // Addresses are sorted by column 5 (the name) alone. No sort entry is written for the
      // contacts.
      TabellenSortierungsFeld felder[] = { new TabellenSortierungsFeld(5, 0) };
      controller.getData().getTabellenSortierungen().set(new TabellenSortierung(2503, 0, sollversion, false, felder));
    }
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Both lists share one column, with a preferred width of 700, and both can grow without limit
    // in either direction.
    layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(adressenListe, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addComponent(kontakteListe, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
    );
    layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                            .addComponent(adressenListe, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .addComponent(kontakteListe, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
    );
  }//GEN-END:initComponents

}
