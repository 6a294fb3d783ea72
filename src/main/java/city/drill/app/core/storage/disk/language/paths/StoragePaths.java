package city.drill.app.core.storage.disk.language.paths;

import android.content.Context;

import city.drill.app.core.lesson.impl.player.storage.LessonFiles;

import java.io.File;

/**
 * Where the list of available languages and their text resources are stored.
 */
public final class StoragePaths {

    private StoragePaths() {
    }

    public static File languagesFile(Context context) {
        return LessonFiles.getLanguagesDir(context);
    }

    /** The short text resources of one language that come with the language list (TextResourceLoader reads them). */
    public static File textResourcesFile(String languageCode, Context context) {
        return LessonFiles.getShortTextResourcesDir(languageCode, context);
    }
}
