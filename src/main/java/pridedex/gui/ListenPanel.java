/*
 * Shows the rows of one table through a TabellenModell built for that table number, with a
 * column-settings popup and a search field that narrows the rows as the user types. New and edit
 * hand the table number, and for edit the chosen row, to MainFrame. Delete removes the selected
 * rows itself after a confirmation and then asks the frame to refresh. For table 10000 the new and
 * delete buttons are hidden and left out of the button wiring, so only editing and column settings
 * remain.
 */
package pridedex.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import pridedex.VereController;

import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenModell;
import tmtemplate.databox.tabelle.TmTabelle;

/**
 * Liste einer Tabelle (Mitglieder 2500, Kurse 2530, Rechnungen 10000) mit dem gespeicherten
 * Spaltenlayout, Suchfeld und Neu / Bearbeiten / Löschen. Neu und Bearbeiten übernimmt das
 * Hauptfenster; Rechnungen werden nur bearbeitet (Löschen samt Positionen im Rechnungsdialog).
 */
final class ListenPanel extends JPanel {

    private final VereController controller;
    private final MainFrame frame;
    /**
     * Table number given by the frame; it selects the model and the column popup, and it is the
     * target of every new, edit and delete call.
     */
    private final int tab;
    private final TabellenModell modell;

    ListenPanel(VereController c, MainFrame frame, int tab) {
        // Must be assigned before initComponents runs, because initComponents reads controller for
        // the button and label texts.
        controller = c;
        this.frame = frame;
        this.tab = tab;
        initComponents();
        TmTabelle.setStyle(table);
        modell = TmTabelle.setTabMod(c, tab, 0, table, null);
        // The column-settings popup is bound to einstButton here; initComponents gives that button
        // no listener of its own.
        JPopupMenu popup = TmTabelle.initEinstPopup(c, einstButton, tab, 0, modell, table);
        neuButton.setVisible(tab != 10000);
        loeschenButton.setVisible(tab != 10000);
        // For invoices, null takes the place of the new and delete buttons, so only the edit and
        // column buttons are passed in.
        TmTabelle.setButtonsEnabled(table, popup, tab != 10000 ? neuButton : null, c.s("neu"), tab != 10000 ? loeschenButton : null,
                                    c.s("loeschen"), bearbeitenButton, c.s("bearbeiten"), einstButton, c.s("spalten"));
    }

    void neu() {
        frame.neuerEintrag(tab);
    }

    void bearbeiten() {
        // getSelectedRow returns -1 when nothing is selected, so nothing opens; with several rows
        // selected only the first is edited. The index is passed to modell.getObjNachIndex to get
        // the row object.
        if (table.getSelectedRow() >= 0) {
            frame.eintragBearbeiten(tab, modell.getObjNachIndex(table.getSelectedRow()));
        }
    }

    void loeschen() {
        // Row objects are collected before anything is removed, so the selected indexes are read
        // while they still refer to the same rows.
        List<DataboxZeile> zeilen = new ArrayList<DataboxZeile>();
        for (int row : table.getSelectedRows()) {
            zeilen.add(modell.getObjNachIndex(row));
        }
        // With no selection it returns without a dialog. Otherwise the dialog shows the count, for
        // example 3 when three rows are selected, and any answer other than yes removes nothing.
        if (zeilen.isEmpty() || JOptionPane.showConfirmDialog(frame,
                controller.s("wollen_sie_wirklich_folgende_objekte_loeschen") + ": " + zeilen.size() + "?",
                controller.s("bestaetigung"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        for (DataboxZeile zeile : zeilen) {
            controller.getData().remove(tab, zeile);
        }
        // The frame refreshes once, after all removals, not once per row.
        frame.refreshTabelle(null);
    }

    void filtern() {
        // Passes the complete field text to the model on each change, not only the changed part.
        modell.setSuchtext(filterField.getText());
    }

    void refresh() {
        // Reloads the model's rows into the table; the frame calls this after entries change
        // elsewhere.
        TmTabelle.refreshTabelle(modell, null, table);
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        neuButton = new JButton();
        bearbeitenButton = new JButton();
        loeschenButton = new JButton();
        einstButton = new JButton();
        filterLabel = new JLabel();
        filterField = new JTextField();
        scrollPane = new JScrollPane();
        table = new JTable();

        // Icons are loaded from classpath resources; the texts come from controller, which the
        // constructor has already set.
        neuButton.setIcon(new ImageIcon(getClass().getResource("/add 24-24.png"))); // NOI18N
        neuButton.setText(controller.s("neu"));
        neuButton.addActionListener(new NeuListener(this));

        bearbeitenButton.setIcon(new ImageIcon(getClass().getResource("/Edit 24-24.png"))); // NOI18N
        bearbeitenButton.setText(controller.s("bearbeiten"));
        bearbeitenButton.addActionListener(new BearbeitenListener(this));

        loeschenButton.setIcon(new ImageIcon(getClass().getResource("/delete_24-24.png"))); // NOI18N
        loeschenButton.setText(controller.s("loeschen"));
        loeschenButton.addActionListener(new LoeschenListener(this));

        einstButton.setIcon(new ImageIcon(getClass().getResource("/einst24.png"))); // NOI18N
        einstButton.setText(controller.s("spalten"));

        filterLabel.setText(controller.s("suchen") + ":");
        // Every document change in the search field filters the list through FilterListener.
        filterField.getDocument().addDocumentListener(new FilterListener(this));

        scrollPane.setViewportView(table);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the four buttons, the label and the 200-pixel search field sit in one row,
        // with a fixed 18-pixel gap before the label; the table below takes the full width and
        // grows with the panel.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(neuButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(bearbeitenButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(loeschenButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(einstButton)
                                .addGap(18, 18, 18)
                                .addComponent(filterLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filterField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
        );
        // Vertically, the button row is centred on one axis and the table fills the remaining
        // height, starting at 500 pixels.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(neuButton)
                                        .addComponent(bearbeitenButton)
                                        .addComponent(loeschenButton)
                                        .addComponent(einstButton)
                                        .addComponent(filterLabel)
                                        .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton neuButton;
    private JButton bearbeitenButton;
    private JButton loeschenButton;
    private JButton einstButton;
    private JLabel filterLabel;
    private JTextField filterField;
    private JScrollPane scrollPane;
    /**
     * The constructor styles this table before binding the model to it and uses it for the
     * selection in edit and delete.
     */
    private JTable table;
    // End of variables declaration//GEN-END:variables

}
