/*
 * Turns speech recognition results for a phrase into text alternatives and passes them on through
 * a callback interface that supplies recognition data, best matches and the dictionary, and that
 * applies, confirms or reports the results. Each entry point fetches recognition data, matches it
 * against the phrase, builds an alternative with WordMatcher, filters or rewrites its parts, and
 * then applies it, records it in the alternative dictionary, or keeps it as a pending temp
 * alternative. The only shared state is the pending temp alternative text and its match result.
 * addTextAlternative sets that state, confirmPhraseTempTextAlternative and
 * removePhraseTempTextAlternative consume it, and copyState and getChildren copy or clear it. The
 * callbacks are transient, so a restored instance needs initializeAfterRestore before any other
 * method runs.
 */
package city.drill.app.counter;

import android.text.TextUtils;

import city.drill.app.data.model.util.AlternativePart;
import city.drill.app.data.model.util.AlternativeText;
import city.drill.app.data.model.util.ReplacementMode;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.data.model.util.PotentialTranslationVariantCalculator;
import city.drill.app.matching.MatchResult;
import city.drill.app.matching.TextVariations;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.action.model2.ActionType;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.speaking.content.data.model.type.PhraseContentType;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.session.result.AlternativesContainer;
import city.drill.app.util.Pair;
import city.drill.app.util.speech.SpeechRecognitionUtils;
import city.drill.app.util.speech.Weight;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one piece of mutable state, the pending temp alternative, and hands every lookup,
 * dictionary write and outside effect to an AlternativeCallbacks instance. Methods that reach
 * mParams need it to be set, either by the one-argument constructor or by initializeAfterRestore
 * with FULL.
 */
public class PhraseAlternativeHandler extends BaseManager<PhraseAlternativeHandler>
{
    /**
     * The contract the handler drives. The handler adds nothing around these calls beyond choosing
     * their arguments and their order.
     */
    public interface AlternativeCallbacks
    {
        /**
         * Returns the phrase (first) and its recognition data (second) for a result index. This
         * class only asks for index 0 and 1 and always passes null action types. A null return
         * counts as no recognition and leads to reportFailure or a null result.
         */
        Pair<PhraseTheme, AlternativesContainer.RecognitionData> findRecognitionData(PhraseTheme phrase, ContentType
                contentType, boolean skipFailResults, boolean skipEmptyResults, boolean allowPhraseChange, boolean
                allowPreviousRecognitionDataUsage, int index, ActionType[] actionTypes);

        /**
         * Fetched once at the start of an entry point and passed unchanged to every WordMatcher,
         * refine and part check in that run, so all steps of one call use the same dictionary.
         */
        RelatedItemsDictionary getDictionary(ContentType contentType);

        /**
         * Every call in this class passes true for allowInStorageSearch. The returned original,
         * target and originalSource fields drive all later steps.
         */
        MatchResult findBestMatch(String recognizedText, ContentType contentType, PhraseTheme phrase, boolean
                allowInStorageSearch);

        /**
         * Called once per accepted alternative part, mapping a recognized source text to the text
         * it should count as.
         */
        void addToAlternativeDictionary(ContentType contentType, String source, String alternative);

        /**
         * Only confirmFirstPart passes true for checkPreviousAlternatives; every other caller here
         * passes false.
         */
        void applyAlternative(
                PhraseTheme phrase,
                ContentType contentType,
                MatchResult recognitionMatchResult,
                boolean checkPreviousAlternatives,
                String updatedContent);

        /**
         * Called after applyAlternative in confirmFirstPart, and at the end of every successful
         * addTextAlternative run, even when the result is only stored as a temp alternative or
         * only recorded in the dictionary.
         */
        void updateAlternativeState(
                PhraseTheme phrase,
                ContentType contentType,
                MatchResult recognitionMatchResult,
                boolean checkPreviousAlternatives,
                String updatedContent);

        /**
         * Receives whatever temp state was pending. Both values can be null when nothing was
         * stored.
         */
        void removeTempAlternative(PhraseTheme phrase, ContentType contentType, MatchResult
                recognitionMatchResult, String updatedContent);

        /**
         * Called only from confirmPhraseTempTextAlternative, right after applyAlternative, with
         * the stored match result and text.
         */
        void confirmTempAlternative(
                PhraseTheme phrase,
                ContentType contentType,
                MatchResult tempAlternativeBestOriginalAlternativeMatchResult,
                String updatedContent);

        /**
         * confirmAlternativePart calls this with index 0.
         */
        void applyAdvancedRecognitionAlternative(AlternativeText advancedRecognitionAlternative, int
                phrasePositionBasedContentIndex, ContentType contentType, PhraseTheme phrase);

        /**
         * throwException is true only from confirmFirstPart. correctedRecognitionResult is the
         * text reached so far, or null when no recognition data was found.
         */
        void reportFailure(PhraseTheme phrase, ContentType contentType, boolean throwException, String
                correctedRecognitionResult);
    }

    /**
     * Text built by addTextAlternative with tempAlternative set, held until it is confirmed or
     * removed. It is set and cleared together with the match result below, so a non-null value
     * here means an alternative is pending.
     */
    String mTempAlternative;
    /**
     * The MatchResult the pending text came from, handed back to the callbacks on confirm or
     * remove.
     */
    MatchResult mTempAlternativeBestOriginalAlternativeMatchResult;

