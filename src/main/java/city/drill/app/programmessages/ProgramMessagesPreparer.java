/*
 * Fills a MessageStore with the course-name and theme-presentation prompts, each as a text
 * message, an AudioClip and a MediaClip built from the same cached file in external storage. Both
 * methods change the store they are given and return that same store.
 */
package city.drill.app.programmessages;

import android.content.Context;
import android.text.TextUtils;

import city.drill.app.action.model.MediaClip;
import city.drill.app.part.AppPart;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.actions.AudioClip;
import city.drill.app.actions.MessageStore;
import city.drill.app.actions.PromptId;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.util.StorageFiles;
import city.drill.app.util.cache.CacheFiles;

import java.io.File;

import timber.log.Timber;

public class ProgramMessagesPreparer {

    public static MessageStore prepareCourseMessages(MessageStore programMessages, Course course, AppPart speaker, Context context) {
        Timber.d("prepareProgramMessagesForCourse() called with: programMessages = %s; course = %s; context = %s", programMessages, LearningUnit.shortDescription(course), context);

        // With no course the store comes back untouched; the course-name file comes from
        // CacheFiles for this course and speaker and is not checked for existence here.
        if (course != null) {
            programMessages.putMessage(PromptId.COURSE_NAME, course.name);
            programMessages.putAudioFile(PromptId.COURSE_NAME, new AudioClip(new StorageFiles.FileInfo(StorageFiles.FileType.EXTERNAL, CacheFiles.getCnaFile(course, speaker, context).getAbsolutePath()), 0.0f, -1.0f));
            programMessages.putPlayback(PromptId.COURSE_NAME, new MediaClip(new StorageFiles.FileInfo(StorageFiles.FileType.EXTERNAL, CacheFiles.getCnaFile(course, speaker, context).getAbsolutePath()), 0, -1));
        }

        return programMessages;
    }

    public static MessageStore prepareThemeMessages(MessageStore programMessages, BilingualLesson theme, Course course, Context context) {
        Timber.d("prepareProgramMessagesForTheme() called with: programMessages = %s; theme = %s; course = %s; context = %s", programMessages, theme, LearningUnit.shortDescription(course), context);

        // The file is looked up only when both theme and course are present; otherwise it stays
        // null and the else branch runs.
        File themePresentationMp3File = theme != null && course != null
                ? CacheFiles.getPresentationChunkFile(course.id, theme, context)
                : null;

        if (themePresentationMp3File != null && themePresentationMp3File.exists()) {
            // The message falls back to the theme name when the presentation text is null or
            // empty.
            programMessages.putMessage(PromptId.THEME_PRESENTATION, TextUtils.isEmpty(theme.presentation) ? theme.name : theme.presentation);
            programMessages.putAudioFile(PromptId.THEME_PRESENTATION, new AudioClip(new StorageFiles.FileInfo(StorageFiles.FileType.EXTERNAL, themePresentationMp3File.getAbsolutePath()), 0.0f, -1.0f));
            programMessages.putPlayback(PromptId.THEME_PRESENTATION, new MediaClip(new StorageFiles.FileInfo(StorageFiles.FileType.EXTERNAL, themePresentationMp3File.getAbsolutePath()), 0, -1));
        } else {
            // Without an existing file, null is put under the prompt for text, audio and playback
            // alike.
            programMessages.putMessage(PromptId.THEME_PRESENTATION, null);
            programMessages.putAudioFile(PromptId.THEME_PRESENTATION, null);
            programMessages.putPlayback(PromptId.THEME_PRESENTATION, null);
        }
        return programMessages;
    }

}
