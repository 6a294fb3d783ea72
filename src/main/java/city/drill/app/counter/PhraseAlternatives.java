/*
 * Keeps, per phrase, the recognition variants a learner produced with their text alternatives, and
 * per content type a dictionary of related items. Learner texts enter through
 * addPhraseTextAlternative, which merges them into the stored variants and posts an update event.
 * removeMatchingAlternatives later folds id-less variants into the phrase's own texts of the same
 * text. RecognizeHandler counts uses when a recognition finishes, and RequestHandlers serve the
 * merged variant list and stored data lazily through the bus. Most access to the per-phrase map
 * goes through getPhraseInfo and setPhraseInfo, which both key by PhraseTheme.copyOf.
 */
package city.drill.app.counter;

import android.text.TextUtils;

import city.drill.app.data.api.model.BaseItem;
import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.data.api.model.RecognitionResults;
import city.drill.app.data.model.util.AlternativePair;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.matching.MatchResult;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.bus.RequestMethod;
import city.drill.app.bus.ActionMethod;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.presenter.events.PhraseTextAlternativeUpdatedEvent;
import city.drill.app.recognition.presenter.events.RecognitionFinishedEvent;
import city.drill.app.recording.request.GetTranslationVariants;
import city.drill.app.recording.request.GetPhraseData;
import city.drill.app.flow2.ContentTypeResolver;
import city.drill.app.lesson.presenter3.LessonPresenter;
import city.drill.app.action.model2.ActionType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.util.ListUtils;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.StringUtils;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.Observable;

import timber.log.Timber;

public class PhraseAlternatives extends BaseManager<PhraseAlternatives>
{
    /**
     * Stored variants per phrase, keyed by the PhraseTheme.copyOf result; a missing entry means
     * nothing has been recorded for that phrase yet.
     */
    private HashMap<PhraseTheme, RecognitionResults> mPhraseAlternativesInfo = new HashMap<>();
    /**
     * Dictionaries keyed by content type; transient, so Java serialization leaves them out, and
     * copyState carries them over only for full states.
     */
    private transient Map<ContentType, RelatedItemsDictionary> mRecognitionAlternativesDictionaries = new HashMap<>();

    public PhraseAlternatives()
    {
        // Registers both inner handler objects with the backend so bus requests and recognition
        // events reach this instance's maps.
        getBackend().register(new RequestHandlers());
        getBackend().register(new RecognizeHandler());
    }

    /**
     * Starting builder for a phrase with no stored info, carrying only its phrase and theme ids.
     */
    private RecognitionResults.RecognitionResultsBuilder newPhraseInfoBuilder(PhraseTheme phrase)
    {
        return new RecognitionResults.RecognitionResultsBuilder()
                .setPhraseId(phrase.phraseId)
                .setThemeId(phrase.themeId);
    }

    /**
     * Stores through PhraseTheme.copyOf so the key is built the same way getPhraseInfo builds it;
     * any earlier entry for the phrase is replaced.
     */
    private void setPhraseInfo(PhraseTheme phrase, RecognitionResults info)
    {
        mPhraseAlternativesInfo.put(PhraseTheme.copyOf(phrase), info);
    }

    @Override
    public void copyState(PhraseAlternatives from, PhraseAlternatives to, ControllerState state)
    {
        super.copyState(from, to, state);

        // With no source, only the base class's copy runs and the target maps are left as they
        // are.
        if (from == null) return;

        // Dictionaries are copied only in the two full states; in other states the target keeps
        // its own.
        if (state.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE))
        {
            to.mRecognitionAlternativesDictionaries.clear();
            to.mRecognitionAlternativesDictionaries.putAll(from.mRecognitionAlternativesDictionaries);
        }

