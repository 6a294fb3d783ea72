/*
 * Connects DictionaryLoader's three hooks to a LocalDictionaryStore and to the remote
 * initial-forms endpoint, for one fixed AppPart. A RequestHandler registered on the event bus
 * turns each LoadInitialFormsDictionariesRequest into a loadDictionary call. That call returns a
 * Maybe with the outcome.
 */
package city.drill.app.dictionary2;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.data.api.ApiService;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.api.ApiRegistry;
import city.drill.app.bus.ActionMethod;
import city.drill.app.part.AppPart;
import city.drill.app.forms.initial.data.InitialFormData;
import city.drill.app.forms.dictionary.request.LoadInitialFormsDictionariesRequest;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Maybe;

import java.util.List;

import org.threeten.bp.ZonedDateTime;

import rx.Observable;

import retrofit2.adapter.rxjava.Result;

public class ApiDictionaryLoader extends DictionaryLoader {

    /**
     * Passed as the AppPart to every store call, so one loader instance only reads and replaces
     * the store kept for this part.
     */
    final AppPart dictionaryType;
    LocalDictionaryStore store;

    public ApiDictionaryLoader(AppPart dictionaryType, LocalDictionaryStore store, ApiRegistry apiRegistry, Moshi gson, KeyedCrypto keyedCrypto, @ForApplication
        Context context) {
        super(context.getString(Strings.operation_get_initial_forms_dictionary_data), apiRegistry, gson, keyedCrypto, context);
        this.dictionaryType = dictionaryType;
        this.store = store;
        // Runs after both fields are assigned, so a request reaching the handler already has the
        // store and dictionary type to work with.
        bindActions();
    }

    private void bindActions() {
        eventBus().register(new RequestHandler());
    }

    @Override
    Observable<Boolean> replaceRemoteDictionary(String courseId, String locale, ZonedDateTime timestamp, List<InitialFormData> data) {
        return store.replaceDictionaryAsync(courseId, dictionaryType, locale, timestamp, data);
    }

    @Override
    Observable<Boolean> fetchLoadResult(String courseId, String locale, ZonedDateTime timestamp) {
        // The filter drops false, so a stale or missing dictionary makes this complete empty. The
        // concat in DictionaryLoader then falls through to the download.
        return store.loadDictionary(courseId, dictionaryType, locale, timestamp).filter(PassThroughFunction.INSTANCE);
    }

    @Override
    Observable<Result<List<InitialFormData>>> fetchRemoteDictionary(String courseId, String locale) {
        // The endpoint is wrapped in Result, so HTTP failures arrive as items, not errors, and
        // DictionaryLoader can route them to its failure branch.
        return ((ApiService) createService(ApiService.class)).getInitialFormsDictionary(courseId, locale);
    }

    class RequestHandler {

        @ActionMethod
        public Maybe<Result2<Boolean>> handle(LoadInitialFormsDictionariesRequest request) {
            // Maps learningUnitId to courseId, language to locale and dictionaryDate to timestamp,
            // then turns the Single into a Maybe.
            return loadDictionary(request.learningUnitId, request.language, request.dictionaryDate)
                    .toMaybe();
        }
    }
}
