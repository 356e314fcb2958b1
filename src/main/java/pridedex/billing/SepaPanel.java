/*
 * Manages SEPA direct debits in three steps. The four creditor fields are loaded from and saved to
 * DB settings sepa.1 to sepa.4. lastschriftenErstellen turns open invoices of table 10000 into
 * debit rows of table 2553, and exportieren writes the rows not yet exported, one file per
 * sequence type, and marks them. The instance methods, reached through the button listeners, wrap
 * the static ones with dialogs and a table refresh; the static ones need only a Controller and can
 * run without the panel. The export will not start until all four creditor fields are filled, and
 * it saves them before writing.
 */
package pridedex.billing;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import pridedex.InvoiceBuilder;

import tmtemplate.Controller;
import tmtemplate.TmTemplate;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenModell;
import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.gui.FehlerMeldungController;
import tmtemplate.tmUtils.TmBetrag;
import tmtemplate.tmUtils.TmTimestamp;

/**
 * SEPA-Lastschriften: Gläubigerdaten (DB-Einstellungen sepa.1 bis sepa.4), Lastschriften (Tabelle 2553) zu
 * offenen Rechnungen erstellen und je Sequenztyp als pain.008-Datei exportieren.
 */
public class SepaPanel extends JPanel {

    /**
     * SEPA sequence types, in the order the export handles them; a debit row whose column 16 holds
     * any other value is never picked up by exportieren.
     */
    private static final String[] SEQUENZEN = { "OOFF", "FRST", "RCUR" };

    private final Controller controller;
    /**
     * Model of table 2553, variant 0, shown in tabelle; both action methods refresh it after they
     * change rows.
     */
    private final TabellenModell modell;

