// Stand-in for the absent tmtemplate framework: check boxes of the characteristics (tables 2509/2510/2511) of one row id.
package tmtemplate.gui.standard;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import tmtemplate.Controller;
import tmtemplate.databox.DataboxZeile;

public class TmPanelMerkmale extends JPanel {
    private final Controller c;
    private final int rowId, tabGruppen, nrGruppen, tabMerkmale, nrMerkmale, tabZuordnung, nrZuordnung;
    private final JPanel liste = new JPanel();
    private final JTextField neuFeld = new JTextField(20);

    public TmPanelMerkmale(Controller c, int rowId, int tab1, int nr1, int tab2, int nr2, int tab3, int nr3) {
        this.c = c;
        this.rowId = rowId;
        tabGruppen = tab1;
        nrGruppen = nr1;
        tabMerkmale = tab2;
        nrMerkmale = nr2;
        tabZuordnung = tab3;
        nrZuordnung = nr3;
        setLayout(new BorderLayout());
        liste.setLayout(new BoxLayout(liste, BoxLayout.Y_AXIS));
        JButton neu = new JButton(c.s("hinzufuegen"));
        neu.addActionListener(e -> merkmalAnlegen());
        neuFeld.addActionListener(e -> merkmalAnlegen());
        JPanel unten = new JPanel(new FlowLayout(FlowLayout.LEFT));
        unten.add(new JLabel(c.s("neues_merkmal")));
        unten.add(neuFeld);
        unten.add(neu);
        add(new JScrollPane(liste), BorderLayout.CENTER);
        add(unten, BorderLayout.SOUTH);
        aufbauen();
    }

    public void setTitle(String title) {
        setBorder(title == null ? null : BorderFactory.createTitledBorder(title));
    }

    public void integrateIn(JPanel target) {
        target.removeAll();
        target.setLayout(new BorderLayout());
        target.add(this, BorderLayout.CENTER);
        target.revalidate();
    }

    // Merkmale ohne (bekannte) Gruppe zuerst, dann je Gruppe eine Überschrift mit ihren Merkmalen.
    private void aufbauen() {
        liste.removeAll();
        gruppe("", null);
        for (DataboxZeile g : c.getData().getTabelle(tabGruppen, nrGruppen).getZeilen()) gruppe("" + g.getId(), g.get(2));
        liste.revalidate();
        liste.repaint();
    }

    private void gruppe(String gruppenId, String name) {
        boolean kopf = false;
        for (DataboxZeile m : c.getData().getTabelle(tabMerkmale, nrMerkmale).getZeilen()) {
            String g = m.get(3);
            boolean passt = gruppenId.isEmpty()
                    ? g.isEmpty() || c.getData().getTabelle(tabGruppen, nrGruppen).getObjById(g) == null
                    : g.equals(gruppenId);
            if (!passt) continue;
            if (name != null && !kopf) {
                JLabel l = new JLabel(name);
                l.setFont(l.getFont().deriveFont(java.awt.Font.BOLD));
                liste.add(l);
                kopf = true;
            }
            JCheckBox box = new JCheckBox(m.get(2), zuordnung(m) != null);
            box.addActionListener(e -> setzen(m, box.isSelected()));
            liste.add(box);
        }
    }

    private DataboxZeile zuordnung(DataboxZeile merkmal) {
        for (DataboxZeile z : c.getData().getTabelle(tabZuordnung, nrZuordnung).getZeilen()) {
            if (z.get(3).equals("" + rowId) && z.get(4).equals("" + merkmal.getId())) return z;
        }
        return null;
    }

    private void setzen(DataboxZeile merkmal, boolean an) {
        DataboxZeile z = zuordnung(merkmal);
        if (an && z == null) {
            z = c.newDto();
            z.set(3, "" + rowId);
            z.set(4, "" + merkmal.getId());
            c.getData().add(tabZuordnung, z);
        } else if (!an) {
            while (z != null) {
                c.getData().remove(tabZuordnung, z);
                z = zuordnung(merkmal);
            }
        }
    }

    private void merkmalAnlegen() {
        String name = neuFeld.getText().trim();
        if (name.isEmpty()) return;
        DataboxZeile m = c.newDto();
        m.set(2, name);
        c.getData().add(tabMerkmale, m);
        neuFeld.setText("");
        aufbauen();
    }
}
