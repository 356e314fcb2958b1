// Stand-in for the absent tmtemplate framework: target of the field listeners.
package tmtemplate.tmUtils;

public interface TmListenersInterface {

    boolean isFormInitialisiert();

    void feldeGeaendert(int code);
}
