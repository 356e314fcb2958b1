// Stand-in for the absent tmtemplate framework: list panel over a settings table with text filter and new/edit/delete/duplicate.
package tmtemplate.einstellungen.miListe;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenModell;
import tmtemplate.databox.tabelle.TabellenRefreshListener;
import tmtemplate.databox.tabelle.TmTabelle;
import tmtemplate.einstellungen.DialogEinstellung_Edit;

public class PE_TAB extends JPanel {
    final Controller c;
    final InterfacePanelEinstellungen_Detail detail;
    final PanelEinstellungListeConfig config;
    private final JTable table = new JTable();
    private final JTextField filterFeld = new JTextField(20);
    private final TabellenModell model;
    final JButton neuButton, bearbeitenButton, loeschenButton, duplButton, refreshButton;

    public PE_TAB(Controller c, InterfacePanelEinstellungen_Detail d, Object letzter) {
        this.c = c;
        this.detail = d;
        this.config = d.getConfig();
        model = TmTabelle.setTabMod(c, config.getTab(), config.getTabellenVariante(), table, config.getFilter());
        TmTabelle.setStyle(table);
        setLayout(new BorderLayout());
        JPanel oben = new JPanel(new FlowLayout(FlowLayout.LEFT));
        if (!config.isFilter1Hide()) {
            oben.add(new JLabel(c.s("suchen")));
            oben.add(filterFeld);
            filterFeld.getDocument().addDocumentListener(new DocumentListener() {
                @Override public void insertUpdate(DocumentEvent e) { model.setSuchtext(filterFeld.getText()); }
                @Override public void removeUpdate(DocumentEvent e) { model.setSuchtext(filterFeld.getText()); }
                @Override public void changedUpdate(DocumentEvent e) { model.setSuchtext(filterFeld.getText()); }
            });
        }
        JPanel knoepfe = new JPanel(new FlowLayout(FlowLayout.LEFT));
        neuButton = knopf(knoepfe, "neu", config.isButtonCreateHide());
        bearbeitenButton = knopf(knoepfe, "bearbeiten", config.isButtonEditHide());
        loeschenButton = knopf(knoepfe, "loeschen", config.isButtonDeleteHide());
        duplButton = knopf(knoepfe, "duplizieren", config.isButtonDublHide());
        refreshButton = knopf(knoepfe, "aktualisieren", config.isButtonRefreshHide());
        neuButton.addActionListener(e -> bearbeiten(null));
        bearbeitenButton.addActionListener(e -> bearbeiten(getSelectedZeile()));
        loeschenButton.addActionListener(e -> loeschen());
        duplButton.addActionListener(e -> duplizieren());
        refreshButton.addActionListener(e -> refresh());
        TmTabelle.setButtonsEnabled(table, null, neuButton, c.s("neu"), loeschenButton, c.s("loeschen"),
                bearbeitenButton, c.s("bearbeiten"), null, null);
        table.getSelectionModel().addListSelectionListener(e -> duplButton.setEnabled(table.getSelectedRowCount() == 1));
        duplButton.setEnabled(false);
        if (oben.getComponentCount() > 0) add(oben, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(knoepfe, BorderLayout.SOUTH);
    }

    public DataboxZeile getSelectedZeile() {
        int row = table.getSelectedRow();
        return row < 0 ? null : model.getObjNachIndex(row);
    }

    public JTable getTable() { return table; }

    public void refresh() { model.refresh(); }

    private JButton knopf(JPanel p, String key, boolean versteckt) {
        JButton b = new JButton(c.s(key));
        if (!versteckt) p.add(b);
        return b;
    }

    private void bearbeiten(DataboxZeile z) {
        new DialogEinstellung_Edit(c, detail, config.getTab(), config.getTabellenVariante(), new PE_TABRefreshListener(this), z, null);
    }

    private void loeschen() {
        int[] rows = table.getSelectedRows();
        if (rows.length == 0) return;
        DataboxZeile[] weg = new DataboxZeile[rows.length];
        StringBuilder text = new StringBuilder(c.s("wollen_sie_wirklich_folgende_objekte_loeschen") + "?");
        for (int i = 0; i < rows.length; i++) {
            weg[i] = model.getObjNachIndex(rows[i]);
            text.append("\n").append(model.getColumnCount() > 0 ? model.getValueAt(rows[i], 0) : "" + weg[i].getId());
        }
        if (JOptionPane.showConfirmDialog(this, text.toString(), c.s("loeschen"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
        for (DataboxZeile z : weg) c.getData().remove(config.getTab(), z);
        refresh();
    }

    private void duplizieren() {
        DataboxZeile alt = getSelectedZeile();
        if (alt == null) return;
        DataboxZeile neu = c.newDto();
        detail.setObjToGui(alt);
        detail.setGuiToObj(neu);
        c.getData().add(config.getTab(), neu);
        zeileGespeichert(neu);
    }

    // Nach dem Speichern: neu laden und die gespeicherte Zeile markieren.
    void zeileGespeichert(DataboxZeile z) {
        refresh();
        int row = z == null ? -1 : model.getZeilen().indexOf(z);
        if (row < 0 && z != null) {
            for (int i = 0; i < model.getRowCount(); i++) if (model.getObjNachIndex(i).getId() == z.getId()) row = i;
        }
        if (row >= 0) {
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }
}

final class PE_TABRefreshListener implements TabellenRefreshListener {
    private final PE_TAB owner;

    PE_TABRefreshListener(PE_TAB owner) { this.owner = owner; }

    @Override public void refreshTabelle(DataboxZeile obj) { owner.zeileGespeichert(obj); }
}
