/*
 * Waits for a delay scaled to the length of the current phrase. The constructor registers
 * DelayHandlers on the backend. When a DelayExplicitAdaptiveAction arrives, the handler fetches
 * the current phrase and settings together, turns them into a factor and passes factor times the
 * action's duration to runAfterDelay.
 */
package city.drill.app.watch.delay;

import city.drill.app.lesson.phrase.request.GetCurrentPhraseRequest;
import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.k0.l.c.b.lesson.ScheduledLesson;
import city.drill.app.bus.ActionMethod;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;
import city.drill.app.watch.main.data.api.lesson.WatchLessonState;
import city.drill.app.k0.l.c.b.w.delay.DelayExplicitAdaptiveAction;

import io.reactivex.Single;
import io.reactivex.Maybe;

public class DelayActionsManager extends ScheduledLesson<DelayActionsManager> {

    public DelayActionsManager() {
        getBackend().register(new DelayHandlers());
    }

    class DelayHandlers {

        @ActionMethod
        public Maybe<Boolean> handle(DelayExplicitAdaptiveAction action) {
            return Single.zip(
                    request(new GetCurrentPhraseRequest<ThemePhrase>()),
                    request(new GetCurrentSettingsRequest<WatchLessonState>()),
                    (p, settings) -> {
                        float k = 1f;
                        // A desired count of zero skips the division and keeps k at 1. The same
                        // holds when no phrase is present, so the delay is then the plain
                        // duration.
                        if (settings.learningSettings.desiredCharactersCount != 0) {
                            if (p.isPresent()) {
                                float count = p.get().foreign.text.length();
                                // This is float division: a 30-character foreign text against a
                                // desired 20 gives k = 1.5.
                                k = count / (float) settings.learningSettings.desiredCharactersCount;
                            }
                        }
                        // The long cast downstream truncates: k = 1.5 with a duration of 333 gives
                        // 499.5, which becomes a delay of 499.
                        return k;
                    }).flatMapMaybe(
                    k -> runAfterDelay(Single.just((long) (k * action.duration)))
            )
                    ;
        }

    }

}
