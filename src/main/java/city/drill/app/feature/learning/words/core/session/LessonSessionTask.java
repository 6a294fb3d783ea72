/*
 * Episode lesson over a book's settings and audio chunks, built on AbstractEpisodeLesson with
 * LearningProgramPresenter and ThemeProvider. The full constructor stamps the serial version and
 * registers a listener. The shorter constructors delegate to it, so every instance goes through
 * both steps. isCompleted compares the stamped version with the constant, so any stamped value
 * other than 1 reports completed.
 */
package city.drill.app.feature.learning.words.core.session;

import city.drill.app.books.main.data.api.content.BookAudioChunk;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.BookLessonSettings;
import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractEpisodeLesson;
import city.drill.app.reader.learning.presenter.LearningProgramPresenter;
import city.drill.app.theme.ThemeProvider;

import java.util.List;

/**
 * Episode lesson of a book, tracking its own serial version for compatibility checks.
 */
public class LessonSessionTask
        extends AbstractEpisodeLesson<BookItem, BookTheme, BookAudioChunk, BookLessonSettings, ContentRequest,
        MediaRequest, LearningProgramPresenter, ThemeProvider, LessonSessionTask> {

    private static final int SERIAL_VERSION_ID = 1;

    public LessonSessionTask(BookItem book, int lessonSession, List<BookLessonSettings> episodes,
                             List<BookAudioChunk> media,
                             MediaRequest defaultSettings, ContentRequest contentRequiest) {
        // A ThemeProvider is built only when media is given; null media yields a null provider.
        super(book, lessonSession, episodes, media == null ? null : new ThemeProvider(media),
                defaultSettings, contentRequiest, LearningProgramPresenter.class, ThemeProvider.class);
        // Checked later by isCompleted, so instances stamped with a different value report
        // completed.
        setSerialVersion(SERIAL_VERSION_ID);
        registerHandlers();
    }

    public LessonSessionTask(BookItem reference, MediaRequest defaultSettings,
                             ContentRequest contentRequiest) {
        this(reference, 0, null, null, defaultSettings, contentRequiest);
        // Marks this reference-only lesson, which has no episodes or media, as stopped after full
        // construction.
        mStopped = true;
    }

    public LessonSessionTask() {
        this(null, 0, null, null, null, null);
    }

    private void registerHandlers() {
        getBackend().registerHandler(new LessonSessionListener());
    }

    @Override
    public boolean isCompleted() {
        return getSerialVersion() != SERIAL_VERSION_ID;
    }

    @Override
    protected MediaRequest getDefaultEpisodeSettings() {
        // Builds a new default request on each call through the builder.
        return new MediaRequest.MediaRequestBuilder().build();
    }

    class LessonSessionListener {
    }

}
