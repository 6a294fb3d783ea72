package city.drill.app.core.learning.feature.unit.storage;

import android.content.Context;

import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.part.AppPart;

import java.io.File;

/**
 * Where a learning unit's media markup is stored: a file in the unit's markup directory.
 */
public final class MarkupFiles {

    private MarkupFiles() {
    }

    public static File markupFile(String learningUnitId, AppPart part, Context context) {
        File dir = LessonFiles.getMarkupDir(learningUnitId, part, context);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return new File(dir, "mediaMarkup");
    }
}
