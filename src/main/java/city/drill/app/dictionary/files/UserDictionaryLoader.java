/*
 * Loader for the user's own recognition-alternatives dictionary: it plugs the three hooks of
 * RecognitionDictionaryLoader into the user API endpoint and the injected
 * DefaultDictionaryFileLocator. The base class tries requestLocalDictionary first and fetches from
 * the server only when that emits nothing; it then stores the list through saveDictionary and
 * reads it back locally.
 */
package city.drill.app.dictionary.files;

import android.content.Context;

import city.drill.app.R;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.model.RecognitionResult2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.lesson.main.data.api.LessonApiService;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.util.Optional;

import com.squareup.moshi.Moshi;

import java.util.List;
import java.util.Set;

import org.threeten.bp.ZonedDateTime;

import rx.Observable;

import retrofit2.adapter.rxjava.Result;

public class UserDictionaryLoader extends RecognitionDictionaryLoader {
    DefaultDictionaryFileLocator dictionaryRepository;

    public UserDictionaryLoader(DefaultDictionaryFileLocator dictionaryRepository, ApiRegistry config, Moshi retrofit, KeyedCrypto scheduler, @ForApplication Context applicationContext) {
        super(applicationContext.getString(R.string.operation_get_user_dictionary_data), config, retrofit, scheduler, applicationContext);
        this.dictionaryRepository = dictionaryRepository;
    }

    @Override
    Observable<Result<List<RecognitionResult2>>> requestRemoteDictionary(String language, String country) {
        // A new service instance is created for every remote request; the base class subscribes to
        // the returned call on the io scheduler.
        LessonApiService service = (LessonApiService) this.createService(LessonApiService.class);
        return service.getUserRecognitionAlternativesDictionary(language, country);
    }

    @Override
    Observable<RelatedItemsDictionary> requestLocalDictionary(String language, String country, ZonedDateTime time, Set<String> alternatives) {
        // An empty Optional is dropped, so this observable completes without items, and the base
        // class then falls back to the server.
        return this.dictionaryRepository.loadDictionary(language, country, time, alternatives).filter(Optional::isPresent).map(Optional::get);
    }

    @Override
    Observable<Boolean> saveDictionary(String language, String country, ZonedDateTime time, List<RecognitionResult2> items) {
        // Receives the server list, or an empty list when the response had no body, and stores it
        // for the rereading step.
        return this.dictionaryRepository.replaceDictionary(language, country, time, items);
    }
}
