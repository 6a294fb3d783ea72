/*
 * Maps lessons and episodes to files in app storage. Chunk files and their lock files sit under a
 * chunks folder of the temp dir. The media list, its lock and its backup sit under the cache root.
 * Subtitle files are kept per part. Removal and size trimming are handed to ChunkCache.
 */
package city.drill.app.media.watch.lesson.storage;

import android.content.Context;
import android.net.Uri;

import city.drill.app.part.AppPart;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.core.learning.session.media.cache.ChunkCache;
import city.drill.app.util.StorageUtils;
import city.drill.app.data.api.model.Episode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ChunkStore {
    /**
     * Three decimal gigabytes, which is 3,000,000,000 bytes; this is the limit passed to trimming.
     */
    public static long maxCacheSize = com.jakewharton.byteunits.DecimalByteUnit.GIGABYTES.toBytes(3L);

    public static void removeChunk(String lessonId, Episode trackSettings, Context context) {
        ChunkCache.removeEntry(getChunksDir(context), buildChunkKey(lessonId, trackSettings), trackSettings.lastActionDate);
    }

    public static synchronized <T extends Episode> void enforceCacheLimit(String lessonId, List<T> newSettingsList, Context context) {
        // Each entry is charged for both its chunk file and its lock file. The method is
        // synchronized on the class, so trims do not overlap.
        ChunkCache.trimToSize(lessonId, newSettingsList, getChunksDir(context), maxCacheSize, trackSettings -> {
            return Arrays.asList(getChunkFile(lessonId, trackSettings, context), getChunkLockFile(lessonId, trackSettings, context));
        }, context);
    }

    public static File getBackupFile(Context context) {
        return new File(getMediaListFile(context).getAbsolutePath() + ".bak");
    }

    public static File getMediaListFile(Context context) {
        File chunksRootDir = ChunkCache.getCacheRootDir(context);
        return new File(chunksRootDir, "mediaList");
    }

    public static File getMediaListLockFile(Context context) {
        return ChunkCache.getLockFile(getMediaListFile(context));
    }

    public static File getSubtitleFile(String lessonId, AppPart appPart, ContentType ct, Context context) {
        File chunkPath = ChunkCache.getChunkDir(lessonId, appPart, context);
        return new File(chunkPath, "sub." + ct.toString());
    }

    /**
     * Encodes the id parts so separators and slashes cannot bleed into the name. For example,
     * lessonId "a b", episode 3 and fileId "x/y" give "a%20b_3_x%2Fy".
     */
    private static String buildChunkKey(String lessonId, Episode trackSettings) {
        return Uri.encode(lessonId) + "_" + trackSettings.episodeNumber + "_" + Uri.encode(trackSettings.fileId);
    }

    public static File getChunkFile(String lessonId, Episode trackSettings, Context context) {
        File chunksDir = getChunksDir(context);
        String chunkPrefix = buildChunkKey(lessonId, trackSettings);
        // The lastActionDate suffix means a new date maps to a new file name for the same episode.
        return new File(chunksDir, chunkPrefix + ChunkCache.formatDateSuffix(trackSettings.lastActionDate));
    }

    public static File getChunkLockFile(String lessonId, Episode trackSettings, Context context) {
        return ChunkCache.getLockFile(getChunkFile(lessonId, trackSettings, context));
    }

    public static File getChunksDir(Context context) {
        File tmpDir = StorageUtils.getTempDir(context);
        return ChunkCache.getSubDir(tmpDir, "chunks");
    }
}