        // Phrase info is always replaced: the target map is emptied, then the same key and value
        // objects from the source are put in, synchronously through toBlocking.
        to.mPhraseAlternativesInfo.clear();
        Observable.from(from.mPhraseAlternativesInfo.entrySet()).toBlocking().forEach(e ->
        {
            RecognitionResults value = e.getValue();
            value.self();
            to.mPhraseAlternativesInfo.put(e.getKey(), value);
        });
    }

    public RecognitionResults getPhraseInfo(PhraseTheme phrase)
    {
        // Returns null when no info is stored for the phrase.
        return mPhraseAlternativesInfo.get(PhraseTheme.copyOf(phrase));
    }

    public HashMap<PhraseTheme, RecognitionResults> getPhraseInfoMap()
    {
        // Returns the live map, not a copy, so changes made through it affect this manager.
        return mPhraseAlternativesInfo;
    }

    public RelatedItemsDictionary getDictionary(ContentType type)
    {
        // Resolves the type with ContentTypeResolver.selectNative and never creates, so it returns
        // null when nothing was put under the resolved type.
        return getDictionary(ContentTypeResolver.selectNative(type), false);
    }

    public RelatedItemsDictionary getDictionary(ContentType type, boolean createIfNotFound)
    {
        // Looks the type up as given, without resolving; with createIfNotFound an empty dictionary
        // is stored and returned on a miss.
        RelatedItemsDictionary dictionary = mRecognitionAlternativesDictionaries.get(type);
        if (createIfNotFound && dictionary == null)
        {
            putDictionary(type, dictionary = new RelatedItemsDictionary());
        }

        return dictionary;
    }

    /**
     * Builds one variant list for a content type by merging the phrase's own items with the stored
     * ones by exact text; the order is the main text first, then the phrase's items, then stored
     * items with texts not already seen.
     */
    public List<RecognitionResult> getTranslationVariants(PhraseTheme phrase, ContentType contentType, boolean
            ensureMainTextIsPresent,
            boolean validatedRecognitionAlternativesOnly)
    {
        Timber.d("getTranslationVariants: contentType=%s; ensureMainTextIsPresent=%b; " +
                        "validatedRecognitionAlternativesOnly=%b; phrase=%s", contentType, ensureMainTextIsPresent,
                validatedRecognitionAlternativesOnly, PhraseTheme.shortStringOf(phrase));

        // LinkedHashMap keeps first-seen order and makes the text the merge key.
        Map<String, RecognitionResult> map = new LinkedHashMap<>();

        // With ensureMainTextIsPresent the main text is seeded first as a bare result with no id
        // or alternatives, so later items with the same raw text merge into it.
        if (ensureMainTextIsPresent)
        {
            String text = phrase.getContent(contentType).text;
            map.put(text, new RecognitionResult.RecognitionResultBuilder().setText(StringUtils.normalize(text)).build());
        }

        // variants of the phrase and of the stored info are merged by their text
        Observable.just(phrase, getPhraseInfo(phrase)).filter(Objects::nonNull).map(p -> p.itemsFor(contentType))
                .filter(Objects::nonNull).flatMapIterable(list -> list).toBlocking().forEach(s ->
        {
            // On a repeated text the first entry stays, takes the later item's alternatives, and
            // takes its id only when it has none. Example: phrase item "hello" with id p1, then
            // stored "hello" without id but with alternative "helo", gives one "hello" with id p1
            // and alternative "helo".
            RecognitionResult e = map.get(s.text);
            if (e == null) map.put(s.text, s);
            else
            {
                RecognitionResult.RecognitionResultBuilder builder =
                        new RecognitionResult.RecognitionResultBuilder(e);
                if (s.recognitionAlternatives != null) builder.addAlternatives(s.recognitionAlternatives);
                if (TextUtils.isEmpty(e.id)) builder.setId(s.id);
                map.put(s.text, builder.build());
            }
        });
        // Returns a new list, empty when neither source has items and no main text was seeded.
        return new ArrayList<>(map.values());
    }

    public void putDictionary(ContentType type, RelatedItemsDictionary dictionary)
    {
        mRecognitionAlternativesDictionaries.put(type, dictionary);
    }

    /**
     * For the foreign and then the native content type, each id-less stored variant whose text the
     * phrase also has takes that phrase text's id and loses the alternatives the phrase text
     * already lists; if none remain, the variant is dropped.
     */
    public void removeMatchingAlternatives(PhraseTheme phrase)
    {
        RecognitionResults phraseInfo = getPhraseInfo(phrase);
        if (phraseInfo == null) return;

        for (ContentType contentType : new ContentType[]{ContentKind.FOREIGN, ContentKind.NATIVE})
        {
            List<RecognitionResult> variants = phraseInfo.get(contentType);
            if (variants == null) continue;

            // Iterates the list read at the start for this content type, while phraseInfo is
            // rebuilt and stored after each changed variant, so the changes accumulate.
            for (RecognitionResult variant : variants)
            {
                // Variants with an id are already tied to a phrase text.
                if (!StringUtils.isEmpty(variant.id)) continue;

                RecognitionResult phraseText = phrase.findByText(variant.text, contentType);
                if (phraseText == null) continue;

                RecognitionResult.RecognitionResultBuilder recognitionResultBuilder = new RecognitionResult
                        .RecognitionResultBuilder(variant).setId(phraseText.id);

                // Alternatives are compared by text. Example: variant "bonjour" with alternatives
                // "bon jour" and "bonjur", phrase text "bonjour" with id t7 and alternative "bon
                // jour", gives id t7 with only "bonjur"; had the phrase also listed "bonjur", the
                // variant would be removed.
                if (!ListUtils.isEmpty(variant.recognitionAlternatives) &&
                        !ListUtils.isEmpty(phraseText.recognitionAlternatives))
                {
                    for (BaseItem variantAlternative : variant.recognitionAlternatives)
                    {
                        for (BaseItem phraseAlternative : phraseText.recognitionAlternatives)
                        {
                            if (ObjectUtils.areEqual(variantAlternative.text, phraseAlternative.text))
                            {
                                recognitionResultBuilder.removeAlternative(variantAlternative);
                            }
                        }
                    }
                }

                RecognitionResults.RecognitionResultsBuilder builder = new RecognitionResults.RecognitionResultsBuilder(phraseInfo);
                // replaceOrAdd with BaseItem.EQUALS_COMPARATOR puts the updated variant in place
                // of the old one; with no alternatives left, the variant is instead removed from a
                // copy of the list.
                if (recognitionResultBuilder.hasAlternatives())
                {
                    builder.setContent(contentType, ListUtils.replaceOrAdd(phraseInfo.get(contentType),
                            recognitionResultBuilder.build(), BaseItem.EQUALS_COMPARATOR));
                }
                else
                {
                    List<RecognitionResult> copy = new ArrayList<>(phraseInfo.get(contentType));
                    copy.remove(variant);
                    builder.setContent(contentType, copy);
                }

                phraseInfo = builder.build();
                setPhraseInfo(phrase, phraseInfo);
            }
        }
    }

    @Override
    public void getChildren()
    {
        // Clears both maps after the base class's own handling.
        super.getChildren();

        mPhraseAlternativesInfo.clear();
        mRecognitionAlternativesDictionaries.clear();
    }

    /**
     * Records a learner text as an alternative of a variant. For a translation variant, the
     * variant text is the normalized input with wildcards stripped; otherwise it is the original
     * source of bestOriginalAlternativeMatchResult, which must then be non-null.
     */
    public void addPhraseTextAlternative(PhraseTheme phrase, ContentType contentType, MatchResult
            bestOriginalAlternativeMatchResult, boolean translationVariant, String originalAlternativeText)
    {
        Timber.d("addPhraseTextAlternative: contentType=%s, bestOriginalAlternativeMatchResult=%s, " +
                        "translationVariant=%b; originalAlternativeText=\"%s\", phrase=%s", contentType,
                bestOriginalAlternativeMatchResult,
                translationVariant, originalAlternativeText, phrase);

        // preMerged starts as the normalized input and ends as the alternative text actually
        // stored, which the event reports.
        String preMerged = StringUtils.normalize(originalAlternativeText);

        RecognitionResults phraseInfo = getPhraseInfo(phrase);

        RecognitionResults.RecognitionResultsBuilder phraseInfoBuilder = phraseInfo != null ? new RecognitionResults.RecognitionResultsBuilder
                (phraseInfo) : newPhraseInfoBuilder(phrase);


        String preMatched = translationVariant ? WordMatcher.stripWildcards(preMerged)
                : bestOriginalAlternativeMatchResult.originalSource;

        RecognitionResult match = phraseInfo == null ? null : phraseInfo.findByText(preMatched,
                contentType);

        // No stored variant with that text: a new one is made, with the input as its single
        // alternative only when it differs, and with the id of the phrase's own matching text if
        // there is one.
        if (match == null)
        {
            RecognitionResult.RecognitionResultBuilder recognitionResultBuilder = new
                    RecognitionResult.RecognitionResultBuilder().setText(preMatched);
            if (!TextUtils.equals(preMatched, preMerged)) recognitionResultBuilder.addAlternative(new
                    BaseItem.DefaultBuilder().setText
                    (preMerged).build());


            BaseItem phraseText = phrase.findByText(preMatched, contentType);
            if (phraseText != null) recognitionResultBuilder.setId(phraseText.id);

            RecognitionResult newVariant = recognitionResultBuilder.build();
            // phraseInfo may be null here, in which case null is passed as the current list.
            phraseInfoBuilder.setContent(contentType, ListUtils.replaceOrAdd(phraseInfo == null ? null :
                    phraseInfo.get(contentType), newVariant, BaseItem.EQUALS_COMPARATOR));
        }
        else if (!TextUtils.equals(preMatched, preMerged))
        {
            // The alternatives are iterated from a copy that treats a null list as empty, while
            // the builder collects the removals and additions.
            List<BaseItem> recognitionAlternatives = new ArrayList<>(match.recognitionAlternatives == null ?
                    Collections.emptyList() : match.recognitionAlternatives);

            String pMerged = preMerged;

            RecognitionResult.RecognitionResultBuilder builder = new RecognitionResult.RecognitionResultBuilder
                    (match);

            for (BaseItem recognitionAlternative : recognitionAlternatives)
            {
                // Alternatives with an id are left as they are and not merged.
                if (!StringUtils.isEmpty(recognitionAlternative.id)) continue;

                AlternativePair pair = WordMatcher.mergeAlternatives(recognitionAlternative
                        .text, pMerged, true);
                // Still different: the old alternative is replaced by its rewritten text, but only
                // if that text changed. Not different: the old one is removed, since the merged
                // input added below covers it.
                if (pair.differentUpdatedAlternatives)
                {
                    if (!recognitionAlternative.text.equals(pair.updatedFirstAlternative))
                    {
                        Timber.d("addPhraseTextAlternative: Updated previous alternative from \"%1$s\" " +
                                "to \"%2$s\"", recognitionAlternative,
                                pair.updatedFirstAlternative);

                        builder.removeAlternative(recognitionAlternative)
                                .addAlternative(new BaseItem.DefaultBuilder().setText
                                        (pair.updatedFirstAlternative).build());
                    }
                }
                else
                {
                    Timber.w("addPhraseTextAlternative: removing previous alternative \"%1$s\" " +
                            "such as merged \"%2$s\"", recognitionAlternative, pair.updatedSecondAlternative);

                    builder.removeAlternative(recognitionAlternative);
                }

                // pMerged carries each rewrite forward, so later alternatives are merged against
                // the already merged text rather than the raw input.
                if (!pMerged.equals(pair.updatedSecondAlternative))
                {
                    Timber.d("addPhraseTextAlternative: Updated adding alternative from \"%1$s\" to " +
                                    "\"%2$s\"",
                            pMerged, pair.updatedSecondAlternative);

                    pMerged = pair.updatedSecondAlternative;
                }
            }

            // Exactly one alternative is added for the input, in its final merged form.
            builder.addAlternative(new BaseItem.DefaultBuilder().setText(pMerged).build());

            RecognitionResult newVariant = builder.build();
            phraseInfoBuilder.setContent(contentType, ListUtils.replaceOrAdd(phraseInfo == null ? null :
                    phraseInfo.get(contentType), newVariant, BaseItem.EQUALS_COMPARATOR));

            preMerged = pMerged;
        }

        // When the input equals an existing variant's text, neither branch runs; the rebuilt info
        // is still stored and the event still fires, with preMerged equal to preMatched.
        Timber.d("addPhraseTextAlternative: merged %s", preMerged);

        setPhraseInfo(phrase, phraseInfoBuilder.build());

        // The event carries the live map from getPhraseInfoMap, not a snapshot.
        post(new PhraseTextAlternativeUpdatedEvent(phrase, contentType, translationVariant, preMatched,
                originalAlternativeText, preMerged, getPhraseInfoMap()));
    }

    public void addDictionaryEntry(ContentType contentType, String original, String alternative)
    {
        // Resolves with selectNative and creates the dictionary on first use, so entries land
        // under the key the one-argument getDictionary reads.
        getDictionary(ContentTypeResolver.selectNative(contentType), true).addAlternatives(original, alternative);
    }

    /**
     * Counts how often a stored text is used when a recognition finishes.
     */
    class RecognizeHandler
    {
        @RequestMethod
        public void handle(RecognitionFinishedEvent e)
        {
            // Counting needs a recognize or typed-text action, a content type in
            // LessonPresenter.operationalSuggestionTypes, non-empty original and recognized texts,
            // and a recognized text that differs from the automatic one and splits into at least
            // one word.
            if (e.action.isAnyOf(ActionType.RECOGNIZE, ActionType.TYPE_TEXT)
                    && LessonPresenter.operationalSuggestionTypes.contains(e.contentType)
                    && !StringUtils.isEmpty(e.recognitionData.originalText)
                    && !StringUtils.isEmpty(e.recognitionData.recognizedText)
                    && !ObjectUtils.areEqual(e.recognitionData.recognizedText, e.recognitionData.autoRecognizedText)
                    && StringUtils.splitWords(e.recognitionData.recognizedText).length > 0)
            {
                RecognitionResults phraseInfo = getPhraseInfo(e.phrase);
                // Nothing is recorded for phrases without stored info.
                if (phraseInfo == null) return;

                RecognitionResults.RecognitionResultsBuilder builder = new RecognitionResults.RecognitionResultsBuilder(phraseInfo);

                // break find ends the search after one count; every path then stores the builder's
                // result, changed or not.
                find:
                {
                    List<RecognitionResult> recognitionAlternatives = phraseInfo.itemsFor(e.contentType);
                    if (recognitionAlternatives == null) break find;

                    for (RecognitionResult variant : recognitionAlternatives)
                    {
                        // A variant's own text is checked before its alternatives; a match that
                        // has an id ends the loop without counting.
                        if (ObjectUtils.areEqual(variant.text, e.recognitionData.originalText))
                        {
                            if (!StringUtils.isEmpty(variant.id)) break;

                            builder.setContent(e.contentType, ListUtils.replaceOrAdd(recognitionAlternatives, new
                                    RecognitionResult.RecognitionResultBuilder(variant).incrementUsedTimes().build(),
                                    BaseItem.EQUALS_COMPARATOR));

                            break find;
                        }

                        List<BaseItem> thisRecognitionAlternatives = variant.recognitionAlternatives;
                        if (thisRecognitionAlternatives != null)
                        {
                            for (BaseItem thisAlternative : thisRecognitionAlternatives)
                            {
                                // A matching alternative has its count raised, and the variant is
                                // rebuilt around the replaced alternative.
                                if (ObjectUtils.areEqual(thisAlternative.text, e.recognitionData.originalText))
                                {
                                    builder.setContent(e.contentType, ListUtils.replaceOrAdd(recognitionAlternatives,
                                            new RecognitionResult.RecognitionResultBuilder(variant)
                                                    .replaceAlternative(new BaseItem.DefaultBuilder
                                                            (thisAlternative).incrementUsedTimes().build()).build(),
                                            BaseItem.EQUALS_COMPARATOR));

                                    break find;
                                }
                            }
                        }
                    }
                }

                // Also runs when nothing matched, storing a result rebuilt from the unchanged
                // builder.
                setPhraseInfo(e.phrase, builder.build());
            }
        }
    }

    /**
     * Answers bus requests for the merged variant list and for a phrase's stored data.
     */
    class RequestHandlers
    {
        @ActionMethod
        public Maybe<List<RecognitionResult>> handle(GetTranslationVariants m)
        {
            // Deferred with Maybe.fromCallable, so the lookup runs when the result is consumed, not when the
            // request is handled.
            return Maybe.fromCallable(() -> getTranslationVariants(m.phrase, m.contentType, m
                    .ensureMainTextIsPresent, m.validatedRecognitionAlternativesOnly));
        }

        @ActionMethod
        public Maybe<Optional<RecognitionResults>> handle(GetPhraseData m)
        {
            // Wraps the possibly null lookup in Optional, so a phrase without stored info still
            // yields a value from the callable.
            return Maybe.fromCallable(() -> Optional.ofNullable(getPhraseInfo(m.phrase)));
        }
    }
}
