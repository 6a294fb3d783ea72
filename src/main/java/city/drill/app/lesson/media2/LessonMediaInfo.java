package city.drill.app.lesson.media2;

import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.MediaRequest;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractEpisodeLesson;
import city.drill.app.watch.learning.LearningProgramPresenter;
import city.drill.app.theme.selector.ThemeSelector;
import city.drill.app.watch.main.data.api.lesson.AudioTrackSettings;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;
import city.drill.app.watch.main.data.api.lesson.WatchLesson;

import java.util.List;

public class LessonMediaInfo extends AbstractEpisodeLesson<IdentifiedLessonSettings, ThemePhrase, AudioTrackSettings, WatchLesson, ContentRequest, MediaRequest, LearningProgramPresenter, ThemeSelector, LessonMediaInfo> {
    /**
     * Changing this makes previously saved instances report a version mismatch.
     */
    private static final int SERIAL_VERSION_ID = 7;

    public LessonMediaInfo() {
        this(null, 0, null, null, null, null);
    }

    private void registerHandlers() {
        getBackend().register(new RefreshAction());
    }

    @Override
    public boolean isCompleted() {
        return getSerialVersion() != SERIAL_VERSION_ID;
    }

    @Override
    protected MediaRequest getDefaultEpisodeSettings() {
        return new MediaRequest.MediaRequestBuilder().build();
    }

    class RefreshAction {}

    public LessonMediaInfo(IdentifiedLessonSettings source, MediaRequest episodeState, ContentRequest mediaState) {
        this(source, 0, (List<WatchLesson>) null, (List<AudioTrackSettings>) null, episodeState, mediaState);

        // Built from saved episode and media state only, so it starts stopped with no lessons or
        // themes.
        mStopped = true;
    }

    public LessonMediaInfo(IdentifiedLessonSettings source, int chapterNumber, List<WatchLesson> lessons, List<AudioTrackSettings> themes, MediaRequest episodeState, ContentRequest mediaState) {
        // A null theme list gives a null selector rather than an empty one.
        super(source, chapterNumber, lessons, themes == null ? null : new ThemeSelector(themes), episodeState, mediaState, LearningProgramPresenter.class, ThemeSelector.class);

        setSerialVersion(SERIAL_VERSION_ID);

        registerHandlers();
    }
}
