/*
 * Builds the main window: menus whose items open area panels as tabs, each tab headed by a
 * ReiterTitel with a close button. Menu clicks reach oeffneBereich through MenueListener, which
 * picks a panel by area key and passes it to openReiter. Tab changes reach reiterGewaehlt through
 * ReiterWechselListener, which refreshes the selected panel. neuerEintrag and eintragBearbeiten
 * open edit tabs, and closing goes through schliesseReiter, which may ask to save first. The one
 * controller passed in is shared with every panel created here.
 */
package pridedex.gui;

import java.awt.Component;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import pridedex.VereController;
import pridedex.app.settings.TarifDetailPanel;
import pridedex.appointment.dialog.KursReiterPanel;
import pridedex.appointment.einstellungen.KursleiterDetailPanel;
import pridedex.appointment.einstellungen.RaumDetailPanel;
import pridedex.billing.FaelligeRechnungenPanel;
import pridedex.billing.SepaPanel;
import pridedex.invoice.item.InvoiceDialog;
import pridedex.member.MemberEditPanel;

import tmtemplate.TmTemplate;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.databox.tabelle.TabellenRefreshListener;
import tmtemplate.einstellungen.PE_TAB_Dict_Combo_Detail;
import tmtemplate.einstellungen.miListe.InterfaceOpenReiter;
import tmtemplate.einstellungen.miListe.InterfacePanel_Edit;
import tmtemplate.einstellungen.miListe.PE_TAB;

/**
 * Hauptfenster: ein Menü öffnet die Listen der Bereiche, jede Liste und jeder Datensatz
 * erscheint als schließbarer Reiter.
 */
public final class MainFrame extends JFrame implements InterfaceOpenReiter {

    /**
     * Must be assigned before initComponents, which reads every menu text through controller.s.
     */
    private final VereController controller;

    public MainFrame(VereController c, List<String> langs) {
        controller = c;
        c.setGui(this);
        // Runs before the language loop because it creates spracheMenu, which that loop fills.
        initComponents();
        // Sprachmenü nur, wenn eine Liste übergeben wurde (macOS)
        if (langs != null) {
            for (String lang : langs) {
                JMenuItem item = new JMenuItem(lang);
                item.addActionListener(new SpracheListener(this, lang));
                spracheMenu.add(item);
            }
            menuBar.add(spracheMenu);
        }
        setSize(1200, 800);
        setLocationRelativeTo(null);
        // Opens the initial tab; the change listener is already attached, so reiterGewaehlt
        // refreshes it.
        oeffneBereich("mitglieder");
    }

    /**
     * Appends the tab, finds the index it got, swaps the plain header for a ReiterTitel with title
     * and close button, and selects it. refreshTabName casts headers to ReiterTitel, which holds
     * for tabs added here.
     */
    public void openReiter(String titel, JPanel panel) {
        tabbedPane.addTab(titel, panel);
        int index = tabbedPane.indexOfComponent(panel);
        tabbedPane.setTabComponentAt(index, new ReiterTitel(this, titel, panel));
        tabbedPane.setSelectedIndex(index);
    }

    // Öffnet die Liste eines Bereichs; ist sie schon offen, wird ihr Reiter gewählt.
    void oeffneBereich(String bereich) {
        String titel = controller.s(bereich);
        // Areas are matched by tab title: "kurse" is looked up as controller.s("kurse"), and an
        // existing tab with that title is selected instead of a second one being built.
        int index = tabbedPane.indexOfTab(titel);
        if (index >= 0) {
            tabbedPane.setSelectedIndex(index);
            return;
        }
        JPanel panel;
        // Keys without a case, "tarife" among them, fall to the default and open a PE_TAB with
        // TarifDetailPanel.
        switch (bereich) {
            case "mitglieder":
                // The values 2500, 2530 and 10000 here are the ones neuerEintrag and
                // eintragBearbeiten compare against.
                panel = new ListenPanel(controller, this, 2500);
                break;
            case "kurse":
                panel = new ListenPanel(controller, this, 2530);
                break;
            case "rechnungen":
                panel = new ListenPanel(controller, this, 10000);
                break;
            case "faellige_rechnungen":
                panel = new FaelligeRechnungenPanel(controller);
                break;
            case "sepa_lastschriften":
                panel = new SepaPanel(controller);
                break;
            case "raeume":
                panel = new PE_TAB(controller, new RaumDetailPanel(controller), null);
                break;
            case "kursleiter":
                panel = new PE_TAB(controller, new KursleiterDetailPanel(controller), null);
                break;
            case "kategorien":
                panel = new PE_TAB(controller, new PE_TAB_Dict_Combo_Detail(controller, titel, 2533, 0, null), null);
                break;
            default:
                panel = new PE_TAB(controller, new TarifDetailPanel(controller), null);
                break;
        }
        openReiter(titel, panel);
    }

