/*
 * Holds bindable state for a translation panel and runs word lookup. bindInput fills the text,
 * language and derived language code, and resetState clears them. The aliased public fields are
 * the same observable objects under other names, so a write through one is seen through all.
 * translateWord chains bus requests in order: pause the lesson if needed, get the current learning
 * unit, get the word's initial form, then either show a word selection or load and show
 * translation details.
 */
package city.drill.app.lesson.player;

import android.view.View;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.IntObservable;
import city.drill.app.binding.StringObservable;
import city.drill.app.lesson.pause.PauseReason;
import city.drill.app.lesson.player.command.ShowTranslationDetailsCommand;
import city.drill.app.lesson.request.command.PauseLessonIfNecessaryRequest;
import city.drill.app.lesson.request.command.RunInLessonSchedulerRequest;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.model.ActionModel;
import city.drill.app.translation.request.GetInitialFormRequest;
import city.drill.app.translation.request.LoadAdvancedTranslationRequest;
import city.drill.app.translation.request.ShowTranslationWordSelection;
import city.drill.app.util.Locales;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TranslationViewModel extends ActionModel {

    public BooleanObservable lookupQuery = new BooleanObservable();

    public BooleanObservable listenEnabled = new BooleanObservable();

    public BooleanObservable loading = new BooleanObservable();

    public BooleanObservable listenVisible = new BooleanObservable(true);

    public CharSequenceObservable textInput = new CharSequenceObservable();

    /**
     * bindInput fills this with the language code derived from lang, not with any form of the
     * text.
     */
    public CharSequenceObservable normalizedText = new CharSequenceObservable();

    /**
     * Read inside translateWord's steps when each step runs, not when translateWord is called. A
     * bindInput in between therefore changes the language used for the rest of the lookup.
     */
    public StringObservable selectedLanguage = new StringObservable();

    // ---- The names the lesson screen uses for the observables above (the same objects). ----

    public final BooleanObservable clickable = listenEnabled;

    public final BooleanObservable shown = listenVisible;

    public final CharSequenceObservable label = textInput;

    public final BooleanObservable active = lookupQuery;

    // ---- The names the listening and search bindings use for them. ----

    public final BooleanObservable visible = listenVisible, state = listenEnabled, listenAvailable = listenEnabled,
            menuLookupAvailable = lookupQuery;

    public final CharSequenceObservable text = textInput;

    public TranslationViewModel() {
        // created but not stored
        new IntObservable();
    }

    /**
     * Clears text, language code and language and turns listenEnabled off, which also covers
     * clickable, state and listenAvailable. lookupQuery and listenVisible keep their values.
     */
    public void resetState() {
        listenEnabled.setValue(false);
        listenEnabled.setValue(false);
        textInput.clear();
        normalizedText.clear();
        selectedLanguage.clear();
    }

    public void onListenClicked2(View v) {
        timber.log.Timber.d("onListenClicked() called with: v = %s", v);
    }

    public void bindInput(CharSequence text, String lang) {
        textInput.setValue(text);
        selectedLanguage.setValue(lang);
        // Stores Locales.getLanguageCode(lang) for the same lang just saved in selectedLanguage.
        normalizedText.setValue(Locales.getLanguageCode(lang));
    }

    public void translateWord(String word) {
        // When the pause request yields false, the filter drops it and the chain completes with no
        // lookup. A blank initial form likewise ends it quietly. After observeOn, the final
        // selection or details request is issued on the Android main thread.
        bindCompletable(
                request(new PauseLessonIfNecessaryRequest(PauseReason.WORD_TRANSLATION, 500L))
                        .filter(result -> result)
                        .flatMap(result -> request(
                                new RunInLessonSchedulerRequest<>(new GetCurrentLearningUnitRequest<>())).map(Optional::get)
                                .flatMapMaybe(command -> request(new GetInitialFormRequest(command.id,
                                        selectedLanguage.getValue(),
                                        word))
                                        .filter(wordForm -> !StringUtils.isBlank(wordForm))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .flatMap(wordForm -> {
                                            // A form that splits into more than one word goes to
                                            // word selection rather than to a direct translation
                                            // load.
                                            String[] split = StringUtils
                                                    .splitWords(wordForm);
                                            String foreignLanguage =
                                                    selectedLanguage.getValue();
                                            // Takes the unit's other language as the target. With
                                            // foreign "de" and native "en", selecting "de" gives
                                            // "en", and selecting "en" gives "de".
                                            String nativeLanguage = ObjectUtils.areEqual(
                                                    foreignLanguage,
                                                    command.foreignLanguage) ?
                                                    command.nativeLanguage :
                                                    command.foreignLanguage;
                                            // For two or more words, the
                                            // ShowTranslationWordSelection result is turned into a
                                            // Maybe and ends the chain.
                                            if (split.length > 1) {
                                                return request(new ShowTranslationWordSelection(
                                                        wordForm,
                                                        foreignLanguage,
                                                        nativeLanguage)).toMaybe();
                                            }
                                            // An empty Optional from the load ends the chain
                                            // silently. A present list is wrapped in
                                            // ShowTranslationDetailsCommand and sent as a request.
                                            return request(new LoadAdvancedTranslationRequest(
                                                    wordForm,
                                                    foreignLanguage,
                                                    nativeLanguage))
                                                    .filter(Optional::isPresent)
                                                    .map(Optional::get)
                                                    .map(ShowTranslationDetailsCommand::new)
                                                    .flatMapSingleElement(this::request);
                                        }))).ignoreElement(),
                () -> {
                });
    }
}
