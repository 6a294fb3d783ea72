/*
 * Computes where cached lesson audio chunks, per-lesson resource files and local databases live on
 * disk, and prunes stale chunk versions. Most chunk names are a fixed prefix or a theme-derived
 * key followed by getDateSuffix, so a new last-sound-action date yields a new file name. The old
 * file stays until an update method passes the same directory, prefix and current date to
 * LessonFiles.cleanupOutdatedResources. Each file getter has a public twin obtained through
 * LessonFiles.getTempFile. Theme, help and presentation chunks share the tchunks cache directory,
 * and updateAllChunks hands all of a theme's file pairs to LessonFiles.freeSpaceForThemes under a
 * one-gigabyte limit.
 */
package city.drill.app.util.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import city.drill.app.part.AppPart;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.api.schedule.ThemeContentTypes;
import city.drill.app.flow2.ContentTypeResolver;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.StorageFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.ZonedDateTime;
import timber.log.Timber;

public class CacheFiles {

  /**
   * Decimal unit, so the limit is 1,000,000,000 bytes rather than 2^30. It is not final, so code
   * in this package can change the limit that updateAllChunks passes on.
   */
  static long maxCacheBytes = com.jakewharton.byteunits.DecimalByteUnit.GIGABYTES.toBytes(1L);

  /**
   * Key of a theme chunk: the theme id, plus a dot and the help language's toString() only when
   * the theme is not bilingual. For an id that renders as 12 and a language that renders as X this
   * gives "12.X", or just "12" for a bilingual theme.
   */
  private static String buildThemeKey(BilingualLesson theme, ContentType helpLanguage) {
    return theme.themeId + (theme.isBilingual ? "" : "." + helpLanguage.toString());
  }

  /**
   * Combines the help key with the suffix from lastHelpSoundActionDate, so help audio is versioned
   * separately from the theme chunk.
   */
  public static File getThemeHelpChunkFile(BilingualLesson theme, ContentType helpLanguage,
      Context context) {
    return new File(getTchunksDir(context),
        buildHelpKey(theme, helpLanguage) + getDateSuffix(theme.lastHelpSoundActionDate));
  }

  public static File getThemeHelpChunkPublicFile(BilingualLesson theme, ContentType helpLanguage,
      Context context) {
    return LessonFiles.getTempFile(getThemeHelpChunkFile(theme, helpLanguage, context));
  }

  /**
   * The "h" keeps help keys apart from theme keys in the shared directory ("12h" versus "12"). The
   * language part depends on isBilingualHelp, not isBilingual, and uses the language returned by
   * ContentTypeResolver.selectNative rather than helpLanguage itself.
   */
  private static String buildHelpKey(BilingualLesson theme, ContentType helpLanguage) {
    return theme.themeId + "h" + (theme.isBilingualHelp ? ""
        : "." + ContentTypeResolver.selectNative(helpLanguage).toString());
  }

  public static File getPresentationChunkFile(String lessonId, BilingualLesson theme, Context context) {
    return new File(getTchunksDir(context), buildPresentationKey(theme) + getDateSuffix(theme.lastPresentationSoundActionDate));
  }

  public static File getPresentationChunkPublicFile(String lessonId, BilingualLesson theme, Context context) {
    return LessonFiles.getTempFile(getPresentationChunkFile(lessonId, theme, context));
  }

  /**
   * Presentation keys carry no language part, so each theme has one presentation chunk, set apart
   * from theme and help keys by the "p".
   */
  private static String buildPresentationKey(BilingualLesson theme) {
    return theme.themeId + "p";
  }

  /**
   * Lives in the lesson's resources directory, not tchunks; updateTtrlhntsChunk passes the same
   * "TTRLHNTS" prefix for cleanup.
   */
  public static File getTtrlhntsFile(String lessonId, ZonedDateTime lastSoundActionDate, Context context) {
    File resourcesDir = LessonFiles.getResourcesDirById(lessonId, context);
    return new File(resourcesDir, "TTRLHNTS" + getDateSuffix(lastSoundActionDate));
  }

  public static File getTtrlhntsPublicFile(String lessonId, ZonedDateTime lastSoundActionDate, Context context) {
    return LessonFiles.getTempFile(getTtrlhntsFile(lessonId, lastSoundActionDate, context));
  }

  public static File getUserDictionaryFile(Context context) {
    return new File(getPersistentDir(context), "user_dictionary.db");
  }