    /**
     * 2500 opens an empty MemberEditPanel, cleared by setObjToGui(null); any other value opens an
     * empty KursReiterPanel. Titles come from getPanelTitelNew.
     */
    void neuerEintrag(int tab) {
        if (tab == 2500) {
            MemberEditPanel p = new MemberEditPanel(controller, this, null, "");
            p.setObjToGui(null);
            openReiter(p.getPanelTitelNew(), p);
        } else {
            KursReiterPanel p = new KursReiterPanel(controller, this, null);
            openReiter(p.getPanelTitelNew(), p);
        }
    }

    /**
     * 2500 opens a MemberEditPanel filled from the row, and 2530 opens a KursReiterPanel. Any
     * other value, such as 10000, shows an InvoiceDialog instead of a tab and, after setVisible
     * returns, refreshes all list tabs.
     */
    void eintragBearbeiten(int tab, DataboxZeile zeile) {
        if (tab == 2500) {
            MemberEditPanel p = new MemberEditPanel(controller, this, zeile, "");
            p.setObjToGui(zeile);
            openReiter(p.getPanelTitelEdit(), p);
        } else if (tab == 2530) {
            KursReiterPanel p = new KursReiterPanel(controller, this, zeile);
            openReiter(p.getPanelTitelEdit(), p);
        } else {
            new InvoiceDialog(controller, zeile).setVisible(true);
            refreshTabelle(null);
        }
    }

    // Schließt einen Reiter; ungespeicherte Änderungen eines Bearbeitungsreiters werden erfragt.
    void schliesseReiter(Component panel, boolean fragen) {
        // Asks only when fragen is set, the panel is an edit panel and tabEscFragen returns false;
        // otherwise the tab is removed at once.
        if (fragen && panel instanceof InterfacePanel_Edit && !((InterfacePanel_Edit) panel).tabEscFragen()) {
            InterfacePanel_Edit edit = (InterfacePanel_Edit) panel;
            int antwort = JOptionPane.showConfirmDialog(this, edit.tabFrageMess(), edit.tabFrageTitle(),
                                                        JOptionPane.YES_NO_CANCEL_OPTION);
            // Yes with a failed save keeps the tab; a successful save falls through to removal.
            if (antwort == JOptionPane.YES_OPTION && !edit.tabEscClickSave()) {
                return;
            }
            // No discards via tabEscClickCancel and removes the tab; Cancel or closing the dialog
            // keeps it.
            if (antwort == JOptionPane.NO_OPTION) {
                edit.tabEscClickCancel();
            } else if (antwort != JOptionPane.YES_OPTION) {
                return;
            }
        }
        tabbedPane.remove(panel);
    }

    void setzeSprache(String lang) {
        // Only the static ARGS_LANG and the stored setting change; menu texts already set stay as
        // they are.
        TmTemplate.ARGS_LANG = lang;
        controller.setEinstellung("sprache", lang);
    }

    // Der gewählte Reiter zeigt die aktuell gespeicherten Zeilen, Anzahlen und Kontostände.
    void reiterGewaehlt() {
        // This is null after the last tab closes and then matches no branch. Order matters: a
        // TabellenRefreshListener is refreshed through that interface even if it is also a
        // ListenPanel or PE_TAB.
        Component comp = tabbedPane.getSelectedComponent();
        if (comp instanceof TabellenRefreshListener) {
            ((TabellenRefreshListener) comp).refreshTabelle(null);
        } else if (comp instanceof ListenPanel) {
            ((ListenPanel) comp).refresh();
        } else if (comp instanceof PE_TAB) {
            ((PE_TAB) comp).refresh();
        }
    }

    /**
     * Refreshes every open ListenPanel and PE_TAB, selected or not. The argument is ignored, and
     * TabellenRefreshListener panels are not refreshed here.
     */
    public void refreshTabelle(Object o) {
        for (Component comp : tabbedPane.getComponents()) {
            if (comp instanceof ListenPanel) {
                ((ListenPanel) comp).refresh();
            } else if (comp instanceof PE_TAB) {
                ((PE_TAB) comp).refresh();
            }
        }
    }

