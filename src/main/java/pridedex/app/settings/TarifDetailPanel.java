/*
 * Edits one row of the tariff table 2529 inside a settings list. The constructor builds the form
 * and a config naming table 2529, setObjToGui fills the form from a row or with defaults,
 * sindEingabenKorrekt checks the input, and setGuiToObj writes it back with timestamps.
 * setObjToGui also records the row id in zeilenId, which the uniqueness check of the number reads,
 * so it has to run for the row being edited before sindEingabenKorrekt. Texts shown come through
 * the controller's s method.
 */
package pridedex.app.settings;


import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.einstellungen.miListe.InterfacePanelEinstellungen_Detail;
import tmtemplate.einstellungen.miListe.PanelEinstellungListeConfig;
import tmtemplate.gui.FehlerMeldungController;
import tmtemplate.tmUtils.TmBetrag;
import tmtemplate.tmUtils.TmTimestamp;
import tmtemplate.tmUtils.TmUtils;

/**
 * Tarife (Tabelle 2529): 4 Nummer, 5 Bezeichnung, 6 "J" Abrechnung zu Beginn des Zeitraums, 7 Betrag,
 * 8 Zeitraum in Monaten.
 */
public class TarifDetailPanel extends JPanel implements InterfacePanelEinstellungen_Detail {

    private final Controller controller;
    private final PanelEinstellungListeConfig config;
    /**
     * -1 stands for a new row with no id yet. Any other value is the id of the row loaded by
     * setObjToGui, and that row is left out of the duplicate-number check.
     */
    private int zeilenId = -1;

