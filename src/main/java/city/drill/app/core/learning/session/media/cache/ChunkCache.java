package city.drill.app.core.learning.session.media.cache;

import android.content.Context;

import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.data.api.model.MediaItem;
import city.drill.app.part.AppPart;

import hu.akarnokd.rxjava2.functions.PlainFunction;

import java.io.File;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

/**
 * The media chunk cache of the watch lessons: where chunks, their lock files and the media list
 * live, and how old chunks are dropped. The file work is done by {@link LessonFiles}.
 */
public final class ChunkCache {

    private ChunkCache() {
    }

    /** Deletes every version of the entry except the one saved at lastActionDate. */
    public static void removeEntry(File directory, String entryName, ZonedDateTime lastActionDate) {
        LessonFiles.cleanupOutdatedResources(directory, entryName, lastActionDate);
    }

    /**
     * Deletes cached files, oldest first, until the cache fits maxSize and the device has room;
     * the files of the required entries are kept.
     */
    public static <T extends MediaItem> void trimToSize(String lessonId, List<T> requiredEntries, File directory, long maxSize,
                                                        PlainFunction<T, List<File>> filesOfEntry, Context context) {
        LessonFiles.freeSpaceForThemes(lessonId, requiredEntries, directory, maxSize, filesOfEntry, context);
    }

    /** The suffix that marks a file saved at the given date; empty for no date. */
    public static String formatDateSuffix(ZonedDateTime date) {
        return LessonFiles.getDateSuffix(date);
    }

    /** The directory name under parent, created when missing. */
    public static File getSubDir(File parent, String name) {
        return LessonFiles.getOrCreateDir(parent, name);
    }

    /** The persistent directory of the media cache's own files (the media list). */
    public static File getCacheRootDir(Context context) {
        return LessonFiles.getOrCreateDir(LessonFiles.getPersistentDir(context), "media");
    }

    /** The lock file that guards the given file while it is written. */
    public static File getLockFile(File file) {
        return new File(file.getAbsolutePath() + ".lock");
    }

    /** The directory of a lesson's media files such as its subtitles. */
    public static File getChunkDir(String lessonId, AppPart part, Context context) {
        return LessonFiles.getLessonDirById(lessonId, part, context);
    }
}
