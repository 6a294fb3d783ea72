/*
 * Base model for choosing one language from a loaded list. It pairs a retained view model, which
 * loads the list, with a LanguageSelectionHolder, which keeps the chosen item. It adds a closeable
 * filter child whose title comes from the title stream. It also copies each confirm string into
 * the scheduler field, and the model disposes that subscription.
 */
package city.drill.app.languageselection;

import android.content.Context;

import city.drill.app.binding.StringObservable;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.selection.ui.LoadableItemSelection;
import city.drill.app.data.api.model.NamedCode;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;

import io.reactivex.Single;
import io.reactivex.Flowable;

import java.util.List;

public abstract class BaseLanguageSelection<LANGUAGE_DATA extends NamedCode, HOLDER> extends LoadableItemSelection<LANGUAGE_DATA, HOLDER, RetainedLanguageSelection<LANGUAGE_DATA, HOLDER>, LanguageSelectionHolder<LANGUAGE_DATA>> {

    /**
     * Holds the latest string emitted by the confirm stream passed to the constructor.
     */
    public StringObservable scheduler = new StringObservable();
    public final CloseableFieldsModel languageFilter;

    public BaseLanguageSelection(String name, Flowable<CharSequence> titleSelection, Flowable<String> confirmAction, RetainedLanguageSelection<LANGUAGE_DATA, HOLDER> viewModel, @ForApplication Context context) {
        super(name, viewModel, new LanguageSelectionHolder<>(name + ".LanguageSelection"), context);
        // The filter gets empty streams for its other two inputs, so only the title stream feeds
        // it.
        languageFilter = new CloseableFieldsModel(name, Flowable.empty(), Flowable.empty(), titleSelection);
        addChild(languageFilter);
        dispatch(super.getModels());

        addDisposable(confirmAction
                .subscribe(scheduler.asObserver())
        );
    }

    @Override
    protected Single<Result2<List<LANGUAGE_DATA>>> createLoadObservable(HOLDER holder) {
        // Loading goes to the retained view model, whose loadData3 in LanguageDataLoader and
        // LanguagesLoader calls load with a loading-languages message.
        return getLoadModel().loadData3(holder);

    }
}
