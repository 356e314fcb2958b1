/*
 * Starts the desktop application: main prepares the runtime and language, shows a start window
 * with a language-specific logo, creates the VereController, and has initTabellen register column
 * layouts, sort orders and combo-box lists for the numbered tables before starten takes over. Each
 * inline layout block stores a fresh definition only when the stored one is missing or carries a
 * different version string, so stored layouts survive until a version string is changed. starten
 * loads the delivery XHTML and CSS templates from an OS-dependent folder and updates membership
 * status. It then opens either the first-start wizard or the main window, and in test mode ends
 * the program once the stored first-start time is too old.
 */
package pridedex;

import java.awt.Image;
import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import pridedex.gui.MainFrame;
import pridedex.tabellen.CountryTableSetup;
import pridedex.tabellen.CurrencyTableSetup;
import pridedex.tabellen.DataTableSetup;
import pridedex.tabellen.LanguageTableSetup;
import pridedex.tabellen.SettingsTableSetup;
import pridedex.tabellen.StatusTableSetup;
import pridedex.tabellen.Table10005Setup;
import pridedex.tabellen.Table10006Setup;
import pridedex.tabellen.Table10007Setup;
import pridedex.tabellen.Table10008Setup;
import pridedex.tabellen.Table10009Setup;
import pridedex.tabellen.Table10010Setup;
import pridedex.tabellen.Table10011Setup;
import pridedex.tabellen.Table10012Setup;
import pridedex.tabellen.Table10016Setup;
import pridedex.tabellen.Table10017Setup;
import pridedex.tabellen.TemplateTableSetup;
import pridedex.tabellen.UnitTableSetup;
import pridedex.tabellen.partner.PartnerRoleSetup;

import tmtemplate.Controller;
import tmtemplate.TmTemplate;
import tmtemplate.databox.Databox_Combobox;
import tmtemplate.databox.tabelle.TabellenColumns;
import tmtemplate.databox.tabelle.TabellenSortierung;
import tmtemplate.databox.tabelle.TabellenSortierungsFeld;
import tmtemplate.gui.wizard.DialogWizard;
import tmtemplate.startfenster.ImagePanel;
import tmtemplate.startfenster.StartFenster;
import tmtemplate.tmUtils.TmDatum;
import tmtemplate.tmUtils.TmLog;
import tmtemplate.tmUtils.TmTimestamp;
import tmtemplate.tmUtils.TmUtils;

public class PrideDex {

    /**
     * Relative folder path handed to TmTemplate.parseArgs; it is joined with the platform
     * separator, so it names two nested folders on every OS.
     */
    private static final String appFolderPath = "Acme" + File.separator + "vere";

    /**
     * Covers the deprecated year/month/day Date constructor used below.
     */
    @SuppressWarnings("deprecation")
    public static void main(String[] args) {
        TmTemplate.DEMO_PRO = "demo";
        Date d15 = new Date();
        Date d_testversion_ende = new Date(114, 8, 15);
        // Ergebnis des Vergleichs bleibt ungenutzt
        d15.after(d_testversion_ende);
        // Both calls run before the controller is created further down.
        TmTemplate.parseArgs(args, appFolderPath);
        TmTemplate.initStandard("vere");
        // Language codes offered for selection; this list object is later passed on to starten and
        // MainFrame, or null outside macOS.
        List<String> langs = Arrays.asList(new String[] { "en", "de", "fr", "es", "it", "ru" });
        // Sprachliste nur unter macOS
        if (!VereController.isMacOs()) {
            // Outside macOS no selection is offered, and starten and MainFrame receive null
            // instead of the list.
            langs = null;
        } else {
            TmTemplate.selectLang(langs);
        }
        // The logo name includes the current language code; for ARGS_LANG "de" the path is
        // /start/start_logo_de.png.
        URL url = PrideDex.class.getResource("/start/start_logo_" + TmTemplate.ARGS_LANG + ".png");
        Image img = new ImageIcon(url).getImage();
        ImagePanel main = new ImagePanel(img);
        // Kept until starten hides it, either before the wizard opens or after the main frame is
        // made visible.
        StartFenster start = new StartFenster("V2.01.02", main);
        Controller controller = new VereController("tm15_vere", "V2.01.02");
        // Runs after the controller exists and before starten, so every table layout and list is
        // stored before any window is built.
        initTabellen(controller);
        starten((VereController) controller, langs, start);
    }

