// Stand-in for the absent tmtemplate framework: callback after a row was stored.
package tmtemplate.databox.tabelle;

import tmtemplate.databox.DataboxZeile;

public interface TabellenRefreshListener {

    void refreshTabelle(DataboxZeile obj);
}
