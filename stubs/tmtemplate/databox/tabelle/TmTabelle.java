// Stand-in for the absent tmtemplate framework: helpers wiring a JTable to a stored table (model, widths, column menu, buttons).
package tmtemplate.databox.tabelle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import tmtemplate.Controller;
import tmtemplate.einstellungen.miListe.PanelEinstellungListe_Filter_BenDef;

public final class TmTabelle {
    private TmTabelle() {}

    public static TabellenModell setTabMod(Controller c, int tab, int nr, JTable t, PanelEinstellungListe_Filter_BenDef filter) {
        TabellenModell m = new TabellenModell(c, tab, nr, filter);
        t.setAutoCreateRowSorter(false);
        t.setModel(m);
        spaltenAnpassen(m, t);
        t.getTableHeader().addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) {
                int col = t.columnAtPoint(e.getPoint());
                if (col >= 0 && t.getModel() == m) {
                    m.sortiereNachSpalte(t.convertColumnIndexToModel(col));
                }
            }
        });
        return m;
    }

    public static void refreshTabelle(TabellenModell m, PanelEinstellungListe_Filter_BenDef filter, JTable t) {
        if (filter != null) m.setFilter(filter);
        m.refresh();
    }

    public static JPopupMenu initEinstPopup(Controller c, JButton button, int tab, int nr, TabellenModell m, JTable t) {
        JPopupMenu popup = new JPopupMenu();
        TabellenColumns layout = m.getLayout();
        for (int i = 0; i < layout.getSpalten().size(); i++) {
            int idx = i;
            TabellenColumns.Spalte s = layout.getSpalten().get(i);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(c.s(s.nameKey), s.position >= 0);
            item.addActionListener(e -> spalteUmschalten(c, m, t, idx, item.isSelected()));
            popup.add(item);
        }
        if (button != null) button.addActionListener(e -> popup.show(button, 0, button.getHeight()));
        return popup;
    }

    public static void setButtonsEnabled(JTable t, JPopupMenu popup, JButton create, String createText, JButton remove,
            String removeText, JButton change, String changeText, JButton einst, String einstText) {
        Runnable stand = () -> {
            boolean sel = t.getSelectedRowCount() > 0;
            if (remove != null) remove.setEnabled(sel);
            if (change != null) change.setEnabled(sel);
        };
        t.getSelectionModel().addListSelectionListener(e -> stand.run());
        t.getModel().addTableModelListener(e -> stand.run());
        stand.run();
        JPopupMenu menu = new JPopupMenu();
        JMenuItem[] items = {eintrag(menu, create, createText), eintrag(menu, change, changeText), eintrag(menu, remove, removeText)};
        if (einst != null && popup != null) {
            JMenuItem item = new JMenuItem(einstText);
            item.addActionListener(e -> popup.show(t, 0, 0));
            menu.add(item);
        }
        t.addMouseListener(new MouseAdapter() {
            @Override public void mousePressed(MouseEvent e) { zeigen(e); }
            @Override public void mouseReleased(MouseEvent e) { zeigen(e); }
            @Override public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) return;
                // Eine Auswahlliste (DialogEinstellungenDict) wählt per Doppelklick aus, statt zu bearbeiten.
                Object auswahl = t.getClientProperty("tmAuswahl");
                if (auswahl instanceof Runnable) ((Runnable) auswahl).run();
                else if (change != null && change.isEnabled()) change.doClick();
            }
            private void zeigen(MouseEvent e) {
                if (!e.isPopupTrigger()) return;
                int row = t.rowAtPoint(e.getPoint());
                if (row >= 0 && !t.isRowSelected(row)) t.setRowSelectionInterval(row, row);
                for (int i = 0; i < items.length; i++) {
                    JButton b = i == 0 ? create : i == 1 ? change : remove;
                    if (items[i] != null) items[i].setEnabled(b.isEnabled());
                }
                menu.show(t, e.getX(), e.getY());
            }
        });
    }

    public static void setStyle(JTable t) {
        t.setRowHeight(22);
        t.setFillsViewportHeight(true);
        t.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        t.getTableHeader().setReorderingAllowed(false);
    }

    // Blendet Spalte idx ein (hinten angefügt) oder aus und speichert das Layout unter (tab,nr).
    private static void spalteUmschalten(Controller c, TabellenModell m, JTable t, int idx, boolean sichtbar) {
        TabellenColumns alt = m.getLayout();
        int ziel = alt.getSpalten().get(idx).position, max = -1;
        for (TabellenColumns.Spalte x : alt.getSpalten()) max = Math.max(max, x.position);
        TabellenColumns neu = new TabellenColumns(m.tab, m.nr, alt.getVersion());
        for (int i = 0; i < alt.getSpalten().size(); i++) {
            TabellenColumns.Spalte x = alt.getSpalten().get(i);
            int pos = x.position;
            if (i == idx) pos = sichtbar ? (ziel >= 0 ? ziel : max + 1) : -1;
            else if (!sichtbar && ziel >= 0 && pos > ziel) pos--;
            neu.addColumn(x.dbCol, x.nameKey, pos, x.width, x.align, x.type);
        }
        c.getData().getTabellenSpalten().set(neu);
        m.spaltenLaden();
        spaltenAnpassen(m, t);
    }

    private static JMenuItem eintrag(JPopupMenu menu, JButton b, String text) {
        if (b == null) return null;
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> b.doClick());
        menu.add(item);
        return item;
    }

    private static void spaltenAnpassen(TabellenModell m, JTable t) {
        t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < m.getColumnCount(); i++) {
            TabellenColumns.Spalte s = m.getSpalte(i);
            TableColumn col = t.getColumnModel().getColumn(i);
            col.setPreferredWidth(s.width);
            DefaultTableCellRenderer r = new DefaultTableCellRenderer();
            r.setHorizontalAlignment(s.align);
            col.setCellRenderer(r);
        }
    }
}
