// Stand-in for the absent tmtemplate framework: generic callback carrying a chosen or saved row.
package tmtemplate.einstellungen;

public interface IListener {

    void updateListener(Object object);
}
