/*
 * Binds LearningUnitSelectionViewModel to IdentifiedLessonSettings for the watch feature, with one
 * instance per retained fragment scope. The constructor only forwards the @ActiveMedia preference,
 * the API registry, Moshi, KeyedCrypto and the application context to the base class, which holds
 * all of the selection behaviour.
 */
package city.drill.app.features.watch.media.di.presenter;

import android.content.Context;

import city.drill.app.api.ApiRegistry;
import city.drill.app.learning.selection.LearningUnitSelectionViewModel;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.media.data.di.qualifiers.ActiveMedia;

import com.f2prateek.rx.preferences2.Preference;
import com.squareup.moshi.Moshi;

@RetainedFragmentScope
public class RetainedMediaPresenter extends LearningUnitSelectionViewModel<IdentifiedLessonSettings> {

    public RetainedMediaPresenter(
            @ActiveMedia
            Preference<IdentifiedLessonSettings> activeMedia,
            ApiRegistry apiRegistry,
            Moshi converter,
            KeyedCrypto crypto,
            @ForApplication
            Context context) {
        super(activeMedia, apiRegistry, converter, crypto, context);
    }
}
