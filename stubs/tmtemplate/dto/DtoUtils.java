// Stand-in for the absent tmtemplate framework: temp folder helper.
package tmtemplate.dto;

import java.io.File;

public class DtoUtils {

    public static String createTmpDir(String name) {
        File d = new File(System.getProperty("java.io.tmpdir"), name);
        d.mkdirs();
        return d.getPath();
    }
}
