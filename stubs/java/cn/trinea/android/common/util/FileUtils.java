// Stand-in for Trinea's android-common FileUtils (cn.trinea.android.common.util), which no registry
// here serves: deleteFile deletes a file, or a folder with all it holds.
package cn.trinea.android.common.util;

import java.io.File;

public class FileUtils {

    /** @return true when nothing is left at the path */
    public static boolean deleteFile(String path) {
        if (path == null || path.trim().length() == 0) {
            return true;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
