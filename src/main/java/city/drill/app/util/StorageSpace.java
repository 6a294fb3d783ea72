package city.drill.app.util;

import java.io.File;

/**
 * Free space on a directory's volume and the space its files take.
 */
public final class StorageSpace {

    private StorageSpace() {
    }

    /** Bytes available to the app on the volume of the directory. */
    public static long getFreeSpace(File dir) {
        return StorageUtils.availableBytes(dir);
    }

    /** Total size of the files below the directory; 0 when it does not exist. */
    public static long getUsedSpace(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getUsedSpace(child);
            }
        }
        return size;
    }
}
