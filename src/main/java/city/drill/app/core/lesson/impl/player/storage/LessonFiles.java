/*
 * Lays out lesson data on disk under the directory returned by StorageFiles.getFilesDirectory2.
 * The layout is a lesson root with one directory per AppPart and one per encoded lesson id inside
 * each, plus persistent, report and resources directories. Directory getters go through
 * getOrCreateDir, so building a nested path creates its parents on the way, but the last element
 * of a getter that ends in new File is not created. Temp and backup paths add a suffix to an
 * absolute path, and replaceFile swaps them in. cleanupOutdatedResources and freeSpaceForThemes
 * delete files: the first keeps one dated version of a resource, the second evicts the oldest
 * cache entries until the space limits hold.
 */
package city.drill.app.core.lesson.impl.player.storage;

import android.content.Context;
import android.net.Uri;

import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.data.api.model.MediaItem;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.StorageFiles;
import city.drill.app.util.StorageSpace;

import com.jakewharton.byteunits.DecimalByteUnit;

import hu.akarnokd.rxjava2.functions.PlainFunction;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.threeten.bp.ZonedDateTime;

import timber.log.Timber;

public class LessonFiles {

    // oldest files first
    public static final Comparator<File> modifiedOrderComparator = (f1, f2) -> {
        long v1 = f1.lastModified();
        long v2 = f2.lastModified();
        return v1 < v2 ? -1 : v1 == v2 ? 0 : 1;
    };

    /**
     * Equals 1,000,000,000 bytes in decimal units. freeSpaceForThemes starts a cleanup and keeps
     * deleting while device free space is below this, and since the field is not final, a change
     * affects every later call.
     */
    public static long requiredFreeSpace = DecimalByteUnit.GIGABYTES.toBytes(1L);

    public static File getAnalyticsDbFile(String lessonId, AppPart part, Context context) {
        // without a lesson id the database is kept in the persistent directory
        return new File("NO_ID".equals(lessonId) ? getPersistentDir(context) : LessonFiles.getLessonDirById(lessonId, part, context), "analytics.db");
    }

    /**
     * Appends .bak to the absolute path, so the backup sits beside the source. For example,
     * /x/lessonState gives /x/lessonState.bak.
     */
    public static File getBackupFile(File sourceFile) {
        return new File(sourceFile.getAbsolutePath() + ".bak");
    }

    public static File getGlobalSettingsFile(AppPart part, Context context) {
        return new File(getLessonDirectory(part, context), "globalSettings");
    }

    public static File getGlobalSettingsTempFile(AppPart part,Context context) {
        return getTempFile(getGlobalSettingsFile(part, context));
    }

    public static File getInitialFormsDbFile(String lessonId, AppPart part, Context context) {
        return new File(getLessonDirById(lessonId, part, context), "initial_forms.db");
    }

    /**
     * Resolves to <files dir>/lesson/<part.toString()> and creates it with its parents if missing.
     */
    public static File getLessonDirectory(AppPart part, Context context) {
        return getOrCreateDir(getLessonRootDir(context), part.toString());
    }

    public static File getLessonDirByLesson(LearningUnit lesson, AppPart part, Context context) {
        return getLessonDirById(lesson.id, part, context);
    }

    /**
     * Uri.encode percent-encodes the id, so an id containing a slash or spaces still maps to one
     * directory name inside the part directory.
     */
    public static File getLessonDirById(String lessonId, AppPart part, Context context) {
        return getOrCreateDir(getLessonDirectory(part, context), Uri.encode(lessonId));
    }

    /**
     * Only the lesson root is created here. The lessonResponse entry itself is not created.
     */
    public static File getLessonResponseDir(Context context) {
        return new File(getLessonRootDir(context), "lessonResponse");
    }

    /**
     * The sentinel id NO_ID puts the file directly in the lesson root, shared by all parts, and
     * any other id uses the per-part, per-lesson directory. With NO_ID this is the same path that
     * getLessonResponseDir and getGlobalLessonFile return.
     */
    public static File getLessonResponseFile(String lessonId,  AppPart part, Context context) {
        return new File("NO_ID".equals(lessonId) ? getLessonRootDir(context) : getLessonDirById(lessonId, part, context), "lessonResponse");
    }

