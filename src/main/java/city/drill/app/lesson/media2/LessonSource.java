/*
 * A lesson holding placeholder settings with id "NO_ID", plus a schedule and its own serial
 * version. When results are built, phrase results and the current recordings are fetched in
 * parallel, then merged with the schedule, date and recording position into WatchLessonResults.
 * The serial version survives full state copies, and isCompleted reports true whenever it is not
 * 2.
 */
package city.drill.app.lesson.media2;

import city.drill.app.state.DefaultStateType;
import city.drill.app.state.StateType;
import city.drill.app.lesson.model.LessonSchedule;
import city.drill.app.domain.lesson.player.manager.session.result.request.GetPhraseResults;
import city.drill.app.engine.lesson.episode.flow.base.manager.AbstractLesson;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLessonRecordings;
import city.drill.app.episode.settings.EpisodeSettingsLoader;
import city.drill.app.chapter.timing.ChapterTimings;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.data.api.lesson.PhraseResult;
import city.drill.app.watch.main.data.api.lesson.WatchLessonResults;

import io.reactivex.Single;

import org.threeten.bp.ZonedDateTime;

public class LessonSource extends AbstractLesson<IdentifiedLessonSettings, ChapterTimings, EpisodeSettingsLoader, WatchLessonResults, LessonSource> {
    /**
     * Shared placeholder settings passed by both constructors.
     */
    public static final IdentifiedLessonSettings NO_ID_MEDIA = ((IdentifiedLessonSettings.Builder) new IdentifiedLessonSettings.Builder()
            .setId("NO_ID"))
            .build();

    private static final int SERIAL_VERSION_ID = 2;

    /**
     * Stays 0 in the no-argument constructor, so such an instance reports completed until
     * copyState fills it in.
     */
    private int mSerialVersion;

    @Override
    public boolean isCompleted() {
        return mSerialVersion != SERIAL_VERSION_ID;
    }

    @Override
    protected Single<WatchLessonResults> buildResults(ZonedDateTime currentDate, long currentRecordingPos, LessonSchedule lessonSettings) {
        return Single.zip(
                request(new GetPhraseResults<PhraseResult>()),
                request(new GetCurrentLessonRecordings<>()),
                (phraseResults, recordings) -> {
                    // The lesson number comes from the schedule and the lesson time from the
                    // current recording position.
                    WatchLessonResults.Builder builder = new WatchLessonResults.Builder()
                            .setLessonNumber(lessonSettings.lessonNumber)
                            .setLessonTime(currentRecordingPos)
                            .setPhraseResults(phraseResults)
                            .setLessonStartDate(currentDate)
                            .setRecordings(recordings);

                    // The whole schedule is kept as the last lesson settings.
                    builder.setLastLessonSettings(lessonSettings);

                    return builder.build();
                });
    }

    @Override
    public void copyState(LessonSource old, LessonSource target, StateType in) {
        super.copyState(old, target, in);

        // Only full copies carry the version; other state types leave the target's own value, and
        // a null old source leaves it unchanged.
        if (in.matches(DefaultStateType.FULL, DefaultStateType.FULL_NO_INITIALIZE)) {
            if (old != null) {
                target.mSerialVersion = old.mSerialVersion;
            }
        }
    }

    public LessonSource() {
        super(NO_ID_MEDIA, false, new LessonSchedule.LessonScheduleBuilder().build(), ChapterTimings.class, EpisodeSettingsLoader.class);
    }

    public LessonSource(boolean forceRestart, LessonSchedule nextLesson) {
        super(NO_ID_MEDIA, forceRestart, nextLesson, ChapterTimings.class, EpisodeSettingsLoader.class);

        // Only this constructor stamps the current version.
        mSerialVersion = SERIAL_VERSION_ID;
    }
}
