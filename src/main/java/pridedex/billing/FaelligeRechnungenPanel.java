package pridedex.billing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import pridedex.InvoiceBuilder;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenModell;
import tmtemplate.databox.tabelle.TabellenRefreshListener;
import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.tmUtils.TmBetrag;
import tmtemplate.tmUtils.TmDatum;

/**
 * Fällige Abrechnungen (Tabelle 2550, Variante 12): bei jeder Wahl des Reiters neu berechnet aus den Mitgliedschaften und
 * den Kurseinträgen; "Rechnungen erstellen" rechnet sie mit InvoiceBuilder.createDueInvoices ab.
 */
public class FaelligeRechnungenPanel extends JPanel implements TabellenRefreshListener {

    private final Controller controller;
    private final TabellenModell modell;

    public FaelligeRechnungenPanel(Controller controller) {
        this.controller = controller;
        initComponents();
        titelLabel.setText(controller.s("faellige_rechnungen"));
        erstellenButton.setText(controller.s("rechnungen_erstellen"));
        // Die Liste baut refreshTabelle auf, sobald der Reiter gewählt wird (auch beim Öffnen).
        modell = TmTabelle.setTabMod(controller, 2550, 12, tabelle, null);
        TmTabelle.setStyle(tabelle);
        anzahlAnzeigen();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        titelLabel = new JLabel();
        anzahlLabel = new JLabel();
        scrollPane = new JScrollPane();
        tabelle = new JTable();
        erstellenButton = new JButton();

        titelLabel.setText("Fällige Rechnungen");
        anzahlLabel.setText("[0]");
        scrollPane.setViewportView(tabelle);
        erstellenButton.setText("Rechnungen erstellen");
        erstellenButton.addActionListener(new RechnungenErstellenListener(this));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(titelLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(anzahlLabel))
                    .addComponent(erstellenButton, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(titelLabel)
                    .addComponent(anzahlLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(erstellenButton)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Baut 2550 neu auf: eine Zeile je aktivem Mitglied mit fälligem Abrechnungszeitraum (auch je beendetem,
     * dessen Ende nicht vor diesem Zeitraum liegt und das ein nächstes Abrechnungsdatum hat) und je nicht
     * abgerechnetem Eintrag eines fälligen Kurses mit Gesamtpreis. Spalten: 0 von, 1 bis (DB), 2 Betrag,
     * 3 "0" Mitgliedschaft / "1" Kurs, 5 Personennummer, 6 Anrede, 7 Name, 10 Mitgliedsnummer, 11 Tarif,
     * 15 Kursnummer.
     */
    public static void listeAufbauen(Controller c) {
        for (DataboxZeile z : new ArrayList<DataboxZeile>(c.getData().getTabelle(2550, 12).getZeilen())) {
            c.getData().remove(2550, z);
        }
        Date heute = TmDatum.getCurDatum();

        for (DataboxZeile p : c.getData().getTabelle(2500, 0).getZeilen()) {
            DataboxZeile tarif = InvoiceBuilder.findTarifByNummer(c, p.get(22));
            int monate = DateCalculator.monate(c, p);
            if (tarif == null || monate <= 0) {
                continue;
            }
            boolean amBeginn = tarif.get(6).equals("J");
            // Spalte 25 ist das nächste Abrechnungsdatum: bei Abrechnung zum Beginn der Beginn des Zeitraums,
            // sonst der Tag nach seinem Ende. Ohne Datum wird ab dem Mitgliedsbeginn abgerechnet, außer es
            // wurde schon abgerechnet (Spalte 24) und es folgt kein Zeitraum mehr.
            Date naechstes = TmDatum.dbToDate(p.get(25));
            Date von;
            if (naechstes != null) {
                von = amBeginn ? naechstes : TmDatum.getDatum_Plus(naechstes, Calendar.MONTH, -monate);
            } else if (p.get(24).isEmpty()) {
                von = DateCalculator.datum(c, p.get(20));
            } else {
                continue;
            }
            Date ende = DateCalculator.datum(c, p.get(21));
            if (von == null || !p.get(18).equals("J") && (naechstes == null || ende == null || ende.before(von))) {
                continue;
            }
            Date bis = TmDatum.getDatum_Plus(TmDatum.getDatum_Plus(von, Calendar.MONTH, monate), Calendar.DATE, -1);
            Date faellig = amBeginn ? von : TmDatum.getDatum_Plus(bis, Calendar.DATE, 1);
            if (faellig.after(heute)) {
                continue;
            }
            DataboxZeile z = c.newDto();
            z.set(0, TmDatum.dateToDb(von));
            z.set(1, TmDatum.dateToDb(bis));
            z.set(2, TmBetrag.parseStringOhneException(tarif.get(7)).toString());
            z.set(3, "0");
            z.set(5, p.get(4));
            z.set(6, p.get(6));
            z.set(7, p.get(7));
            z.set(10, p.get(19));
            z.set(11, p.get(22));
            c.getData().add(2550, z);
        }

        for (DataboxZeile e : c.getData().getTabelle(2532, 0).getZeilen()) {
            DataboxZeile kurs = c.getData().getTabelle(2530, 0).getObjById(e.get(3));
            DataboxZeile p = InvoiceBuilder.findPersonByNummer(c, e.get(6));
            if (e.get(14).equals(c.s("abgerechnet")) || kurs == null || p == null || !kurs.get(19).equals("1")) {
                continue;
            }
            // Spalte 21: "1" Abrechnung vor Beginn (fällig ab Kursbeginn), "2" nach dem Ende (fällig nach Kursende).
            Date beginn = TmDatum.dbToDate(kurs.get(13));
            Date ende = TmDatum.dbToDate(kurs.get(14));
            boolean faellig = kurs.get(21).equals("1") ? beginn != null && !beginn.after(heute)
                    : kurs.get(21).equals("2") && ende != null && ende.before(heute);
            if (!faellig) {
                continue;
            }
            DataboxZeile z = c.newDto();
            z.set(0, kurs.get(13));
            z.set(1, kurs.get(14));
            z.set(2, TmBetrag.parseStringOhneException(kurs.get(20)).toString());
            z.set(3, "1");
            z.set(5, e.get(6));
            z.set(6, p.get(6));
            z.set(7, p.get(7));
            z.set(10, p.get(19));
            z.set(15, kurs.get(4));
            c.getData().add(2550, z);
        }
    }

    /*package*/ void rechnungenErstellen() {
        int anzahl = modell.getRowCount();
        if (anzahl > 0 && JOptionPane.showConfirmDialog(this, controller.s("rechnungen_erstellen") + ": " + anzahl + "?",
                controller.s("faellige_rechnungen"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            controller.setCursorWait();
            InvoiceBuilder.createDueInvoices(controller);
            refreshTabelle(null);
            controller.setCursorDefault();
        }
    }

    /** Baut die Liste nach dem aktuellen Stand neu auf, auch wenn ihr Reiter wieder gewählt wird. */
    public void refreshTabelle(DataboxZeile obj) {
        listeAufbauen(controller);
        TmTabelle.refreshTabelle(modell, null, tabelle);
        anzahlAnzeigen();
    }

    private void anzahlAnzeigen() {
        anzahlLabel.setText("[" + modell.getRowCount() + "]");
        erstellenButton.setEnabled(modell.getRowCount() > 0);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel anzahlLabel;
    private JButton erstellenButton;
    private JScrollPane scrollPane;
    private JTable tabelle;
    private JLabel titelLabel;
    // End of variables declaration//GEN-END:variables
}
