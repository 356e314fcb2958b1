// Stand-in for the absent tmtemplate framework: log lines with time on stderr.
package tmtemplate.tmUtils;

public class TmLog {

    public static void log(String msg) {
        System.err.println(TmTimestamp.getCurTimeStamp() + " " + msg);
    }
}
