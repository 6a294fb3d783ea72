/*
 * Computes file locations for the learned and unlearned word databases in the persistent directory
 * and for per-chunk cache files in a "bchunks" cache directory. Cleanup of those cache files is
 * delegated to LessonFiles.
 */
package city.drill.app.feature.reader.words.files;

import android.content.Context;
import android.net.Uri;

import city.drill.app.books.main.data.api.content.BookAudioChunk;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.util.StorageFiles;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class WordDatabaseFiles {

	/**
	 * One decimal gigabyte, 1,000,000,000 bytes, passed to LessonFiles as the cache size limit.
	 */
	static long cacheSizeLimit = com.jakewharton.byteunits.DecimalByteUnit.GIGABYTES.toBytes(1L);

	public static void deleteWordCache(String audioBook, BookAudioChunk chunk, Context context) {
		LessonFiles.cleanupOutdatedResources(WordDatabaseFiles.getCacheDirectory(context), buildCacheFileName(audioBook, chunk), chunk.lastActionDate);
	}

	/**
	 * Synchronized on the class so two rebuilds do not prune the directory at once; for each chunk
	 * it reports both the cache file and its temporary archive.
	 */
	public static synchronized <T extends BookAudioChunk> void rebuildWordCache(String audioBook, List<T> chunks, Context context) {
		LessonFiles.freeSpaceForThemes(audioBook, chunks, WordDatabaseFiles.getCacheDirectory(context), cacheSizeLimit, (chunk)-> Arrays.asList(
				getCacheFile(audioBook, chunk, context),
				getCacheFileArchive(audioBook, chunk, context)
		), context);
	}

	public static File getCacheDirectory(Context context) {
		return LessonFiles.getOrCreateDir(StorageFiles.getCacheDirectory(context), "bchunks");
	}

	public static File getLearnedWordsDatabase(Context context) {
		return new File(LessonFiles.getPersistentDir(context), "learned_words.db");
	}



	public static File getCacheFile(String audioBook, BookAudioChunk chunk, Context context) {
		File cacheDirectory = getCacheDirectory(context);

		return new File(cacheDirectory, buildCacheFileName(audioBook, chunk) + LessonFiles.getDateSuffix(chunk.lastActionDate));
	}

	public static File getCacheFileArchive(String audioBook, BookAudioChunk chunk, Context context) {
		return LessonFiles.getTempFile(getCacheFile(audioBook, chunk, context));
	}

	/**
	 * Example: book "My Book", episode 3 and chapter 7 give "My%20Book_3_7." followed by the
	 * content type text; getCacheFile then appends the date suffix.
	 */
	private static String buildCacheFileName(String audioBook, BookAudioChunk chunk) {
		return  Uri.encode(audioBook) + '_'
				+ chunk.episodeNumber + '_'
				+ chunk.chapterNumber + '.'
				+ chunk.contentType.toString();
	}

	public static File getUnlearnedWordsDatabase(Context context) {
		return new File(LessonFiles.getPersistentDir(context), "unlearned_words.db");
	}
}
