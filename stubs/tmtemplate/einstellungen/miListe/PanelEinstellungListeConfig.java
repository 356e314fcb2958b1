// Stand-in for the absent tmtemplate framework: what a settings list shows (title, table, size, hidden parts).
package tmtemplate.einstellungen.miListe;

import java.awt.Dimension;

public class PanelEinstellungListeConfig {

    private final String titel;
    private final int tab;
    private int tabellenVariante;
    private Dimension dialogSize = new Dimension(700, 600);
    private boolean panelDetailHide, buttonCreateHide, buttonEditHide, buttonDeleteHide, buttonDublHide,
                    buttonRefreshHide, filter1Hide;
    private PanelEinstellungListe_Filter_BenDef filter;

    public PanelEinstellungListeConfig(String titel, int tab, int nr) {
        this.titel = titel;
        this.tab = tab;
        this.tabellenVariante = nr;
    }

    public String getTitel() {
        return titel;
    }

    public int getTab() {
        return tab;
    }

    public int getTabellenVariante() {
        return tabellenVariante;
    }

    public Dimension getDialogSize() {
        return dialogSize;
    }

    public boolean isPanelDetailHide() {
        return panelDetailHide;
    }

    public boolean isButtonCreateHide() {
        return buttonCreateHide;
    }

    public boolean isButtonEditHide() {
        return buttonEditHide;
    }

    public boolean isButtonDeleteHide() {
        return buttonDeleteHide;
    }

    public boolean isButtonDublHide() {
        return buttonDublHide;
    }

    public boolean isButtonRefreshHide() {
        return buttonRefreshHide;
    }

    public boolean isFilter1Hide() {
        return filter1Hide;
    }

    public PanelEinstellungListe_Filter_BenDef getFilter() {
        return filter;
    }

    /** Die Liste zeigt nur die Zeilen, die zu diesem Filter passen. */
    public void setFilter(PanelEinstellungListe_Filter_BenDef f) {
        filter = f;
    }

    public void setPanelDetailHide(boolean b) {
        panelDetailHide = b;
    }

    public void setTabellenVariante(int nr) {
        tabellenVariante = nr;
    }

    public void setDialogSize(Dimension d) {
        dialogSize = d;
    }

    public void setButtonCreateHide(boolean b) {
        buttonCreateHide = b;
    }

    public void setButtonEditHide(boolean b) {
        buttonEditHide = b;
    }

    public void setButtonDeleteHide(boolean b) {
        buttonDeleteHide = b;
    }

    public void setButtonDublHide(boolean b) {
        buttonDublHide = b;
    }

    /** Die Liste dieses Stand-ins hat keinen PDF-Knopf. */
    public void setButtonPDFHide(boolean b) {
    }

    /** Die Liste dieses Stand-ins hat keinen Druck-Knopf. */
    public void setButtonPrintHide(boolean b) {
    }

    /** Die Liste dieses Stand-ins hat keinen Export-Knopf. */
    public void setButtonExportHide(boolean b) {
    }

    public void setButtonRefreshHide(boolean b) {
        buttonRefreshHide = b;
    }

    public void setFilter1Hide(boolean b) {
        filter1Hide = b;
    }

    /** Die Liste dieses Stand-ins hat keinen zweiten Filter. */
    public void setFilter2Hide(boolean b) {
    }
}