    /**
     * Because the field is transient, Java serialization skips it and a deserialized instance
     * starts with null callbacks.
     */
    private transient AlternativeCallbacks mParams;

    /**
     * Leaves mParams null, so any method that reaches a callback throws NullPointerException until
     * initializeAfterRestore supplies callbacks with FULL.
     */
    public PhraseAlternativeHandler()
    {

    }

    public PhraseAlternativeHandler(AlternativeCallbacks params)
    {
        mParams = params;
    }

    /**
     * Takes the first recognition result and applies it with previous-alternative checking on.
     * With dictionary recording off, the raw recognized text is applied and a null match result is
     * passed. With recording on, the text is matched, optionally refined, and turned into a
     * translation variant. Each accepted part is then recorded in the alternative dictionary and
     * its original text is put back in place of the alternative word. Missing data, or text with
     * no tokens, is reported as a throwing failure.
     */
    public void confirmFirstPart(
            PhraseTheme phrase,
            ContentType contentType,
            boolean skipFailResults,
            boolean skipEmptyResults,
            boolean allowPhraseChange,
            boolean addToRecognitionAlternativeDictionary,
            boolean useMeaningfulRecognitionResultPart)
    {
        RelatedItemsDictionary dictionary = mParams.getDictionary(contentType);

        Pair<PhraseTheme, AlternativesContainer.RecognitionData> recognitionData
                =
                mParams.findRecognitionData(
                        phrase,
                        contentType,
                        skipFailResults,
                        false,
                        skipEmptyResults,
                        allowPhraseChange,
                        0,
                        null);
        // With phrase change allowed, the later matching and callbacks use the phrase the data
        // belongs to rather than the one passed in.
        if(allowPhraseChange && recognitionData != null)
        {
            phrase = recognitionData.first;
        }

        MatchResult firstHalfRecognitionMatchResult = null;

        String bestMatchRecognitionResult;
        if(recognitionData != null)
        {
            bestMatchRecognitionResult = recognitionData.second.recognizedText;

            // Text that yields no tokens is treated like null text and goes to the failure branch.
            if(bestMatchRecognitionResult != null && WordMatcher.tokenize(bestMatchRecognitionResult).length != 0)
            {
                if(addToRecognitionAlternativeDictionary)
                {
                    firstHalfRecognitionMatchResult = mParams.findBestMatch(bestMatchRecognitionResult, contentType,
                            phrase, true);

                    if(useMeaningfulRecognitionResultPart)
                    {
                        firstHalfRecognitionMatchResult = refineMatchResult(firstHalfRecognitionMatchResult,
                                true, true, dictionary);
                    }

                    AlternativeText potentialTranslationVariant = new PotentialTranslationVariantCalculator(
                            firstHalfRecognitionMatchResult,
                            true,
                            false,
                            false,
                            dictionary)
                            .buildVariant();

                    // From here on, the text being edited is the generated variant, not the raw
                    // recognition.
                    bestMatchRecognitionResult = potentialTranslationVariant.generatedAlternativeText;

                    // Tokenized once before the loop, so word lookups read the unedited variant
                    // even while the text itself is being changed below.
                    TextVariations[] words = WordMatcher.tokenize(bestMatchRecognitionResult);

                    // Parts are walked from last to first, so each replacement shifts words only
                    // after its own index and earlier alternativeWordIndex values still point at
                    // the right words. Parts that only move a word, or that fail the length check,
                    // are neither recorded nor replaced.
                    for(AlternativePart part : ListUtils.reversed(potentialTranslationVariant.alternativeParts))
                    {
                        if(part.positionChangeOnly || !isCorrectAlternativePart(part, dictionary))
                        {
                            continue;
                        }

                        // Maps the variant's word at the part position to the target text it was
                        // matched with.
                        mParams.addToAlternativeDictionary(
                                contentType,
                                words[part.alternativeWordIndex].getFirstVariation(),
                                part.targetPart.matchedText);

                        // Start and end are the same index, so exactly one word is swapped for the
                        // part's original text. In a four-word variant with a part at index 1,
                        // words 0, 2 and 3 stay as they are.
                        bestMatchRecognitionResult = WordMatcher.replaceTextRange(
                                bestMatchRecognitionResult,
                                part.alternativeWordIndex, part.alternativeWordIndex, part.originalPart.matchedText);

                    }
                }

                // Both callbacks get the same match result and text. When dictionary recording is
                // off, the match result is null.
                mParams.applyAlternative(phrase, contentType, firstHalfRecognitionMatchResult, true, bestMatchRecognitionResult);
                mParams.updateAlternativeState(phrase, contentType, firstHalfRecognitionMatchResult, true, bestMatchRecognitionResult);
            }
            else
            {
                // The text exists but tokenizes to nothing; it is still passed along so the
                // failure carries what was heard.
                mParams.reportFailure(phrase, contentType, true, bestMatchRecognitionResult);
            }
        }
        else
        {
            mParams.reportFailure(phrase, contentType, true, null);
        }
    }