    // Spalten, Sortierungen und Listen aller Tabellen (auch für die Tests)
    static void initTabellen(Controller controller) {
        // Table 2500 is set up for variants 0, 1 and 100; each call names a table number and a
        // variant number, the same pair the inline blocks below use as tab and nr.
        InvoiceBuilder.ensureColumnLayout(controller, 2500, 0);
        InvoiceBuilder.ensureColumnLayout(controller, 2500, 1);
        InvoiceBuilder.ensureColumnLayout(controller, 2500, 100);
        // Called with null where the list calls further down pass fixed entry names.
        Databox_Combobox.initTabelleCombo(controller, 2512, 0, "1.02",
                                          null);
        // Tabelle 2513: Spalten und Sortierung
        {
            int tab = 2513, nr = 0;
            TabellenColumns version = controller.getData().getTabellenSpalten()
                                                .getTabellenColumnNachTabNr(tab, nr);
            String sollversion = "1.03";
            // The stored layout is kept only when its version string equals sollversion exactly; a
            // missing layout or any other string, older or newer, is replaced. Example: a stored
            // version "1.02" differs from "1.03", so the columns below are rebuilt and saved in
            // place of the stored ones.
            if (version == null || !version.getVersion().equals(sollversion)) {
                TabellenColumns columns = new TabellenColumns(tab, nr, sollversion);
                // Third arguments other than -1 run 0, 1, 2 here (nummer, ab, bis); every inline
                // block shows this unbroken run starting at 0.
                columns.addColumn(0, "createdt", -1, 97, 2, 1);
                columns.addColumn(0, "createtime", -1, 74, 2, 2);
                columns.addColumn(2, "updatetime", -1, 100, 2, 2);
                columns.addColumn(2, "updatedt", -1, 100, 2, 1);
                columns.addColumn(4, "nummer", 0, 75, 2, 6);
                columns.addColumn(5, "bezeichnung", -1, 207, 2, 0);
                columns.addColumn(7, "ab", 1, 90, 2, 3);
                columns.addColumn(8, "bis", 2, 90, 2, 3);
                columns.addColumn(9, "bemerkung", -1, 207, 2, 0);
                // Saved only inside the if, so an up-to-date stored layout is never overwritten
                // here.
                controller.getData().getTabellenSpalten().set(columns);
            }
            // The sort order carries its own version, compared separately from the column version,
            // so changing either string rebuilds only that part.
            sollversion = "1.04";
            TabellenSortierung sort = controller.getData().getTabellenSortierungen()
                                                .getTabellenSortierungNachTabNr(tab, nr);
            if (sort == null || !sort.getVersion().equals(sollversion)) {
                // The single field (4, 6) repeats the first and last addColumn arguments of the
                // nummer column.
                TabellenSortierungsFeld felder[] = { new TabellenSortierungsFeld(4, 6) };
                sort = new TabellenSortierung(tab, nr, sollversion, false, felder);
                controller.getData().getTabellenSortierungen().set(sort);
            }
        }
        // Each of these tables is set up for variants 0 and 1.
        Tab_Parteien.initTabelle(controller, 2529, 0);
        Tab_Parteien.initTabelle(controller, 2529, 1);
        ProductTableSetup.initTabelle(controller, 2530, 0);
        ProductTableSetup.initTabelle(controller, 2530, 1);
        CustomerTableSetup.initTabelle(controller, 2531, 0);
        CustomerTableSetup.initTabelle(controller, 2531, 1);
        PaymentTableSetup.initTabelle(controller, 2532, 0);
        PaymentTableSetup.initTabelle(controller, 2532, 1);
        Databox_Combobox.initTabelleCombo(controller, 2533, 0, "1.02",
                                          null);
        InvoiceTableSetup.initTabelle(controller, 2540, 0);
        InvoiceTableSetup.initTabelle(controller, 2540, 1);
        MemberTableSetup.initTabelle(controller, 2570, 0);
        MemberTableSetup.initTabelle(controller, 2570, 1);
        TextBlockTableSetup.initTabelle(controller, 2550, 0);
        // Text blocks use variants 0 and 12 rather than 0 and 1.
        TextBlockTableSetup.initTabelle(controller, 2550, 12);
        // Tabelle 2553: Spalten und Sortierung
        {
            int tab = 2553, nr = 0;
            TabellenColumns version = controller.getData().getTabellenSpalten()
                                                .getTabellenColumnNachTabNr(tab, nr);
            String sollversion = "1.02";
            // Same rule as for table 2513: the stored layout survives only with version "1.02".
            if (version == null || !version.getVersion().equals(sollversion)) {
                TabellenColumns columns = new TabellenColumns(tab, nr, sollversion);
                // Here the creation timestamps take third arguments 0 and 1, and the values other
                // than -1 run 0 through 10 without gaps.
                columns.addColumn(0, "createdt", 0, 97, 2, 1);
                columns.addColumn(0, "createtime", 1, 74, 2, 2);
                columns.addColumn(2, "updatetime", -1, 100, 2, 2);
                columns.addColumn(2, "updatedt", -1, 100, 2, 1);
                columns.addColumn(5, "nummer", 2, 153, 2, 0);
                columns.addColumn(6, "rechnungsnummer", 5, 119, 2, 6);
                columns.addColumn(7, "teilnehmer", 4, 84, 2, 6);
                columns.addColumn(8, "mitgliedsnummer", -1, 100, 2, 6);
                columns.addColumn(9, "mandant", 3, 100, 2, 0);
                columns.addColumn(10, "kontoinhaber", -1, 100, 2, 0);
                columns.addColumn(11, "iban", -1, 100, 2, 0);
                columns.addColumn(12, "bic", -1, 100, 2, 0);
                columns.addColumn(13, "bankname", -1, 100, 2, 0);
                columns.addColumn(14, "betrag", 7, 76, 2, 0);
                columns.addColumn(15, "waehrung", 8, 69, 2, 0);
                columns.addColumn(16, "sequenz", 6, 74, 2, 0);
                columns.addColumn(17, "unterschriftsdatum", -1, 100, 2, 3);
                columns.addColumn(18, "verwendungszweck", -1, 100, 2, 0);
                columns.addColumn(19, "zahlung_ist_bereits_generiert", 9, 61, 2, 5);
                columns.addColumn(20, "dateiname", 10, 431, 2, 0);
                columns.addColumn(21, "anrede", -1, 100, 2, 0);
                columns.addColumn(22, "name1", -1, 100, 2, 0);
                columns.addColumn(23, "name2", -1, 100, 2, 0);
                columns.addColumn(24, "name3", -1, 100, 2, 0);
                controller.getData().getTabellenSpalten().set(columns);
            }
            sollversion = "1.04";
            TabellenSortierung sort = controller.getData().getTabellenSortierungen()
                                                .getTabellenSortierungNachTabNr(tab, nr);
            if (sort == null || !sort.getVersion().equals(sollversion)) {
                // The field's first argument 5 equals the first addColumn argument of nummer.
                TabellenSortierungsFeld felder[] = { new TabellenSortierungsFeld(5, 6) };
                sort = new TabellenSortierung(tab, nr, sollversion, false, felder);
                controller.getData().getTabellenSortierungen().set(sort);
            }
        }
        // Listen:
        Databox_Combobox.initTabelleCombo(controller, 1014, 0, "1.02",
                                          Arrays.asList(new String[] { "internet", "internetseite", "telefon" }));
        Databox_Combobox.initTabelleCombo(controller, 1040, 0, "1.02",
                                          Arrays.asList(new String[] { "arabisch", "deutsch", "englisch",
                                                            "spanisch", "franzoesisch", "italienisch",
                                                            "indisch", "japanisch", "koreanisch", "polnisch",
                                                            "portugiesisch", "russisch", "chinesisch" }));
        Databox_Combobox.initTabelleCombo(controller, 10014, 0, "1.02",
                                          Arrays.asList(new String[] { "deutschland", "oesterreich", "schweiz",
                                                            "russland", "frankreich", "polen", "china",
                                                            "england", "spanien" }));
        Databox_Combobox.initTabelleCombo(controller, 10015, 0, "1.02",
                                          Arrays.asList(new String[] { "herr", "frau" }));
        Databox_Combobox.initTabelleCombo(controller, 10034, 0, "1.02",
                                          Arrays.asList(new String[] { "nicht_bezahlt" }));
        Databox_Combobox.initTabelleCombo(controller, 10035, 0, "1.02",
                                          Arrays.asList(new String[] { "bar", "sepa-lastschrift" }));

        // Table 10000 gets variants 0, 1 and 2.
        DataTableSetup.initTabelle(controller, 10000, 0);
        DataTableSetup.initTabelle(controller, 10000, 1);
        DataTableSetup.initTabelle(controller, 10000, 2);
        // ==============================================================================================
        // Tabelle: Positionen
        // ------------------------------------------------------------------------------------------------------
        {
            int tab = 10001, nr = 0;
            TabellenColumns version = controller.getData().getTabellenSpalten()
                                                .getTabellenColumnNachTabNr(tab, nr);
            // The column version is "1.12" and the sort version "1.03"; each is compared on its
            // own, as in the blocks above.
            String sollversion = "1.12";
            if (version == null || !version.getVersion().equals(sollversion)) {
                TabellenColumns columns = new TabellenColumns(tab, nr, sollversion);
                // The four timestamp columns keep -1 as third argument, while the columns after
                // the marker below take 0 through 7, with kennung at 7 although it is added
                // second.
                columns.addColumn(0, "createdt", -1, 113, 2, 1);
                columns.addColumn(0, "createtime", -1, 200, 2, 2);
                columns.addColumn(2, "updatedt", -1, 200, 2, 1);
                columns.addColumn(2, "updatetime", -1, 200, 2, 2);
                // visible Columns:
                columns.addColumn(5, "bezeichnung", 0, 294, 2, 0);
                columns.addColumn(6, "kennung", 7, 129, 2, 6);
                columns.addColumn(8, "preis", 1, 105, 4, 7);
                columns.addColumn(9, "anzahl", 2, 63, 2, 7);
                columns.addColumn(10, "einheit", 3, 136, 2, 0);
                columns.addColumn(14, "brutto", 4, 99, 4, 7);
                columns.addColumn(16, "ab", 5, 100, 2, 3);
                columns.addColumn(17, "bis", 6, 100, 2, 3);
                controller.getData().getTabellenSpalten().set(columns);
            }
            sollversion = "1.03";
            TabellenSortierung sort = controller.getData().getTabellenSortierungen()
                                                .getTabellenSortierungNachTabNr(tab, nr);
            if (sort == null || !sort.getVersion().equals(sollversion)) {
                TabellenSortierungsFeld felder[] = { new TabellenSortierungsFeld(5, 0) };
                // Unlike the other inline blocks, this sort passes true as the fourth constructor
                // argument; its single field (5, 0) repeats the bezeichnung column's first and
                // last addColumn arguments.
                sort = new TabellenSortierung(tab, nr, sollversion, true, felder);
                controller.getData().getTabellenSortierungen().set(sort);
            }
        }
        // Table 10006 gets only variant 0; the other numbered setups here get 0 and 1.
        Table10005Setup.initTabelle(controller, 10005, 0);
        Table10005Setup.initTabelle(controller, 10005, 1);
        Table10006Setup.initTabelle(controller, 10006, 0);
        Table10007Setup.initTabelle(controller, 10007, 0);
        Table10007Setup.initTabelle(controller, 10007, 1);
        Table10008Setup.initTabelle(controller, 10008, 0);
        Table10008Setup.initTabelle(controller, 10008, 1);
        Table10009Setup.initTabelle(controller, 10009, 0);
        Table10009Setup.initTabelle(controller, 10009, 1);
        Table10010Setup.initTabelle(controller, 10010, 0);
        Table10010Setup.initTabelle(controller, 10010, 1);
        Table10011Setup.initTabelle(controller, 10011, 0);
        Table10011Setup.initTabelle(controller, 10011, 1);
        Table10012Setup.initTabelle(controller, 10012, 0);
        Table10012Setup.initTabelle(controller, 10012, 1);
        Table10016Setup.initTabelle(controller, 10016, 0);
        Table10016Setup.initTabelle(controller, 10016, 1);
        Table10017Setup.initTabelle(controller, 10017, 0);
        Table10017Setup.initTabelle(controller, 10017, 1);
        // Tabelle 10020: Spalten und Sortierung
        {
            int tab = 10020, nr = 0;
            TabellenColumns version = controller.getData().getTabellenSpalten()
                                                .getTabellenColumnNachTabNr(tab, nr);
            String sollversion = "1.08";
            if (version == null || !version.getVersion().equals(sollversion)) {
                TabellenColumns columns = new TabellenColumns(tab, nr, sollversion);
                // createtime is added before createdt here, the reverse of the other blocks.
                columns.addColumn(0, "createtime", -1, 200, 2, 2);
                columns.addColumn(0, "createdt", -1, 113, 2, 1);
                columns.addColumn(2, "updatetime", -1, 200, 2, 2);
                columns.addColumn(2, "updatedt", -1, 200, 2, 1);
                columns.addColumn(4, "datum", 0, 118, 2, 3);
                columns.addColumn(5, "status", 3, 259, 2, 0);
                columns.addColumn(6, "nummer", 2, 144, 2, 6);
                columns.addColumn(7, "tabelle_anzeigen", -1, 266, 2, 5);
                columns.addColumn(8, "document", 1, 261, 2, 0);
                columns.addColumn(9, "textblock_1", -1, 90, 2, 0);
                columns.addColumn(10, "textblock_2", -1, 100, 2, 0);
                controller.getData().getTabellenSpalten().set(columns);
            }
            sollversion = "1.04";
            TabellenSortierung sort = controller.getData().getTabellenSortierungen()
                                                .getTabellenSortierungNachTabNr(tab, nr);
            if (sort == null || !sort.getVersion().equals(sollversion)) {
                // The field (0, 1) matches createdt's first and last addColumn arguments.
                TabellenSortierungsFeld felder[] = { new TabellenSortierungsFeld(0, 1) };
                sort = new TabellenSortierung(tab, nr, sollversion, false, felder);
                controller.getData().getTabellenSortierungen().set(sort);
            }
        }
        // Einstellungen:
        SettingsTableSetup.initTabelle(controller, 10021, 0);
        TemplateTableSetup.initTabelle(controller, 10022, 0);
        TemplateTableSetup.initTabelle(controller, 10022, 1);

        CurrencyTableSetup.initTabelle(controller, 10030, 0);
        CurrencyTableSetup.initTabelle(controller, 10030, 1);

        UnitTableSetup.initTabelle(controller, 10031, 0);
        UnitTableSetup.initTabelle(controller, 10031, 1);

        // Like the settings table 10021, the status table gets only variant 0.
        StatusTableSetup.initTabelle(controller, 10032, 0);

        CountryTableSetup.initTabelle(controller, 10033, 0);
        CountryTableSetup.initTabelle(controller, 10033, 1);

        LanguageTableSetup.initTabelle(controller, 10040, 0);
        LanguageTableSetup.initTabelle(controller, 10040, 1);

        // Both callers (main and the tests) pass a VereController, so this cast always succeeds.
        VereController vcontroller = (VereController) controller;
        // List 1551 is tracked under version "1.11" rather than the "1.02" used by the other
        // lists.
        Databox_Combobox.initTabelleCombo(controller, 1551, 0, "1.11",
                                          Arrays.asList(new String[] { "kaeufer", "verkaeufer" }));
        // PartnerRoleSetup takes the VereController itself, hence the cast above.
        PartnerRoleSetup.initTabelle(vcontroller, 1550, 0);
        PartnerRoleSetup.initTabelle(vcontroller, 1550, 1);
    }

