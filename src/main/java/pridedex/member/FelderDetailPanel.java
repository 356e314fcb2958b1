/*
 * Builds a two-column form of labelled fields through chained feld, zeile and fest calls made
 * after construction. setObjToGui loads a row with type-specific conversion, pruefe collects
 * errors for required and typed fields, and setGuiToObj writes the fixed values and then the
 * fields back. The per-column maps keep insertion order, so loading, writing and error messages
 * follow the order in which rows were added. The layout groups created in initComponents are kept
 * in fields so that each later zeile call can append one row.
 */
package pridedex.member;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.miListe.InterfacePanelEinstellungen_Detail;
import tmtemplate.einstellungen.miListe.PanelEinstellungListeConfig;
import tmtemplate.gui.FehlerMeldungController;
import tmtemplate.tmUtils.TmBetrag;
import tmtemplate.tmUtils.TmDatum;
import tmtemplate.tmUtils.TmListeners;
import tmtemplate.tmUtils.TmListenersInterface;
import tmtemplate.tmUtils.TmUtils;

/**
 * Formular für die Teilbereiche des MemberEditPanel: je Zeile ein Label und ein Feld, das an eine
 * Spalte der Zeile gebunden ist (Spalte -1 = ungebunden). Typen wie in den Tabellen-Layouts:
 * 0 Text, 3 Datum (GUI-Eingabe, DB-Format gespeichert), 5 J/N, 6 Ganzzahl, 7 Betrag.
 * Nicht editierbare Textfelder werden nur angezeigt und nicht zurückgeschrieben.
 * Feste Werte (z.B. die Verknüpfung zum Mitglied) setzt setGuiToObj in jede Zeile.
 */
class FelderDetailPanel extends JPanel implements InterfacePanelEinstellungen_Detail {
  static final int TEXT = 0, DATUM = 3, JN = 5, ZAHL = 6, BETRAG = 7;

  private final Controller controller;
  private final PanelEinstellungListeConfig config;
  /**
   * Keeps the order in which rows were added. A second row for the same column replaces the
   * binding, but both rows stay in the layout.
   */
  final Map<Integer, JComponent> felder = new LinkedHashMap<Integer, JComponent>(); //Spalte -> Feld
  private final Map<Integer, Integer> typen = new LinkedHashMap<Integer, Integer>();
  private final Map<Integer, String> namen = new LinkedHashMap<Integer, String>();
  private final List<Integer> pflicht = new ArrayList<Integer>();
  private final Map<Integer, String> festeWerte = new LinkedHashMap<Integer, String>();

  FelderDetailPanel(Controller controller1, String titel, int tab, int nr) {
    controller = controller1;
    config = new PanelEinstellungListeConfig(titel, tab, nr);
    initComponents();
  }

  FelderDetailPanel feld(int col, String key, int typ, boolean istPflicht) {
    // Only J/N gets a checkbox; every other type, including date and amount, is a 15-column text
    // field.
    return zeile(col, key, typ, istPflicht, typ == JN ? new JCheckBox() : new JTextField(15));
  }

  /** Zeile mit eigenem Feld (z.B. Combobox) und weiteren Komponenten dahinter (z.B. Auswahl-Button). */
  FelderDetailPanel zeile(int col, String key, int typ, boolean istPflicht, JComponent feld, JComponent... dahinter) {
    JLabel label = new JLabel(controller.s(key) + ":");
    // The field and any trailing components form one horizontal run. The baseline group puts the
    // label, field and extras on the same line.
    GroupLayout.SequentialGroup h = layout.createSequentialGroup().addComponent(feld);
    GroupLayout.ParallelGroup v = layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label).addComponent(feld);
    for (JComponent k : dahinter) {
      h.addComponent(k, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
      v.addComponent(k);
    }
    labelGruppe.addComponent(label);
    feldGruppe.addGroup(h);
    zeilenGruppe.addGroup(v);
    // Any negative column, not only -1, leaves the row unbound; its required flag is then ignored
    // too.
    if (col >= 0) {
      felder.put(col, feld);
      typen.put(col, typ);
      namen.put(col, key);
      if (istPflicht) {
        pflicht.add(col);
      }
    }
    return this;
  }

  FelderDetailPanel fest(int col, String wert) {
    // Written before the fields in setGuiToObj, so a field bound to the same column overrides this
    // value.
    festeWerte.put(col, wert);
    return this;
  }

  String text(int col) {
    JComponent f = felder.get(col);
    // Text is trimmed, so "  12 " is both checked and saved as "12".
    return f instanceof JComboBox ? TmUtils.getComboValue((JComboBox) f) : ((JTextComponent) f).getText().trim();
  }