    /**
     * Judges whether a part is plausible by comparing lengths. The target text, with wildcards
     * stripped, must hold no comma and must be between half and double the length of some
     * non-wildcard variation of the original part text, dictionary recognition alternatives
     * included. For example, target "colour" (6) against variation "color" (5) gives 1.2 and
     * passes. Target "a" against "apple" gives 0.2 and is rejected unless some other variation
     * fits.
     */
    public static boolean isCorrectAlternativePart(
            AlternativePart part,
            RelatedItemsDictionary dictionary)
    {
        String part1 = WordMatcher.stripWildcards(part.targetPart.matchedText);

        // A comma in the target rejects the part outright, with no variation checked.
        if(!part1.contains(","))
        {
            TextVariations variations1 = new TextVariations(part.originalPart.matchedText);
            if(dictionary != null)
            {
                // Only the first variation's recognition alternatives are added. With a null
                // dictionary, only the part's own variations are tried.
                variations1.setExtraVariations(dictionary.getRecognitionAlternatives(variations1.getFirstVariation()));
            }

            for(String variantPart : variations1.getMergedVariations())
            {
                // An empty variation makes the division give Infinity or NaN, and both fail the
                // range test, so an empty variation can never make a part pass.
                if(WordMatcher.isWildcard(variantPart))
                {
                    continue;
                }

                // the part counts as correct when its length is between half and double of a variation's length
                if(0.5 <= (float) part1.length() / variantPart.length()
                        && (float) part1.length() / variantPart.length() <= 2.0F
                )
                {
                    // The first fitting variation returns true; iteration order only changes which
                    // variation gets logged.
                    timber.log.Timber.d("isCorrectAlternativePart: is correct \"%s\" because of variation \"%s\"",
                            part1, variantPart);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Commits the alternative stored by addTextAlternative: it is applied first, then the
     * callbacks are asked to confirm it.
     */
    public void confirmPhraseTempTextAlternative(
            PhraseTheme phrase,
            ContentType contentType)
    {
        timber.log.Timber.d("confirmPhraseTempTextAlternative: contentType = %1$s", contentType);

        // A temp alternative exists only after addTextAlternative ran with tempAlternative
        // set. Without one, this reports a non-throwing failure.
        if(mTempAlternative != null)
        {
            // The fields are copied to locals and cleared before any callback runs. A callback
            // that re-enters this handler therefore sees nothing pending, and a second confirm
            // reports a failure instead of applying twice.
            MatchResult recognitionMatchResult = mTempAlternativeBestOriginalAlternativeMatchResult;
            String updatedContent = mTempAlternative;
            mTempAlternative = null;
            mTempAlternativeBestOriginalAlternativeMatchResult = null;

            // checkPreviousAlternatives is false here, the same as when addTextAlternative applies
            // a non-temp alternative directly.
            mParams.applyAlternative(phrase, contentType, recognitionMatchResult, false, updatedContent);

            mParams.confirmTempAlternative(phrase, contentType, recognitionMatchResult, updatedContent);
        }
        else
        {
            mParams.reportFailure(phrase, contentType, false, null);
        }
    }

    /**
     * Copies the pending temp alternative to another instance after the base copy, and stops after
     * the base call when the source is null. The fields are assigned by reference, so both
     * instances share the same MatchResult object. Other state types leave the target's temp
     * fields untouched.
     */
    @Override
    public void copyState(
            PhraseAlternativeHandler from,
            PhraseAlternativeHandler to,
            ControllerState stateType)
    {
        super.copyState(from, to, stateType);

        if(from == null)
        {
            return;
        }

        // Copying the pending temp alternative is meant for the full state kinds.
        if(stateType.isOneOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE))
        {
            to.mTempAlternative = from.mTempAlternative;
            to.mTempAlternativeBestOriginalAlternativeMatchResult = from.mTempAlternativeBestOriginalAlternativeMatchResult;
        }
    }

    /**
     * Fetches the recognition result at the given index and pairs it with its best match. Returns
     * null when there is no data or its second value is null. The inner bestMatchResult is null
     * when the recognized text is null. Matching uses recognitionData.first, so a phrase swapped
     * by the lookup is the one matched against.
     */
    public AdvancedRecognitionData buildMatchResult(
            PhraseTheme phrase,
            ContentType contentType,
            boolean skipFailResults,
            boolean skipEmptyResults,
            boolean allowPhraseChange,
            boolean allowPreviousRecognitionDataUsage,
            int index)
    {
        Pair<PhraseTheme, AlternativesContainer.RecognitionData> recognitionData
                =
                mParams.findRecognitionData(
                        phrase,
                        contentType,
                        skipFailResults,
                        skipEmptyResults,
                        allowPhraseChange,
                        allowPreviousRecognitionDataUsage,
                        index,
                        null);

        AdvancedRecognitionData recognitionMatch = null;

        if(recognitionData != null && recognitionData.second != null)
        {
            recognitionMatch = new AdvancedRecognitionData(
                    recognitionData.first,
                    recognitionData.second,
                    recognitionData.second.recognizedText != null
                            ? mParams.findBestMatch(recognitionData.second.recognizedText, contentType,
                            recognitionData.first, true)
                            : null);
        }

        return recognitionMatch;
    }

    /**
     * Always builds result 0. Result 1 is built only when joinNonIdenticalDublets is set and the
     * content type is one of the four listed operational suggestion types. The returned pair's
     * first value can be null.
     */
    public Pair<AdvancedRecognitionData, AdvancedRecognitionData> buildMatchPair(
            PhraseTheme phrase,
            ContentType contentType,
            boolean skipFailResults,
            boolean skipEmptyResults,
            boolean allowPhraseChange,
            boolean allowPreviousRecognitionDataUsage,
            boolean joinNonIdenticalDublets)
    {
        AdvancedRecognitionData recognitionMatch0 =
                buildMatchResult(phrase, contentType, skipFailResults, skipEmptyResults, allowPhraseChange, allowPreviousRecognitionDataUsage, 0);
        AdvancedRecognitionData recognitionMatch = null;

        if(joinNonIdenticalDublets
                && ArrayUtils.contains(
                contentType,
                new ContentType[]
                        {
                                PhraseContentType.OPERATIONAL_SUGGESTION_NATIVE,
                                PhraseContentType.OPERATIONAL_SUGGESTION_FOREIGN,
                                PhraseContentType.COMBINED_OPERATIONAL_SUGGESTION_FOREIGN,
                                PhraseContentType.COMBINED_OPERATIONAL_SUGGESTION_NATIVE,
                        }))
        {
            recognitionMatch = buildMatchResult(
                    phrase, contentType, skipFailResults, skipEmptyResults, allowPhraseChange, allowPreviousRecognitionDataUsage, 1);
        }

        // The source comparison runs only when both sides have match results. If either side lacks
        // one, the second entry is returned as built.
        if(recognitionMatch0 != null
                && recognitionMatch0.bestMatchResult != null
                && recognitionMatch != null
                && recognitionMatch.bestMatchResult != null)
        {
            // When both results have match results, they are kept together only if their
            // originalSource matches. TextUtils.equals treats two null sources as equal, so such a
            // pair is kept.
            if(!TextUtils.equals(recognitionMatch.bestMatchResult.originalSource,
                    recognitionMatch0.bestMatchResult.originalSource))
            {
                recognitionMatch = null;
            }
        }
        return Pair.of(recognitionMatch0, recognitionMatch);
    }

    /**
     * Builds a partial alternative from the first recognition result and, if present, the second,
     * via WordMatcher.getPartialAlternative. Returns it with both recognition data in a
     * RecognitionHistory, or null when the first result has no match. hasPartialAlternative2
     * repeats the same lookup, so changes here need the same change there.
     */
    public RecognitionHistory getPartialAlternative2(
            PhraseTheme phrase,
            ContentType contentType,
            boolean skipFailResults,
            boolean skipEmptyResults,
            boolean allowPhraseChange,
            boolean allowPreviousRecognitionDataUsage,
            boolean strict,
            boolean allowMakingOriginalTextOptional,
            boolean useInnerExtraTargetTextAsOptionalAlternative)
    {
        timber.log.Timber.d("getPartialAlternative() called with: phrase = %s; contentType = %s; skipFailResults = %b; " +
                        "skipEmptyResults = %b; allowPhraseChange = %b; allowPreviousRecognitionDataUsage = %b; " +
                        "strict = %b; allowMakingOriginalTextOptional = %b; " +
                        "useInnerExtraTargetTextAsOptionalAlternative = %b",
                PhraseTheme.shortStringOf(phrase),
                contentType,
                skipFailResults,
                skipEmptyResults,
                allowPhraseChange,
                allowPreviousRecognitionDataUsage,
                strict,
                allowMakingOriginalTextOptional,
                useInnerExtraTargetTextAsOptionalAlternative);

        RelatedItemsDictionary dictionary = mParams.getDictionary(contentType);

        // The second half may be null because it was not requested, not found, or dropped for a
        // different source. WordMatcher then receives null for its original and target.
        Pair<AdvancedRecognitionData, AdvancedRecognitionData> matchResultPair = buildMatchPair(phrase, contentType,
                skipFailResults, false, skipEmptyResults, allowPhraseChange, allowPreviousRecognitionDataUsage);

        MatchResult firstHalfRecognitionMatchResult = matchResultPair.first == null
                ? null
                : matchResultPair.first.bestMatchResult;
        MatchResult secondHalfRecognitionMatchResult = matchResultPair.second == null
                ? null
                : matchResultPair.second.bestMatchResult;

        if(firstHalfRecognitionMatchResult == null)
        {
            timber.log.Timber.d("getPartialAlternative: didn't find single recognition data for content type %1$s",
                    contentType);
            // confirmAlternativePart turns this null into a non-throwing failure.
            return null;
        }

        AlternativeText alternativeInfo = WordMatcher.getPartialAlternative(
                secondHalfRecognitionMatchResult == null ? null : secondHalfRecognitionMatchResult.original,
                secondHalfRecognitionMatchResult == null ? null : secondHalfRecognitionMatchResult.target,
                firstHalfRecognitionMatchResult.original,
                firstHalfRecognitionMatchResult.target,
                strict,
                allowMakingOriginalTextOptional,
                useInnerExtraTargetTextAsOptionalAlternative,
                dictionary);

        return new RecognitionHistory(matchResultPair.first, matchResultPair.second, alternativeInfo);
    }

    /**
     * Runs the same lookup as getPartialAlternative2 but only asks WordMatcher whether a partial
     * alternative exists, without building it. Returns false when the first result has no match.
     */
    public boolean hasPartialAlternative2(
            PhraseTheme phrase,
            ContentType contentType,
            boolean skipFailResults,
            boolean skipEmptyResults,
            boolean allowPhraseChange,
            boolean allowPreviousRecognitionDataUsage,
            boolean strict,
            boolean allowMakingOriginalTextOptional,
            boolean useInnerExtraTargetTextAsOptionalAlternative)
    {
        timber.log.Timber.d("hasPartialAlternative() called with: phrase = %s; contentType = %s; skipFailResults = %b; " +
                        "skipEmptyResults = %b; allowPhraseChange = %b; allowPreviousRecognitionDataUsage = %b; " +
                        "strict = %b; " +
                        "allowMakingOriginalTextOptional = %b; " +
                        "useInnerExtraTargetTextAsOptionalAlternative = %b",
                PhraseTheme.shortStringOf(phrase),
                contentType,
                skipFailResults,
                skipEmptyResults,
                allowPhraseChange,
                allowPreviousRecognitionDataUsage,
                strict,
                allowMakingOriginalTextOptional,
                useInnerExtraTargetTextAsOptionalAlternative);

        RelatedItemsDictionary dictionary = mParams.getDictionary(contentType);

        Pair<AdvancedRecognitionData, AdvancedRecognitionData> matchResultPair = buildMatchPair(phrase, contentType,
                skipFailResults, false, skipEmptyResults, allowPhraseChange, allowPreviousRecognitionDataUsage);

        MatchResult firstHalfRecognitionMatchResult = matchResultPair.first == null
                ? null
                : matchResultPair.first.bestMatchResult;
        MatchResult secondHalfRecognitionMatchResult = matchResultPair.second == null
                ? null
                : matchResultPair.second.bestMatchResult;

        boolean result = false;

        if(firstHalfRecognitionMatchResult == null)
        {
            timber.log.Timber.d("hasPartialAlternative: didn't find single recognition data for content type %1$s",
                    contentType);
        }
        else
        {
            result = WordMatcher.hasPartialAlternative(
                    secondHalfRecognitionMatchResult == null ? null : secondHalfRecognitionMatchResult.original,
                    secondHalfRecognitionMatchResult == null ? null : secondHalfRecognitionMatchResult.target,
                    firstHalfRecognitionMatchResult.original,
                    firstHalfRecognitionMatchResult.target,
                    strict,
                    allowMakingOriginalTextOptional,
                    useInnerExtraTargetTextAsOptionalAlternative,
                    dictionary);
        }

        return result;
    }

    /**
     * Used when useMeaningfulRecognitionResultPart is set. Delegates to
     * SpeechRecognitionUtils.selectBestMatch with ReplacementMode.IGNORE_IF_EMPTY_TARGET and a
     * final true, and returns that result unchanged.
     */
    private MatchResult refineMatchResult(
            MatchResult bestMatchResult,
            boolean allowPhraseChange,
            boolean allowPreviousRecognitionDataUsage, 
            RelatedItemsDictionary dictionary)
    {
        MatchResult updatedResult =
                SpeechRecognitionUtils.selectBestMatch(
                        bestMatchResult, allowPhraseChange, allowPreviousRecognitionDataUsage, dictionary, ReplacementMode.IGNORE_IF_EMPTY_TARGET, true);
        return updatedResult;
    }

    /**
     * Builds an alternative from the first recognition result, then stores it as a temp
     * alternative, applies it, or only records its parts in the dictionary; every successful path
     * ends with updateAlternativeState. Text containing an alternative separator is matched with
     * wildcards stripped and skips part building and filtering. Otherwise the alternative comes
     * from getPartialAlternative or buildAlternativeDefault, and its parts may be filtered by
     * correctPartsOnly, meaningfulPartsOnly and firstPartOnly. Failures go to reportFailure
     * without throwing.
     */
    public void addTextAlternative(
            PhraseTheme phrase,
            ContentType contentType,
            boolean skipFailResults,
            boolean skipEmptyResults,
            boolean allowPhraseChange,
            boolean allowPreviousRecognitionDataUsage,
            boolean tempAlternative,
            boolean partialAlternative,
            boolean firstPartOnly,
            boolean correctPartsOnly,
            boolean strict,
            boolean allowMakingOriginalTextOptional,
            boolean meaningfulPartsOnly,
            boolean useInnerExtraTargetTextAsOptionalAlternative,
            boolean useMeaningfulRecognitionResultPart,
            boolean addToRecognitionAlternativeDictionary)
    {
        timber.log.Timber.d("addPhraseTextAlternative() " +
                        "called with: phrase = %s; " +
                        "contentType = %s; " +
                        "skipFailResults = %b; " +
                        "skipEmptyResults = %b; " +
                        "allowPhraseChange = %b; " +
                        "allowPreviousRecognitionDataUsage = %b; " +
                        "tempAlternative = %b; " +
                        "partialAlternative = %b; " +
                        "firstPartOnly = %b; " +
                        "correctPartsOnly = %b; " +
                        "strict = %b; " +
                        "allowMakingOriginalTextOptional = %b; " +
                        "useInnerExtraTargetTextAsOptionalAlternative = %b; " +
                        "addToRecognitionAlternativeDictionary = %b; " +
                        "useMeaningfulRecognitionResultPart = %b",
                PhraseTheme.shortStringOf(phrase),
                contentType,
                skipFailResults,
                skipEmptyResults,
                allowPhraseChange,
                allowPreviousRecognitionDataUsage,
                tempAlternative,
                partialAlternative,
                firstPartOnly,
                correctPartsOnly,
                strict,
                allowMakingOriginalTextOptional,
                useInnerExtraTargetTextAsOptionalAlternative,
                addToRecognitionAlternativeDictionary,
                useMeaningfulRecognitionResultPart);

        RelatedItemsDictionary dictionary = mParams.getDictionary(contentType);

        Pair<PhraseTheme, AlternativesContainer.RecognitionData> recognitionData0
                =
                mParams.findRecognitionData(
                        phrase,
                        contentType,
                        skipFailResults,
                        false,
                        skipEmptyResults,
                        allowPhraseChange,
                        0,
                        null);
        // With phrase change allowed, everything below works on the phrase the data belongs to.
        if(allowPhraseChange && recognitionData0 != null)
        {
            phrase = recognitionData0.first;
        }

        if(recognitionData0 != null)
        {
            String bestMatchRecognitionResult = recognitionData0.second.recognizedText;

            String bestMatchRecognitionResult1 = null;
            PhraseTheme phrase1 = null;
            // A second result, at index 1, is fetched only for partial alternatives with previous
            // data usage on and one of the two operational suggestion content types. In every
            // other case the second half stays null.
            if(partialAlternative
                    && allowPreviousRecognitionDataUsage
                    && (contentType == PhraseContentType.OPERATIONAL_SUGGESTION_FOREIGN
                    || contentType == PhraseContentType.OPERATIONAL_SUGGESTION_NATIVE))
            {
                Pair<PhraseTheme, AlternativesContainer.RecognitionData> recognitionData1
                        =
                        mParams.findRecognitionData(
                                phrase,
                                contentType,
                                skipFailResults,
                                false,
                                skipEmptyResults,
                                allowPhraseChange,
                                1,
                                null);
                // Missing data leaves both text and phrase null, and the second half is then never
                // matched.
                bestMatchRecognitionResult1 = recognitionData1 == null ? null : recognitionData1.second.recognizedText;
                phrase1 = recognitionData1 == null ? null : recognitionData1.first;
            }

            // Null or token-less text goes to the else branch, which clears any pending temp
            // alternative.
            if(bestMatchRecognitionResult != null && WordMatcher.tokenize(bestMatchRecognitionResult).length != 0)
            {
                boolean containsAlternativeSeparator =
                        WordMatcher.containsAlternativeSeparator(bestMatchRecognitionResult);

                MatchResult bestMatchRecognitionMatchResult;

                // In the separator case the text is matched with wildcards stripped, but
                // bestMatchRecognitionResult keeps the raw text, and that raw text is what gets
                // stored or applied below.
                if(containsAlternativeSeparator)
                {
                    bestMatchRecognitionMatchResult =
                            mParams.findBestMatch(
                            WordMatcher.stripWildcards(bestMatchRecognitionResult), contentType, phrase, true);
                }
                else
                {
                    bestMatchRecognitionMatchResult = mParams.findBestMatch(
                            bestMatchRecognitionResult, contentType, phrase, true);

                    if(!containsAlternativeSeparator && useMeaningfulRecognitionResultPart)
                    {
                        bestMatchRecognitionMatchResult =
                                refineMatchResult(bestMatchRecognitionMatchResult, allowMakingOriginalTextOptional, true, dictionary);
                        // From here the refined target replaces the raw recognition as the working
                        // text, including for buildAlternativeDefault below.
                        bestMatchRecognitionResult = bestMatchRecognitionMatchResult.target;
                    }

                    AlternativeText partialAlternativeText;

                    if(partialAlternative)
                    {
                        MatchResult bestMatchRecognitionMatchResult1 =
                                bestMatchRecognitionResult1 == null
                                        ? null
                                        :
                                        mParams.findBestMatch(
                                                bestMatchRecognitionResult1, contentType, phrase1, true);

                        if(bestMatchRecognitionMatchResult1 != null && useMeaningfulRecognitionResultPart)
                        {
                            bestMatchRecognitionMatchResult1 = refineMatchResult(bestMatchRecognitionMatchResult1,
                                    allowMakingOriginalTextOptional, true, dictionary);
                            bestMatchRecognitionResult1 = bestMatchRecognitionMatchResult1.target;
                        }

                        // Same rule as buildMatchPair: a second result from a different original
                        // source is ignored, and the partial alternative is built from the first
                        // result alone.
                        if(bestMatchRecognitionMatchResult != null
                                && bestMatchRecognitionMatchResult1 != null
                                && !TextUtils.equals(
                                bestMatchRecognitionMatchResult1.originalSource,
                                bestMatchRecognitionMatchResult.originalSource))
                        {
                            bestMatchRecognitionMatchResult1 = null;
                        }

                        partialAlternativeText = WordMatcher.getPartialAlternative(
                                bestMatchRecognitionMatchResult1 == null ? null : bestMatchRecognitionMatchResult1.original,
                                bestMatchRecognitionMatchResult1 == null ? null : bestMatchRecognitionMatchResult1.target,
                                bestMatchRecognitionMatchResult.original,
                                bestMatchRecognitionMatchResult.target,
                                strict,
                                allowMakingOriginalTextOptional,
                                useInnerExtraTargetTextAsOptionalAlternative,
                                dictionary);
                    }
                    else
                    {
                        // The non-partial path compares the match's original with the current
                        // working text.
                        partialAlternativeText = WordMatcher.buildAlternativeDefault(
                                bestMatchRecognitionMatchResult.original,
                                bestMatchRecognitionResult,
                                true,
                                true,
                                allowMakingOriginalTextOptional,
                                useInnerExtraTargetTextAsOptionalAlternative,
                                dictionary);
                    }

                    bestMatchRecognitionResult =
                            partialAlternativeText == null ? null : partialAlternativeText.generatedAlternativeText;

                    // A missing alternative, or one with no parts, is a failure. The order of the
                    // || test matters: when partialAlternativeText is null the text is null too,
                    // so its parts are never read. This early return leaves any earlier pending
                    // temp alternative in place.
                    if(bestMatchRecognitionResult == null || partialAlternativeText.alternativeParts.isEmpty())
                    {
                        mParams.reportFailure(phrase, contentType, false, bestMatchRecognitionResult);
                        return;
                    }

                    List<AlternativePart> correctParts = new ArrayList<>();

                    // Only one filter governs each part: correctPartsOnly takes priority over
                    // meaningfulPartsOnly. firstPartOnly on its own keeps the first part without
                    // any filtering.
                    if(correctPartsOnly || firstPartOnly || meaningfulPartsOnly)
                    {
                        for(AlternativePart part : partialAlternativeText.alternativeParts)
                        {
                            if(correctPartsOnly)
                            {
                                if(isCorrectAlternativePart(part, dictionary))
                                {
                                    correctParts.add(part);
                                }
                            }
                            else
                            {
                                if(meaningfulPartsOnly)
                                {
                                    // Non-inverted target parts are kept. Inverted ones are kept
                                    // only if their original text has at least one long word or
                                    // more than one short word, so an original of a single short
                                    // word is dropped.
                                    if(!part.targetPart.isInverted())
                                    {
                                        correctParts.add(part);
                                    }
                                    else
                                    {
                                        Weight wordCount = SpeechRecognitionUtils.countWordsByLength(new TextVariations(part.originalPart.matchedText));

                                        if(wordCount.longWordCount > 0 || wordCount.shortWordCount > 1)
                                        {
                                            correctParts.add(part);
                                        }
                                    }
                                }
                                else
                                {
                                    correctParts.add(part);
                                }
                            }

                            // The loop stops after the first part whether or not it was kept. With
                            // firstPartOnly plus another filter, the result is zero or one parts,
                            // and zero leads to the failure below.
                            if(firstPartOnly)
                            {
                                break;
                            }
                        }

                        // Tokenized from the generated text, so alternativeWordIndex picks the
                        // alternative word each kept part brings in.
                        TextVariations[] alternativeWords = WordMatcher.tokenize(partialAlternativeText.generatedAlternativeText);
                        // The text is rebuilt from the match's original, so parts that were not
                        // kept keep their original wording.
                        bestMatchRecognitionResult = bestMatchRecognitionMatchResult.original;

                        // Each kept part's original range startIndex..endIndex is replaced with
                        // its alternative word, working from the last part to the first. With kept
                        // ranges 1..1 and 3..4 in a five-word original, 3..4 is replaced first, so
                        // 1..1 still addresses the second word even though the replacement changed
                        // the word count.
                        for(AlternativePart part : ListUtils.reversed(correctParts))
                        {
                            bestMatchRecognitionResult = WordMatcher.replaceTextRange(
                                    bestMatchRecognitionResult,
                                    part.originalPart.startIndex,
                                    part.originalPart.endIndex,
                                    alternativeWords[part.alternativeWordIndex].text
                            );
                        }
                    }
                    else
                    {
                        // With no filter, all parts count and the working text stays the generated
                        // alternative text.
                        correctParts.addAll(partialAlternativeText.alternativeParts);
                    }

                    // Reached when filtering rejected every part; the text rebuilt so far is
                    // reported.
                    if(correctParts.isEmpty())
                    {
                        mParams.reportFailure(phrase, contentType, false, bestMatchRecognitionResult);
                        return;
                    }

                    // Each kept part is recorded as the first variation of its original text
                    // mapped to its target text.
                    if(addToRecognitionAlternativeDictionary)
                    {
                        for(AlternativePart part : correctParts)
                        {
                            mParams.addToAlternativeDictionary(
                                    contentType,
                                    new TextVariations(part.originalPart.matchedText).getFirstVariation(),
                                    part.targetPart.matchedText
                            );
                        }
                    }
                }

                // Replaces any earlier pending alternative without notifying the callbacks. The
                // text is not applied until confirmPhraseTempTextAlternative runs.
                if(tempAlternative)
                {
                    mTempAlternative = bestMatchRecognitionResult;
                    mTempAlternativeBestOriginalAlternativeMatchResult = bestMatchRecognitionMatchResult;
                }
                else if(!addToRecognitionAlternativeDictionary)
                {
                    mParams.applyAlternative(phrase,
                            contentType,
                            bestMatchRecognitionMatchResult,
                            false,
                            bestMatchRecognitionResult);
                }
                // Runs in all three cases, including the separator path.
                mParams.updateAlternativeState(phrase, contentType, bestMatchRecognitionMatchResult, false,
                        bestMatchRecognitionResult);
            }
            else
            {
                // Clears pending temp state even when tempAlternative is false, unlike the no-data
                // branch below.
                mTempAlternative = null;
                mTempAlternativeBestOriginalAlternativeMatchResult = null;

                mParams.reportFailure(phrase, contentType, false, bestMatchRecognitionResult);
            }
        }
        else
        {
            // Here pending temp state is cleared only when a temp alternative was requested.
            if(tempAlternative)
            {
                mTempAlternative = null;
                mTempAlternativeBestOriginalAlternativeMatchResult = null;
            }

            mParams.reportFailure(phrase, contentType, false, null);
        }
    }

    /**
     * Builds the partial alternative through getPartialAlternative2 and hands it to
     * applyAdvancedRecognitionAlternative at index 0. It passes the phrase held by the history's
     * lastAdvancedRecognitionData rather than the phrase argument. A null history becomes a
     * non-throwing failure, and temp state is not touched.
     */
    public void confirmAlternativePart(
            PhraseTheme phrase,
            ContentType contentType,
            boolean skipFailResults,
            boolean skipEmptyResults,
            boolean allowPhraseChange,
            boolean allowPreviousRecognitionDataUsage,
            boolean strict,
            boolean allowMakingOriginalTextOptional,
            boolean useInnerExtraTargetTextAsOptionalAlternative)
    {
        timber.log.Timber.d("confirmAlternativePart() called with: phrase = %s; contentType = %s; " +
                        "skipFailResults = %b; " +
                        "skipEmptyResults = %b; " +
                        "allowPhraseChange = %b; " +
                        "allowPreviousRecognitionDataUsage = %b; " +
                        "strict = %b; " +
                        "allowMakingOriginalTextOptional = %b; " +
                        "useInnerExtraTargetTextAsOptionalAlternative = %b",
                PhraseTheme.shortStringOf(phrase),
                contentType,
                skipFailResults,
                skipEmptyResults,
                allowPhraseChange,
                allowPreviousRecognitionDataUsage,
                strict,
                allowMakingOriginalTextOptional,
                useInnerExtraTargetTextAsOptionalAlternative);

        RecognitionHistory phraseAlternativeHandler = getPartialAlternative2(
                phrase,
                contentType,
                skipFailResults,
                skipEmptyResults,
                allowPhraseChange,
                allowPreviousRecognitionDataUsage,
                strict,
                allowMakingOriginalTextOptional,
                useInnerExtraTargetTextAsOptionalAlternative);
        if(phraseAlternativeHandler == null)
        {
            mParams.reportFailure(phrase, contentType, false, null);
            return;
        }
        mParams.applyAdvancedRecognitionAlternative(
                phraseAlternativeHandler.alternativeInfo,
                0,
                contentType,
                phraseAlternativeHandler.lastAdvancedRecognitionData.phrase);
    }

    /**
     * Discards the pending temp alternative, clearing the fields before the callback runs. Unlike
     * confirm, there is no pending check, so the callback receives two nulls when nothing was
     * stored.
     */
    public void removePhraseTempTextAlternative(
            PhraseTheme phrase,
            ContentType contentType)
    {
        timber.log.Timber.d("removePhraseTempTextAlternative: contentType = %1$s", contentType);

        MatchResult recognitionMatchResult = mTempAlternativeBestOriginalAlternativeMatchResult;
        String updatedContent = mTempAlternative;
        mTempAlternative = null;
        mTempAlternativeBestOriginalAlternativeMatchResult = null;

        mParams.removeTempAlternative(phrase, contentType, recognitionMatchResult, updatedContent);
    }

    /**
     * After the base call, drops any pending temp alternative without notifying the callbacks.
     */
    @Override
    public void getChildren()
    {
        super.getChildren();

        mTempAlternative = null;
        mTempAlternativeBestOriginalAlternativeMatchResult = null;
    }

    /**
     * Reattaches the callbacks only for FULL. For any other state type, including
     * FULL_NO_INITIALIZE, mParams is left as it was, which is null on an instance made by the
     * no-argument constructor or by deserialization.
     */
    public void initializeAfterRestore(AlternativeCallbacks params, ControllerState stateType)
    {
        timber.log.Timber.d("initializeAfterRestore: stateType=%s; params=%s", stateType, params);

        if(stateType == ControllerState.FULL)
        {
            mParams = params;
        }
    }
}
