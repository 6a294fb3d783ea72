/*
 * Finds and trims the on-disk cache entries for one unit's media items. Images live in an "images"
 * folder under the external cache directory, and other files live in ChunkStore's chunk directory.
 * Every entry name is the encoded unit and file ids plus a suffix derived from lastActionDate, so
 * a changed date gives a new name, and the evict methods ask LessonFiles to remove outdated
 * entries for that key. Both trim methods pass LessonFiles a directory, a byte cap and a lambda
 * that lists each item's entry together with its temp file.
 */
package city.drill.app.image.cache;

import android.content.Context;
import android.net.Uri;

import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.data.api.model.MediaItem;
import city.drill.app.util.StorageFiles;
import city.drill.app.media.watch.lesson.storage.ChunkStore;

import com.jakewharton.byteunits.DecimalByteUnit;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ImageCache {
    /**
     * Equals 200 decimal megabytes, which is 200,000,000 bytes. The cap applies only to images,
     * while trimFiles uses ChunkStore.maxCacheSize. The field is public and not final, so it can
     * be changed at runtime.
     */
    public static long maxCacheBytes = DecimalByteUnit.MEGABYTES.toBytes(200);

    public static void evictImage(String unitId, MediaItem item, Context context) {
        LessonFiles.cleanupOutdatedResources(imageDir(context), cacheKey(unitId, item), item.lastActionDate);
    }

    public static void evictFile(String unitId, MediaItem item, Context context) {
        LessonFiles.cleanupOutdatedResources(fileDir(context), cacheKey(unitId, item), item.lastActionDate);
    }

    /**
     * Static synchronized methods lock on the class, so trimImages and trimFiles never run at the
     * same time as each other.
     */
    public static synchronized <T extends MediaItem> void trimImages(String unitId, List<T> unseenItems, Context context) {
        // files that belong to one item
        LessonFiles.freeSpaceForThemes(unitId, unseenItems, imageDir(context), maxCacheBytes, (item) -> {
            // The lock file is listed next to the image so that LessonFiles receives both paths
            // for the same item.
            return Arrays.asList(
                    imageFile(unitId, item, context),
                    imageLockFile(unitId, item, context)
            );
        }, context);
    }

    public static synchronized <T extends MediaItem> void trimFiles(String unitId, List<T> unseenItems, Context context) {
        // files that belong to one item
        LessonFiles.freeSpaceForThemes(unitId, unseenItems, fileDir(context), ChunkStore.maxCacheSize, (item) -> {
            return Arrays.asList(
                    file(unitId, item, context),
                    lockFile(unitId, item, context)
            );
        }, context);
    }

    public static File imageDir(Context context) {
        return LessonFiles.getOrCreateDir(StorageFiles.getExternalCacheDirectory(context), "images");
    }

    private static String cacheKey(String unitId, MediaItem item) {
        // For example, unit "a b" with file "x/y" gives "a%20b_x%2Fy", because escaping stops a
        // slash in an id from becoming a subfolder.
        return Uri.encode(unitId) + "_" + Uri.encode(item.fileId);
    }

    public static File imageFile(String unitId, MediaItem item, Context context) {
        File dir = imageDir(context);
        // Recomputes the directory and the name on every call, so a new lastActionDate immediately
        // points to a different file.
        return new File(dir, cacheKey(unitId, item) + LessonFiles.getDateSuffix(item.lastActionDate));
    }

    public static File imageLockFile(String unitId, MediaItem item, Context context) {
        // The lock path is derived from the image path, so it also changes whenever the date
        // suffix changes.
        return LessonFiles.getTempFile(imageFile(unitId, item, context));
    }


    public static File file(String unitId, MediaItem item, Context context) {
        File dir = fileDir(context);
        // Uses the same naming scheme as imageFile but in the chunk directory, so an image and a
        // file for one item can share a name without colliding.
        return new File(dir, cacheKey(unitId, item) + LessonFiles.getDateSuffix(item.lastActionDate));
    }

    public static File lockFile(String unitId, MediaItem item, Context context) {
        return LessonFiles.getTempFile(file(unitId, item, context));
    }

    public static File fileDir(Context context) {
        // Because these files sit in ChunkStore's directory, trimFiles works alongside chunk data
        // under ChunkStore's own size limit.
        return ChunkStore.getChunksDir(context);
    }
}
