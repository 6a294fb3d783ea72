/*
 * Wraps the BooksApiService learned-words endpoints as RxJava Singles keyed by a learning and
 * translation language pair. Each method gets a service from the base class through createService,
 * attaches a debug log that fires on subscription, and passes the call through mapApiResult with a
 * localized operation label and a response mapper. Add and remove report Boolean.TRUE as their
 * payload, while loading passes the word list through LearnedWordsListMapper unchanged. Nothing is
 * logged or sent until the returned Single is subscribed, and each new subscription repeats the
 * log.
 */
package city.drill.app.dictionary.words;

import android.content.Context;

import city.drill.app.Strings;
import city.drill.app.api.ApiRegistry;
import city.drill.app.books.main.data.api.BooksApiService;
import city.drill.app.data.model.util.Result2;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.operation.ApiBackedViewModel;
import city.drill.app.util.KeyedCrypto;

import com.squareup.moshi.Moshi;

import io.reactivex.Single;

import java.util.List;

import timber.log.Timber;

public class LearnedWordsRepository extends ApiBackedViewModel<Object, Object> {

    public LearnedWordsRepository(ApiRegistry apiRegistry, Moshi gson, KeyedCrypto keyedCrypto, @ForApplication Context context) {
        super(apiRegistry, gson, keyedCrypto, context);
    }

    @Override
    public Single loadData(Object learningWordDictionaryData) {
        setDictionaryLoaded((Boolean) learningWordDictionaryData);
        // setDictionaryLoaded always throws
        throw null;
    }

    /**
     * The response body is discarded: the mapper turns whatever response mapApiResult hands it
     * into TRUE, so the payload only says the call reached that stage.
     */
    Single<Result2<Boolean>> addLearnedWords(String learningLanguage, String translationLanguage, List<String> words) {
        return createService(BooksApiService.class).addLearnedWordsToDictionary(learningLanguage, translationLanguage, words)
                .doOnSubscribe(result -> Timber.d("addLearnedWordsToDictionary() called with: learningLanguage = %s; " +
                        "translationLanguage = %s; words = %s", learningLanguage, translationLanguage, words))
                .compose(mapApiResult(getContext().getString(Strings.operation_add_learned_words_to_dictionary), response -> Boolean.TRUE));
    }

    public Single<Result2<Boolean>> setDictionaryLoaded(Boolean b) {
        throw new UnsupportedOperationException();
    }

    /**
     * The logged method name lacks the trailing 2 of this method's name, so log searches should
     * use the shorter form.
     */
    Single<Result2<List<String>>> loadLearnedWordsDictionary2(String learningLanguage, String translationLanguage) {
        return createService(BooksApiService.class).getLearnedWordsDictionary(learningLanguage, translationLanguage)
                .doOnSubscribe(result -> Timber.d("loadLearnedWordsDictionary() called with: learningLanguage = %s; " +
                        "translationLanguage = %s", learningLanguage, translationLanguage))
                .compose(mapApiResult(getContext().getString(Strings.operation_load_learned_words_dictionary_data), LearnedWordsListMapper.INSTANCE));
    }

    /**
     * Mirror of addLearnedWords against the remove endpoint; words is sent as given, so an empty
     * list or one with duplicates reaches the service unchanged.
     */
    Single<Result2<Boolean>> removeLearnedWords(String learningLanguage, String translationLanguage, List<String> words) {
        return createService(BooksApiService.class).removeLearnedWordsFromDictionary(learningLanguage, translationLanguage, words)
                .doOnSubscribe(result -> Timber.d("removeLearnedWordsFromDictionary() called with: learningLanguage = %s; " +
                        "translationLanguage = %s; words = %s", learningLanguage, translationLanguage, words))
                .compose(mapApiResult(getContext().getString(Strings.operation_remove_learned_words_from_dictionary), response -> Boolean.TRUE));
    }

}
