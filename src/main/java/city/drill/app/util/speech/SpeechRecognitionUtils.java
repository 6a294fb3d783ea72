/*
 * Drives speech input and grades the recognized text against expected answers. startRecognition
 * hands a RECOGNIZE_SPEECH intent from createRecognitionIntent to a SpeechRecognizer. Each result
 * Bundle becomes RecognitionResult lists through getRecognitionResults, and
 * getMergedResult/mergeResults fold successive stable and unstable partial results into a
 * MergedRecognitionData that the caller keeps and passes back on the next callback.
 * getCombinedRecognitionResults flattens that state into alternative groups, which
 * getBestMatchedCombinedResult scores per utterance through matchRecognitionAlternative,
 * collectSelectedAlternatives and getCachedScore. The static scoreCache is the only shared state
 * and is touched only inside synchronized blocks, while shouldStopRecognition, selectBestMatch and
 * isMeaningfulTextGood inspect word alignments built with WordMatcher and WordAlignment.
 */
package city.drill.app.util.speech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import city.drill.app.core.resources.StringResources;
import city.drill.app.data.model.util.WordAlignment;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.data.model.util.PotentialTranslationVariantCalculator;
import city.drill.app.data.model.util.DirectTranslationVariantCalculator;
import city.drill.app.data.model.util.ReplacementMode;
import city.drill.app.matching.MatchResult;
import city.drill.app.matching.TextVariations;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.recognition.result.AttemptLimit;
import city.drill.app.util.ListUtils;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;
import city.drill.app.util.LruCache;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.r2.Analytics;
import rx.functions.Func0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Every field, method and nested class here is static; the nested classes carry data between
 * calls, chiefly MergedRecognitionData, which the caller must keep and hand back to
 * getMergedResult.
 */
public class SpeechRecognitionUtils {
	/**
	 * Memoizes the byte score of one expected variant against one tokenized utterance under one
	 * dictionary content hash, so grading the same groups again skips matchWordsScored. It is
	 * shared across threads; getCachedScore reads and writes it only while holding its monitor,
	 * and any new access must do the same.
	 */
	final static LruCache<ScoreCacheKey, Byte> scoreCache;

	static {
		// The bound of 10,000 keys goes to LruCache; since getCachedScore recomputes on any miss,
		// a lost entry only costs time.
		scoreCache = new LruCache<>(10_000);
	}

	/**
	 * Builds the intent without a prompt and starts listening; results and errors arrive through
	 * the listener the caller set on the recognizer, not through this method.
	 */
	public static void startRecognition(@NonNull final SpeechRecognizer recognizer, long voiceSilenceLength, String language, int maxResultsFromRecognizer, boolean partialResults, @NonNull Context context) {
		timber.log.Timber.d("startRecognition");

		final Intent recognitionIntent = createRecognitionIntent(null, voiceSilenceLength, language, maxResultsFromRecognizer, partialResults, context);

		recognizer.startListening(recognitionIntent);
	}

	/**
	 * Extras are set by their literal key names. voiceSilenceLength feeds both the
	 * possibly-complete and the complete silence thresholds, so one value decides when speech
	 * counts as finished, and the same language tag goes into all four language extras. The intent
	 * also asks for AMR audio and dictation mode; speechPrompt may be null, as startRecognition
	 * passes it.
	 */
	public static Intent createRecognitionIntent(@Nullable String speechPrompt, long voiceSilenceLength, String language, int maxResultsFromRecognizer, boolean partialResults, @NonNull Context context) {
		final Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
		intent.putExtra("calling_package", context.getApplicationInfo().packageName);
		intent.putExtra("android.speech.extra.PROMPT", speechPrompt);
		intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
		intent.putExtra("android.speech.extra.MAX_RESULTS", maxResultsFromRecognizer);
		intent.putExtra("android.speech.extra.PARTIAL_RESULTS", partialResults);
		intent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", voiceSilenceLength);
		intent.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", voiceSilenceLength);
		intent.putExtra("android.speech.extra.GET_AUDIO_FORMAT", "audio/AMR");
		intent.putExtra("android.speech.extra.GET_AUDIO", true);
		intent.putExtra("android.speech.extra.DICTATION_MODE", true);
		intent.putExtra("android.speech.extra.LANGUAGE", language);
		intent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", language);
		intent.putExtra("android.speech.extra.ONLY_RETURN_LANGUAGE_PREFERENCE", language);
		intent.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", new String[]{language});
		return intent;
	}

	/**
	 * Collects at most stableDataCount final hypotheses, then at most unstableDataCount unstable
	 * ones, in that order, each passed through escapeSlashes. Stable entries carry the matching
	 * CONFIDENCE_SCORES value, or 0 when the bundle has no score array; unstable entries get -1,
	 * which sets them apart from stable ones. A count of zero or less skips its part, and null
	 * strings are dropped. Example: counts 2 and 1 with five hypotheses and two unstable texts
	 * give three results.
	 */
	@NonNull
	public static List<RecognitionResult> getRecognitionResults(@NonNull Bundle results, int stableDataCount, int unstableDataCount) {
		final List<RecognitionResult> res = new ArrayList<>(stableDataCount + unstableDataCount);
		if (stableDataCount > 0) {
			// The full bundle dump is logged only when stable data is requested.
			for (String key : results.keySet()) {
				timber.log.Timber.d("getRecognitionResults %1$s", key + " => " + results.get(key));
			}

			@Nullable final ArrayList<String> stableData = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
			@Nullable final float[] resultScores = results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES);
			if (stableData != null) {
				for (int i = 0; i < stableData.size()
						&& i < stableDataCount; i++) {
					final String str = stableData.get(i);
					if (str != null) {
						final String preparedStr = escapeSlashes(str);

						// The score at index i belongs to hypothesis i, since SpeechRecognizer
						// delivers the two arrays in parallel.
						final RecognitionResult recognitionResult = new RecognitionResult(preparedStr, resultScores == null ? 0f : resultScores[i]);
						timber.log.Timber.d("getRecognitionResults: stable recognition result %s", recognitionResult);
						res.add(recognitionResult);
					}
				}
			}
		}
		if (unstableDataCount > 0) {
			// Despite its name this local holds the unstable text list read from the UNSTABLE_TEXT
			// key.
			@Nullable final ArrayList<String> stableData = results.getStringArrayList("android.speech.extra.UNSTABLE_TEXT");
			if (stableData != null) {
				for (int i = 0; i < stableData.size()
						&& i < unstableDataCount; i++) {
					final String str = stableData.get(i);
					if (str != null) {
						final String preparedStr = escapeSlashes(str);

						final RecognitionResult recognitionResult = new RecognitionResult(preparedStr, -1f);
						timber.log.Timber.d("getRecognitionResults: unstable recognition result %s", recognitionResult);
						res.add(recognitionResult);
					}
				}
			}
		}