    public TarifDetailPanel(Controller controller) {
        this.controller = controller;
        // initComponents has to come first, since it creates the labels and the checkbox whose
        // texts the following lines set.
        initComponents();
        // Table 2529 with second number 0 is also the table sindEingabenKorrekt scans for
        // duplicate numbers.
        config = new PanelEinstellungListeConfig(controller.s("tarife"), 2529, 0);
        config.setDialogSize(new java.awt.Dimension(600, 450));
        nummerLabel.setText(controller.s("nummer") + ":");
        bezeichnungLabel.setText(controller.s("bezeichnung") + ":");
        betragLabel.setText(controller.s("betrag") + ":");
        // The controller's currency sign replaces the EUR placeholder from initComponents, as the
        // localized texts here replace the other German defaults.
        waehrungLabel.setText(controller.getWaehrungszeichen());
        zeitraumLabel.setText(controller.s("periode_in_monaten") + ":");
        beginnCheckBox.setText(controller.s("abrechnung_zum_periodenbeginn"));
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        nummerLabel = new JLabel();
        nummerField = new JTextField();
        bezeichnungLabel = new JLabel();
        bezeichnungField = new JTextField();
        betragLabel = new JLabel();
        betragField = new JTextField();
        waehrungLabel = new JLabel();
        zeitraumLabel = new JLabel();
        zeitraumField = new JTextField();
        beginnCheckBox = new JCheckBox();

        nummerLabel.setText("Nummer:");
        bezeichnungLabel.setText("Bezeichnung:");
        betragLabel.setText("Betrag:");
        waehrungLabel.setText("EUR");
        zeitraumLabel.setText("Periode (Monate):");
        beginnCheckBox.setText("Abrechnung zum Periodenbeginn");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels form one right-aligned column and inputs a left-aligned one. Only
        // bezeichnungField can widen beyond its preferred width, and the currency sign sits
        // directly after betragField.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(nummerLabel)
                    .addComponent(bezeichnungLabel)
                    .addComponent(betragLabel)
                    .addComponent(zeitraumLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(nummerField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bezeichnungField, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(betragField, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(waehrungLabel))
                    .addComponent(zeitraumField, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                    .addComponent(beginnCheckBox))
                .addContainerGap())
        );
        // Each label shares a baseline row with its input, and the final gap takes up all spare
        // height so the form stays at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nummerLabel)
                    .addComponent(nummerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bezeichnungLabel)
                    .addComponent(bezeichnungField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(betragLabel)
                    .addComponent(betragField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(waehrungLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(zeitraumLabel)
                    .addComponent(zeitraumField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(beginnCheckBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    @Override
    public PanelEinstellungListeConfig getConfig() {
        return config;
    }

    @Override
    public JPanel getPanel() {
        return this;
    }

    @Override
    public void setObjToGui(DataboxZeile z) {
        // A null row means a new entry: empty texts, a period of 1 month, and the period-start
        // checkbox selected.
        if (z == null) {
            zeilenId = -1;
            nummerField.setText("");
            bezeichnungField.setText("");
            betragField.setText("");
            zeitraumField.setText("1");
            beginnCheckBox.setSelected(true);
        } else {
            zeilenId = z.getId();
            nummerField.setText(z.get(4));
            bezeichnungField.setText(z.get(5));
            // Only the exact value J checks the box; N, empty or any other value leaves it
            // unchecked.
            beginnCheckBox.setSelected(z.get(6).equals("J"));
            betragField.setText(z.get(7));
            zeitraumField.setText(z.get(8));
        }
    }

    @Override
    public void setGuiToObj(DataboxZeile z) {
        // Field 0 is set once, on the first save of the row, while field 2 gets the current
        // timestamp on every save.
        if (z.get(0).isEmpty()) {
            z.set(0, TmTimestamp.getCurTimeStamp());
        }
        z.set(2, TmTimestamp.getCurTimeStamp());
        z.set(4, nummerField.getText().trim());
        z.set(5, bezeichnungField.getText().trim());
        z.set(6, beginnCheckBox.isSelected() ? "J" : "N");
        // The amount is stored in the form TmBetrag's toString gives, not as typed.
        // sindEingabenKorrekt checks the same text with the throwing parseString.
        z.set(7, TmBetrag.parseStringOhneException(betragField.getText()).toString());
        // The period stays text; only sindEingabenKorrekt turns it into a number.
        z.set(8, zeitraumField.getText().trim());
    }

    @Override
    public boolean sindEingabenKorrekt() {
        // All problems are collected first, so one message lists every faulty field.
        FehlerMeldungController fehler = new FehlerMeldungController();
        String nummer = nummerField.getText().trim();
        if (nummer.isEmpty()) {
            fehler.addFehlerLeeresFeld(controller.s("nummer"));
        } else {
            // Die Nummer verknüpft Mitglieder mit dem Tarif und muss eindeutig sein.
            for (DataboxZeile z : controller.getData().getTabelle(2529, 0).getZeilen()) {
                // The trimmed input is compared exactly with the stored numbers, which setGuiToObj
                // also trims. For example, a new tariff with 10 fails if another row has 10, while
                // re-saving row 7 with its own 10 passes because its id equals zeilenId.
                if (z.get(4).equals(nummer) && z.getId() != zeilenId) {
                    fehler.addFehlerInkorrektesFeld(controller.s("nummer"));
                    // One hit is enough, so several duplicates still give a single error for the
                    // field.
                    break;
                }
            }
        }
        if (bezeichnungField.getText().trim().isEmpty()) {
            fehler.addFehlerLeeresFeld(controller.s("bezeichnung"));
        }
        try {
            TmBetrag.parseString(betragField.getText());
        } catch (Exception ex) {
            fehler.addFehlerInkorrektesFeld(controller.s("betrag"));
        }
        // TmUtils.pars gets fallback 0, and anything not above 0 is rejected, so 3 passes while 0
        // or -1 fail.
        if (TmUtils.pars(zeitraumField.getText().trim(), 0) <= 0) {
            fehler.addFehlerInkorrektesFeld(controller.s("periode_in_monaten"));
        }
        // The collected message is shown before false is returned.
        if (fehler.istFehlerhaft()) {
            fehler.showFehlermeldung(controller);
            return false;
        }
        return true;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox beginnCheckBox;
    private JLabel betragLabel;
    private JTextField betragField;
    private JLabel bezeichnungLabel;
    private JTextField bezeichnungField;
    private JLabel nummerLabel;
    private JTextField nummerField;
    private JLabel waehrungLabel;
    private JLabel zeitraumLabel;
    private JTextField zeitraumField;
    // End of variables declaration//GEN-END:variables
}