    /**
     * Runs once from main after all tables are initialised; it registers the templates, updates
     * membership status, decides between wizard and main window and applies the test-mode time
     * check.
     */
    private static void starten(VereController vcontroller, List<String> langs, StartFenster start) {

        // Verzeichnis der XHTML- und CSS-Vorlagen:
        String textverzeichnis = ".";
        // os.name is lowercased so the substring tests below match regardless of case; an OS
        // matching none of them keeps "." as template folder.
        String os = System.getProperty("os.name").toLowerCase();
        // Wenn Mac OS X
        if (os.indexOf("mac") >= 0) {
            // On macOS the folder comes from java.library.path: with "/a/b" it becomes
            // "/a/b/../Java", using the platform separator.
            textverzeichnis = System.getProperty("java.library.path");
            textverzeichnis += File.separator + ".." + File.separator + "Java";
        } else if (os.indexOf("win") >= 0) {
            // Windows, Unix-like systems and SunOS all resolve to ./vorlagen relative to the
            // working directory.
            textverzeichnis += File.separator + "vorlagen";
        } else if ((os.indexOf("nix") >= 0) || (os.indexOf("nux") >= 0) || (os.indexOf("aix") >= 0)) {
            textverzeichnis += File.separator + "vorlagen";
        } else if (os.indexOf("sunos") >= 0) {
            textverzeichnis += File.separator + "vorlagen";
        }

        // All three files are read from the same folder and registered under the keys delivery,
        // delivery_screen and delivery_file.
        String txtVorlage = TmUtils.leseDatei(textverzeichnis + File.separator + "delivery.xhtml");
        String cssVorlage1 = TmUtils.leseDatei(textverzeichnis + File.separator + "delivery_screen.css");
        String cssVorlage2 = TmUtils.leseDatei(textverzeichnis + File.separator + "delivery_file.css");
        vcontroller.getData().getDataVorlagen().addVorlage("delivery", txtVorlage);
        vcontroller.getData().getDataVorlagen().addVorlage("delivery_screen", cssVorlage1);
        vcontroller.getData().getDataVorlagen().addVorlage("delivery_file", cssVorlage2);

        // Update MitglStat:
        {
            TmLog.log("Update MitglStat Beg.");
            // Runs before the main window is built, so the window is created after membership data
            // has been updated.
            InvoiceBuilder.deactivateExpiredMemberships(vcontroller);
            TmLog.log("Update MitglStat End.");
        }
        // Main Window:
        MainFrame fen = null;
        try {
            // A failure here is shown to the user and logged, and start-up continues.
            fen = new MainFrame(vcontroller, langs);
        } catch (Exception ex) {
            vcontroller.showFehler(ex);
            TmLog.log("MainFrame Exception!!! " + ex);
        }

        // Exactly one recorded start selects the wizard; any other count opens the main window.
        if (vcontroller.getData().getInstallation().getInstallation().getStarts() == 1) {
            DialogWizard dlg = new DialogWizard(vcontroller, true);
            // The start window is hidden before the wizard appears, but in the other branch only
            // after the main window is shown, so a window stays on screen in both cases.
            start.hideStartFenster();
            dlg.setVisible(true);
        } else {
            fen.setVisible(true);
            start.hideStartFenster();
        }
        TmLog.log("Start created.");
        if (TmTemplate.istTestVersion(vcontroller)) {
            // Demoversion:
            String ds_dt = "es_dt";
            // A null result is treated as the first start in test mode.
            String ds = vcontroller.getDBEinstellung(ds_dt);
            if (ds == null) {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                // Written only in this branch, so later starts find the value and it keeps the
                // time of the first start; the pattern matches the one used to parse it below.
                vcontroller.setDBEinstellung(ds_dt, sdf.format(cal.getTime()));
            } else {
                Date dRef = TmTimestamp.getDateFromTimeStamp(ds, "yyyy.MM.dd HH:mm:ss");
                Date dNow = new Date();
                // TmDatum.getDatum_Plus shifts the current date by the given arguments. The result
                // is compared with the stored time. A stored value that can't be parsed counts as expired.
                Date dNow_Plus2Monate = TmDatum.getDatum_Plus(dNow, 2, -1);
                if (dRef == null || dNow_Plus2Monate.after(dRef)) {
                    JOptionPane.showMessageDialog(vcontroller.getGui(),
                                                  vcontroller.s("demo_v") + ":\n\n" + "http://acme.example",
                                                  vcontroller.s("fehler"),
                                                  JOptionPane.ERROR_MESSAGE);
                    // Ends the program with status 0 once the message dialog, which blocks until
                    // closed, is dismissed.
                    System.exit(0);
                }
            }
        }

    }

}
