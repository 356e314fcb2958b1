/*
 * Edits one invoice: the header row of table 10000 fills the left-hand fields, its positions from
 * table 10001 fill a filtered table, and a rendered preview sits on the right. The constructor
 * sets things up in a fixed order: components, localized texts, header values, the position filter
 * and table model, and then the stored sums and the preview. Copy and remove, and the item dialog
 * through PositionListener, end in positionGespeichert. That method recomputes the sums, writes
 * them into the header row at once and redraws the table, sum line and preview. Header field edits
 * reach the row only through kopfSpeichern, which print and save run after eingabenKorrekt passes;
 * delete removes the invoice together with its positions.
 */
package pridedex.invoice.item;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.xhtmlrenderer.simple.FSScrollPane;
import org.xhtmlrenderer.simple.XHTMLPanel;

import pridedex.InvoiceBuilder;
import pridedex.invoice.setup.defaults.InvoiceTotals;

import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.Databox_Combobox;
import tmtemplate.databox.tabelle.TabellenModell;
import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.einstellungen.miListe.PanelEinstellungListe_Filter_BenDef;
import tmtemplate.gui.FehlerMeldungController;
import tmtemplate.tmUtils.TmBetrag;
import tmtemplate.tmUtils.TmDatum;
import tmtemplate.tmUtils.TmTimestamp;
import tmtemplate.tmUtils.TmUtils;

/**
 * Rechnung bearbeiten: Kopf (10000), Positionen (10001, Spalte 3 = Id der Rechnung), Summen und Vorschau.
 */
public class InvoiceDialog extends JDialog {

    /*package*/ Controller controller;
    /**
     * Header row of the invoice, handed in by the caller and changed in place; kopfSpeichern and
     * positionGespeichert write it back to table 10000, and its id links the positions.
     */
    private final DataboxZeile rp;
    /**
     * Accepts only position rows whose column 3 equals this invoice's id; the table model and
     * getPositionen both use it, so they see the same set of rows.
     */
    private final PanelEinstellungListe_Filter_BenDef filter;
    /**
     * Model behind positionenTable, needed to map a selected view row back to its DataboxZeile and
     * to refresh the table after changes.
     */
    private final TabellenModell positionenModell;