    public static File getLessonRootDir(Context context) {
        return getOrCreateDir(StorageFiles.getFilesDirectory2(context), "lesson");
    }

    public static File getLessonStateBackupFile(String lessonId, AppPart part, Context context) {
        return getBackupFile(getLessonStateFile(lessonId, part, context));
    }

    /**
     * Follows the same NO_ID rule as getLessonResponseFile, so with NO_ID the state file is
     * <lesson root>/lessonState for every part.
     */
    public static File getLessonStateFile(String lessonId, AppPart part, Context context) {
        return new File("NO_ID".equals(lessonId) ? getLessonRootDir(context) : getLessonDirById(lessonId, part, context), "lessonState");
    }

    public static File getLessonStateTempFile(String lessonId, AppPart part, Context context) {
        return getTempFile(getLessonStateFile(lessonId, part, context));
    }

    public static File getLanguagesDir(Context context) {
        return new File(getLessonRootDir(context), "languages");
    }

    public static File getMarkupDir(String lessonId, AppPart part, Context context) {
        return new File(getLessonDirById(lessonId, part, context), "markup");
    }

    /**
     * Does the same as getOrCreateDir(files dir, "persistent"), written out inline. This directory
     * sits beside the lesson root, not inside it.
     */
    public static File getPersistentDir(Context context) {
        File filesDirectory = StorageFiles.getFilesDirectory2(context);
        File dir = new File(filesDirectory, "persistent");
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getProfileFile(Context context) {
        return new File(getLessonRootDir(context), "profile");
    }

    public static File getReportDir(Context context) {
        return getOrCreateDir(StorageFiles.getFilesDirectory2(context), "report");
    }

    public static File getResourcesDir(Context context) {
        return getOrCreateDir(StorageFiles.getFilesDirectory2(context), "resources");
    }

    public static File getResourcesDirById(String resourceId, Context context) {
        return getOrCreateDir(getResourcesDir(context), Uri.encode(resourceId));
    }

    public static File getTextResourcesDir(LearningUnit lesson, AppPart part, Context context) {
        return new File(getLessonDirByLesson(lesson, part, context), "textResources");
    }

    public static File getShortTextResourcesDir(String lessonId, Context context) {
        return new File(getResourcesDirById(lessonId, context), "textResourcesShort");
    }

    public static File getTextResourcesDirById(String lessonId, Context context) {
        return new File(getResourcesDirById(lessonId, context), "textResources");
    }

    public static File getLessonDir(Context context) {
        return getLessonRootDir(context);
    }

    public static File getTempDir(Context context) {
        return city.drill.app.util.StorageUtils.getTempDir(context);
    }

    /**
     * Delegates to getLessonStateFile, so the NO_ID rule applies here too.
     */
    public static File getStateFile(String lessonId, AppPart part, Context context) {
        return getLessonStateFile(lessonId, part, context);
    }

    /** Where a new state is written before it replaces the state file. */
    public static File getPendingStateFile(String lessonId, AppPart part, Context context) {
        return getLessonStateTempFile(lessonId, part, context);
    }

    /**
     * Delegates to getLessonResponseFile, so the NO_ID rule applies.
     */
    public static File getLessonFile(String lessonId, AppPart part, Context context) {
        return getLessonResponseFile(lessonId, part, context);
    }

    public static File getGlobalLessonFile(Context context) {
        return new File(getLessonRootDir(context), "lessonResponse");
    }

    /**
     * Returns the textResources directory path, not a file inside it. That directory is not
     * created, though the lesson directory above it is.
     */
    public static File getContentFile(LearningUnit lesson, AppPart part, Context context) {
        return getTextResourcesDir(lesson, part, context);
    }

    /**
     * Appends .tmp to the absolute path, so lessonState becomes lessonState.tmp in the same
     * directory.
     */
    public static File getTempFile(File destFile) {
        return new File(destFile.getAbsolutePath() + ".tmp");
    }

    /**
     * Deletes every version of a resource in directory except the one stamped with
     * lastSoundActionDate. With resourceFileName audio and a date of 1000 epoch milliseconds, the
     * files audio, audio.500 and audio.1000 all match, and only audio.1000 is kept. With a null
     * date the suffix is empty, so the undated audio is kept and every dated version is deleted.
     */
    public static void cleanupOutdatedResources(File directory, String resourceFileName, ZonedDateTime lastSoundActionDate) {
        Timber.d("cleanupOutdatedResource: filePrefix=%1$s; lastSoundActionDate=%2$s; directory=%3$s",
                resourceFileName, lastSoundActionDate, directory);

        // The trailing dot keeps names such as audioExtra from matching as versions of audio.
        final String resourceFileNamePrefix = resourceFileName + ".";

        File[] resourceFiles = directory.listFiles((dir, name) ->
                name.equals(resourceFileName) || name.startsWith(resourceFileNamePrefix));

        String resourceFileNameWithDate = resourceFileName + getDateSuffix(lastSoundActionDate);

        // listFiles returns null when directory is not a directory or cannot be read, and then
        // nothing is deleted.
        if (resourceFiles != null) {
            for (File resourceFile : resourceFiles) {
                if (!resourceFileNameWithDate.equals(resourceFile.getName())) {
                    Timber.d("cleanupOutdatedResource: deleting old resource %1$s", resourceFile);
                    resourceFile.delete();
                }
            }
        }
    }

    /**
     * If destPath exists, it is first moved to backupPath, after any older backup there is
     * deleted. Then fromFile is renamed into destPath. For example, lessonState.tmp becomes
     * lessonState and the old lessonState becomes lessonState.bak. If destPath is absent, the
     * backup is left untouched.
     */
    public static void replaceFile(File fromFile, File destPath, File backupPath) {
        if (destPath.exists()) {
            if (backupPath.exists()) {
                backupPath.delete();
            }
            destPath.renameTo(backupPath);
        }
        fromFile.renameTo(destPath);
    }

        /**
     * Deletes the given item recursively.
     *
     * @param what directory or file
     * @return freed space in bytes or 0, if the item cannot be deleted
     */
    public static long deleteRecursively(File what) {
        // Works depth-first: children are removed before their directory, so the directory is
        // empty when its own delete runs.
        long freed = 0;

        if (what.isDirectory()) {
            // An entry named . or .. is skipped and counts as 0 bytes freed.
            boolean skipDirectory = ArrayUtils.contains(what.getName(), ".", "..");
            if (skipDirectory) {
                return 0;
            }

            for (File f : what.listFiles()) {
                freed += deleteRecursively(f);
            }
        }

        // The size is read before deleting because length() returns 0 once the file is gone. It is
        // only added when delete succeeds.
        long fileSize = what.length();
        if (what.delete()) {
            freed += fileSize;
        }
        return freed;
    }

    /**
     * Removes files from the themes cache, oldest first, except those which are required for
     * the given themes, until enough space is free.
     */
    public static synchronized <T extends MediaItem> void freeSpaceForThemes(String currentLessonId, List<T> requiredThemes, File themesCacheDir, long allowedStorageInBytes, PlainFunction<T, List<File>> themeFileListBuilder, Context context) {
        // The method is static synchronized, so concurrent calls lock on LessonFiles.class and run
        // one after another.
        Timber.d("freeSpaceInThemesCacheDirectoryIfNecessary() called with: learningUnitId = %s; requiredThemes = %s; context = %s", currentLessonId, requiredThemes, context);
        // Both values are measured once here, then adjusted arithmetically as files are deleted
        // instead of being measured again.
        long freeSpaceOnDevice = StorageSpace.getFreeSpace(themesCacheDir);
        long usedNNLUSpace = StorageSpace.getUsedSpace(themesCacheDir);

        Set<String> requiredFileNames = new HashSet<>();
        long requiredTotalSpace = 0;
        long existingRequiredTotalSpace = 0;
        // For each required theme, its specified fileSize is summed. Each file the builder lists
        // for it is recorded by name and, if already on disk, by its actual length.
        for (T requiredTheme : requiredThemes) {
            requiredTotalSpace += requiredTheme.fileSize;
            for (File f : themeFileListBuilder.apply(requiredTheme)) {
                requiredFileNames.add(f.getName());
                if (f.exists()) {
                    existingRequiredTotalSpace += f.length();
                }
            }
        }
        // Gives the space still to be filled: specified size minus what is already present,
        // floored at 0 so an oversized existing file never lowers the budget. Themes specified at
        // 300 MB with 100 MB present give 200 MB.
        long differenceInRealAndSpecifiedSize = Math.max(0, requiredTotalSpace - existingRequiredTotalSpace);

        boolean shouldStartCleanup = false;
        // Cleanup starts when either limit is broken. With free space 2 GB, used 800 MB,
        // difference 200 MB and allowed 900 MB, the sum 800 + 200 exceeds 900, so the second
        // branch triggers.
        if (freeSpaceOnDevice < requiredFreeSpace) {
            Timber.d("freeSpaceInThemesCacheDirectoryIfNecessary: " +
                    "the free space %1$d is less than required %2$d. Starting cleanup", freeSpaceOnDevice, requiredFreeSpace);
            shouldStartCleanup = true;
        } else if (usedNNLUSpace + differenceInRealAndSpecifiedSize > allowedStorageInBytes) {
            Timber.d("freeSpaceInThemesCacheDirectoryIfNecessary: " +
                    "the used space %1$d is more than allowed %2$d. Starting cleanup", usedNNLUSpace, allowedStorageInBytes);
            shouldStartCleanup = true;
        }

        if (shouldStartCleanup) {
            // Candidates are the top-level entries whose names are not required, and directories
            // among them are removed whole by deleteRecursively.
            File[] filesToDelete = themesCacheDir.listFiles((dir, name) -> !requiredFileNames.contains(name));
            if (filesToDelete != null) {
                Arrays.sort(filesToDelete, modifiedOrderComparator);
                for (File fileToDelete : filesToDelete) {
                    Timber.d("freeSpaceInThemesCacheDirectoryIfNecessary: removing file %1$s", fileToDelete.getName());
                    long freeSpace = deleteRecursively(fileToDelete);
                    freeSpaceOnDevice += freeSpace;
                    usedNNLUSpace -= freeSpace;
                    // Stops once both limits hold, so in the example above the used space must
                    // drop to 700 MB or less. If every candidate is deleted first, the loop simply
                    // ends.
                    if (freeSpaceOnDevice >= requiredFreeSpace && usedNNLUSpace + differenceInRealAndSpecifiedSize <= allowedStorageInBytes) {
                        Timber.d("freeSpaceInThemesCacheDirectoryIfNecessary: released enough free space.");
                        break;
                    }
                }
                // Logs the computed free space beside a fresh measurement, and the two differ if
                // the freed byte counts do not match what the file system reports.
                Timber.d("freeSpaceInThemesCacheDirectoryIfNecessary: Expected space %1$d, real space %2$d",
                        freeSpaceOnDevice, StorageSpace.getFreeSpace(themesCacheDir));
            }
        }
    }

    /**
     * The suffix is a dot followed by epoch milliseconds, or empty for null.
     * cleanupOutdatedResources matches file names against this exact form.
     */
    public static String getDateSuffix(ZonedDateTime date) {
        String result = date == null ? "" : "." + date.toInstant().toEpochMilli();
        Timber.d("getDateSuffix: %s %s", date, result);
        return result;
    }

    public static File getOrCreateDir(File parent, String name) {
        File dir = new File(parent, name);
        // mkdirs also creates any missing parent directories.
        if (!dir.isDirectory()) dir.mkdirs();
        return dir;
    }
}