  /** Meldet jede Änderung der Felder mit Code 0 an das Edit-Panel. */
  void meldeAenderungen(TmListenersInterface editPanel) {
    for (JComponent f : felder.values()) {
      TmListeners.initListener(editPanel, f, 0);
    }
  }

  public PanelEinstellungListeConfig getConfig() {
    return config;
  }

  public JPanel getPanel() {
    return this;
  }

  public void setObjToGui(DataboxZeile z) {
    for (Map.Entry<Integer, JComponent> e : felder.entrySet()) {
      // A null row sets every field from the empty string, so text fields are cleared and
      // checkboxes end up unchecked.
      String wert = z == null ? "" : z.get(e.getKey());
      JComponent f = e.getValue();
      if (f instanceof JCheckBox) {
        ((JCheckBox) f).setSelected(wert.equals("J"));
      } else if (f instanceof JComboBox) {
        TmUtils.setComboItem(wert, (JComboBox) f);
      } else {
        ((JTextComponent) f).setText(typen.get(e.getKey()) == DATUM ? TmDatum.dbToGui(controller, wert) : wert);
      }
    }
  }

  public void setGuiToObj(DataboxZeile z) {
    for (Map.Entry<Integer, String> e : festeWerte.entrySet()) {
      z.set(e.getKey(), e.getValue());
    }
    for (Map.Entry<Integer, JComponent> e : felder.entrySet()) {
      int col = e.getKey();
      JComponent f = e.getValue();
      if (f instanceof JCheckBox) {
        z.set(col, ((JCheckBox) f).isSelected() ? "J" : "N");
      } else if (f instanceof JComboBox || ((JTextComponent) f).isEditable()) {
        String wert = text(col);
        if (typen.get(col) == DATUM) {
          wert = TmDatum.guiToDb_onheNull(controller, wert);
        } else if (typen.get(col) == BETRAG && !wert.isEmpty()) {
          // A non-empty amount is parsed and written back in TmBetrag's own text form. An empty
          // amount stays empty.
          wert = TmBetrag.parseStringOhneException(wert).toString();
        }
        z.set(col, wert);
      }
    }
  }

  /** Fügt die Fehler dieses Formulars hinzu (Pflichtfelder leer, Datum/Zahl/Betrag unlesbar). */
  void pruefe(FehlerMeldungController f) {
    for (int col : felder.keySet()) {
      if (felder.get(col) instanceof JCheckBox) {
        // A checkbox is only on or off, so it has nothing to validate and is never required.
        continue;
      }
      String wert = text(col);
      String name = controller.s(namen.get(col));
      // An empty optional field skips the type check; only non-empty text is parsed.
      if (wert.isEmpty()) {
        if (pflicht.contains(col)) {
          f.addFehlerLeeresFeld(name);
        }
      } else if ((typen.get(col) == DATUM && TmDatum.guiToDate(controller, wert) == null)
              || (typen.get(col) == ZAHL && TmUtils.pars(wert, Integer.MIN_VALUE) == Integer.MIN_VALUE)
              || (typen.get(col) == BETRAG && !istBetrag(wert))) {
        // Integers are parsed with Integer.MIN_VALUE as the fallback, so a result equal to it
        // counts as unreadable. A date counts as unreadable when guiToDate returns null.
        f.addFehlerInkorrektesFeld(name);
      }
    }
  }

  private static boolean istBetrag(String wert) {
    try {
      TmBetrag.parseString(wert);
      return true;
    } catch (Exception e) {
      // Any exception from parseString means the text is not an amount.
      return false;
    }
  }

  public boolean sindEingabenKorrekt() {
    // A fresh collector on each call, so errors from earlier checks never carry over.
    FehlerMeldungController f = new FehlerMeldungController();
    pruefe(f);
    if (f.istFehlerhaft()) {
      f.showFehlermeldung(controller);
      return false;
    }
    return true;
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setAutoCreateGaps(true);
    layout.setAutoCreateContainerGaps(true);
    // Labels are right-aligned in the first column and fields left-aligned in the second;
    // zeilenGruppe stacks the rows from top to bottom.
    labelGruppe = layout.createParallelGroup(GroupLayout.Alignment.TRAILING);
    feldGruppe = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
    zeilenGruppe = layout.createSequentialGroup();
    layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(labelGruppe).addGroup(feldGruppe));
    layout.setVerticalGroup(zeilenGruppe);
  }//GEN-END:initComponents


  // Variables declaration - do not modify//GEN-BEGIN:variables
  private GroupLayout layout;
  private GroupLayout.ParallelGroup labelGruppe;
  private GroupLayout.ParallelGroup feldGruppe;
  private GroupLayout.SequentialGroup zeilenGruppe;
  // End of variables declaration//GEN-END:variables
}