  /**
   * Each update method passes a directory, a name prefix without date suffix and the current date;
   * the prefixes match those the corresponding get methods build names from.
   */
  public static void updateCnaChunk(Course course, AppPart appPart, Context context) {
    File lessonDir = LessonFiles.getLessonDirById(course.id, appPart, context);
    LessonFiles.cleanupOutdatedResources(lessonDir, "CNA", course.lastSoundActionDate);
  }

  public static void updateMsgsChunk(String lessonId, ZonedDateTime lastSoundActionDate, Context context) {
    File resourcesDir = LessonFiles.getResourcesDirById(lessonId, context);
    LessonFiles.cleanupOutdatedResources(resourcesDir, "MSGS", lastSoundActionDate);
  }

  public static void updateRltdmsgsChunk(String lessonId, ZonedDateTime lastSoundActionDate, Context context) {
    File resourcesDir = LessonFiles.getResourcesDirById(lessonId, context);
    LessonFiles.cleanupOutdatedResources(resourcesDir, "RLTDMSGS", lastSoundActionDate);
  }

  public static void updateSgnlsChunk(String lessonId, ZonedDateTime lastSoundActionDate, Context context) {
    File resourcesDir = LessonFiles.getResourcesDirById(lessonId, context);
    LessonFiles.cleanupOutdatedResources(resourcesDir, "SGNLS", lastSoundActionDate);
  }

  /**
   * The help key without its date suffix is the prefix, and the directory and date are those
   * getThemeHelpChunkFile combines, so cleanup receives exactly the parts of that file's name.
   */
  public static void updateHelpChunk(BilingualLesson theme, ContentType helpLanguages,
      Context context) {
    LessonFiles
        .cleanupOutdatedResources(getTchunksDir(context),
            CacheFiles.buildHelpKey(theme, helpLanguages),
            theme.lastHelpSoundActionDate);
  }

  public static void updateThemeChunk(BilingualLesson theme, ContentType helpLanguages,
      Context context) {
    LessonFiles
        .cleanupOutdatedResources(getTchunksDir(context),
            CacheFiles.buildThemeKey(theme, helpLanguages),
            theme.lastSoundActionDate);
  }

  public static void updateTtrlhntsChunk(String lessonId, ZonedDateTime lastSoundActionDate, Context context) {
    File resourcesDir = LessonFiles.getResourcesDirById(lessonId, context);
    LessonFiles.cleanupOutdatedResources(resourcesDir, "TTRLHNTS", lastSoundActionDate);
  }

  /**
   * Synchronized on the class, so two calls never free space at the same time. The lambda lists
   * every chunk file of one theme: a private and a public file for each theme content type (passed
   * as the language of the theme key), for each help content type, and for the presentation.
   */
  public static synchronized <T extends BilingualLesson> void updateAllChunks(String courseId,
      List<T> themes, Context context) {
    LessonFiles.<T>freeSpaceForThemes(
        courseId,
        themes,
        getTchunksDir(context),
        maxCacheBytes,
        // collects every chunk file that belongs to a theme
        theme -> {
          // A theme with two content types and one help content type yields 2*2 + 1*2 + 2 = 8
          // files.
          List<File> fileList = new ArrayList<>();
          for (final ContentType type : ThemeContentTypes
              .themeContentTypes(theme)) {
            fileList.add(getThemeChunkFile(theme, type, context));
            fileList.add(getThemeChunkPublicFile(theme, type, context));
          }
          for (ContentType type : ThemeContentTypes.helpContentTypes(theme, ThemeContentTypes.NON_BILINGUAL_THEME_HELP_CONTENT_TYPES)) {
            fileList.add(getThemeHelpChunkFile(theme, type, context));
            fileList.add(getThemeHelpChunkPublicFile(theme, type, context));
          }
          fileList.add(getPresentationChunkFile(courseId, theme, context));
          fileList.add(getPresentationChunkPublicFile(courseId, theme, context));
          return fileList;
        },
        context);
  }

  /**
   * All theme, help and presentation chunks share this one directory under the cache directory, so
   * their keys must stay distinct.
   */
  @NonNull
  public static File getTchunksDir(@NonNull Context context) {
    return LessonFiles.getOrCreateDir(StorageFiles.getCacheDirectory(context), "tchunks");
  }

  @NonNull
  public static File getCnaFile(Course course, AppPart appPart, Context context) {
    File lessonDir = LessonFiles.getLessonDirByLesson(course, appPart, context);
    return new File(lessonDir, "CNA" + getDateSuffix(course.lastSoundActionDate));
  }

