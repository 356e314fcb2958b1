// Stand-in for the absent tmtemplate framework: printer stand-in; it does not print, it logs the job.
package tmtemplate.tmUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class PrintPdf {

    public static void print(String pdfFile, String jobName) throws Exception {
        if (!new File(pdfFile).isFile()) {
            throw new FileNotFoundException(pdfFile);
        }
        TmLog.log("Druckauftrag " + jobName + ": " + pdfFile + " (kein Drucker im Stand-in)");
    }
}
