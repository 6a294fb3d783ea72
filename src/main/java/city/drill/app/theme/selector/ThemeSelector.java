/*
 * Themed state over audio track settings that answers theme lookups on the bus. Both constructors
 * register the same handler, which matches a phrase's themeId against the stored themes. The scan
 * runs inside Maybe.fromCallable, so it reads whatever getThemes returns when the Maybe is
 * subscribed, not when the request arrives.
 */
package city.drill.app.theme.selector;

import city.drill.app.themes.ThemedState;
import city.drill.app.k0.l.c.b.request.theme.GetThemeForPhraseRequest;
import city.drill.app.bus.ActionMethod;
import city.drill.app.util.ObjectUtils;
import city.drill.app.watch.main.data.api.lesson.AudioTrackSettings;
import city.drill.app.watch.main.data.api.lesson.ThemePhrase;

import io.reactivex.Maybe;

import java.util.List;

public class ThemeSelector extends ThemedState<ThemePhrase, AudioTrackSettings, ThemeSelector> {
    public ThemeSelector() {
        init();
    }

    public ThemeSelector(List<AudioTrackSettings> initialThemes) {
        super(initialThemes);
        init();
    }

    private void init() {
        getBus().register(new ThemeActionHandler());
    }

    class ThemeActionHandler {
        @ActionMethod
        public Maybe<AudioTrackSettings> handle(GetThemeForPhraseRequest<ThemePhrase, AudioTrackSettings> request) {
            return Maybe.fromCallable(() -> {
                        AudioTrackSettings theme = null;
                        for (AudioTrackSettings t : getThemes()) {
                            // The first theme with an equal themeId wins, and any later theme with
                            // the same id is never reached.
                            if (t.themeId == request.phrase.themeId) {
                                theme = t;
                                break;
                            }
                        }
                        // With no match, theme is still null when it reaches
                        // ObjectUtils.requireNonNull. Any exception thrown inside the callable
                        // becomes the Maybe's error.
                        ObjectUtils.requireNonNull(theme);
                        return theme;
                    }
            );
        }
    }
}