  @NonNull
  public static File getCnaPublicFile(Course course, AppPart appPart, Context context) {
    return LessonFiles.getTempFile(getCnaFile(course, appPart, context));
  }

  /**
   * A null date gives an empty suffix, so the name is the bare prefix or key. Otherwise the suffix
   * is a dot and the epoch milliseconds of the instant, regardless of zone: two seconds after the
   * epoch in UTC gives ".2000". Every call is logged at debug level.
   */
  private static String getDateSuffix(ZonedDateTime lastSoundActionDate) {
    String s;
    if (lastSoundActionDate == null) {
      s = "";
    } else {
      s = "." + lastSoundActionDate.toInstant().toEpochMilli();
    }
    Timber.d("getDateSuffix: %s %s", lastSoundActionDate, s);
    return s;
  }

  public static File getEventsDbFile(String courseId, AppPart appPart, Context context) {
    File lessonDir = LessonFiles.getLessonDirById(courseId, appPart, context);
    return new File(lessonDir, "events.db");
  }

  public static File getGlobalDictionaryFile(Context context) {
    return new File(getPersistentDir(context), "global_dictionary.db");
  }

  /**
   * Returns the path only; unlike getPersistentDir it does not create the directory.
   */
  public static File getLessonResponseDir(String lessonId, AppPart appPart, Context context) {
    return new File(LessonFiles.getLessonDirById(lessonId, appPart, context), "lessonResponse");
  }

  public static File getMsgsFile(String lessonId, ZonedDateTime lastSoundActionDate, Context context) {
    File resourcesDir = LessonFiles.getResourcesDirById(lessonId, context);
    return new File(resourcesDir, "MSGS" + getDateSuffix(lastSoundActionDate));
  }

  public static File getMsgsPublicFile(String lessonId, ZonedDateTime lastSoundActionDate, Context context) {
    return LessonFiles.getTempFile(getMsgsFile(lessonId, lastSoundActionDate, context));
  }

  /**
   * Created on demand under StorageFiles.getFilesDirectory2. It holds the user dictionary, global
   * dictionary and stats databases, none of which carry a date suffix.
   */
  public static File getPersistentDir(Context context) {
    File filesDirectory2 = StorageFiles.getFilesDirectory2(context);
    File directory = new File(filesDirectory2, "persistent");
    if (!directory.isDirectory()) {
      directory.mkdirs();
    }
    return directory;
  }

  /**
   * Keyed only by recordingId inside the course's lesson directory, with no date suffix.
   */
  public static File getRecordingFile(Course course, AppPart appPart, String recordingId,
      Context context) {
    File lessonDir = LessonFiles.getLessonDirById(course.id, appPart, context);
    return new File(lessonDir, "RECORDING_" + recordingId);
  }

  public static File getRltdmsgsFile(String lessonId, ZonedDateTime lastSoundActionDate, Context context) {
    File resourcesDir = LessonFiles.getResourcesDirById(lessonId, context);
    return new File(resourcesDir, "RLTDMSGS" + getDateSuffix(lastSoundActionDate));
  }

  public static File getRltdmsgsPublicFile(String lessonId, ZonedDateTime lastSoundActionDate, Context context) {
    return LessonFiles.getTempFile(getRltdmsgsFile(lessonId, lastSoundActionDate, context));
  }

  public static File getSgnlsFile(String lessonId, ZonedDateTime lastSoundActionDate, Context context) {
    File resourcesDir = LessonFiles.getResourcesDirById(lessonId, context);
    return new File(resourcesDir, "SGNLS" + getDateSuffix(lastSoundActionDate));
  }

  public static File getSgnlsPublicFile(String lessonId, ZonedDateTime lastSoundActionDate, Context context) {
    return LessonFiles.getTempFile(getSgnlsFile(lessonId, lastSoundActionDate, context));
  }

  public static File getStatsDbFile(Context context) {
    return new File(getPersistentDir(context), "stats.db");
  }

  public static File getThemeChunkFile(BilingualLesson theme, ContentType helpLanguages,
      Context context) {
    return new File(getTchunksDir(context),
        CacheFiles.buildThemeKey(theme, helpLanguages) + getDateSuffix(theme.lastSoundActionDate));
  }

  public static File getThemeChunkPublicFile(BilingualLesson theme, ContentType helpLanguages,
      Context context) {
    return LessonFiles.getTempFile(getThemeChunkFile(theme, helpLanguages, context));
  }
}
