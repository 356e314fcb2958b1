// Stand-in for the absent tmtemplate framework: owner of a wait cursor.
package tmtemplate.gui.andere;

public interface InterfaceWaitCursor {

    void setCursorWait();

    void setCursorDefault();
}
