/*
 * Loader for theme requests over BilingualLesson content, kept for the lifetime of a retained
 * fragment scope. All behaviour comes from BaseLessonMediaLoader. The constructor only passes its
 * seven dependencies through unchanged.
 */
package city.drill.app.loader;

import android.content.Context;

import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.api.ApiRegistry;
import city.drill.app.lesson.media.loader.BaseLessonMediaLoader;
import city.drill.app.lesson.media.loader.ThemeHelpSoundLoader;
import city.drill.app.lesson.media.loader.ThemePresentationSoundLoader;
import city.drill.app.lesson.media.loader.ThemeSoundLoader;
import city.drill.app.lesson.themes.request.LoadThemesExtendedRequest;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class ContentLoader extends BaseLessonMediaLoader<LoadThemesExtendedRequest<BilingualLesson>> {

    /**
     * The arguments go to the base constructor in the order received: the three sound loaders, the
     * ApiRegistry, the Moshi instance, the KeyedCrypto and the application Context.
     */
    public ContentLoader(
            ThemeSoundLoader themeSoundLoader,
            ThemeHelpSoundLoader themeHelpSoundLoader,
            ThemePresentationSoundLoader themePresentationSoundLoader,
            ApiRegistry apiRegistry,
            Moshi eventBus,
            KeyedCrypto keyedCrypto,
            @ForApplication Context context) {
        super(themeSoundLoader, themeHelpSoundLoader, themePresentationSoundLoader, apiRegistry, eventBus, keyedCrypto, context);
    }
}
