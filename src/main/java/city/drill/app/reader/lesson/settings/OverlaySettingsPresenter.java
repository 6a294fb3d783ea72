/*
 * Answers three bus actions about learning-program and chapter settings, and exposes two checks on
 * stored settings. The selected program key lives in the learningProgramHolder preference.
 * SetSelectedLearningProgram writes it, while the other handlers and isProgramMissing read it and
 * resolve it against the settings stream or the current global settings. Chapter settings combine
 * the chapter's own settings with values copied from the global settings, the resolved program and
 * a newly created player. The handler is registered during construction, after every field is
 * assigned.
 */
package city.drill.app.reader.lesson.settings;

import android.content.Context;

import city.drill.app.actions.MessageType;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.books.main.data.api.content.BookLessonSet;
import city.drill.app.books.main.data.api.content.BookLessonSettings;
import city.drill.app.books.main.data.api.content.BookSettings;
import city.drill.app.books.main.data.api.content.LearningProgressResult;
import city.drill.app.books.main.settings.di.qualifiers.CurrentLearningProgram;
import city.drill.app.bus.ActionMethod;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.model.ActionModel;
import city.drill.app.settings.globalsettings.events.GetCurrentGlobalSettings;
import city.drill.app.settings.menu.GetSelectedLearningProgramRequest;
import city.drill.app.settings.menu.SetSelectedLearningProgram;
import city.drill.app.settings.request.GetChapterSettingsRequest;
import city.drill.app.util.player.PlayerType;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

public class OverlaySettingsPresenter extends ActionModel {
    /**
     * Stored key of the selected program; it is written only through setLearningProgram and read
     * on every lookup, so a change shows up in the next request.
     */
    final Preference<MessageType> learningProgramHolder;
    /**
     * Read only by hasNoSettings, which tests whether the preference holds a value.
     */
    final Preference<AppearanceTheme> settingsCache;
    /**
     * Source of BookSettings; only its first emission is ever used, through firstElement or
     * blockingFirst.
     */
    final Observable<BookSettings> settingsStream;
    /**
     * Player type; each chapter-settings request builds a new player from it.
     */
    private final Preference<PlayerType> deviceInfoHolder;
    private final Context appContext;

    public OverlaySettingsPresenter(@CurrentLearningProgram Preference<MessageType> learningProgramHolder,
                                    Preference<AppearanceTheme> settingsCache,
                                    Observable<BookSettings> settingsStream,
                                    Preference<PlayerType> deviceInfoHolder,
                                    @ForApplication Context appContext) {
        this.learningProgramHolder = learningProgramHolder;
        this.settingsCache = settingsCache;
        this.settingsStream = settingsStream;
        this.deviceInfoHolder = deviceInfoHolder;
        this.appContext = appContext;

        // Runs last in the constructor, so the handler sees every field already assigned.
        bindActions();
    }

    private void bindActions() {
        getBus().register(new OverlayEventHandler());
    }

    class OverlayEventHandler {
        @ActionMethod
        public Maybe<LearningProgram> handle(GetSelectedLearningProgramRequest request) {
            // If the stream completes without emitting, the Maybe completes empty and
            // createBinding is never called.
            return settingsStream.firstElement().map(bookSettings -> bookSettings.createBinding(learningProgramHolder.get()));
        }

        @ActionMethod
        public Maybe<Boolean> handle(SetSelectedLearningProgram request) {
            // fromAction defers the preference write until subscription, and true is emitted only
            // after the write returns; if the write throws, subscribers get the error instead of
            // true.
            return Completable.fromAction(() -> setLearningProgram(request.learningProgramName)).andThen(Maybe.just(true));
        }

        @ActionMethod
        public Maybe<BookLessonSet> handle(GetChapterSettingsRequest<BookLessonSettings, BookLessonSet> request) {
            return request(new GetCurrentGlobalSettings<BookSettings>()).map(
                    globalSettings -> {
                        // The chapter's stored settings seed the builder only when both chapter
                        // and chapter.settings are non-null; otherwise the builder starts empty.
                        BookLessonSet.Builder base = request.chapter != null && request.chapter.settings != null
                                ? new BookLessonSet.Builder(request.chapter.settings)
                                : new BookLessonSet.Builder();

                        // Overlap, fade and character-count values are copied field by field from
                        // the global settings. If the stored key matches no program there,
                        // LearningProgram.EMPTY is used. The version is fixed at 1.
                        LearningProgressResult result = new LearningProgressResult.Builder()
                                // Overlap.
                                .setOverlapEnabled(globalSettings.overlapEnabled)
                                .setStartOverlapValue(globalSettings.startOverlapValue)
                                .setBackNativeOverlap(globalSettings.backNativeOverlapValue)
                                .setBackForeignOverlap(globalSettings.backForeignOverlapValue)
                                .setStartSubtitlesOverlapValue(globalSettings.startSubtitlesOverlapValue)
                                .setBackSubtitlesOverlap(globalSettings.backSubtitlesOverlapValue)
                                // Fade.
                                .setFadeEnabled(globalSettings.fadeEnabled)
                                .setFadeValue(globalSettings.fadeValue)
                                // Characters count
                                .setDesiredCharactersCount(globalSettings.desiredCharactersCount)

                                // Common settings.
                                .setLearningProgram(globalSettings.findLearningProgramOrDefault(learningProgramHolder.get(), LearningProgram.EMPTY))
                                .version(1)
                                .setMediaPlayerController(deviceInfoHolder.get().createPlayer(appContext))

                                .build();

                        // The computed learning settings are attached to the chapter-derived
                        // builder, and toMaybe turns the result into the Maybe that the action
                        // method returns.
                        return base.setLearningSettings(result).build();
                    }
            ).toMaybe();
        }
    }

    public boolean hasNoSettings() {
        // True when the settingsCache preference has no stored value.
        return !settingsCache.isSet();
    }

    public boolean isProgramMissing() {
        // Blocks the calling thread until settingsStream emits, and throws if it completes empty;
        // the answer is true when the lookup with false returns null.
        return settingsStream.blockingFirst().findLearningProgram(learningProgramHolder.get(), false) == null;
    }

    /**
     * Protected, so a subclass can change how the selection is stored; SetSelectedLearningProgram
     * goes through this method.
     */
    protected void setLearningProgram(MessageType learningProgram) {
        learningProgramHolder.set(learningProgram);
    }
}
