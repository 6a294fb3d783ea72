/*
 * Scheduled lesson feature that answers explicit adaptive delay actions by scaling the action's
 * duration to the current phrase's foreign text length. The handler registered in the constructor
 * fetches the current phrase and the settings together. It turns them into a multiplier and then
 * waits through runAfterDelay for the scaled time.
 */
package city.drill.app.feature.learning.words.core.delay;

import city.drill.app.bus.ActionMethod;
import city.drill.app.core.lesson.engine.action.base.request.GetCurrentSettingsRequest;
import city.drill.app.lesson.phrase.request.GetCurrentPhraseRequest;
import city.drill.app.k0.l.c.b.lesson.ScheduledLesson;
import city.drill.app.k0.l.c.b.w.delay.DelayExplicitAdaptiveAction;

import io.reactivex.Single;
import io.reactivex.Maybe;

/**
 * Lesson feature that scales explicit adaptive delays by the length of the current phrase.
 */
public class WordDelayFeature extends ScheduledLesson<WordDelayFeature> {


    public WordDelayFeature() {
        super();
        getBackend().registerHandler(new ContentDelayHandler());
    }

    class ContentDelayHandler {

        @ActionMethod
        public Maybe<Boolean> handle(DelayExplicitAdaptiveAction action) {
            return Single.zip(request(new GetCurrentPhraseRequest<city.drill.app.books.main.data.api.content.BookTheme>()),
                    request(new GetCurrentSettingsRequest<city.drill.app.lesson.model.ChapterData>()), (content, settings) -> {
                // Stays 1 when the target count is zero or no phrase is present, which keeps the
                // duration unscaled and avoids dividing by zero. Example: 12 foreign characters
                // against a target of 8 gives 1.5, so 1000 ms becomes 1500 ms.
                float multiplier = 1.0f;
                // Adjust delay to match actual word length
                if (settings.learningSettings.desiredCharactersCount != 0) {
                    if (content.isPresent()) {
                        multiplier = (float) content.get().foreign.text.length() /
                                (float) settings.learningSettings.desiredCharactersCount;
                    }
                }
                return multiplier;
            }).flatMapMaybe(multiplier -> {
                // The float product is truncated to long, not rounded; for example 1.5 × 333 =
                // 499.5 becomes 499.
                return runAfterDelay(Single.just((long) (multiplier * action.duration)));
            });
        }

    }
}
