/*
 * An RxJava mapping step that turns a ProfileData into a lesson by calling the owner's
 * createLesson. It uses the series unit, position, timeout, content request and boolean options
 * captured at construction. Each emitted profile is appended as the final argument, so a single
 * instance can build lessons for different profiles with the same options.
 */
package city.drill.app.lesson.playback.control;

import city.drill.app.lesson.model.ContentRequest;
import city.drill.app.lesson.model.SeriesLearningUnit;
import city.drill.app.data.api.model.ProfileData;

import io.reactivex.functions.Function;

/**
 * Implements the raw Function type, so input and output are both Object, and a mismatched input
 * fails at the cast below.
 */
public final class LessonRequestFunction implements Function {
    public final LessonController owner;
    public final SeriesLearningUnit settings;
    public final int position;
    public final long timeout;
    public final ContentRequest episodeSettings;
    public final boolean skipIntro;
    public final boolean autoAdvance;
    public final boolean showHints;
    public final boolean replay;
    public final boolean saveProgress;
    public final boolean notify;
    public final boolean resume;
    public final boolean forward;
    public final boolean allowSkip;

    /**
     * The parameter order places allowSkip right after replay, while the field declarations list
     * it last. Callers must follow the constructor order, which the createLesson call below also
     * uses.
     */
    public LessonRequestFunction(LessonController owner,
                                 SeriesLearningUnit settings, int position, long timeout,
                                 ContentRequest episodeSettings,
                                 boolean skipIntro,
                                 boolean autoAdvance,
                                 boolean showHints,
                                 boolean replay,
                                 boolean allowSkip,
                                 boolean saveProgress,
                                 boolean notify,
                                 boolean resume,
                                 boolean forward) {
        this.owner = owner;
        this.settings = settings;
        this.position = position;
        this.timeout = timeout;
        this.episodeSettings = episodeSettings;
        this.skipIntro = skipIntro;
        this.autoAdvance = autoAdvance;
        this.showHints = showHints;
        this.replay = replay;
        this.allowSkip = allowSkip;
        this.saveProgress = saveProgress;
        this.notify = notify;
        this.resume = resume;
        this.forward = forward;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        // Any emitted item that is not a ProfileData throws ClassCastException here.
        ProfileData profile = (ProfileData) o;
        // The arguments follow constructor order with the profile last, e.g. replay, allowSkip,
        // saveProgress, and so on.
        return owner.createLesson(
                settings, position, timeout, episodeSettings, skipIntro, autoAdvance, showHints, replay, allowSkip, saveProgress, notify, resume, forward, profile);
    }
}
