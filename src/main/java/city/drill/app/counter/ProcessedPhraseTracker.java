/*
 * Records, per section type, the result code each phrase got, in two maps: results actually
 * processed and results expected. countRemaining picks a result check for the request's section
 * and counts the request's phrases against the results of a related base section. With
 * checkExpected set, a match in the expected map also counts. getProcessedMap and
 * getExpectedProcessedPhrases insert an empty inner map for an unseen section, so even reads
 * change the outer maps. copyState copies both maps into the new instance on full transitions.
 */
package city.drill.app.counter;

import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.action.model2.CloneableState;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.main.data.api.lesson.SectionType;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;

import hu.akarnokd.rxjava2.functions.PlainBiFunction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ProcessedPhraseTracker extends CloneableState<ProcessedPhraseTracker> {

  /**
   * Matches a result that is NOT_ASSIGNED on a mandatory phrase, or any of the listed codes from
   * NOT_ASSIGNED_IN_BASKET to BIG_SUCCESS. A missing result never matches.
   */
  public static final PlainBiFunction<PhraseTheme, PhraseResult.ResultCode, Boolean> NEW_MATERIAL_MINIMUM_REQUIRED_REPETITION_ALLOWED_TO_PROCESS_PHRASES_RESULT_CODE_CHECK_FUNC =
      (phrase, resultCode) ->
          resultCode != null
              &&
              ((ArrayUtils.contains(resultCode, PhraseResult.ResultCode.NOT_ASSIGNED) && phrase.isMandatory())
                  || ArrayUtils.contains(
                  resultCode,
                  PhraseResult.ResultCode.NOT_ASSIGNED_IN_BASKET,
                  PhraseResult.ResultCode.BIG_FAILURE,
                  PhraseResult.ResultCode.FAILURE,
                  PhraseResult.ResultCode.SMALL_DIFFICULTY,
                  PhraseResult.ResultCode.SUCCESS,
                  PhraseResult.ResultCode.BIG_SUCCESS
              ));

  /**
   * Matches a phrase with no result; countMismatched negates it for ACTIVE_DICTIONARY_NEW_EXTRA.
   */
  public static final PlainBiFunction<PhraseTheme, PhraseResult.ResultCode, Boolean> NEW_MATERIAL_EXTRA_RESULT_CODE_CHECK_FUNC = (phrase, resultCode) ->
      resultCode == null;
  /**
   * Matches only BIG_FAILURE or FAILURE results.
   */
  public static final PlainBiFunction<PhraseTheme, PhraseResult.ResultCode, Boolean> EXTRA_REPETITION_ALLOWED_TO_PROCESS_PHRASES_RESULT_CODE_CHECK_FUNC = (phrase, resultCode) ->
      (resultCode != null &&
          ArrayUtils.contains(
              resultCode,
              PhraseResult.ResultCode.BIG_FAILURE,
              PhraseResult.ResultCode.FAILURE
          ));

  /**
   * Section type to phrase to result code; the phrase keys are copies made by
   * recordProcessedPhrase.
   */
  HashMap<SectionType, HashMap<PhraseTheme, PhraseResult.ResultCode>> mProcessedPhrases = new HashMap<>();
  /**
   * Same shape, filled by setExpectedProcessedPhrases and read only when checkExpected is set.
   */
  HashMap<SectionType, HashMap<PhraseTheme, PhraseResult.ResultCode>> mExpectedProcessedPhrases = new HashMap<>();

  private int countMismatched(SectionType sectionType, List<PhraseTheme> phrases, boolean checkExpected, PlainBiFunction<PhraseTheme, PhraseResult.ResultCode, Boolean> checker) {
    int mismatchCount = 0;
    // A null section or an empty phrase list gives 0.
    if (sectionType != null && !ListUtils.isEmpty(phrases)) {
      // The section whose results are checked, and whether phrases are expected to match there
      boolean target;
      SectionType effectiveSectionType;
      // Maps the requested section to the base section whose results are read; unlisted sections
      // get no base section.
      switch (sectionType) {
        case ACTIVE_DICTIONARY_NEW_REPETITION: {
          effectiveSectionType = SectionType.ACTIVE_DICTIONARY;
          target = false;
          break;
        }
        case ACTIVE_DICTIONARY_NEW_EXTRA_REPETITION: {
          effectiveSectionType = SectionType.ACTIVE_DICTIONARY_NEW_EXTRA;
          target = false;
          break;
        }
        case PASSIVE_DICTIONARY_NEW_REPETITION: {
          effectiveSectionType = SectionType.PASSIVE_DICTIONARY;
          target = false;
          break;
        }
        case ACTIVE_DICTIONARY_NEW_EXTRA: {
          effectiveSectionType = SectionType.ACTIVE_DICTIONARY;
          target = true;
          break;
        }
        case ACTIVE_DICTIONARY_EXTRA_REPETITION: {
          effectiveSectionType = SectionType.ACTIVE_DICTIONARY_REPETITION;
          target = false;
          break;
        }
        case PASSIVE_DICTIONARY_EXTRA_REPETITION: {
          effectiveSectionType = SectionType.PASSIVE_DICTIONARY_REPETITION;
          target = false;
          break;
        }
        default: {
          effectiveSectionType = null;
          target = false;
          break;
        }
      }

      if (effectiveSectionType != null) {
        // For ACTIVE_DICTIONARY_NEW_EXTRA the check is negated, and a phrase counts when that
        // negated check fails in every map consulted, so a phrase counts while it has no result in
        // ACTIVE_DICTIONARY.
        if (target) {
          checker = PredicateUtils.negateBi(checker);
        }
        mismatchCount = 0;
        // Example for ACTIVE_DICTIONARY_NEW_REPETITION: phrase A with FAILURE and phrase B with no
        // result in ACTIVE_DICTIONARY give 1, since only A passes the minimum check. && binds
        // tighter than ||, so the expected map is read only when checkExpected is true.
        for (PhraseTheme pp : phrases) {
          boolean matchResult = matchesProcessed(effectiveSectionType, pp, checker)
              || checkExpected && matchesExpected(effectiveSectionType, pp, checker);
          if (target != matchResult) {
            mismatchCount++;
          }
        }
      } else {
        // Without a base section every phrase is counted, and the checker, which may be null, is
        // not called.
        mismatchCount = phrases.size();
      }
    }
    return mismatchCount;
  }

  /**
   * sectionType must be non-null, since a switch on a null enum throws. Section types not listed
   * return null.
   */
  public static PlainBiFunction<PhraseTheme, PhraseResult.ResultCode, Boolean> getResultCheckFunc(SectionType sectionType) {
    PlainBiFunction<PhraseTheme, PhraseResult.ResultCode, Boolean> resultCodeCheckFunc = null;

    switch (sectionType) {
      case ACTIVE_DICTIONARY_NEW_REPETITION:
      case ACTIVE_DICTIONARY_NEW_EXTRA_REPETITION:
      case PASSIVE_DICTIONARY_NEW_REPETITION: {
        resultCodeCheckFunc = NEW_MATERIAL_MINIMUM_REQUIRED_REPETITION_ALLOWED_TO_PROCESS_PHRASES_RESULT_CODE_CHECK_FUNC;
        break;
      }
      case ACTIVE_DICTIONARY_NEW_EXTRA: {
        resultCodeCheckFunc = NEW_MATERIAL_EXTRA_RESULT_CODE_CHECK_FUNC;
        break;
      }

      case PASSIVE_DICTIONARY_EXTRA_REPETITION:
      case ACTIVE_DICTIONARY_EXTRA_REPETITION: {
        resultCodeCheckFunc = EXTRA_REPETITION_ALLOWED_TO_PROCESS_PHRASES_RESULT_CODE_CHECK_FUNC;
        break;
      }
    }
    return resultCodeCheckFunc;
  }

  private Map<PhraseTheme, PhraseResult.ResultCode> getProcessedMap(SectionType sectionType) {

    HashMap<PhraseTheme, PhraseResult.ResultCode> processedPhrases = mProcessedPhrases.get(sectionType);
    // Creates and stores an empty map on first access, so callers never get null.
    if (processedPhrases == null) {
      processedPhrases = new HashMap<>();
      mProcessedPhrases.put(sectionType, processedPhrases);
    }
    return processedPhrases;
  }

  public boolean matchesProcessed(
      SectionType sectionType,
      PhraseTheme phrase,
      PlainBiFunction<PhraseTheme, PhraseResult.ResultCode, Boolean> checker
  ) {
    // A phrase with no record reaches the checker as a null result code.
    return checker.apply(phrase, getProcessedResult(sectionType, phrase));
  }

  public PhraseResult.ResultCode getExpectedResult(
      SectionType sectionType,
      PhraseTheme phrase
  ) {
    return getExpectedProcessedPhrases(sectionType).get(phrase);
  }

  public boolean matchesExpected(
      SectionType sectionType,
      PhraseTheme phrase,
      PlainBiFunction<PhraseTheme, PhraseResult.ResultCode, Boolean> checker
  ) {
    return checker.apply(phrase, getExpectedResult(sectionType, phrase));
  }

  @Override
  protected ProcessedPhraseTracker createInstance() {
    return new ProcessedPhraseTracker();
  }

  /**
   * Replaces the section's expected results instead of merging them, storing copies of the phrase
   * keys; an empty map just clears the section.
   */
  public void setExpectedProcessedPhrases(SectionType sectionType, Map<PhraseTheme, PhraseResult.ResultCode> processedMap) {
    Map<PhraseTheme, PhraseResult.ResultCode> expectedProcessedPhrases = getExpectedProcessedPhrases(sectionType);
    expectedProcessedPhrases.clear();
    for (Map.Entry<PhraseTheme, PhraseResult.ResultCode> entry : processedMap.entrySet()) {
      expectedProcessedPhrases.put(PhraseTheme.copyOf(entry.getKey()), entry.getValue());
    }
    Timber.d("setExpectedProcessedPhrases() specified: %s", expectedProcessedPhrases);
  }

  public void recordProcessedPhrase(
      SectionType sectionType,
      PhraseTheme phrase,
      PhraseResult.ResultCode resultCode
  ) {
    // A later record for an equal phrase overwrites its earlier code.
    getProcessedMap(sectionType).put(PhraseTheme.copyOf(phrase), resultCode);
  }

  public void clearExpectedProcessedPhrases(SectionType sectionType) {
    Timber.d("clearExpectedProcessedPhrases() called with: sectionType = %s", sectionType);
    getExpectedProcessedPhrases(sectionType).clear();
  }

  @Override
  public void copyState(
      ProcessedPhraseTracker old,
      ProcessedPhraseTracker now,
      ControllerState oldNow
  ) {
    super.copyState(old, now, oldNow);
    if (oldNow.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
      // On full transitions the new state is rebuilt from the old maps. Inner maps are copied, not
      // shared by reference.
      now.mProcessedPhrases.clear();
      now.mExpectedProcessedPhrases.clear();
      // With no old instance both maps of the new state stay empty.
      if (old != null) {
        for (Map.Entry<SectionType, HashMap<PhraseTheme, PhraseResult.ResultCode>> entry : old.mProcessedPhrases.entrySet()) {
          // Phrase keys and result codes are the same objects as in old; only the maps are new.
          now.mProcessedPhrases.put(entry.getKey(), new HashMap<>(entry.getValue()));
        }
        for (Map.Entry<SectionType, HashMap<PhraseTheme, PhraseResult.ResultCode>> entry : old.mExpectedProcessedPhrases.entrySet()) {
          now.mExpectedProcessedPhrases.put(entry.getKey(), new HashMap<>(entry.getValue()));
        }
      }
    }
  }

  /**
   * Uses the section's default check. With no settings or no section type the checker is null, and
   * countRemainingWith then returns 0 without calling it.
   */
  public int countRemaining(PhraseSelectionRequest f, boolean checkExpected) {
    return countRemainingWith(
        f,
        checkExpected,
        f.settings == null || f.settings.sectionType == null
            ? null
            : getResultCheckFunc(f.settings.sectionType)
    );
  }

  public int countRemainingWith(PhraseSelectionRequest f, boolean checkExpected, PlainBiFunction<PhraseTheme, PhraseResult.ResultCode, Boolean> checker) {
    // A null request or null settings counts as 0.
    return (f != null && f.settings != null) ?
        countMismatched(f.settings.sectionType, f.phrases, checkExpected, checker) : 0;
  }

  public Map<PhraseTheme, PhraseResult.ResultCode> getExpectedProcessedPhrases(SectionType sectionType) {
    HashMap<PhraseTheme, PhraseResult.ResultCode> map = mExpectedProcessedPhrases.get(sectionType);
    if (map == null) {
      map = new HashMap<>();
      mExpectedProcessedPhrases.put(sectionType, map);
    }
    return map;
  }

  public PhraseResult.ResultCode getProcessedResult(SectionType sectionType, PhraseTheme phrase) {
    return getProcessedMap(sectionType).get(phrase);
  }
}