    public SepaPanel(Controller controller) {
        this.controller = controller;
        initComponents();
        // Replaces the generated label and button texts after initComponents has created the
        // components; called any earlier, these fields would still be null.
        glaeubigerLabel.setText(controller.s("glaeubiger") + ":");
        ibanLabel.setText(controller.s("iban") + ":");
        bicLabel.setText(controller.s("bic") + ":");
        glaeubigerIdLabel.setText(controller.s("glaeubiger-id") + ":");
        speichernButton.setText(controller.s("speichern"));
        erstellenButton.setText(controller.s("lastschriften_erstellen"));
        exportierenButton.setText(controller.s("exportieren"));
        // The field order matches the setting suffixes 1 to 4 and must stay the same as in
        // glaeubigerSpeichern and exportieren, or values end up in the wrong setting.
        JTextField[] felder = { glaeubigerField, ibanField, bicField, glaeubigerIdField };
        for (int i = 0; i < felder.length; i++) {
            String wert = controller.getDBEinstellung("sepa." + (i + 1));
            // A missing setting shows as an empty field instead of null.
            felder[i].setText(wert != null ? wert : "");
        }
        modell = TmTabelle.setTabMod(controller, 2553, 0, tabelle, null);
        TmTabelle.setStyle(tabelle);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        glaeubigerLabel = new JLabel();
        glaeubigerField = new JTextField();
        ibanLabel = new JLabel();
        ibanField = new JTextField();
        bicLabel = new JLabel();
        bicField = new JTextField();
        glaeubigerIdLabel = new JLabel();
        glaeubigerIdField = new JTextField();
        speichernButton = new JButton();
        scrollPane = new JScrollPane();
        tabelle = new JTable();
        erstellenButton = new JButton();
        exportierenButton = new JButton();

        glaeubigerLabel.setText("Gläubiger:");
        ibanLabel.setText("IBAN:");
        bicLabel.setText("BIC:");
        glaeubigerIdLabel.setText("Gläubiger-ID:");
        speichernButton.setText("Speichern");
        // Each button forwards through its own package-private listener class to the matching
        // no-argument method of this panel.
        speichernButton.addActionListener(new GlaeubigerSpeichernListener(this));
        scrollPane.setViewportView(tabelle);
        erstellenButton.setText("Lastschriften erstellen");
        erstellenButton.addActionListener(new LastschriftenErstellenListener(this));
        exportierenButton.setText("Exportieren");
        exportierenButton.addActionListener(new ExportierenListener(this));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, one row holds the creditor and IBAN labels with their fields, then the
        // creditor ID and BIC labels with theirs, then the save button; below it the table
        // stretches across the width, and the two action buttons sit at the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(glaeubigerLabel)
                            .addComponent(ibanLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(glaeubigerField, GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                            .addComponent(ibanField))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(glaeubigerIdLabel)
                            .addComponent(bicLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(glaeubigerIdField, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                            .addComponent(bicField))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(speichernButton))
                    .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(erstellenButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(exportierenButton)))
                .addContainerGap())
        );
        // Vertically, the creditor and creditor ID row comes first, then the IBAN, BIC and save
        // row, then the growing table, then the create and export buttons on one baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(glaeubigerLabel)
                    .addComponent(glaeubigerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(glaeubigerIdLabel)
                    .addComponent(glaeubigerIdField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(ibanLabel)
                    .addComponent(ibanField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bicLabel)
                    .addComponent(bicField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(speichernButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(erstellenButton)
                    .addComponent(exportierenButton))
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /*package*/ void glaeubigerSpeichern() {
        JTextField[] felder = { glaeubigerField, ibanField, bicField, glaeubigerIdField };
        for (int i = 0; i < felder.length; i++) {
            // Values are trimmed before they are stored, so a field holding only blanks is saved
            // as an empty setting.
            controller.setDBEinstellung("sepa." + (i + 1), felder[i].getText().trim());
        }
    }

    /*package*/ void lastschriftenErstellen() {
        // The count from the static method is shown even when it is zero, which happens when every
        // open invoice is skipped.
        int anzahl = lastschriftenErstellen(controller);
        TmTabelle.refreshTabelle(modell, null, tabelle);
        JOptionPane.showMessageDialog(this, controller.s("lastschriften_erstellt") + ": " + anzahl);
    }

    /**
     * Eine Lastschrift (2553) je offener Rechnung, die noch keine hat (2553 Spalte 6 = Rechnungsnummer) und deren
     * Person eine IBAN hat. Jede wird gespeichert, bevor die nächste entsteht: FRST/RCUR und die eindeutige
     * Referenz richten sich nach den gespeicherten Zeilen.
     */
    public static int lastschriftenErstellen(Controller c) {
        int anzahl = 0;
        // Iterates over a copy of table 10000's rows, so the loop does not walk the live list
        // while records are being created.
        for (DataboxZeile r : new ArrayList<DataboxZeile>(c.getData().getTabelle(10000, 0).getZeilen())) {
            DataboxZeile p = InvoiceBuilder.findPersonByNummer(c, r.get(28));
            // An invoice is skipped when column 70 is "J", column 11 is filled, column 8 has no
            // number, no person matches column 28, the person's column 45 is blank, the amount in
            // column 45 equals a default TmBetrag, or a 2553 row already carries its number in
            // column 6. Example: two open invoices of one person with an IBAN yield two rows; a
            // second call yields zero, because both numbers are then found in 2553.
            if (r.get(70).equals("J") || !r.get(11).isEmpty() || r.get(8).isEmpty() || p == null || p.get(45).trim().isEmpty()
                    || TmBetrag.parseStringOhneException(r.get(45)).istGleich(new TmBetrag())
                    || c.getData().getTabelle(2553, 0).suchen(6, r.get(8)) != null) {
                continue;
            }
            // createDebtorRecord may return null; such an invoice adds no row and is not counted,
            // so a later call tries it again.
            DataboxZeile e = InvoiceBuilder.createDebtorRecord(c, r);
            if (e != null) {
                // The row is stored before the next iteration, so later invoices in the same run
                // already see it in the duplicate check and in createDebtorRecord.
                c.getData().add(2553, e);
                anzahl++;
            }
        }
        return anzahl;
    }

    /*package*/ void exportieren() {
        // Collects one empty-field error per blank creditor field, named by its label text without
        // the colon, and shows them all together.
        FehlerMeldungController fehler = new FehlerMeldungController();
        JTextField[] felder = { glaeubigerField, ibanField, bicField, glaeubigerIdField };
        JLabel[] namen = { glaeubigerLabel, ibanLabel, bicLabel, glaeubigerIdLabel };
        for (int i = 0; i < felder.length; i++) {
            if (felder[i].getText().trim().isEmpty()) {
                fehler.addFehlerLeeresFeld(namen[i].getText().replace(":", ""));
            }
        }
        // On any error the export stops before saving anything or asking for a folder.
        if (fehler.istFehlerhaft()) {
            fehler.showFehlermeldung(controller);
            return;
        }
        // Stores the checked field values first, so the settings hold what is on screen when the
        // export runs.
        glaeubigerSpeichern();
        // Only a folder is chosen; the static exportieren builds the file names. Cancelling leaves
        // every row unchanged.
        JFileChooser chooser = new JFileChooser(TmTemplate.DATA_PFAD);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            List<String> dateien = exportieren(controller, chooser.getSelectedFile());
            TmTabelle.refreshTabelle(modell, null, tabelle);
            // The message lists how many files were written and their paths; it also appears, with
            // zero, when no row was pending or every write failed.
            JOptionPane.showMessageDialog(this, controller.s("exportiert") + ": " + dateien.size() + "\n" + String.join("\n", dateien));
        }
    }

    /**
     * Schreibt die noch nicht exportierten Lastschriften (Spalte 19 nicht "J") je Sequenztyp in eine pain.008-Datei
     * im Ordner und markiert sie mit Spalte 19 "J" und Spalte 20 = Dateiname. Liefert die geschriebenen Dateien.
     */
    public static List<String> exportieren(Controller c, File ordner) {
        List<String> dateien = new ArrayList<String>();
        // Keeps only the digits of the current timestamp; this one run id goes into every file
        // name of the call and is passed to the writer.
        String lauf = TmTimestamp.getCurTimeStamp().replaceAll("[^0-9]", "");
        for (String sequenz : SEQUENZEN) {
            List<DataboxZeile> liste = new ArrayList<DataboxZeile>();
            for (DataboxZeile z : c.getData().getTabelle(2553, 0).getZeilen()) {
                // Picks rows not yet marked as exported whose column 16 holds this sequence type.
                if (!z.get(19).equals("J") && z.get(16).equals(sequenz)) {
                    liste.add(z);
                }
            }
            // A sequence type with no pending rows produces no file and no entry in the result.
            if (liste.isEmpty()) {
                continue;
            }
            // Names follow sepa_<run id>_<sequence>.xml, for example sepa_<digits>_RCUR.xml, so
            // one call writes at most three files into the folder.
            File datei = new File(ordner, "sepa_" + lauf + "_" + sequenz + ".xml");
            try {
                InvoiceBuilder.writeSepaXml(c, liste, datei.getPath(), lauf, sequenz);
            } catch (Exception ex) {
                // Schreibfehler: melden und nichts markieren
                c.showFehler(ex);
                // Rows of a failed file stay unmarked, so a later export picks them up again,
                // while the remaining sequence types still run.
                continue;
            }
            // Rows are marked only after a successful write: column 2 gets the export timestamp,
            // 19 "J" keeps the row out of later exports, 20 records the file path, and
            // updateTabelle stores each change.
            for (DataboxZeile z : liste) {
                z.set(2, TmTimestamp.getCurTimeStamp());
                z.set(19, "J");
                z.set(20, datei.getPath());
                c.getData().updateTabelle(2553, z);
            }
            dateien.add(datei.getPath());
        }
        // Holds only the paths of files that were written successfully, in OOFF, FRST, RCUR order.
        return dateien;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel bicLabel;
    /**
     * The four text fields are always handled as one array in the order creditor, IBAN, BIC,
     * creditor ID, mapped to settings sepa.1 to sepa.4.
     */
    private JTextField bicField;
    private JButton erstellenButton;
    private JButton exportierenButton;
    private JLabel glaeubigerIdLabel;
    private JTextField glaeubigerIdField;
    private JLabel glaeubigerLabel;
    private JTextField glaeubigerField;
    private JLabel ibanLabel;
    private JTextField ibanField;
    private JScrollPane scrollPane;
    private JButton speichernButton;
    private JTable tabelle;
    // End of variables declaration//GEN-END:variables
}
