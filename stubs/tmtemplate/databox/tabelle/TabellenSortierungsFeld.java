// Stand-in for the absent tmtemplate framework: one field of a sort definition.
package tmtemplate.databox.tabelle;

public class TabellenSortierungsFeld {

    private final int dbCol;
    private final int type;

    public TabellenSortierungsFeld(int dbCol, int type) {
        this.dbCol = dbCol;
        this.type = type;
    }

    public int getDbCol() {
        return dbCol;
    }

    public int getType() {
        return type;
    }
}
