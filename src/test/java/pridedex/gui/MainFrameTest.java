/*
 * Builds a MainFrame on a fresh controller in a temporary folder and checks its menus, tabs and
 * lists. Every item of the first two menus is clicked while a Swing timer closes the one modal
 * wizard that opens. A new row in table 2500 must appear in the open list after refreshTabelle.
 * Reopening the due-invoices area must recompute its rows, and the language menu must store its
 * choice. Each test disposes its frame, and the language test also resets the global
 * TmTemplate.ARGS_LANG.
 */
package pridedex.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pridedex.TestUmgebung;
import pridedex.VereController;

import tmtemplate.TmTemplate;
import tmtemplate.databox.DataboxZeile;
import tmtemplate.gui.wizard.DialogWizard;

class MainFrameTest {

    @TempDir
    Path tmp;

    @Test
    void menueOeffnetJedenBereichGenauEinmal() {
        VereController c = TestUmgebung.controller(tmp);
        // The constructor registers the frame with the controller, as assertSame checks. With a
        // null language list there are only two menus.
        MainFrame f = new MainFrame(c, null);
        assertSame(f, c.getGui());
        assertEquals(2, f.getJMenuBar().getMenuCount());
        // The tab pane is expected to be the first child of the content pane; the cast throws
        // ClassCastException otherwise.
        JTabbedPane tabs = (JTabbedPane) f.getContentPane().getComponent(0);
        // Der Menüpunkt Absenderadresse öffnet den (modalen) Assistenten; er wird hier wieder geschlossen
        int[] assistenten = new int[1];
        // A modal dialog's setVisible blocks its caller until the dialog closes, so doClick would
        // hang. This timer fires on the event thread every 200 ms, disposes any showing
        // DialogWizard and counts it. The one-element array lets the lambda change the count.
        Timer schliessen = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof DialogWizard && w.isShowing()) {
                    assistenten[0]++;
                    w.dispose();
                }
            }
        });
        schliessen.start();
        // Clicks every item of the first two menus in order.
        for (int m = 0; m < 2; m++) {
            JMenu menu = f.getJMenuBar().getMenu(m);
            for (int i = 0; i < menu.getItemCount(); i++) {
                menu.getItem(i).doClick();
            }
        }
        schliessen.stop();
        // All those clicks together opened exactly one wizard.
        assertEquals(1, assistenten[0]);
        // Die Mitgliederliste war schon offen und wird nur gewählt
        assertEquals(9, tabs.getTabCount());
        // Closes one tab, so the count drops from 9 to 8.
        f.tabClose(1);
        assertEquals(8, tabs.getTabCount());
        f.dispose();
    }

    @Test
    void refreshTabelleZeigtNeueZeileInOffenerListe() {
        VereController c = TestUmgebung.controller(tmp);
        MainFrame f = new MainFrame(c, null);
        // The first JTable found depth-first is the list shown on start, and it is empty in a
        // fresh data folder.
        JTable liste = (JTable) finde(f.getContentPane());
        assertEquals(0, liste.getRowCount());
        // The row is added straight to table 2500; refreshTabelle(null) is then expected to show
        // it.
        c.getData().add(2500, c.newDto());
        f.refreshTabelle(null);
        assertEquals(1, liste.getRowCount());
        f.dispose();
    }

    @Test
    void gewaehlterReiterZeigtAktuellenStand() {
        VereController c = TestUmgebung.controller(tmp);
        MainFrame f = new MainFrame(c, null);
        JTabbedPane tabs = (JTabbedPane) f.getContentPane().getComponent(0);
        // The opened area becomes the selected tab, so its table is searched inside the selected
        // component.
        f.oeffneBereich("faellige_rechnungen");
        JTable faellig = (JTable) finde((Container) tabs.getSelectedComponent());
        assertEquals(0, faellig.getRowCount());
        // A row in table 2529 with number 1 and amount 10,00, plus a member row whose column 22
        // holds that 1 and column 20 the date 2026-01-01. Together they are expected to make one
        // row due.
        DataboxZeile tarif = c.newDto();
        tarif.set(4, "1");
        tarif.set(7, "10,00");
        tarif.set(8, "1");
        c.getData().add(2529, tarif);
        DataboxZeile m = c.newDto();
        m.set(4, "1");
        m.set(18, "J");
        m.set(20, "2026-01-01");
        m.set(22, "1");
        c.getData().add(2500, m);
        // Another tab is selected and the area reopened. The same table object must now show the
        // new row, so reopening refreshes the existing tab.
        tabs.setSelectedIndex(0);
        f.oeffneBereich("faellige_rechnungen");
        assertEquals(1, faellig.getRowCount());
        f.dispose();
    }

    /**
     * Checks each child: a JTable is returned, any other container is searched recursively, and
     * null comes back when the tree holds no table.
     */
    private static Component finde(Container container) {
        for (Component comp : container.getComponents()) {
            Component treffer = comp instanceof JTable ? comp : comp instanceof Container ? finde((Container) comp) : null;
            if (treffer != null) {
                return treffer;
            }
        }
        return null;
    }

    @Test
    void sprachmenueMerktGewaehlteSprache() {
        VereController c = TestUmgebung.controller(tmp);
        // With a language list the menu bar gets a third menu, whose first item here chooses en.
        MainFrame f = new MainFrame(c, Arrays.asList("en", "de"));
        JMenu sprache = f.getJMenuBar().getMenu(2);
        sprache.getItem(0).doClick();
        // The choice sets the static ARGS_LANG and is also stored as setting sprache.
        assertEquals("en", TmTemplate.ARGS_LANG);
        assertEquals("en", c.getEinstellung("sprache"));
        // ARGS_LANG is static, so it is set back to de for later tests in the same JVM.
        TmTemplate.ARGS_LANG = "de";
        f.dispose();
    }
}
