/*
 * Language selection that can hand back the current choice, loading the list first when asked to.
 */
package city.drill.app.languageselection;

import android.content.Context;

import city.drill.app.selection.holder.LoadHolderItems;
import city.drill.app.data.api.model.NamedCode;
import city.drill.app.data.model.util.Result2;

import io.reactivex.Single;
import io.reactivex.Flowable;

public abstract class BaseLanguageSelector<LANGUAGE_DATA extends NamedCode, HOLDER> extends BaseLanguageSelection<LANGUAGE_DATA, HOLDER > {

    public BaseLanguageSelector(String name, Flowable<CharSequence> titleSelection, Flowable<String> confirmAction, RetainedLanguageSelection<LANGUAGE_DATA, HOLDER> viewModel, Context context) {
        super(name, titleSelection, confirmAction, viewModel, context);
    }

    /**
     * With forceLoad the holder is wrapped in LoadHolderItems and loaded with an empty message
     * before the selection is read. Otherwise the selection is read at once from the already
     * loaded state.
     */
    public Single<Result2<LANGUAGE_DATA>> refreshLanguages(HOLDER holder, boolean forceLoad) {
        return (forceLoad ? load(new LoadHolderItems<>(holder), "") : Single.just(true))
                .flatMap(f -> observeSelectedItem());
    }

}