    /**
     * The order matters. Components must exist before initTexte relabels them. The status combo
     * must be filled before kopfAnzeigen selects the stored status. positionenTable must exist
     * before the model is attached. Nothing is recomputed on opening: the sum line shows the sums
     * last stored in the row.
     */
    public InvoiceDialog(Controller controller, DataboxZeile rechnung) {
        super(controller.getGui(), true);
        this.controller = controller;
        this.rp = rechnung;
        initComponents();
        initTexte();
        kopfAnzeigen();

        filter = new PanelEinstellungListe_Filter_BenDef(controller);
        // The id is turned into a string because the filter compares it as text with column 3 of
        // each position row.
        filter.addBedingung(3, "" + rp.getId());
        positionenModell = TmTabelle.setTabMod(controller, 10001, 0, positionenTable, filter);
        TmTabelle.setStyle(positionenTable);
        // Only add, edit and remove are passed with their labels; the copy button is not part of
        // this call.
        TmTabelle.setButtonsEnabled(positionenTable, null, addButton, addButton.getText(), removeButton,
                removeButton.getText(), editButton, editButton.getText(), null, null);
        // Shows columns 44, 68, 69 and 45 as stored, so an invoice whose positions changed
        // elsewhere shows old sums until a position is changed here.
        summenAnzeigen();
        vorschauAktualisieren();

        // Runs after pack in initComponents, so the final dialog size is used for centering on the
        // main window.
        setLocationRelativeTo(controller.getGui());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        splitPane = new JSplitPane();
        linksPanel = new JPanel();
        bezeichnungLabel = new JLabel();
        bezeichnungField = new JTextField();
        nummerLabel = new JLabel();
        nummerField = new JTextField();
        datumLabel = new JLabel();
        datumField = new JTextField();
        faelligLabel = new JLabel();
        dateField = new JTextField();
        plus14Button = new JButton();
        bezahltLabel = new JLabel();
        bezahltField = new JTextField();
        statusLabel = new JLabel();
        statusCombo = new JComboBox();
        kundennummerLabel = new JLabel();
        kundennummerField = new JTextField();
        empfaengerLabel = new JLabel();
        anredeField = new JTextField();
        nameField = new JTextField();
        strasseField = new JTextField();
        plzField = new JTextField();
        ortField = new JTextField();
        landField = new JTextField();
        positionenLabel = new JLabel();
        positionenScrollPane = new JScrollPane();
        positionenTable = new JTable();
        addButton = new JButton();
        copyButton = new JButton();
        editButton = new JButton();
        removeButton = new JButton();
        summenLabel = new JLabel();
        vorschauPanel = new XHTMLPanel();
        // The preview panel is wrapped in the renderer's own scroll pane, and that pane becomes
        // the right side of the split.
        vorschauScrollPane = new FSScrollPane(vorschauPanel);
        buttonPanel = new JPanel();
        printButton = new JButton();
        deleteButton = new JButton();
        saveButton = new JButton();

        // Closing the window disposes the dialog without kopfSpeichern, so unsaved header edits
        // are lost, while position changes and sums are already written by positionGespeichert.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Rechnung");

        bezeichnungLabel.setText("Bezeichnung:");
        nummerLabel.setText("Nummer:");
        datumLabel.setText("Datum:");
        faelligLabel.setText("Fällig am:");
        // The button gets an action built with this dialog and "+14"; its text comes from that
        // action, and initTexte only adds a tooltip.
        plus14Button.setAction(new DateFillAction(this, "+14"));
        bezahltLabel.setText("Bezahlt am:");
        statusLabel.setText("Status:");
        // Editable, so a status not among the loaded entries can still be typed and is saved
        // through getComboValue.
        statusCombo.setEditable(true);
        kundennummerLabel.setText("Kundennummer:");
        empfaengerLabel.setText("Empfänger:");
        positionenLabel.setText("Positionen:");
        positionenScrollPane.setViewportView(positionenTable);

        addButton.setText("Hinzufügen");
        // Each listener receives this dialog and calls back into its package-visible methods
        // (addItem, copyItem and so on).
        addButton.addActionListener(new ItemAddListener(this));
        copyButton.setText("Kopieren");
        copyButton.addActionListener(new ItemCopyListener(this));
        editButton.setText("Bearbeiten");
        editButton.addActionListener(new ItemEditListener(this));
        removeButton.setText("Entfernen");
        removeButton.addActionListener(new ItemRemoveListener(this));

        GroupLayout linksPanelLayout = new GroupLayout(linksPanel);
        linksPanel.setLayout(linksPanelLayout);
        linksPanelLayout.setHorizontalGroup(
            linksPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(linksPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(linksPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(linksPanelLayout.createSequentialGroup()
                        .addGroup(linksPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(bezeichnungLabel)
                            .addComponent(nummerLabel)
                            .addComponent(faelligLabel)
                            .addComponent(statusLabel)
                            .addComponent(empfaengerLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(linksPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(bezeichnungField)
                            .addGroup(linksPanelLayout.createSequentialGroup()
                                .addGroup(linksPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                    .addComponent(nummerField, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE)
                                    .addGroup(linksPanelLayout.createSequentialGroup()
                                        .addComponent(dateField, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(plus14Button))
                                    .addComponent(statusCombo, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(linksPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(datumLabel)
                                    .addComponent(bezahltLabel)
                                    .addComponent(kundennummerLabel))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(linksPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(datumField, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                                    .addComponent(bezahltField)
                                    .addComponent(kundennummerField)))
                            .addGroup(linksPanelLayout.createSequentialGroup()
                                .addComponent(anredeField, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(nameField))
                            .addComponent(strasseField)
                            .addGroup(linksPanelLayout.createSequentialGroup()
                                .addComponent(plzField, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(ortField)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(landField, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))))
                    .addComponent(positionenLabel)
                    .addComponent(positionenScrollPane, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE)
                    .addGroup(linksPanelLayout.createSequentialGroup()
                        .addComponent(addButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(editButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeButton))
                    .addComponent(summenLabel, GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );
        linksPanelLayout.setVerticalGroup(
            linksPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(linksPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(linksPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bezeichnungLabel)
                    .addComponent(bezeichnungField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(linksPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(nummerLabel)
                    .addComponent(nummerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(datumLabel)
                    .addComponent(datumField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(linksPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(faelligLabel)
                    .addComponent(dateField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(plus14Button)
                    .addComponent(bezahltLabel)
                    .addComponent(bezahltField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(linksPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusLabel)
                    .addComponent(statusCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(kundennummerLabel)
                    .addComponent(kundennummerField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(linksPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(empfaengerLabel)
                    .addComponent(anredeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(nameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(strasseField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(linksPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(plzField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ortField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(landField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(positionenLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(positionenScrollPane, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(linksPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(addButton)
                    .addComponent(copyButton)
                    .addComponent(editButton)
                    .addComponent(removeButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(summenLabel)
                .addContainerGap())
        );

        splitPane.setLeftComponent(linksPanel);
        splitPane.setRightComponent(vorschauScrollPane);
        // The left side starts 580 pixels wide; a resize weight of 0.5 shares any extra or missing
        // width equally between the fields and the preview.
        splitPane.setDividerLocation(580);
        splitPane.setResizeWeight(0.5);
        getContentPane().add(splitPane, BorderLayout.CENTER);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        printButton.setText("Drucken");
        printButton.addActionListener(new ItemPrintListener(this));
        buttonPanel.add(printButton);
        deleteButton.setText("Löschen");
        deleteButton.addActionListener(new ItemDeleteListener(this));
        buttonPanel.add(deleteButton);
        saveButton.setText("Speichern");
        saveButton.addActionListener(new ItemSaveListener(this));
        buttonPanel.add(saveButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Set before pack so that pack sizes the dialog to 1400 by 820 instead of the layout's own
        // preferred size.
        setPreferredSize(new Dimension(1400, 820));
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Replaces the German literals set in initComponents with texts looked up through
     * controller.s, so labels follow the configured language.
     */
    private void initTexte() {
        setTitle(controller.s("rechnung"));
        bezeichnungLabel.setText(controller.s("bezeichnung") + ":");
        nummerLabel.setText(controller.s("nummer") + ":");
        datumLabel.setText(controller.s("datum") + ":");
        faelligLabel.setText(controller.s("faellig_am") + ":");
        plus14Button.setToolTipText(controller.s("heute_plus_14_tage"));
        bezahltLabel.setText(controller.s("bezahlt_am") + ":");
        statusLabel.setText(controller.s("status") + ":");
        kundennummerLabel.setText(controller.s("kundennummer") + ":");
        empfaengerLabel.setText(controller.s("empfaenger") + ":");
        positionenLabel.setText(controller.s("positionen") + ":");
        addButton.setText(controller.s("hinzufuegen"));
        copyButton.setText(controller.s("kopieren"));
        editButton.setText(controller.s("bearbeiten"));
        removeButton.setText(controller.s("entfernen"));
        printButton.setText(controller.s("drucken"));
        deleteButton.setText(controller.s("loeschen"));
        saveButton.setText(controller.s("speichern"));
        // Loads the status choices from databox 10034; kopfAnzeigen depends on this having run
        // first.
        Databox_Combobox.fillComboAusDatabox(controller, statusCombo, 10034, 0, 2);
    }

    /**
     * Copies header columns into the fields: 4 description, 6 date, 8 number, 10 due date, 11 paid
     * date, 27 status, 28 customer number and 29 to 34 recipient address. Stored dates are
     * converted into GUI format.
     */
    private void kopfAnzeigen() {
        bezeichnungField.setText(rp.get(4));
        datumField.setText(TmDatum.dbToGui(controller, rp.get(6)));
        nummerField.setText(rp.get(8));
        dateField.setText(TmDatum.dbToGui(controller, rp.get(10)));
        bezahltField.setText(TmDatum.dbToGui(controller, rp.get(11)));
        // Selects the stored status among the items loaded in initTexte.
        TmUtils.setComboItem(rp.get(27), statusCombo);
        kundennummerField.setText(rp.get(28));
        anredeField.setText(rp.get(29));
        nameField.setText(rp.get(30));
        strasseField.setText(rp.get(31));
        plzField.setText(rp.get(32));
        ortField.setText(rp.get(33));
        landField.setText(rp.get(34));
    }

    // Kopf aus den Feldern übernehmen und speichern.
    private void kopfSpeichern() {
        // Column 2 gets the current timestamp on every header save, including the save done before
        // printing.
        rp.set(2, TmTimestamp.getCurTimeStamp());
        rp.set(4, bezeichnungField.getText());
        // Date fields are converted back to database format with guiToDb_onheNull; eingabenKorrekt
        // has already rejected non-empty dates that do not parse.
        rp.set(6, TmDatum.guiToDb_onheNull(controller, datumField.getText()));
        // Only the number and the customer number are trimmed; the other text fields are stored
        // exactly as typed.
        rp.set(8, nummerField.getText().trim());
        rp.set(10, TmDatum.guiToDb_onheNull(controller, dateField.getText()));
        rp.set(11, TmDatum.guiToDb_onheNull(controller, bezahltField.getText()));
        rp.set(27, TmUtils.getComboValue(statusCombo));
        rp.set(28, kundennummerField.getText().trim());
        rp.set(29, anredeField.getText());
        rp.set(30, nameField.getText());
        rp.set(31, strasseField.getText());
        rp.set(32, plzField.getText());
        rp.set(33, ortField.getText());
        rp.set(34, landField.getText());
        // Writes the whole row, so the sums last set by positionGespeichert are stored again along
        // with the header.
        controller.getData().updateTabelle(10000, rp);
    }

    /*package*/ List<DataboxZeile> getPositionen() {
        // Scans every row of table 10001 and keeps those the invoice filter accepts. The result is
        // a new list, so callers can remove rows from the table while they iterate it.
        List<DataboxZeile> liste = new ArrayList<DataboxZeile>();
        for (DataboxZeile z : controller.getData().getTabelle(10001, 0).getZeilen()) {
            if (filter.passt(z)) {
                liste.add(z);
            }
        }
        return liste;
    }

    private DataboxZeile getAusgewaehltePosition() {
        // getSelectedRow returns -1 when nothing is selected; the edit, copy and remove actions
        // then do nothing.
        int zeile = positionenTable.getSelectedRow();
        // The view index is converted to a model index because sorting can reorder rows; for
        // example, view row 0 may be model row 3.
        return zeile < 0 ? null : positionenModell.getObjNachIndex(positionenTable.convertRowIndexToModel(zeile));
    }

    // Summen aus Spalte 14 der Positionen wie in InvoiceBuilder: Netto und USt vom ungerundeten Brutto,
    // in CHF wird das Brutto auf 5 Rappen gerundet.
    /*package*/ void positionGespeichert() {
        // Every position change ends here. The result is a gross total from column 14 of the
        // current positions, net and VAT derived from it, and all three written into the header
        // row.
        TmBetrag brutto = new TmBetrag();
        for (DataboxZeile z : getPositionen()) {
            try {
                // The amounts add up in turn; for example, positions of 10.00, 20.00 and 30.50
                // give a gross of 60.50 before VAT is split off.
                brutto = brutto.plus(TmBetrag.parseStringOhneException(z.get(14)));
            } catch (Exception ex) {
                // A failing row is reported and skipped, and the loop carries on, so the sum then
                // covers only the rows that parsed.
                controller.showFehler(ex);
            }
        }
        // The rate is read from the settings on every recompute, so a changed setting applies at
        // the next position change, and its value is stored with the invoice in column 68.
        TmBetrag ustSatz = InvoiceTotals.ustSatz(controller);
        TmBetrag netto = TmBetrag.getNetto(ustSatz, brutto);
        TmBetrag ust = TmBetrag.getUst(netto, brutto);
        // Only this currency triggers rounding of the gross; net and VAT were already derived from
        // the unrounded value above.
        if (controller.getWaehrungszeichen().equals("CHF")) {
            brutto.runden5Cent();
        }
        // Sums go to column 44 net, 45 gross, 68 rate and 69 VAT, which summenAnzeigen reads back.
        rp.set(44, netto.toString());
        rp.set(45, brutto.toString());
        rp.set(68, ustSatz.toString());
        rp.set(69, ust.toString());
        controller.getData().updateTabelle(10000, rp); //nur die Summen, den Kopf speichert "Speichern"
        // Uses the customer number stored in column 28, not an unsaved edit in kundennummerField,
        // because kopfSpeichern has not run here.
        InvoiceBuilder.calculateKontostand(controller, rp.get(28));
        // The refresh comes after the write so that the table, the sum line and then the preview
        // all show the new state.
        TmTabelle.refreshTabelle(positionenModell, null, positionenTable);
        summenAnzeigen();
        vorschauAktualisieren();
    }

    private void summenAnzeigen() {
        // The currency sign is appended to each amount with a leading space.
        String w = " " + controller.getWaehrungszeichen();
        summenLabel.setText(controller.s("netto") + ": " + rp.get(44) + w + "    " + controller.s("umsatzsteuer") + " "
                + rp.get(68) + " %: " + rp.get(69) + w + "    " + controller.s("summe") + ": " + rp.get(45) + w);
    }

    private void vorschauAktualisieren() {
        // The preview is built from the stored invoice by id, together with the current VAT rate,
        // so it reflects header edits only after a save.
        InvoiceBuilder.showInvoicePreview(controller, vorschauPanel, rp.getId(), InvoiceTotals.ustSatz(controller));
    }

    void addItem(ActionEvent e) {
        // A null row opens the item dialog for a new position of this invoice id; the
        // PositionListener triggers the recompute when the item dialog calls it.
        InvoiceItemDialog d = new InvoiceItemDialog(controller, null, new PositionListener(this), rp.getId());
        d.setVisible(true);
        // Disposed once setVisible returns, so each click creates a fresh item dialog.
        d.dispose();
    }

    void editItem(ActionEvent e) {
        DataboxZeile z = getAusgewaehltePosition();
        if (z != null) {
            // Same as addItem, but with the selected row for editing.
            InvoiceItemDialog d = new InvoiceItemDialog(controller, z, new PositionListener(this), rp.getId());
            d.setVisible(true);
            d.dispose();
        }
    }

    void copyItem(ActionEvent e) {
        DataboxZeile z = getAusgewaehltePosition();
        if (z != null) {
            // Copies without asking, unlike remove, which asks for confirmation first.
            positionKopieren(z);
        }
    }

    /*package*/ void positionKopieren(DataboxZeile z) {
        // Columns 3 to 17 are copied, including column 3, so the copy keeps this invoice's id and
        // passes the filter.
        DataboxZeile kopie = controller.newDto();
        for (int i = 3; i <= 17; i++) {
            kopie.set(i, z.get(i));
        }
        // The new row is added straight to table 10001, and the recompute then includes it in the
        // sums.
        controller.getData().add(10001, kopie);
        positionGespeichert();
    }

    void removeItem(ActionEvent e) {
        DataboxZeile z = getAusgewaehltePosition();
        // The confirmation shows column 5 of the position; the position is removed only on YES.
        if (z != null && JOptionPane.showConfirmDialog(this, controller.s("wollen_sie_wirklich_folgende_objekte_loeschen")
                + ":\n" + z.get(5), controller.s("entfernen"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            positionEntfernen(z);
        }
    }

    /*package*/ void positionEntfernen(DataboxZeile z) {
        // Removal from table 10001 takes effect at once, with no header save needed.
        controller.getData().remove(10001, z);
        positionGespeichert();
    }

    void deleteItem(ActionEvent e) {
        // The prompt names the invoice by its description (column 4) and number (column 8).
        if (JOptionPane.showConfirmDialog(this, controller.s("wollen_sie_wirklich_folgende_objekte_loeschen") + ":\n"
                + rp.get(4) + " " + rp.get(8), controller.s("loeschen"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            rechnungLoeschen();
        }
    }

    // Löscht die Rechnung mit ihren Positionen und rechnet den Kontostand der Person neu.
    /*package*/ void rechnungLoeschen() {
        // Positions are removed before the header, iterating the separate list from getPositionen.
        for (DataboxZeile z : getPositionen()) {
            controller.getData().remove(10001, z);
        }
        controller.getData().remove(10000, rp);
        // The balance is recalculated for the customer number of the deleted row after all
        // removals, and then the dialog closes.
        InvoiceBuilder.calculateKontostand(controller, rp.get(28));
        dispose();
    }

    void printItem(ActionEvent e) {
        // The header is validated and saved before printing, so the printout uses the current
        // field values; the dialog stays open afterwards.
        if (eingabenKorrekt()) {
            kopfSpeichern();
            InvoiceBuilder.printInvoice(controller, rp.getId(), InvoiceTotals.ustSatz(controller));
        }
    }

    void saveItem(ActionEvent e) {
        if (eingabenKorrekt()) {
            kopfSpeichern();
            // After saving, the customer balance is recalculated from the saved column 28 and the
            // dialog closes; on failed validation it stays open.
            InvoiceBuilder.calculateKontostand(controller, rp.get(28));
            dispose();
        }
    }

    /**
     * Collects every problem first and shows them together in one message. For example, "abc" as
     * the due date plus an empty number gives two entries, returns false, and nothing is written.
     */
    private boolean eingabenKorrekt() {
        FehlerMeldungController fehler = new FehlerMeldungController();
        JTextField[] felder = { datumField, dateField, bezahltField };
        String[] namen = { "datum", "faellig_am", "bezahlt_am" };
        for (int i = 0; i < felder.length; i++) {
            // An empty date is allowed; a non-empty one must parse through guiToDate, otherwise
            // the field is reported as incorrect under its localized name.
            if (!felder[i].getText().trim().isEmpty() && TmDatum.guiToDate(controller, felder[i].getText().trim()) == null) {
                fehler.addFehlerInkorrektesFeld(controller.s(namen[i]));
            }
        }
        // The number is the only required field; whitespace alone counts as empty.
        if (nummerField.getText().trim().isEmpty()) {
            fehler.addFehlerLeeresFeld(controller.s("nummer"));
        }
        if (fehler.istFehlerhaft()) {
            fehler.showFehlermeldung(controller);
            return false;
        }
        return true;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton addButton;
    private JTextField anredeField;
    private JLabel bezahltLabel;
    private JTextField bezahltField;
    private JLabel bezeichnungLabel;
    private JTextField bezeichnungField;
    private JPanel buttonPanel;
    private JButton copyButton;
    /*package*/ JTextField dateField;
    private JLabel datumLabel;
    private JTextField datumField;
    private JButton deleteButton;
    private JButton editButton;
    private JLabel empfaengerLabel;
    private JLabel faelligLabel;
    private JLabel kundennummerLabel;
    private JTextField kundennummerField;
    private JTextField landField;
    private JPanel linksPanel;
    private JTextField nameField;
    private JLabel nummerLabel;
    private JTextField nummerField;
    private JTextField ortField;
    private JButton plus14Button;
    private JTextField plzField;
    private JLabel positionenLabel;
    private JScrollPane positionenScrollPane;
    private JTable positionenTable;
    private JButton printButton;
    private JButton removeButton;
    private JButton saveButton;
    private JSplitPane splitPane;
    private JLabel statusLabel;
    private JComboBox statusCombo;
    private JTextField strasseField;
    private JLabel summenLabel;
    private XHTMLPanel vorschauPanel;
    private FSScrollPane vorschauScrollPane;
    // End of variables declaration//GEN-END:variables
}
