/*
 * Scoped loader that passes three theme sound loaders, along with the registry, Moshi, crypto
 * helper and context, into BaseLessonMediaLoader. It is typed for extended theme requests over
 * bilingual lessons and adds no behavior of its own, so all loading logic comes from the base
 * class.
 */
package city.drill.app.settings.user;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.media.loader.BaseLessonMediaLoader;
import city.drill.app.lesson.media.loader.ThemeHelpSoundLoader;
import city.drill.app.lesson.media.loader.ThemePresentationSoundLoader;
import city.drill.app.lesson.media.loader.ThemeSoundLoader;
import city.drill.app.lesson.themes.request.LoadThemesExtendedRequest;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class UserSettingsLoader
        extends BaseLessonMediaLoader<LoadThemesExtendedRequest<BilingualLesson>> {

    public UserSettingsLoader(ThemeSoundLoader loader, ThemeHelpSoundLoader mode, ThemePresentationSoundLoader updater,
                              ApiRegistry repository, Moshi scheduler, KeyedCrypto util,
                              @ForApplication Context context) {
        // The order matters: the base constructor takes the sound loader, help sound loader and
        // presentation sound loader first, then the shared infrastructure.
        super(loader, mode, updater, repository, scheduler,
                util, context);
    }
}
