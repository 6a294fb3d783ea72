/*
 * Extends the watch-lesson presenter with two subtitle panels fed from the event bus and with
 * formatted elapsed and total times. Text updates arrive as ViewStateTextUpdatedEvent and are
 * bound to the top or bottom panel by display position. Word-translation actions pick the panel
 * the same way and run the word click on it. The font size follows the injected preference, and
 * the top panel's listening depends on controls visibility and the current phrase.
 */
package city.drill.app.watch.lesson.presenter;

import city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition;
import city.drill.app.core.learning.engine.logic.help.action.ActivateWordTranslation;
import city.drill.app.engine.lesson.episode.flow.base.view.event.ViewStateTextUpdatedEvent;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.util.Optional;
import city.drill.app.util.StringUtils;
import city.drill.app.lesson.media2.LessonMediaLoader;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.settings.di.qualifiers.SubtitlesSize;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.concurrent.TimeUnit;

public class SubtitledLessonPresenter extends WatchLessonPresenter {

    /**
     * The parent constructor has already created both panels and fontSize, so the handlers and the
     * preference subscription can use them here.
     */
    public SubtitledLessonPresenter(@SubtitlesSize Preference<Integer> fontSizes) {
        eventBus().register(new SubtitleSizeHandler());
        eventBus().register(new SwitchTabHandler());
        addSubscription(fontSizes.asObservable().subscribe(fontSize.consumer()));
        bindActions();
    }

    /**
     * Only the top panel is wired here. visible is the parent's alias of controlsVisible2, and
     * combineLatest waits until both streams have emitted before any value reaches listenEnabled.
     */
    private void bindActions() {
        // listening is enabled only while visible and an audio source is present
        addSubscription(
                Flowable
                        .combineLatest(visible.observe(),
                                currentPhrase.observe()
                                        .map(Optional::isPresent),
                                (isVisible, hasSource) -> isVisible && hasSource
                        )
                        .subscribe(topSubtitles.listenEnabled.consumer())
        );
    }

    @Override
    public io.reactivex.Completable restoreState2(LessonMediaLoader lesson) {
        return io.reactivex.Completable.fromAction(() -> {
            timber.log.Timber.d("restoreState() called with: lesson = %s", lesson);
            topSubtitles.bindInput("", ((IdentifiedLessonSettings) lesson.getLearningUnit()).foreignLanguage);
        }).andThen(super.restoreState2(lesson));
    }

    @Override
    public void resetState() {
        super.resetState();
        topSubtitles.resetState();
        bottomSubtitles.resetState();
    }

    @Override
    public void updateProgress(long currentPosition, long duration) {
        super.updateProgress(currentPosition, duration);
        // Only the position is clamped at zero. Both texts are minutes and seconds with no hour
        // part: 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, so 02:05, and 3725000 ms gives
        // 62:05.
        currentPosition = Math.max(0, currentPosition);
        this.elapsedTimeText.setValue(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                TimeUnit.MILLISECONDS.toSeconds(currentPosition) %
                        TimeUnit.MINUTES.toSeconds(1)));
        this.remainingTimeText.setValue(String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) %
                        TimeUnit.MINUTES.toSeconds(1)));
    }

    class SwitchTabHandler {

        @ActionMethod
        public Maybe<Boolean> handle(ActivateWordTranslation action) {
            return Maybe.fromCallable(() -> {
                LessonPresenterBase presenter;
                // Any position other than TOP goes to the bottom panel.
                if (action.displayType == ActiveLearningPosition.TOP) {
                    presenter = topSubtitles;
                } else {
                    presenter = bottomSubtitles;
                }
                handleWordClick(presenter);
                // The Maybe emits true once handleWordClick returns without throwing.
                return true;
            });
        }
    }

    class SubtitleSizeHandler {

        @RequestMethod
        public void handle(ViewStateTextUpdatedEvent event) {
            // Events whose position is not an ActiveLearningPosition are ignored, as are positions
            // other than TOP and BOTTOM.
            if (event.displayType instanceof ActiveLearningPosition) {
                switch ((ActiveLearningPosition) event.displayType) {
                    case TOP:
                        topSubtitles.bindInput(StringUtils.toText(event.text), StringUtils.toLanguage(event.language));
                        break;
                    case BOTTOM:
                        bottomSubtitles.bindInput(StringUtils.toText(event.text), StringUtils.toLanguage(event.language));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
