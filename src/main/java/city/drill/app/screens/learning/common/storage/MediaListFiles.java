package city.drill.app.screens.learning.common.storage;

import android.content.Context;

import city.drill.app.core.lesson.impl.player.storage.LessonFiles;

import java.io.File;

/**
 * Where the downloaded media list is stored, with its backup and lock files beside it.
 */
public final class MediaListFiles {

    private MediaListFiles() {
    }

    public static File getMediaListFile(Context context) {
        return new File(LessonFiles.getLessonRootDir(context), "mediaList");
    }

    public static File getBackupFile(Context context) {
        return LessonFiles.getBackupFile(getMediaListFile(context));
    }

    public static File getMediaListLockFile(Context context) {
        return new File(getMediaListFile(context).getAbsolutePath() + ".lock");
    }
}