		return res;
	}

	/**
	 * The pair's first list is the stable part and its second the unstable part; scores are
	 * dropped and only strings kept. Merging with saved state happens only when lastMergedData is
	 * non-null and replaceByBestResult is true; otherwise the new lists replace the state with an
	 * empty history, discarding anything merged earlier. In mergeResults the new lists take the
	 * "last" role and the saved lists the "previous" role.
	 */
	public static MergedRecognitionData getMergedResult(@NonNull Pair<List<RecognitionResult>, List<RecognitionResult>> recognitionResults2, @Nullable MergedRecognitionData lastMergedData, boolean replaceByBestResult) {
		timber.log.Timber.d("getMergedResult: lastMergedResult=%s; rawData=%s; intelligentAppend=%b", lastMergedData, recognitionResults2, replaceByBestResult);

		final List<String> stableData = new ArrayList<>(recognitionResults2.first.size());
		final List<String> unstableData = new ArrayList<>(recognitionResults2.second.size());

		for (RecognitionResult recognitionResult : recognitionResults2.first) {
			timber.log.Timber.d("getMergedResult: stable result variation \"%1$s\"", recognitionResult.str);
			stableData.add(recognitionResult.str);
		}

		for (RecognitionResult recognitionResult : recognitionResults2.second) {
			timber.log.Timber.d("getMergedResult: unstable result variation \"%1$s\"", recognitionResult.str);
			unstableData.add(recognitionResult.str);
		}

		//if there is last merged result, try to append current list to it
		MergedRecognitionData res;
		// intelligentAppend is always true from this call, so in getCombinedStringData an
		// unmatched previous group gains an empty leading alternative.
		if (lastMergedData != null && replaceByBestResult) {
			res = mergeResults(stableData
					, unstableData
					, lastMergedData.stableData
					, lastMergedData.unstableData
					, lastMergedData.lastMergedData
					, true);

		} else {
			//if there is no saved last merged result, then save current as it is
			res = new MergedRecognitionData(stableData, unstableData, Collections.emptyList());
		}

		timber.log.Timber.d("getMergedResult: result=%s", res);

		return res;
	}

	/**
	 * Decides whether the newest stable hypotheses repeat the previous ones. If so, the stable
	 * list is kept, unstable variations are pooled and the history passes through untouched. If
	 * not, the newest stable and unstable lists are combined into candidate strings, and the
	 * history, extended by the previous lists, is filtered against those candidates through
	 * getCombinedStringData. Runs over one second are reported to Analytics.
	 */
	public static MergedRecognitionData mergeResults(List<String> lastStableData
			, List<String> lastUnstableData
			, List<String> previousStableData
			, List<String> previousUnstableData
			, List<List<String>> lastMergedData
			, boolean intelligentAppend) {
		timber.log.Timber.d("mergeResult: lastStableData=%s; lastUnstableData=%s; previousStableData=%s; previousUnstableData=%s; lastMergedData=%s"
				, lastStableData, lastUnstableData, previousStableData, previousUnstableData, lastMergedData);

		long startTime = System.currentTimeMillis();

		MergedRecognitionData res;

		// Equal list sizes are required up front; two empty stable lists count as the same result,
		// which sends the method into the unstable merge branch.
		boolean sameStableResult = lastStableData.size() == previousStableData.size();
		for (String lastStableVariation : lastStableData) {
			final TextVariations[] lastParsedStableVariation = WordMatcher.tokenize(lastStableVariation);
			boolean match = false;
			for (String previousStableVariation : previousStableData) {
				final String[] previousStableVariationWords = StringUtils.splitWords(previousStableVariation);
				final MatchResult matchResult = WordMatcher.runMatcher(lastStableVariation, lastParsedStableVariation, previousStableVariation, previousStableVariationWords, false, null);
				// A previous variation counts only when runMatcher's score equals the new
				// variation's token count and both have the same word count, so a two-token new
				// variation never matches a three-word previous one, whatever the score.
				if (matchResult.score == lastParsedStableVariation.length
						&& lastParsedStableVariation.length == previousStableVariationWords.length) {
					//matchResult is good

					match = true;

					break;
				}
			}

			sameStableResult &= match;

			// One unmatched new variation settles the answer, so the remaining ones are not
			// checked.
			if (!sameStableResult) {
				break;
			}
		}

		if (sameStableResult) {
			timber.log.Timber.d("mergeResult: same stable result, merging unstable parts");

			// Starts with the newest unstable variations and appends each previous one that no
			// newest variation matches perfectly under matchTokens, so the newest come first and
			// perfect repeats are not duplicated. Example: previous ["a b", "c"] and newest ["a b
			// d"]; if only "a b" is found perfectly, the result is ["a b d", "c"].
			final List<String> resultUnstableData = new ArrayList<>(lastUnstableData);

			//check unstable data for duplicates with previous unprocessed data
			for (String previousUnstableVariation : previousUnstableData) {
				final TextVariations[] parsedPreviousUnstableVariation = WordMatcher.tokenize(previousUnstableVariation);

				boolean match = false;
				for (String lastUnstableVariation : lastUnstableData) {
					final MatchResult matchResult = WordMatcher.matchTokens(previousUnstableVariation, parsedPreviousUnstableVariation, lastUnstableVariation);
					if (matchResult.isPerfect()) {
						//matchResult is good
						timber.log.Timber.d("mergeResult: found full match of the previous data within last data \"%s\" \"%s\"", previousUnstableVariation, lastUnstableVariation);
						match = true;

						break;
					}
				}

				if (!match) {
					resultUnstableData.add(previousUnstableVariation);
				}
			}

			res = new MergedRecognitionData(lastStableData, resultUnstableData, lastMergedData);
		} else {
			timber.log.Timber.d("mergeResult: not same stable result");
			// Candidates are every stable variation joined to every unstable one with a comma, or
			// just the non-empty list when the other is empty. Example: stable ["a", "b"] and
			// unstable ["x"] give ["a,x", "b,x"]; two empty lists give no candidates, and then no
			// alternative below counts as matched.
			List<String> resultStr = new ArrayList<>(lastStableData.size() * lastUnstableData.size());
			if (lastStableData.isEmpty()) {
				resultStr.addAll(lastUnstableData);
			} else {
				if (lastUnstableData.isEmpty()) {
					resultStr.addAll(lastStableData);
				} else {
					for (String ss : lastStableData) {
						for (String ss2 : lastUnstableData) {
							resultStr.add(ss + "," + ss2);
						}
					}
				}
			}

			// The previous stable and unstable lists become two extra history groups, first
			// filtered against the candidates with intelligentAppend deciding whether an unmatched
			// group gains an empty leading alternative; the combined history is then filtered once
			// more against the same candidates without that option, and that becomes the history
			// of the returned data.
			final List<List<String>> resList = new ArrayList<>(lastMergedData);
			resList.addAll(getCombinedStringData(resultStr, Arrays.asList(previousStableData, previousUnstableData), false, intelligentAppend, true));

			res = new MergedRecognitionData(lastStableData, lastUnstableData, getCombinedStringData(resultStr, resList, false, false, true));
		}

		timber.log.Timber.d("mergeResult: executionTime=%d", System.currentTimeMillis() - startTime);

		// Elapsed time is read again here, so the reported value can be slightly larger than the
		// logged one.
		if (System.currentTimeMillis() - startTime > 1000L) {
			Analytics.trackDataProcessing("mergeResult", "mergeResult", System.currentTimeMillis() - startTime);
		}

		return res;
	}

	/**
	 * Builds the group list used for grading: the caller's groups first, then the saved history,
	 * then the saved stable and unstable lists as one group each when non-empty. The input list is
	 * copied, not modified, and a null lastMergedData leaves just that copy.
	 */
	public static List<List<String>> getCombinedRecognitionResults(List<List<String>> recognitionResults, @Nullable MergedRecognitionData lastMergedData) {
		timber.log.Timber.d("getCombinedRecognitionResults: called");

		final List<List<String>> combinedRecognitionResults = new ArrayList<>(recognitionResults);

		if (lastMergedData != null) {
			combinedRecognitionResults.addAll(lastMergedData.lastMergedData);

			if (!lastMergedData.stableData.isEmpty()) {
				combinedRecognitionResults.add(lastMergedData.stableData);
			}
			if (!lastMergedData.unstableData.isEmpty()) {
				combinedRecognitionResults.add(lastMergedData.unstableData);
			}
		}

		return combinedRecognitionResults;
	}

	/**
	 * Filters the groups of previousData against data; an alternative is matched when matchTokens
	 * finds it perfectly within any data string. A matched group loses its matched alternatives,
	 * unless keepMatchedVariations keeps non-empty ones once some group is already in res, and
	 * gains an empty leading alternative. An unmatched group keeps all its alternatives, or, with
	 * addEmptyToStartWhenNoMatchAndContinue, also gains the empty one and counts as matched.
	 */
	public static List<List<String>> getCombinedStringData(List<String> data
			, List<List<String>> previousData
			, boolean appendData
			, boolean addEmptyToStartWhenNoMatchAndContinue
			, boolean keepMatchedVariations) {
		timber.log.Timber.d("getCombinedStringData: previousData=%s; data=%s; appendData=%b; addEmptyToStartWhenNoMatchAndContinue=%b"
				, previousData, data, appendData, addEmptyToStartWhenNoMatchAndContinue);

		long startTime = System.currentTimeMillis();

		final List<List<String>> res = new ArrayList<>();
		if (!previousData.isEmpty()) {
			//once a group without a match is met, the remaining groups are kept as they are
			boolean keepRemaining = false;
			// Iterates ListUtils.reversed(previousData) and inserts every kept group at index 0,
			// so a group visited later lands in front of those kept earlier. After the first group
			// that ends unmatched, keepRemaining makes every later-visited group be copied
			// unchanged.
			for (List<String> previousVariations : ListUtils.reversed(previousData)) {
				boolean groupMatched;
				// Filtering is also skipped, and the group copied unchanged, when
				// keepMatchedVariations is set, res already holds a group and this group starts
				// with an empty alternative; such a group counts as unmatched and so freezes all
				// later-visited groups too.
				if (!keepRemaining && (!keepMatchedVariations || res.isEmpty() || previousVariations.isEmpty() || !StringUtils.isEmpty(previousVariations.get(0)))) {
					final List<String> filteredVariations = new ArrayList<>();
					groupMatched = false;
					for (String previousVariation : previousVariations) {
						final TextVariations[] parsedPreviousVariation = WordMatcher.tokenize(previousVariation);

						boolean match = false;
						for (String variation : data) {
							if (WordMatcher.matchTokens(previousVariation, parsedPreviousVariation, variation).isPerfect()) {
								timber.log.Timber.d("getCombinedStringData: found full match of the previous data within last data \"%1$s\" \"%2$s\"", previousVariation, variation);
								match = true;

								break;
							}
						}

						if (!match) {
							filteredVariations.add(previousVariation);
						} else {
							// With keepMatchedVariations a matched non-empty alternative survives
							// once res is non-empty, so matches are dropped only while res is
							// still empty.
							if (keepMatchedVariations && !res.isEmpty() && !StringUtils.isEmpty(previousVariation)) {
								filteredVariations.add(previousVariation);
							}
							// The empty marker is inserted once per group, at the front, on its
							// first match; collectSelectedAlternatives never adds an empty string
							// to its selection.
							if (!groupMatched) {
								filteredVariations.add(0, "");
							}
						}

						groupMatched |= match;
					}

					if (!groupMatched && addEmptyToStartWhenNoMatchAndContinue) {
						filteredVariations.add(0, "");
						groupMatched = true;
					}

					// A group is dropped when nothing is left, or when it matched and only the
					// empty marker remains. Example: ["hello"] fully matched becomes [""] and is
					// dropped; ["hello", "hallo"] with only "hello" matched becomes ["", "hallo"]
					// and is kept.
					if (!filteredVariations.isEmpty() && (!groupMatched || filteredVariations.size() != 1)) {
						res.add(0, filteredVariations);
					}
				} else {
					res.add(0, previousVariations);
					groupMatched = false;
				}

				// An unmatched group, including one copied unchanged, freezes every group visited
				// after it.
				keepRemaining |= !groupMatched;
			}
		}

		// data itself becomes the last group when requested.
		if (appendData) {
			res.add(data);
		}

		timber.log.Timber.d("getCombinedStringData: executionTime=%d", System.currentTimeMillis() - startTime);

		if (System.currentTimeMillis() - startTime > 1000L) {
			Analytics.trackDataProcessing("getCombinedStringData", "getCombinedStringData", System.currentTimeMillis() - startTime);
		}

		return res;
	}

	/**
	 * Tries a fixed list of four voice search settings activities in order, reusing one
	 * ACTION_MAIN intent and replacing only its component; the first startActivity that does not
	 * throw ends the search and yields true. When every attempt throws, each exception is logged
	 * and false is returned.
	 */
	public static boolean openVoiceSearchSettings(final Context context) {
		final Intent intent = new Intent(Intent.ACTION_MAIN);

		ComponentName[] names = {
				new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.settingsui.VoiceSearchPreferences"),
				new ComponentName("com.google.android.voicesearch", "com.google.android.voicesearch.VoiceSearchPreferences"),
				new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.voicesearch.VoiceSearchPreferences"),
				new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.velvet.ui.settings.VoiceSearchPreferences")
		};

		boolean result = false;

		for (ComponentName name : names) {
			try {
				intent.setComponent(name);
				context.startActivity(intent);
				result = true;
				break;
			} catch (Exception e) {
				timber.log.Timber.e(e, null);
			}
		}

		return result;
	}

	/**
	 * Maps SpeechRecognizer error codes to localized messages from StringResources; code 100 has
	 * its own message, and any other unlisted code returns non-localized text with the number
	 * appended, e.g. "Not recognized code 42".
	 */
	public static String getRecognitionErrorMessage(@NonNull final Context context, int error) {
		final String errorMessage;

		switch (error) {
			case SpeechRecognizer.ERROR_AUDIO:
				errorMessage = context.getString(StringResources.speech_recognition_error_audio);
				break;
			case SpeechRecognizer.ERROR_CLIENT:
				errorMessage = context.getString(StringResources.speech_recognition_error_client);
				break;
			case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
				errorMessage = context.getString(StringResources.speech_recognition_error_insufficient_permission);
				break;
			case SpeechRecognizer.ERROR_NETWORK:
				errorMessage = context.getString(StringResources.speech_recognition_error_network);
				break;
			case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
				errorMessage = context.getString(StringResources.speech_recognition_error_network_timeout);
				break;
			case SpeechRecognizer.ERROR_NO_MATCH:
				errorMessage = context.getString(StringResources.speech_recognition_error_no_match);
				break;
			case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
				errorMessage = context.getString(StringResources.speech_recognition_error_recognizer_busy);
				break;
			case SpeechRecognizer.ERROR_SERVER:
				errorMessage = context.getString(StringResources.speech_recognition_error_server);
				break;
			case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
				errorMessage = context.getString(StringResources.speech_recognition_error_timeout);
				break;
			case 100:
				errorMessage = context.getString(StringResources.speech_recognition_error_set_volume);
				break;
			default:
				errorMessage = "Not recognized code " + error;
				break;
		}

		return errorMessage;
	}

	/**
	 * Groups codes into four categories: audio errors become RECORDING, network, network timeout
	 * and server errors NETWORK, missing permission PERMISSION, and all others, including
	 * ERROR_NO_MATCH and ERROR_SPEECH_TIMEOUT, UNKNOWN.
	 */
	public static RecognizerError getRecognitionErrorType(int error) {
		final RecognizerError errorMessage;

		switch (error) {
			case SpeechRecognizer.ERROR_AUDIO:
				errorMessage = RecognizerError.RECORDING;
				break;
			case SpeechRecognizer.ERROR_NETWORK:
			case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
			case SpeechRecognizer.ERROR_SERVER:
				errorMessage = RecognizerError.NETWORK;
				break;
			case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
				errorMessage = RecognizerError.PERMISSION;
				break;
			default:
				errorMessage = RecognizerError.UNKNOWN;
				break;
		}

		return errorMessage;
	}

	/**
	 * Each slash whose preceding character is whitespace or one of the listed punctuation marks
	 * becomes a backslash followed by the slash; slashes inside words stay. Example: "cat, /dog"
	 * becomes "cat, \/dog", while "and/or" is unchanged. The lookbehind does not consume, so only
	 * the slash itself is replaced.
	 */
	static java.lang.String escapeSlashes(java.lang.String str) {
		//escape slashes that follow punctuation, whitespace or a standalone dash
		return str.replaceAll("(?<=([!?¿,;\\.…\\s:\"“”«»„“\\(\\)—–]|-(?=([!?¿,;\\.…\\s:\"“”«»„“\\(\\)—–]|$))))/", "\\\\/");
	}

	/**
	 * @param resultStr     utterance to check
	 * @param necessaryData alternatives which are expected in the recognition variant
	 */
	public static MatchResult matchRecognitionAlternative(@NonNull String resultStr
			, @Nullable List<List<String>> optionalData
			, @NonNull List<List<String>> necessaryData
			, List<Integer> necessaryDataHashes
			, boolean smallWordsAreOptional
			, boolean debug
			, @NonNull ReplacementMode mode
			, @Nullable RecognitionResultCache recognitionResultCache
			, @Nullable RelatedItemsDictionary recognitionAlternativesDictionary) {
		// Picks one variant per group through collectSelectedAlternatives, joins the picks with ",
		// " into one expected text and scores the whole utterance against it with matchWordsScored
		// in the given mode. Tokenizing once with the dictionary lets the same tokens serve both
		// the selection and the final score.
		final TextVariations[] parsedResult = WordMatcher.tokenizeWithDictionary(resultStr, recognitionAlternativesDictionary);

		final SelectionResult selectionResult = collectSelectedAlternatives(resultStr, parsedResult
				, optionalData
				, necessaryData, necessaryDataHashes, smallWordsAreOptional, debug, recognitionAlternativesDictionary, recognitionResultCache);

		//try to repeat with the matched words only
		if (debug && !selectionResult.remainingWords.isEmpty()) {
			final ArrayList<TextVariations> reducedParsedResult = new ArrayList<>(Arrays.asList(parsedResult));

			for (TextVariations matchedWord : selectionResult.remainingWords) {
				reducedParsedResult.remove(matchedWord);
			}

			final TextVariations[] secondTryParsedResult = reducedParsedResult.toArray(new TextVariations[reducedParsedResult.size()]);

			selectionResult
					.selectedAlternatives
					= collectSelectedAlternatives(resultStr, secondTryParsedResult
					, null
					, necessaryData, necessaryDataHashes, smallWordsAreOptional, debug, recognitionAlternativesDictionary, recognitionResultCache)
					.selectedAlternatives;
		}

		final String matched = StringUtils.join(", ", selectionResult.selectedAlternatives);
		final String[] matchedResultStrs = StringUtils.splitWords(matched);

		final MatchResult matchResult = WordMatcher.matchWordsScored(resultStr, parsedResult, matched, matchedResultStrs, mode, true, recognitionAlternativesDictionary);

		return matchResult;
	}

	/**
	 * Outcome of collectSelectedAlternatives: the chosen variant per group in group order, and the
	 * utterance tokens that no debug-mode match consumed, which outside debug mode is every token.
	 * Fields are mutable, and matchRecognitionAlternative overwrites selectedAlternatives after
	 * its second pass.
	 */
	static class SelectionResult {
		@NonNull
		List<String> selectedAlternatives;

		@NonNull
		Collection<TextVariations> remainingWords;

		public SelectionResult(@NonNull List<String> selectedAlternatives, @NonNull Collection<TextVariations> remainingWords) {
			this.selectedAlternatives = selectedAlternatives;
			this.remainingWords = remainingWords;
		}
	}

	/**
	 * Convenience form with no optional groups, no precomputed hashes, COUNT replacement and no
	 * result cache, so only the static scoreCache speeds it up.
	 */
	public static MatchResult matchSingleAlternative(@NonNull String resultStr, @NonNull List<List<String>> necessaryData, boolean smallWordsAreOptional, boolean debug, RelatedItemsDictionary recognitionAlternativesDictionary) {
		return matchRecognitionAlternative(resultStr, null, necessaryData, null, smallWordsAreOptional, debug, ReplacementMode.COUNT, null, recognitionAlternativesDictionary);
	}

	/**
	 * Grades each non-empty utterance against optional groups followed by necessary ones and
	 * returns the highest-scoring MatchResult, keeping the earlier one on ties and stopping at the
	 * first perfect result. Returns null when every utterance is empty or when
	 * checkLearningInterrupted reports true before an utterance or after the loop. Group hashes
	 * are computed once here, so collectSelectedAlternatives does not rehash every group for every
	 * utterance.
	 */
	@SuppressWarnings("ConstantConditions")
	@Nullable
	public static MatchResult getBestMatchedCombinedResult(@NonNull String[] utterances
			, @Nullable List<List<String>> optionalRecognitionResults
			, @NonNull List<List<String>> necessaryRecognitionResults
			, boolean smallWordsAreOptional
			, boolean debug
			, @NonNull ReplacementMode replacementWeight
			, @NonNull RecognitionResultCache recognitionResultCache
			, boolean clearIrrelevantData
			, RelatedItemsDictionary recognitionAlternativesDictionary
			, Func0<Boolean> checkLearningInterrupted) {
		long startTime = System.currentTimeMillis();

		// These two lists must stay index-aligned, since collectSelectedAlternatives reads hash i
		// for group i.
		final List<List<String>> allRecognitionResults = new ArrayList<>();
		final List<Integer> allRecognitionResultsHashes = new ArrayList<>();
		if (optionalRecognitionResults != null) {
			for (List<String> serviceResults : optionalRecognitionResults) {
				allRecognitionResults.add(serviceResults);
				allRecognitionResultsHashes.add(serviceResults.hashCode());
			}
		}

		for (List<String> serviceResults : necessaryRecognitionResults) {
			allRecognitionResultsHashes.add(serviceResults.hashCode());

			allRecognitionResults.add(serviceResults);
		}

		MatchResult bestMatchResult = null;
		for (String recognizedUtterance : utterances) {
			if (checkLearningInterrupted != null && checkLearningInterrupted.call()) {
				return null;
			}

			if (!StringUtils.isEmpty(recognizedUtterance)) {
				// Debug is passed on only for a single utterance, so multi-utterance grading skips
				// the per-pick rematching and token trimming.
				final MatchResult matchResult = SpeechRecognitionUtils.matchRecognitionAlternative(recognizedUtterance
						, optionalRecognitionResults
						, allRecognitionResults, allRecognitionResultsHashes
						, smallWordsAreOptional, debug && utterances.length == 1
						, replacementWeight, recognitionResultCache, recognitionAlternativesDictionary);
				if (bestMatchResult == null || bestMatchResult.score < matchResult.score) {
					bestMatchResult = matchResult;
				}

				// The first scored utterance always sets bestMatchResult, so it is non-null here.
				if (bestMatchResult.isPerfect()) {
					break;
				}
			}
		}

		if (checkLearningInterrupted != null && checkLearningInterrupted.call()) {
			return null;
		}

		// In debug mode the best utterance is graded again with debug on and no optional groups,
		// so every group is cached as a necessary one, and that result replaces the best.
		if (bestMatchResult != null && debug && utterances.length > 0) {
			//repeat the final matching of the best utterance against all recognition results

			final MatchResult matchResult = SpeechRecognitionUtils.matchRecognitionAlternative(bestMatchResult.original
					, null
					, allRecognitionResults, allRecognitionResultsHashes
					, smallWordsAreOptional, debug, replacementWeight, recognitionResultCache, recognitionAlternativesDictionary);

			bestMatchResult = matchResult;
		}

		// Cache pruning receives the complete group list, after all scoring has finished.
		if (clearIrrelevantData) {
			recognitionResultCache.pruneOutOfScope(allRecognitionResults);
		}

		if (System.currentTimeMillis() - startTime > 1000) {
			Analytics.trackDataProcessing("SpeechRecognitionUtils", "getBestMatchedCombinedResult", System.currentTimeMillis() - startTime);
		}

		return bestMatchResult;
	}

	/**
	 * Cache key for scoreCache. The hash is fixed at construction from the caller's
	 * variationHashCode, the variant and the dictionary hash, whereas equals compares the token
	 * array element by element; callers must pass Arrays.hashCode of that same array, as
	 * collectSelectedAlternatives does, or equal keys could fall into different buckets. The array
	 * is held by reference, so it must not change while the key is cached.
	 */
	static class ScoreCacheKey {
		final String str;
		final TextVariations[] variationData;
		final long recognitionAlternativesDictionaryHashCode;

		int addressHashCode;

		public ScoreCacheKey(String str, TextVariations[] variationData, long variationHashCode, long recognitionAlternativesDictionaryHashCode) {
			this.str = str;
			this.variationData = variationData;
			this.recognitionAlternativesDictionaryHashCode = recognitionAlternativesDictionaryHashCode;

			this.addressHashCode = ObjectUtils.hashAll(variationHashCode, str, this.recognitionAlternativesDictionaryHashCode);
		}

		@Override
		public boolean equals(Object obj) {
			// Identity short-circuits; otherwise dictionaries are compared only by content hash,
			// so two dictionaries with the same hash share entries.
			boolean res = obj == this;

			if (!res && obj != null && obj instanceof ScoreCacheKey) {
				final ScoreCacheKey other = (ScoreCacheKey) obj;
				res = ObjectUtils.areEqual(str, other.str)
						&& Arrays.equals(variationData, other.variationData)
						&& recognitionAlternativesDictionaryHashCode == other.recognitionAlternativesDictionaryHashCode;
			}

			return res;
		}

		@Override
		public int hashCode() {
			return addressHashCode;
		}
	}

	/**
	 * Picks one variant per necessary group, walking groups from last to first and inserting each
	 * pick at the front so the list ends in group order. A pick comes from the
	 * RecognitionResultCache when present, from a shortcut for small groups outside debug mode, or
	 * from the highest getCachedScore among the variants. In debug mode each scored pick is
	 * matched against the utterance and matched trailing tokens are cut off, so groups with lower
	 * indexes are scored against the shorter front part.
	 */
	@NonNull
	static SelectionResult collectSelectedAlternatives(@NonNull String resultStr, @NonNull TextVariations[] parsedResult
			, @Nullable List<List<String>> optionalData
			, @NonNull List<List<String>> necessaryData, List<Integer> necessaryDataHashes
			, boolean smallWordsAreOptional, boolean debug, RelatedItemsDictionary recognitionAlternativesDictionary
			, @Nullable RecognitionResultCache recognitionResultCache) {
		List<String> selectedAlternatives = new ArrayList<>();
		Set<TextVariations> remainingParsedResult = new HashSet<>(Arrays.asList(parsedResult));

		int parsedResultHashCode = Arrays.hashCode(parsedResult);
		TextVariations[] currentParsedResult = parsedResult;

		MatchResult previousMatchResult = null;

		for (int i = necessaryData.size() - 1; i >= 0; i--) {
			final List<String> necessaryVariants = necessaryData.get(i);
			// necessaryDataHashes, when given, must be index-aligned with necessaryData; a null
			// list means each group's hashCode is computed here.
			final Integer hashCode = necessaryDataHashes == null ? null : necessaryDataHashes.get(i);
			final Integer dataHashCode = hashCode != null ? hashCode : necessaryVariants.hashCode();

			// contains uses list equality, so a group equal to an optional one counts as optional
			// even as a different object. Optional groups are cached against the whole utterance
			// string, others against the current, possibly trimmed, token array.
			final boolean isOptionalData = optionalData != null && optionalData.contains(necessaryVariants);

			Byte cachedScore = null;
			String str = null;

			if (recognitionResultCache != null) {
				final Pair<Byte, String> cachedResult;
				if (isOptionalData) {
					cachedResult = recognitionResultCache.getCachedResult(resultStr, necessaryVariants, dataHashCode);
				} else {
					cachedResult = recognitionResultCache.getCachedResultForParts(currentParsedResult, parsedResultHashCode, necessaryVariants, dataHashCode);
				}

				if (cachedResult != null) {
					cachedScore = cachedResult.first;
					str = cachedResult.second;
				}
			}

			if (str == null) {
				boolean stopHere = false;
				// Outside debug mode groups of one or two variants are decided without scoring,
				// score 0, and such picks are not cached. A single non-empty variant is taken as
				// is; with smallWordsAreOptional ["", "x"] yields "x" while [""] falls through to
				// scoring; without it any two-variant group falls through and [""] yields an empty
				// pick that is never selected.
				if (!debug && necessaryVariants.size() <= 2) {
					String str2 = necessaryVariants.get(0);
					if (StringUtils.isEmpty(str2)) {
						if (smallWordsAreOptional) {
							if (necessaryVariants.size() == 2) {
								str2 = necessaryVariants.get(1);
							} else {
								str2 = null;
							}

							if (StringUtils.isEmpty(str2)) {
								str2 = null;
							}

						} else {
							if (necessaryVariants.size() > 1) {
								str2 = null;
							}
						}
					} else {
						if (necessaryVariants.size() > 1) {
							str2 = null;
						}
					}

					if (str2 != null) {
						cachedScore = 0;
						str = str2;
						stopHere = true;
					}
				}

				if (!stopHere) {
					// Each non-null variant is scored, skipping empty ones when
					// smallWordsAreOptional; only a strictly higher score replaces the pick, so
					// the first variant wins ties, and 100 ends the search. The outcome, null when
					// nothing was scored, is stored in the result cache.
					for (String necessaryVariant : necessaryVariants) {
						if ((!smallWordsAreOptional || !StringUtils.isEmpty(necessaryVariant)) && necessaryVariant != null) {
							final Byte score = getCachedScore(resultStr, currentParsedResult, parsedResultHashCode, necessaryVariant, recognitionAlternativesDictionary);

							if (cachedScore == null || cachedScore < score) {
								cachedScore = score;
								str = necessaryVariant;

								if (cachedScore == 100) {
									break;
								}
							}
						}
					}

					if (recognitionResultCache != null) {
						if (isOptionalData) {
							recognitionResultCache.putCachedResult(resultStr, necessaryVariants, dataHashCode, cachedScore, str);
						} else {
							recognitionResultCache.putCachedResultForParts(currentParsedResult, parsedResultHashCode, necessaryVariants, dataHashCode, cachedScore, str);
						}
					}
				}
			}

			// An empty or missing pick adds nothing. Outside debug mode, or with a score of zero
			// or less, the pick is kept without further checks.
			if (cachedScore != null && !StringUtils.isEmpty(str)) {
				selectedAlternatives.add(0, str);

				if (!debug || cachedScore <= 0) {
					continue;
				}

				// The selection so far is matched against the full utterance; a pick from a group
				// whose first variant is empty is dropped when smallWordsAreOptional is off and
				// the pick changes neither the matched utterance indexes nor the optionally
				// matched target indexes of the previous check.
				final MatchResult matchResult = WordMatcher.matchTokensWithOptions(resultStr, parsedResult, StringUtils.join(",", selectedAlternatives), true, recognitionAlternativesDictionary);

				if (smallWordsAreOptional || !StringUtils.isEmpty(necessaryVariants.get(0))
						|| previousMatchResult == null
						|| !matchResult.matchedOriginalWordsIndexes.equals(previousMatchResult.matchedOriginalWordsIndexes)
						|| !matchResult.optionallyMatchedUpdatedTargetWordsIndexes.equals(previousMatchResult.optionallyMatchedUpdatedTargetWordsIndexes)) {
					previousMatchResult = matchResult;

					// Trims the current tokens from the end: walking the matches from the last
					// entry backward, optional matches are skipped while no required match has
					// been seen, a required match at the current last index removes that token,
					// and a required match elsewhere, or an optional one after a required one,
					// stops removal. Every required match still leaves remainingParsedResult.
					// Example: tokens [a, b, c] with required matches at 0 and 2, listed in that
					// order, leave [a, b].
					final MatchResult matchedRemainingAlternativeMatchResult = WordMatcher.matchTokensWithOptions(resultStr, currentParsedResult, StringUtils.join(",", selectedAlternatives), true, recognitionAlternativesDictionary);

					//remove the trailing matched words from further calculations
					final ArrayList<TextVariations> reducedParsedResult = new ArrayList<>(Arrays.asList(currentParsedResult));
					int lastIndex = reducedParsedResult.size() - 1;
					boolean canReduceUnoptionalyMatched = true;
					boolean canSkipOptionallyMatched = true;
					for (int j = matchedRemainingAlternativeMatchResult.matchedOriginalWordsIndexes.size() - 1; j >= 0; j--) {
						if (matchedRemainingAlternativeMatchResult.optionallyMatchedUpdatedTargetWordsIndexes.indexOf(matchedRemainingAlternativeMatchResult.matchedUpdatedTargetWordsIndexes.get(j)) != -1) {
							if (canSkipOptionallyMatched) {
								lastIndex--;
							} else {
								canReduceUnoptionalyMatched = false;
							}
						} else {
							if (canReduceUnoptionalyMatched) {
								if (matchedRemainingAlternativeMatchResult.matchedOriginalWordsIndexes.get(j) == lastIndex) {
									reducedParsedResult.remove(lastIndex);
									lastIndex--;
								} else {
									canReduceUnoptionalyMatched = false;
								}
							}

							//the matched word is no longer remaining
							final TextVariations matchedWord = currentParsedResult[matchedRemainingAlternativeMatchResult.matchedOriginalWordsIndexes.get(j)];
							remainingParsedResult.remove(matchedWord);

							canSkipOptionallyMatched = false;
						}
					}
					currentParsedResult = reducedParsedResult.toArray(new TextVariations[reducedParsedResult.size()]);
					// Refreshing the hash with the array keeps ScoreCacheKey and the result cache
					// consistent with the trimmed tokens.
					parsedResultHashCode = Arrays.hashCode(currentParsedResult);
				} else {
					//the short word did not change the match, so it is dropped
					selectedAlternatives.remove(0);
				}
			}
		}

		final SelectionResult result = new SelectionResult(selectedAlternatives, remainingParsedResult);

		return result;
	}

	/**
	 * Looks the score up under the cache monitor and, on a miss, computes it outside the lock with
	 * matchWordsScored in IGNORE mode, stores it as a byte and returns it. Two threads missing the
	 * same key may both compute it; the later put replaces the earlier one. A null dictionary
	 * contributes hash 0 to the key.
	 */
	static Byte getCachedScore(String resultStr, TextVariations[] parsedResult, long parsedResultHashCode, String necessaryVariant, RelatedItemsDictionary recognitionAlternativesDictionary) {
		Byte res;

		final ScoreCacheKey key = new ScoreCacheKey(necessaryVariant, parsedResult, parsedResultHashCode, recognitionAlternativesDictionary == null ? 0 : recognitionAlternativesDictionary.getContentHash());
		synchronized (scoreCache) {
			res = scoreCache.get(key);
		}

		if (res == null) {
			int score;

			final String[] necessaryVariantWords = StringUtils.splitWords(necessaryVariant);
			final MatchResult matchResult = WordMatcher.matchWordsScored(resultStr, parsedResult, necessaryVariant, necessaryVariantWords, ReplacementMode.IGNORE, true, recognitionAlternativesDictionary);
			score = matchResult.score;

			res = (byte) score;
			synchronized (scoreCache) {
				scoreCache.put(key, res);
			}
		}

		return res;
	}

	/**
	 * Runs the matcher on the normalized target in both directions, sourceLanguageSearch and its
	 * opposite, rescoring each with getMatchPercent over the utterance tokens. When both
	 * alignments pass the order check, or both fail, the higher score wins and the first direction
	 * keeps ties; otherwise the direction whose order passes wins. Example: scores 80 and 90 with
	 * only the first in order give the 80 result.
	 */
	public static MatchResult selectBestMatch(MatchResult matchResult, boolean smallWordsAreOptional, boolean debug, RelatedItemsDictionary recognitionAlternativesDictionary, @NonNull ReplacementMode mode, boolean sourceLanguageSearch) {
		final String normalizedMatchResultTarget = SpeechRecognitionUtils.normalizeMeaningfulText(matchResult.original, matchResult.target, recognitionAlternativesDictionary);
		final TextVariations[] parsedResult = WordMatcher.tokenizeWithDictionary(matchResult.original, recognitionAlternativesDictionary);
		final List<List<Integer>> targetWordsPositions = WordMatcher.findEqualWordPositions(parsedResult);
		final String[] normalizedMatchResultTargetWords = StringUtils.splitWords(normalizedMatchResultTarget);

		MatchResult newMatchResult = WordMatcher.runMatcher(matchResult.original, parsedResult, normalizedMatchResultTarget, normalizedMatchResultTargetWords, sourceLanguageSearch, recognitionAlternativesDictionary);
		newMatchResult = WordMatcher.applyIgnorePolicy(newMatchResult, mode);
		newMatchResult.originalSource = matchResult.originalSource;
		newMatchResult.score = WordMatcher.getMatchPercent(matchResult.original, parsedResult, newMatchResult.matchedOriginalWordsIndexes, 0);

		MatchResult secondWayMatchResult = WordMatcher.runMatcher(matchResult.original, parsedResult, normalizedMatchResultTarget, normalizedMatchResultTargetWords, !sourceLanguageSearch, recognitionAlternativesDictionary);
		secondWayMatchResult = WordMatcher.applyIgnorePolicy(secondWayMatchResult, mode);
		secondWayMatchResult.originalSource = matchResult.originalSource;
		secondWayMatchResult.score = WordMatcher.getMatchPercent(matchResult.original, parsedResult, secondWayMatchResult.matchedOriginalWordsIndexes, 0);

		final boolean goodOrder = checkMatchInOrder(newMatchResult, parsedResult, targetWordsPositions, smallWordsAreOptional, debug, recognitionAlternativesDictionary, sourceLanguageSearch);
		final boolean goodOrderSecond = checkMatchInOrder(secondWayMatchResult, parsedResult, targetWordsPositions, smallWordsAreOptional, debug, recognitionAlternativesDictionary, !sourceLanguageSearch);

		if (goodOrder == goodOrderSecond) {
			if (newMatchResult.score < secondWayMatchResult.score) {
				//the better matching algorithm
				newMatchResult = secondWayMatchResult;
			}
		} else if (!goodOrder) {
			//select the best order
			newMatchResult = secondWayMatchResult;
		}

		return newMatchResult;
	}

	/**
	 * Aligns the match, then checks word order from the last target token back to the first when
	 * sourceLanguageSearch is set and from first to last otherwise. Short-word flags are built
	 * only when smallWordsAreOptional; otherwise checkOrder gets an empty list.
	 */
	private static boolean checkMatchInOrder(MatchResult matchResult, TextVariations[] parsedResult, List<List<Integer>> targetWordsPositions, boolean smallWordsAreOptional, boolean debug, RelatedItemsDictionary recognitionAlternativesDictionary, boolean sourceLanguageSearch) {
		matchResult = WordAlignment.createAlignment(parsedResult, WordMatcher.tokenize(matchResult.updatedTarget), matchResult, sourceLanguageSearch, recognitionAlternativesDictionary);

		final TextVariations[] updatedParsedResult = WordMatcher.tokenize(matchResult.updatedTarget);

		final boolean goodOrder = MatchRuleChecker.checkOrder(sourceLanguageSearch ? updatedParsedResult.length - 1 : 0
				, sourceLanguageSearch ? 0 : updatedParsedResult.length - 1
				, matchResult.matchedOriginalWordsIndexes
				, parsedResult
				, targetWordsPositions
				, smallWordsAreOptional
				, smallWordsAreOptional ? getShortWordFlags(parsedResult) : Collections.emptyList()
				, debug
				, updatedParsedResult.length
				, matchResult.matchedUpdatedTargetWordsIndexes,
				Collections.emptySet(),
				false);

		return goodOrder;
	}

	/**
	 * checks the word order of the alignment, first forward and then backward
	 */
	public static boolean isMeaningfulTextGood(MatchResult matchResult, boolean enableMatchingOfShortWords, boolean allMeaningfulOriginalWordsShouldHaveTranslatedWords, RelatedItemsDictionary recognitionAlternativesDictionary) {
		// Normalizes the target and rescores only when normalization changed it, then rebuilds the
		// utterance with PotentialTranslationVariantCalculator and rescores against that text when
		// it differs. The alignment uses the source-language direction, and the result is true
		// when either the forward or the backward round passes; the backward round runs only after
		// the forward one failed.
		timber.log.Timber.d("checkMeaningfulTextIsGood() called with: matchResult = %s; smallWordsAreOptional = %s; allMeaningfulWordsShouldHaveReplacement = %s; recognitionAlternativesDictionary = %s", matchResult, enableMatchingOfShortWords, allMeaningfulOriginalWordsShouldHaveTranslatedWords, recognitionAlternativesDictionary);

		final String normalizedMatchResultTarget = SpeechRecognitionUtils.normalizeText(matchResult.original, matchResult.target, recognitionAlternativesDictionary, enableMatchingOfShortWords);
		final String[] normalizedMatchResultTargetWords = StringUtils.splitWords(normalizedMatchResultTarget);

		TextVariations[] parsedResult = WordMatcher.tokenize(matchResult.original);

		MatchResult newMatchResult;
		if (!ObjectUtils.areEqual(normalizedMatchResultTarget, matchResult.target)) {
			newMatchResult = WordMatcher.matchWordsScored(matchResult.original, parsedResult, normalizedMatchResultTarget, normalizedMatchResultTargetWords, ReplacementMode.IGNORE_IF_EMPTY_TARGET, true, recognitionAlternativesDictionary);
		} else {
			newMatchResult = matchResult;
		}

		final String newTranscription = new PotentialTranslationVariantCalculator(newMatchResult, enableMatchingOfShortWords,  true, false, recognitionAlternativesDictionary).buildVariant().generatedAlternativeText;
		if (!ObjectUtils.areEqual(newTranscription, newMatchResult.original)) {
			parsedResult = WordMatcher.tokenizeWithDictionary(newTranscription, recognitionAlternativesDictionary);
			newMatchResult = WordMatcher.matchWordsScored(newTranscription, parsedResult, normalizedMatchResultTarget, normalizedMatchResultTargetWords, ReplacementMode.IGNORE_IF_EMPTY_TARGET, true, recognitionAlternativesDictionary);
		}
		newMatchResult = WordAlignment.createAlignment(parsedResult, WordMatcher.tokenize(newMatchResult.updatedTarget), newMatchResult, true, recognitionAlternativesDictionary);

		boolean goodOrder = false;
		final TextVariations[] updatedParsedTarget = WordMatcher.tokenize(newMatchResult.updatedTarget);

		final List<List<Integer>> originalWordPositions = WordMatcher.findEqualWordPositions(parsedResult);
		final List<List<Integer>> updatedParsedTargetWordPositions = WordMatcher.findEqualWordPositions(updatedParsedTarget);

		for (int round = 0; round < 2;
				round++) {
			//the same order check as in checkMatchInOrder
			goodOrder = goodOrder || MatchRuleChecker.checkOrder(round == 0 ? 0 : updatedParsedTarget.length - 1
					, round == 0 ? updatedParsedTarget.length - 1 : 0
					, newMatchResult.matchedOriginalWordsIndexes
					, parsedResult
					, originalWordPositions
					, enableMatchingOfShortWords
					, enableMatchingOfShortWords ? getShortWordFlags(parsedResult) : Collections.emptyList()
					, allMeaningfulOriginalWordsShouldHaveTranslatedWords
					, updatedParsedTargetWordPositions.size(),
					newMatchResult.matchedUpdatedTargetWordsIndexes,
					Collections.emptySet(),
					false);
		}

		timber.log.Timber.d("checkMeaningfulTextIsGood() result = %b", goodOrder);

		return goodOrder;
	}

	/**
	 * Only ONE_ATTEMPT and TWO_ATTEMPTS can stop recognition; every other limit returns false.
	 * Both first drop ignored words, align, strip wildcards on both sides and remove optionally
	 * matched target words, then realign the reduced texts without a dictionary. ONE_ATTEMPT stops
	 * once the last original word, or the next-to-last one followed by at least one more target
	 * word, is fully matched, and otherwise falls back to the repetition check; TWO_ATTEMPTS uses
	 * only the repetition check in its stricter last-phrase form.
	 */
	public static boolean shouldStopRecognition(@NonNull MatchResult matchResult, AttemptLimit attemptLimit, boolean smallWordsAreOptional, RelatedItemsDictionary recognitionAlternativesDictionary) {
		timber.log.Timber.d("checkRecognitionShouldBeStopped() called with: matchResult = %s; stopMode = %s; recognitionAlternativesDictionary = %s", matchResult, attemptLimit, recognitionAlternativesDictionary);

		boolean shouldBeStopped = false;
		switch (attemptLimit) {
			case ONE_ATTEMPT:
			case TWO_ATTEMPTS: {
				final MatchResult reducedMatchResult = WordMatcher.applyIgnorePolicy(matchResult, ReplacementMode.IGNORE);

				final String reducedOriginal = reducedMatchResult.original;
				TextVariations[] reducedOriginalWords = WordMatcher.tokenizeWithDictionary(reducedOriginal, recognitionAlternativesDictionary);
				final MatchResult finalTargetMatchResultForOriginalReducedWords = WordAlignment.createAlignment(reducedOriginalWords, WordMatcher.tokenize(reducedMatchResult.updatedTarget), reducedMatchResult, true, recognitionAlternativesDictionary);
				final String reducedOriginalWithoutWildcards = WordMatcher.stripWildcardsFromTokens(finalTargetMatchResultForOriginalReducedWords.original, reducedOriginalWords);
				reducedOriginalWords = WordMatcher.tokenize(reducedOriginalWithoutWildcards);

				String reducedTarget = finalTargetMatchResultForOriginalReducedWords.updatedTarget;
				reducedTarget = WordMatcher.removeWordsAt(reducedTarget, WordMatcher.tokenize(reducedTarget), finalTargetMatchResultForOriginalReducedWords.optionallyMatchedUpdatedTargetWordsIndexes);
				reducedTarget = WordMatcher.stripWildcards(reducedTarget);
				final TextVariations[] reducedTargetWords = WordMatcher.tokenize(reducedTarget);

				final MatchResult finalTargetMatchResultForReducedOriginalReducedWords = WordAlignment.createAlignment(reducedOriginalWords, reducedTargetWords, new MatchResult(0, reducedOriginalWithoutWildcards, reducedTarget, reducedTarget, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList()), true, null);

				final List<List<Integer>> reducedOriginalWordPositions = WordMatcher.findEqualWordPositions(reducedOriginalWords);
				final List<List<Integer>> reducedTargetWordPositions = WordMatcher.findEqualWordPositions(reducedTargetWords);

				List<Boolean> shortWordFlags = getShortWordFlags(reducedOriginalWords);

				if (attemptLimit == AttemptLimit.ONE_ATTEMPT) {
					boolean pass = true;
					if (!reducedOriginalWordPositions.isEmpty()) {
						// Fully matched means every position of the word, its own index plus the
						// equal-word indexes from findEqualWordPositions, appears among the
						// matched original indexes.
						final Set<Integer> lastReducedOriginalWordIndexes = new HashSet<>();
						final Set<Integer> previousToLastReducedOriginalWordIndexes = new HashSet<>();
						lastReducedOriginalWordIndexes.add(reducedOriginalWords.length - 1);
						lastReducedOriginalWordIndexes.addAll(reducedOriginalWordPositions.get(reducedOriginalWords.length - 1));
						if (reducedOriginalWords.length > 1) {
							previousToLastReducedOriginalWordIndexes.add(reducedOriginalWords.length - 2);
							previousToLastReducedOriginalWordIndexes.addAll(reducedOriginalWordPositions.get(reducedOriginalWords.length - 2));
						}

						int matchedLastReducedOriginalWordCount = 0;
						int matchedPreviousToLastReducedOriginalWordCount = 0;
						int lastWordIndexAtTheEndOfTheTarget = -1;
						for (int i = 0; i < finalTargetMatchResultForReducedOriginalReducedWords.matchedOriginalWordsIndexes.size(); i++) {
							final Integer originalIndex = finalTargetMatchResultForReducedOriginalReducedWords.matchedOriginalWordsIndexes.get(i);

							if (lastReducedOriginalWordIndexes.contains(originalIndex)) {
								matchedLastReducedOriginalWordCount += 1;
							}

							if (previousToLastReducedOriginalWordIndexes.contains(originalIndex)) {
								matchedPreviousToLastReducedOriginalWordCount += 1;
								// The target index is taken at the match that completes the
								// next-to-last word's positions and marks where following words
								// must start.
								if (matchedPreviousToLastReducedOriginalWordCount == previousToLastReducedOriginalWordIndexes.size()) {
									final int originalTargetIndex = finalTargetMatchResultForReducedOriginalReducedWords.matchedUpdatedTargetWordsIndexes.get(i);

									lastWordIndexAtTheEndOfTheTarget = originalTargetIndex;
								}
							}
						}

						if (matchedLastReducedOriginalWordCount >= lastReducedOriginalWordIndexes.size()) {
							timber.log.Timber.d("checkRecognitionShouldBeStopped(): last word is detected");
						} else if (matchedPreviousToLastReducedOriginalWordCount >= previousToLastReducedOriginalWordIndexes.size()) {
							// Example: in a five-word target, a next-to-last match ending at
							// target index 3 passes because index 4 remains; one ending at index 4
							// fails.
							if (reducedTargetWords.length <= lastWordIndexAtTheEndOfTheTarget + 1) {
								//no further words at the end of the target
								pass = false;
							}

							if (pass) {
								timber.log.Timber.d("checkRecognitionShouldBeStopped(): there is an extra word after the next to last word");
							}
						} else {
							pass = false;
						}
					} else {
						pass = false;
					}

					if (!pass) {
						// Without last-phrase mode the first duplicate pair that is far enough
						// apart stops recognition.
						shouldBeStopped = checkSecondRepetition(finalTargetMatchResultForReducedOriginalReducedWords.matchedOriginalWordsIndexes, finalTargetMatchResultForReducedOriginalReducedWords.matchedUpdatedTargetWordsIndexes, reducedOriginalWords, reducedOriginalWordPositions, reducedTargetWordPositions, smallWordsAreOptional, shortWordFlags, false);
						if (shouldBeStopped) {
							timber.log.Timber.d("checkRecognitionShouldBeStopped(): second repetition is detected");
						}
					} else {
						shouldBeStopped = pass;
					}
				} else {
					shouldBeStopped = checkSecondRepetition(finalTargetMatchResultForReducedOriginalReducedWords.matchedOriginalWordsIndexes, finalTargetMatchResultForReducedOriginalReducedWords.matchedUpdatedTargetWordsIndexes, reducedOriginalWords, reducedOriginalWordPositions, reducedTargetWordPositions, smallWordsAreOptional, shortWordFlags, true);
				}
				break;
			}
			default:
				break;
		}
		return shouldBeStopped;
	}

	/*
	 * counts the short, long and wildcard words of the first variation of the phrase
	 */
	@NonNull
	public static Weight countWordsByLength(@NonNull TextVariations word) {
		// Only the first variation is counted; wildcard words get their own count and the rest are
		// short or long by isShortWord. Example: "in the garden" gives two short words and one
		// long one.
		int shortCount = 0;
		int longCount = 0;
		int wildcardCount = 0;

		final String[] originalWords = StringUtils.splitWords(word.getFirstVariation());

		for (String originalWord : originalWords) {
			if (!WordMatcher.isWildcard(originalWord)) {
				if (isShortWord(originalWord)) {
					shortCount++;
				} else {
					longCount++;
				}
			} else {
				wildcardCount++;
			}
		}

		final Weight weight = new Weight(shortCount, longCount, wildcardCount);
		return weight;
	}

	/*
	 * return true if a repetition of the phrase was found in the target
	 * @isLastPhraseTested check on last word
	 */
	private static boolean checkSecondRepetition(List<Integer> originalWordOrder
			, List<Integer> targetWordOrder
			, TextVariations[] originalWords
			, List<List<Integer>> originalWordPositions
			, List<List<Integer>> targetWordPositions
			, boolean smallWordsAreOptional
			, List<Boolean> shortWordFlags
			, boolean isLastPhraseTested) {
		// Scans target words in order for a duplicate that begins a second pass through the
		// phrase. The minimum distance between a word and its later duplicate comes from
		// countOptionalWords; once one pair meets it, passStart holds and words are tested for a
		// completed repetition. Unmatched words need a later duplicate leaving enough words
		// outside the pair, or two duplicates in a target twice the original length; matched words
		// first need as many duplicates as the original has occurrences. Without
		// isLastPhraseTested the first started pair passes.
		boolean pass = false;

		final int originalWordsCount = originalWordPositions.size();
		final int wordsBeforeTheShortWordToBeMatched = DirectTranslationVariantCalculator.countOptionalWords(-1, originalWordsCount, smallWordsAreOptional, shortWordFlags, originalWords);

		boolean passStart = false;

		final int targetWordsCount = targetWordPositions.size();
		for (int targetWord = 0; targetWord < targetWordsCount; targetWord++) {
			// Each position list must be sorted ascending and exclude the word's own position, as
			// the binarySearch arithmetic below assumes; a word without duplicates is skipped.
			final List<Integer> duplicatedWords = targetWordPositions.get(targetWord);

			if (duplicatedWords.isEmpty()) {
				continue;
			}

			final int targetWordIndex = targetWordOrder.indexOf(targetWord);

			if (targetWordIndex == -1) {

				if (!passStart) {
					passStart = hasEnoughWordsBetween(wordsBeforeTheShortWordToBeMatched, targetWord, duplicatedWords, 0);
					if (passStart) {
						timber.log.Timber.d("checkSecondRepetition.started: there is enough original words between duplicate not matched target words:originalWordsCount=%d; targetWord=%d", originalWordsCount, targetWord);
					}
				}
				if (passStart) {
					//target word does not match to an original word
					if (isLastPhraseTested) {
						// The lambda holds when the words before one occurrence plus the words
						// after the next occurrence number at least the original length. Example:
						// ten target words, four original words, occurrences at 2 and 5 give 2 + 4
						// = 6, which passes.
						boolean correctWordDuplicateIsFound = hasMatchingPair(targetWord, duplicatedWords, 0, (i, j) -> targetWordsCount - 1 - j + i >= originalWordsCount);

						if (correctWordDuplicateIsFound) {
							timber.log.Timber.d("checkSecondRepetition.completed: the second appearance of the wrong word found and enough words at start and end:originalWordsCount=%d; targetWord=%d", originalWordsCount, targetWord);
							pass = true;

							break;
						}

						// Fallback: at least two duplicates and a target at least twice as long as
						// the original.
						correctWordDuplicateIsFound = 2 <= duplicatedWords.size() && targetWordsCount >= originalWordsCount * 2;

						if (correctWordDuplicateIsFound) {
							timber.log.Timber.d("checkSecondRepetition.completed: the third appearance of the incorrect word found and enough words at the target:originalWordsCount=%d; targetWord=%d", originalWordsCount, targetWord);
							pass = true;

							break;
						}
					} else {
						pass = true;

						break;
					}
				}
			} else {
				//it is matched target word, find its counterpart in the original phrase
				final List<Integer> originalWordIndexes = WordMatcher.sortedIndexesOf(originalWordPositions, originalWordOrder.get(targetWordIndex));

				// The matched word occurs originalWordIndexes.size() times in the original, so the
				// target needs at least that many duplicates, and hasEnoughWordsBetween checks the
				// duplicate that many places on.
				if (duplicatedWords.size() >= originalWordIndexes.size()) {
					//there are enough duplicates to found matched counterpart
					if (!passStart) {
						passStart = hasEnoughWordsBetween(wordsBeforeTheShortWordToBeMatched, targetWord, duplicatedWords, originalWordIndexes.size() - 1);
						if (passStart) {
							timber.log.Timber.d("checkSecondRepetition.started: there is enough original words between duplicate matched target words:originalWordsCount=%d; targetWord=%d", originalWordsCount, targetWord);
						}
					}

					if (passStart) {
						if (isLastPhraseTested) {
							// With the word's own position absent from the list, binarySearch
							// returns minus the insertion point minus one, so this yields the
							// number of duplicates before the word.
							final int duplicateIndex = -Collections.binarySearch(duplicatedWords, targetWord) - 1;

							boolean correctWordDuplicateIsFound = false;
							if (originalWordIndexes.size() + duplicateIndex <= duplicatedWords.size()) {
								// t counts target words after the duplicate that would begin the
								// next pass, i counts original words after the corresponding
								// original occurrence, and the repetition fits when i ≤ t.
								// Example: four original words with the word at index 1 give i =
								// 2; in a ten-word target a duplicate at 7 gives t = 2 and passes,
								// one at 8 gives t = 1 and fails.
								final int t = targetWordsCount - 1 - duplicatedWords.get(originalWordIndexes.size() + duplicateIndex - 1);

								final int i = originalWordsCount - originalWordIndexes.get(Math.min(duplicateIndex, originalWordIndexes.size() - 1)) - 1;

								//matched second appearance of the original correct word
								correctWordDuplicateIsFound = i <= t;
							}

							if (correctWordDuplicateIsFound) {
								timber.log.Timber.d("checkSecondRepetition.completed: the second appearance of the correct word found and enough words at the end" +
										":originalWordsCount=%d; targetWord=%d", originalWordsCount, targetWord);

								pass = true;
								break;
							}

							// Otherwise the test passes when the duplicates at least double the
							// original occurrences and the word opens the original, or when they
							// double them and the target is at least twice the original length.
							correctWordDuplicateIsFound = originalWordIndexes.size() * 2 <= duplicatedWords.size()
									&& originalWordIndexes.contains(0);//matched first appearance of the correct word

							if (correctWordDuplicateIsFound) {
								timber.log.Timber.d("checkSecondRepetition.completed: the third appearance of the correct first word found" +
										":originalWordsCount=%d; targetWord=%d", originalWordsCount, targetWord);

								pass = true;
								break;
							}

							correctWordDuplicateIsFound = originalWordIndexes.size() * 2 <= duplicatedWords.size()
									&& targetWordsCount >= originalWordsCount * 2;

							if (correctWordDuplicateIsFound) {
								pass = true;
								timber.log.Timber.d("checkSecondRepetition.completed: the third appearance of the correct word found and enough words at the target" +
										":originalWordsCount=%d; targetWord=%d", originalWordsCount, targetWord);
								break;
							}
						} else {
							pass = true;

							break;
						}
					}
				}
			}
		}

		return pass;
	}

	/**
	 * Finds the first duplicate after targetWord, moves indexDown further and passes when that
	 * duplicate lies at least wordsBeforeTheShortWordToBeMatched positions away. Example:
	 * duplicates [2, 9], word 4, indexDown 0 and a gap of 5 give 9 - 4 = 5 and pass; with
	 * indexDown 1 no such duplicate exists and the result is false.
	 */
	private static boolean hasEnoughWordsBetween(int wordsBeforeTheShortWordToBeMatched, int targetWord, List<Integer> duplicatedWords, int indexDown) {
		boolean res = false;

		final int duplicateIndex = -Collections.binarySearch(duplicatedWords, targetWord) - 1;
		if (duplicateIndex + indexDown < duplicatedWords.size()) {
			final int nextDuplicateWord = duplicatedWords.get(duplicateIndex + indexDown);
			if (nextDuplicateWord - targetWord >= wordsBeforeTheShortWordToBeMatched) {
				res = true;
			}
		}

		return res;
	}

	//checks the condition between the word and its following duplicates
	private static boolean hasMatchingPair(int targetWord, List<Integer> duplicatedWords, int indexDown, @NonNull hu.akarnokd.rxjava2.functions.PlainBiFunction<Integer, Integer, Boolean> checkCondition) {
		// Negating the binarySearch result without subtracting one gives insertion point plus one,
		// so the loop starts at insertion point plus indexDown. After each failed test targetWord
		// moves to the duplicate indexDown places back, so with indexDown 0 neighbours are
		// compared pairwise: the word with its first later duplicate, then that duplicate with the
		// next.
		final int targetWordIndex = -Collections.binarySearch(duplicatedWords, targetWord);

		for (int i = targetWordIndex - 1 + indexDown; i < duplicatedWords.size(); i++) {
			final int nextDuplicateWordIndex = duplicatedWords.get(i);

			if (checkCondition.apply(targetWord, nextDuplicateWordIndex)) {
				//found enough words in between
				return true;
			}

			targetWord = duplicatedWords.get(i - indexDown);
		}

		return false;
	}

	@NonNull
	public static List<Boolean> getShortWordFlags(@NonNull TextVariations[] variationData) {
		// One flag per token in token order, so flag i describes token i.
		List<Boolean> res = new ArrayList<>(variationData.length);
		for (TextVariations parsedPhrase : variationData) {
			final boolean isShortPhrase = isShortPhrase(parsedPhrase);
			res.add(isShortPhrase);
		}

		return res;
	}

	/**
	 * A phrase is short when its whole first variation has at most four characters or when every
	 * word in it does. Example: "in the" is short because both words are, while "into the house"
	 * is not.
	 */
	public static boolean isShortPhrase(@NonNull TextVariations currentPhrase) {
		boolean res = isShortWord(currentPhrase.getFirstVariation());

		if (!res) {
			res = true;
			for (String essentialWord : StringUtils.splitWords(currentPhrase.getFirstVariation())) {
				if (!isShortWord(essentialWord)) {
					res = false;
					break;
				}
			}
		}

		return res;
	}

	/**
	 * words of at most four characters are short
	 */
	public static boolean isShortWord(@NonNull String essentialWord) {
		// Measures String.length(), so any character the caller leaves in the word counts toward
		// the four.
		return essentialWord.length() <= 4;
	}

	public static String normalizeMeaningfulText(String originalStr, String targetStr, RelatedItemsDictionary recognitionAlternativesDictionary) {
		// Same as normalizeText with short-word matching enabled.
		return normalizeText(originalStr, targetStr, recognitionAlternativesDictionary, true);
	}

	public static String normalizeText(String originalStr, String targetStr, RelatedItemsDictionary recognitionAlternativesDictionary, boolean enableMatchingOfShortWords) {
		// A new calculator per call, so no state carries over between normalizations.
		final MeaningfulTextPartCalculator meaningfulPartCalculator = new MeaningfulTextPartCalculator(originalStr, targetStr, recognitionAlternativesDictionary, enableMatchingOfShortWords);
		return meaningfulPartCalculator.calculate();
	}

	@NonNull
	public static List<Integer> findNextUnmatchedIndexes(List<Integer> originalMatchedWordIndexes
			, List<List<Integer>> matchedWordPositions
			, List<Integer> updatedTargetMatchedWordIndexes
			, List<List<Integer>> updatedTargetWordMatchedWordPositions) {
		// Walks target positions from last to first and, for each, predicts the next duplicate
		// position that would continue a repetition: the first later duplicate of that word, moved
		// on by the longest consecutive run among its matched word's original positions. The
		// candidate is recorded only when every position between the two is already recorded or is
		// another occurrence of the same word; walking right to left lets later positions count as
		// known. The TreeSet returns positions ascending without repeats.
		final Set<Integer> existedTargetMatchingIndexes = new TreeSet<>();
		for (int i = updatedTargetWordMatchedWordPositions.size() - 1; i >= 0; i--) {
			final List<Integer> targetWordPositions = updatedTargetWordMatchedWordPositions.get(i);

			// -1 marks an unmatched target word, which then has no original positions and no run
			// offset.
			int matchedOriginalWordIndex = updatedTargetMatchedWordIndexes.indexOf(i);

			if (matchedOriginalWordIndex != -1) {
				matchedOriginalWordIndex = originalMatchedWordIndexes.get(matchedOriginalWordIndex);
			}

			final List<Integer> allMatchedOriginalWordPositions;
			if (matchedOriginalWordIndex == -1) {
				allMatchedOriginalWordPositions = Collections.emptyList();
			} else {
				allMatchedOriginalWordPositions = matchedWordPositions.get(matchedOriginalWordIndex);
			}

			// Insertion point of i in its own sorted duplicate list, that is, the index of the
			// first later duplicate.
			int pos = -Collections.binarySearch(targetWordPositions, i) - 1;
			pos += getMaxConsecutiveRun(matchedOriginalWordIndex, allMatchedOriginalWordPositions);

			if (pos < targetWordPositions.size()) {
				//not last duplicate

				final int nextDuplicateWord = targetWordPositions.get(pos);
				//add it only if every word in between is already known
				boolean allWordsBetweenAreKnown = true;
				for (int k = i + 1; k < nextDuplicateWord; k++) {
					if (!existedTargetMatchingIndexes.contains(k) && !targetWordPositions.contains(k)) {
						allWordsBetweenAreKnown = false;
						break;
					}
				}

				if (allWordsBetweenAreKnown) {
					existedTargetMatchingIndexes.add(nextDuplicateWord);
				}
			}
		}

		final List<Integer> res = new ArrayList<>(existedTargetMatchingIndexes);

		return res;
	}

	/**
	 * length of the longest run of consecutive indexes after matchedIndex is inserted into allMatchedIndexes
	 */
	private static int getMaxConsecutiveRun(int matchedIndex, final List<Integer> allMatchedIndexes) {
		// Counts steps between neighbours, so two consecutive values give 1. Example: 3 inserted
		// into [1, 4, 6] gives [1, 3, 4, 6] and a result of 1; an empty list gives 0 without
		// inserting. The list must be sorted and must not already hold matchedIndex for the
		// insertion point to be valid.
		int size = allMatchedIndexes.size();
		int best = 0;
		if (size > 0) {
			//insert matchedIndex into proper position
			final List<Integer> processedAllMatchedIndexes = new ArrayList<>(allMatchedIndexes);
			processedAllMatchedIndexes.add(-Collections.binarySearch(processedAllMatchedIndexes, matchedIndex) - 1, matchedIndex);

			int prev = -2;
			int current = 0;

			for (int i : processedAllMatchedIndexes) {
				if (i - prev == 1) {
					current += 1;
					best = Math.max(current, best);
				} else {
					current = 0;
				}
				prev = i;
			}
		}

		return best;
	}

	/**
	 * State carried from one partial-result callback to the next: the latest stable and unstable
	 * lists and the history groups built by mergeResults. Fields are public and mutable, and
	 * whoever holds the object can change them.
	 */
	public static class MergedRecognitionData {
		public List<String> stableData;
		public List<String> unstableData;
		public List<List<String>> lastMergedData;

		private MergedRecognitionData() {
		}

		public MergedRecognitionData(List<String> stableData, List<String> unstableData, List<List<String>> lastMergedData) {
			this.stableData = stableData;
			this.unstableData = unstableData;
			this.lastMergedData = lastMergedData;
		}

		/**
		 * Copies the three outer lists and keeps null fields null; the inner lists of
		 * lastMergedData stay shared with this object.
		 */
		@Override
		public MergedRecognitionData clone() {
			final MergedRecognitionData mergedData = new MergedRecognitionData();
			mergedData.stableData = this.stableData == null ? null : new ArrayList<>(this.stableData);
			mergedData.unstableData = this.unstableData == null ? null : new ArrayList<>(this.unstableData);
			mergedData.lastMergedData = this.lastMergedData == null ? null : new ArrayList<>(this.lastMergedData);

			return mergedData;
		}

		@Override
		public String toString() {
			// Every string is quoted and null lists print as empty brackets, so an empty
			// alternative shows as "" instead of vanishing from logs.
			return MergedRecognitionData.class.getSimpleName() + "{" +
					"stableData=" + "[" + (stableData == null ? "" : StringUtils.joinMapped(",", stableData, s -> "\"" + s + "\"")) + "]" +
					", unstableData=" + "[" + (unstableData == null ? "" : StringUtils.joinMapped(",", unstableData, s -> "\"" + s + "\"")) + "]" +
					", lastMergedData=" + "[" + (lastMergedData == null ? "" : StringUtils.joinMapped(",", lastMergedData, (List<String> str) -> {
				return '[' + (str == null ? "" : StringUtils.joinMapped(",", str, s -> "\"" + s + "\"")) + ']';
			})) + "]" +
					'}';
		}
	}

	/**
	 * One recognizer hypothesis: resultScore is the confidence for stable results, 0 when the
	 * bundle had no scores, and -1 for unstable text. equals uses Float.compare, so those score
	 * values tell otherwise identical strings apart.
	 */
	public static class RecognitionResult {
		final public String str;
		public final float resultScore;

		public RecognitionResult(String str, float resultScores) {
			this.str = str;
			this.resultScore = resultScores;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			RecognitionResult that = (RecognitionResult) o;

			return Float.compare(that.resultScore, resultScore) == 0 && ObjectUtils.areEqual(str, that.str);
		}

		@Override
		public String toString() {
			return RecognitionResult.class.getSimpleName() + "{" +
					"text='" + str + '\'' +
					", confidenceScore=" + resultScore +
					'}';
		}
	}
}