    /**
     * Renames both the pane's title, which oeffneBereich searches, and the ReiterTitel header. A
     * panel that is not open gives index -1, and nothing changes.
     */
    public void refreshTabName(JPanel panel, String title) {
        int index = tabbedPane.indexOfComponent(panel);
        if (index >= 0) {
            tabbedPane.setTitleAt(index, title);
            ((ReiterTitel) tabbedPane.getTabComponentAt(index)).setTitel(title);
        }
    }

    /**
     * Closes the selected tab, asking as schliesseReiter does when showQuestion is nonzero; with
     * no tab open nothing happens.
     */
    public void tabClose(int showQuestion) {
        if (tabbedPane.getSelectedComponent() != null) {
            schliesseReiter(tabbedPane.getSelectedComponent(), showQuestion != 0);
        }
    }

    /**
     * Each area item gets a MenueListener whose key both labels it and selects the case in
     * oeffneBereich; the sender address item uses an AssistentListener instead. spracheMenu is
     * labelled here but added to the bar only by the constructor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        tabbedPane = new JTabbedPane();
        menuBar = new JMenuBar();
        verwaltungMenu = new JMenu();
        mitgliederItem = new JMenuItem();
        kurseItem = new JMenuItem();
        rechnungenItem = new JMenuItem();
        faelligItem = new JMenuItem();
        sepaItem = new JMenuItem();
        einstellungenMenu = new JMenu();
        raeumeItem = new JMenuItem();
        kursleiterItem = new JMenuItem();
        kategorienItem = new JMenuItem();
        tarifeItem = new JMenuItem();
        absenderItem = new JMenuItem();
        spracheMenu = new JMenu();

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("PrideDex");
        // Attached before any tab exists, so the first tab opened already triggers a refresh.
        tabbedPane.addChangeListener(new ReiterWechselListener(this));

        verwaltungMenu.setText(controller.s("verwaltung"));
        mitgliederItem.setText(controller.s("mitglieder"));
        mitgliederItem.addActionListener(new MenueListener(this, "mitglieder"));
        verwaltungMenu.add(mitgliederItem);
        kurseItem.setText(controller.s("kurse"));
        kurseItem.addActionListener(new MenueListener(this, "kurse"));
        verwaltungMenu.add(kurseItem);
        rechnungenItem.setText(controller.s("rechnungen"));
        rechnungenItem.addActionListener(new MenueListener(this, "rechnungen"));
        verwaltungMenu.add(rechnungenItem);
        faelligItem.setText(controller.s("faellige_rechnungen"));
        faelligItem.addActionListener(new MenueListener(this, "faellige_rechnungen"));
        verwaltungMenu.add(faelligItem);
        sepaItem.setText(controller.s("sepa_lastschriften"));
        sepaItem.addActionListener(new MenueListener(this, "sepa_lastschriften"));
        verwaltungMenu.add(sepaItem);
        menuBar.add(verwaltungMenu);

        einstellungenMenu.setText(controller.s("einstellungen"));
        raeumeItem.setText(controller.s("raeume"));
        raeumeItem.addActionListener(new MenueListener(this, "raeume"));
        einstellungenMenu.add(raeumeItem);
        kursleiterItem.setText(controller.s("kursleiter"));
        kursleiterItem.addActionListener(new MenueListener(this, "kursleiter"));
        einstellungenMenu.add(kursleiterItem);
        kategorienItem.setText(controller.s("kategorien"));
        kategorienItem.addActionListener(new MenueListener(this, "kategorien"));
        einstellungenMenu.add(kategorienItem);
        tarifeItem.setText(controller.s("tarife"));
        tarifeItem.addActionListener(new MenueListener(this, "tarife"));
        einstellungenMenu.add(tarifeItem);
        absenderItem.setText(controller.s("absenderadresse"));
        absenderItem.addActionListener(new AssistentListener(controller));
        einstellungenMenu.add(absenderItem);
        menuBar.add(einstellungenMenu);

        spracheMenu.setText(controller.s("sprache"));
        setJMenuBar(menuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The tab pane fills the content pane, preferring 1200 by 750 and growing without limit.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 1200, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 750, Short.MAX_VALUE)
        );
    }//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTabbedPane tabbedPane;
    private JMenuBar menuBar;
    private JMenu verwaltungMenu;
    private JMenuItem mitgliederItem;
    private JMenuItem kurseItem;
    private JMenuItem rechnungenItem;
    private JMenuItem faelligItem;
    private JMenuItem sepaItem;
    private JMenu einstellungenMenu;
    private JMenuItem raeumeItem;
    private JMenuItem kursleiterItem;
    private JMenuItem kategorienItem;
    private JMenuItem tarifeItem;
    private JMenuItem absenderItem;
    private JMenu spracheMenu;
    // End of variables declaration//GEN-END:variables

}
