package pridedex.member;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.miListe.InterfacePanelEinstellungen_Detail;

/**
 * Ein Eintrag (Liste 2513) eines Mitglieds, bearbeitet in DialogEinstellung_Edit.
 * Spalte 3 verknüpft den Eintrag mit der Mitglieds-ID; ab/bis werden im DB-Format gespeichert.
 * obj wird vom Dialog per setObjToGui gesetzt.
 */
public final class EntryDialogPanel extends FelderDetailPanel implements InterfacePanelEinstellungen_Detail {

  public EntryDialogPanel(Controller controller, int mitgliedId, DataboxZeile obj) {
    super(controller, controller.s("eintrag"), 2513, 0);
    feld(4, "nummer", ZAHL, false);
    feld(5, "bezeichnung", TEXT, true);
    feld(7, "ab", DATUM, false);
    feld(8, "bis", DATUM, false);
    feld(9, "bemerkung", TEXT, false);
    fest(3, "" + mitgliedId);
  }
}
