package city.drill.app.core.storage.file.report.dir;

import android.content.Context;

import city.drill.app.core.lesson.impl.player.storage.LessonFiles;

import java.io.File;

/**
 * Where problem reports and their recordings are stored.
 */
public final class ReportDirectories {

    private ReportDirectories() {
    }

    public static File getReportDir(Context context) {
        return LessonFiles.getReportDir(context);
    }
}
