/*
 * Holds one lesson's state across its sections and drives a learning program for whichever section
 * is current. The session keeps the course, the section list, the current and linked-repetition
 * section indexes, an event log and per-section results, and hands phrase work to child managers:
 * a program that runs the current section, trackers for processed phrases and section results, a
 * recognition-alternatives store and a recording cache. Callers prepare a program with
 * prepareSection, run it with start or resume, and advance with getDatabaseFile, which files the
 * finished section's results before moving the index. Bus handlers update the same state from
 * recording and phrase events and answer settings and duration requests. An inner callback object
 * forwards the program's notifications to the lesson listener and a publish subject, and a cached
 * estimate of the time left in unstarted sections is reset to -1 on changes and rebuilt on the
 * next read.
 */
package city.drill.app.counter;

import android.content.Context;
import android.net.Uri;
import android.os.HandlerThread;
import android.text.TextUtils;

import city.drill.app.data.api.model.BilingualLesson;
import city.drill.app.data.api.model.RecognitionResult;
import city.drill.app.data.api.model.RecognitionResults;
import city.drill.app.data.model.util.AlternativeText;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.data.model.util.WordSuggestion;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.actions.AudioClip;
import city.drill.app.actions.MessageStore;
import city.drill.app.part.AppPart;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentGlobalLessonSettings;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.ActionType;
import city.drill.app.action.model2.VariableScope;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.action.core.PauseType;
import city.drill.app.core.lesson.engine.action.base.request.GetApplicationPartRequest;
import city.drill.app.k0.l.c.b.request.theme.GetThemeForPhraseRequest;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseEvent;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.session.result.AlternativesContainer.RecognitionData;
import city.drill.app.recognition.session.result.AlternativesContainer.ResultCode;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.RestoreMode;
import city.drill.app.recognition.result.SessionController;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.flow2.SectionPlanner;
import city.drill.app.flow2.SectionTypeMapper;
import city.drill.app.recognition.presenter.events.ExpectedToBeProcessedPhrasesUpdatedEvent;
import city.drill.app.recognition.presenter.events.PhraseLearningResultCodeUpdatedEvent;
import city.drill.app.recognition.presenter.events.RecordingStoppedEvent;
import city.drill.app.programmessages.ProgramMessagesPreparer;
import city.drill.app.recording.request.GetCurrentLessonSettings;
import city.drill.app.recording.request.GetLinkedRepetitionSectionMandatoryDuration;
import city.drill.app.hint.set.HintSet;
import city.drill.app.learning.user.actions.model.types.UserAction;
import city.drill.app.lesson.main.data.api.lesson.Course;
import city.drill.app.lesson.main.data.api.lesson.LessonSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseSelectionRequest;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.main.data.api.lesson.SectionConfig;
import city.drill.app.lesson.main.data.api.lesson.SectionResult;
import city.drill.app.lesson.main.data.api.lesson.SectionType;
import city.drill.app.lesson.main.data.api.helpers.PhraseUtils;
import city.drill.app.matching.MatchResult;
import city.drill.app.matching.RelatedItemsDictionary;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.ListUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.speech.RecognizerController;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.threeten.bp.ZonedDateTime;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * AM is the concrete subclass type, so setLessonSettings, softClone and copyState can hand back
 * and accept the subclass without casts at the call site; child-manager registration, softClone,
 * restoreFrom and the message bus come from BaseManager.
 */
public abstract class LessonSession<EXTRAS, AM extends LessonSession<EXTRAS, AM>> extends BaseManager<AM> {

  /**
   * A shared course built with the id "NO_ID" and the builder's other defaults, for callers that
   * need a course value when none is loaded.
   */
  public static final Course NO_ID_COURSE = new Course.CourseBuilder().setId("NO_ID").build();

  protected AppPart mApplicationPart;
  /**
   * Transient, so it is not carried through Java serialization; only the constructor that takes a
   * part, listener and context sets it, and prepareSection passes it on to the program and to the
   * course-message preparer.
   */
  transient Context mContext;

  public Course course;
  public List<BilingualLesson> themes;

  /**
   * The child managers below split the session's work. The program and the additional-data manager
   * may stay null until prepareSection or the full constructor supplies them, which is why so many
   * methods here check mLearningProgramManager before use; the processed-phrase, section-result
   * and recording managers are created with the object.
   */
  PhraseAlternatives mRecognitionAlternativesManager;
  LearningProgram mLearningProgramManager;
  ProcessedPhraseTracker mProcessedPhrasesManager = new ProcessedPhraseTracker();
  PhraseAdditionalDataSession mPhraseAdditionalDataManager;
  SectionResults mSectionResultsManager = new SectionResults();
  RecordingFileCache mRecordingsManager = new RecordingFileCache();

  /**
   * One array per finished section, appended by getDatabaseFile in section order, holding the
   * program's phrase results as they stood when that section ended.
   */
  List<PhraseResult[]> mLearningResults = new ArrayList<>();
  /**
   * Transient, so the log is lost across Java serialization; copyState and setEventLog refill this
   * same list instance instead of replacing it.
   */
  transient List<TrainingEvent> mEventLog = new ArrayList<>();
  /**
   * Elapsed program time of each finished section, appended alongside mLearningResults so that
   * both lists share indexes.
   */
  List<Long> mSectionTimes = new ArrayList<>();
  /**
   * Stays null until addEvent runs for the first time; isNew relies on that.
   */
  Date mLastEventDate;
  /**
   * Cache for asFlowable. A value of -1 means stale and forces a recompute on the next read;
   * getChildren sets it to 0, so the estimate reads 0 until some step marks it stale.
   */
  long mNotStartedSectionsTime;
  boolean mStopped;

  /**
   * -1 before the first section; getDatabaseFile raises it by one per call and may push it past
   * the last index, where shutdown returns null.
   */
  int mCurrentSection = -1;
  /**
   * Index of a later section whose type is the extra-repetition type of the current one, or -1
   * when there is none; recomputed on every section move.
   */
  int mLinkedRepetitionSection = -1;

  public List<PhraseSelectionRequest> sections;

  public LessonSettings lessonSettings;

  EXTRAS mExtras;
  /**
   * Captured from getSerialVersion in the public constructors and compared by isSerialOutdated.
   */
  private int serialVersion;
  /**
   * Receives almost every program callback through mLearningProgramListener and every event passed
   * to addEvent; only the constructor with a listener argument sets it.
   */
  transient PhraseCallbacks mLessonManagerListener;

  /**
   * Every program notification is published here by the callback's logEvent; prepareSection hands
   * the program this subject's observable, and dataStream exposes it to other subscribers.
   */
  private transient PublishSubject<SessionController> mNotificationActionPublishSubject = PublishSubject.create();

  protected abstract int getSerialVersion();

  protected LessonSession() {
    // Runs the same reset as the public part-and-listener constructor, leaving the session with no
    // course, no sections and index -1.
    getChildren();
  }

  private void refreshSections() {
    // Replaces the section list with one whose lengths SectionPlanner recomputes from the current
    // index, the finished section results, the processed phrases and the program, so later
    // duration estimates use the updated lengths.
    sections = SectionPlanner.recalculateSectionsLength(sections, mCurrentSection, mSectionResultsManager,
      mProcessedPhrasesManager, mLearningProgramManager);
  }

  private PhraseResult[] collectSectionResults() {
    // Returns null when there is no current section; otherwise it copies the program's
    // learning-result values into a new array sized to the collection.
    PhraseSelectionRequest shutdown = shutdown();
    if (shutdown != null) {
      final Collection<PhraseResult> values = mLearningProgramManager.getLearningResults().values();
      PhraseResult[] results = new PhraseResult[values.size()];
      return values.toArray(results);
    }
    return null;
  }

  private long adjustRemainingTime(long time) {
    // Adds the estimated duration of the sections not started yet, so a section-level figure
    // becomes a lesson-level one: 120000 left in this section plus 300000 estimated for later
    // sections gives 420000.
    long learningProgramAction = asFlowable();
    long adjustedTime = time + learningProgramAction;
    return adjustedTime;
  }

  public void addPhraseResult(PhraseTheme phrase, PhraseResult.RecognitionData recognitionData,
                              String recognizedText) {
    // Needs a program to exist already, from prepareSection or the full constructor; the call
    // dereferences mLearningProgramManager directly.
    mLearningProgramManager.addManualRecognitionResult(phrase, recognitionData, recognizedText);
  }

  public void setTranslation(PhraseTheme phrase, String translation) {
    // Without a program the translation is dropped with no error.
    if (mLearningProgramManager != null) {
      mLearningProgramManager.recordAction(phrase, translation, UserAction.TRANSLATION);
    }
  }

  void addEvent(TrainingEvent event) {
    // Both the date stamp and the listener call follow every append, so isNew turns false and
    // getLastEventDate moves on the first logged event.
    mEventLog.add(event);
    mLastEventDate = new Date();

    mLessonManagerListener.setFilter(event);
  }

  @Override
  public void copyState(final AM other, final AM target, ControllerState controllerState) {
    // With a null source only this base copy runs, and the two copyChildState calls at the end are
    // skipped as well.
    super.copyState(other, target, controllerState);

    if (other == null) return;

    // Only the two full states copy the session's own fields and child managers. The target's
    // lists are cleared and refilled so it keeps its own list instances, while course, settings,
    // extras, sections and themes are shared by reference.
    if (controllerState.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
      target.mLearningResults.clear();
      target.mEventLog.clear();
      target.mSectionTimes.clear();

      target.course = other.course;
      target.mNotStartedSectionsTime = other.mNotStartedSectionsTime;
      target.mCurrentSection = other.mCurrentSection;
      target.mLinkedRepetitionSection = other.mLinkedRepetitionSection;

      target.lessonSettings = other.lessonSettings;
      target.mExtras = other.mExtras;
      target.sections = other.sections;
      target.themes = other.themes;

      target.mLearningResults.addAll(other.mLearningResults);
      target.mEventLog.addAll(other.mEventLog);
      target.mSectionTimes.addAll(other.mSectionTimes);

      target.mStopped = other.mStopped;
      target.mLastEventDate = other.mLastEventDate;

      // copyChildState receives a setter and a getter for the child field, so it can reach the
      // program manager on both source and target without knowing the field.
      copyChildState(other, target, controllerState, (apiLearningHelper, learningProgramManager) -> apiLearningHelper.mLearningProgramManager =
          learningProgramManager, (apiLearningHelper) -> apiLearningHelper.mLearningProgramManager, LearningProgram.class);

      copyChildState(other, target, controllerState, (apiLearningHelper, recordingFileCache) -> apiLearningHelper.mRecordingsManager =
          recordingFileCache, (apiLearningHelper) -> apiLearningHelper.mRecordingsManager, RecordingFileCache.class);

      // A target that lacks the tracker gets a soft clone of the source's tracker; an existing one
      // restores from the source in place so references to it stay valid. The section-result
      // manager below follows the same rule.
      if (target.mProcessedPhrasesManager == null) {
        target.mProcessedPhrasesManager =
          (ProcessedPhraseTracker) other.mProcessedPhrasesManager.softClone(controllerState);
      } else {
        target.mProcessedPhrasesManager.restoreFrom(other.mProcessedPhrasesManager, controllerState);
      }

      if (target.mSectionResultsManager == null) {
        target.mSectionResultsManager =
          (SectionResults) other.mSectionResultsManager.softClone(controllerState);
      } else {
        target.mSectionResultsManager.restoreFrom(other.mSectionResultsManager, controllerState);
      }
    }

    // These two copies sit outside the state check, so the additional phrase data and the
    // recognition alternatives are copied for any non-null source whatever the controller state.
    copyChildState(other, target, controllerState, (t, u) -> t.mPhraseAdditionalDataManager = u,
      (t) -> t.mPhraseAdditionalDataManager, PhraseAdditionalDataSession.class);
    copyChildState(other, target, controllerState, (t, u) -> t.mRecognitionAlternativesManager = u,
      (t) -> t.mRecognitionAlternativesManager, PhraseAlternatives.class);
  }

  public void logEvent(TrainingEventType eventType, Object... data) {
    addEvent(new TrainingEvent(eventType, data));
  }

  public RecognitionResults getRecognitionResult(PhraseTheme phraseTheme) {
    // Reads the per-phrase recognition results kept by the alternatives manager; requires that
    // manager to be set.
    return mRecognitionAlternativesManager.getPhraseInfo(phraseTheme);
  }

  public void pauseLearning(PauseType pauseType) {
    timber.log.Timber.d("pause: %1$s", pauseType);
    // Requires a program; the pause type is logged before the program is told to pause.
    mLearningProgramManager.pause(pauseType);
  }

  public HashMap<PhraseTheme, RecognitionResults> deactivate() {
    // Hands out the alternatives manager's per-phrase map, the same map the full constructor fills
    // with restored results.
    return mRecognitionAlternativesManager.getPhraseInfoMap();
  }

  public void prepareForDump() {
    timber.log.Timber.d("prepareForDump");
    // Without a program there is nothing to prepare and the call only logs.
    if (mLearningProgramManager != null) {
      mLearningProgramManager.prepareForDump();
    }
  }

  public Action activate() {
    // The program's current action, or null while no program exists.
    return mLearningProgramManager == null ? null : mLearningProgramManager.getAction();
  }

  /**
   * Bus handlers registered by every public constructor that does not delegate; they keep phrase
   * results and processed-phrase state in step with recorder and presenter events.
   */
  class EventHandlers {
    @RequestMethod
    public void handle(RecordingStoppedEvent event) {
      // A stopped recording is kept only if it succeeded, the program has started, no phrase is
      // pending recording and a file exists. The file is attached to the current phrase's result,
      // created if missing, and also stored in the recording cache under its content type.
      if (event.success && isLearningProgramActive() && ! isRecording() && event.file != null) {
        mLearningProgramManager.getLearningResult(getCurrentPhrase(), true)
            .addRecording(event.file);
        mRecordingsManager.addRecording(getCurrentPhrase(), event.contentType, event.file);
      }
    }

    @RequestMethod
    public void handle(ExpectedToBeProcessedPhrasesUpdatedEvent event) {
      // Builds a state code for each expected phrase and stores the map under the current section
      // type. The position in the list decides the placeholder for phrases without a code: with
      // basketPhrasesCount 2 and phrases a, b, c that have no results, a and b get
      // NOT_ASSIGNED_IN_BASKET and c gets NOT_ASSIGNED.
      final List<PhraseTheme> phrases = event.phrases;
      final Map<PhraseTheme, PhraseResult.ResultCode> processedPhrasesWithState = new HashMap<>();
      for (int i = 0; i < phrases.size(); i++) {
        final PhraseTheme phrase = phrases.get(i);
        final PhraseResult phraseResult = getPhraseData(phrase, false);

        // An excluded phrase reports EXCLUDE whatever its stored code; a phrase with no result, or
        // with a null code, falls through to the placeholder below.
        PhraseResult.ResultCode code =
            phraseResult == null ? null : phraseResult.isExcluded() ? PhraseResult.ResultCode.EXCLUDE :
                phraseResult.getResultCode();
        if (code == null) {
          code =
              i < event.basketPhrasesCount ? PhraseResult.ResultCode.NOT_ASSIGNED_IN_BASKET : PhraseResult.ResultCode.NOT_ASSIGNED;
        }

        processedPhrasesWithState.put(phrase, code);
      }

      // Requires a program, since getSectionSettings is null without one.
      mProcessedPhrasesManager.setExpectedProcessedPhrases(getSectionSettings().sectionType,
          processedPhrasesWithState);

      // The expected phrases feed the remaining-phrase counts, so the cached estimate of unstarted
      // sections is marked stale.
      mNotStartedSectionsTime = -1;
    }

    @RequestMethod
    public void handle(PhraseLearningResultCodeUpdatedEvent event) {
      // Only the three terminal codes MAX_SUCCESS, LEARNED and EXCLUDE stamp the phrase's last
      // repetition time, creating its result if needed.
      if (ArrayUtils.contains(event.requestedCode,
          new PhraseResult.ResultCode[]{PhraseResult.ResultCode.MAX_SUCCESS,
              PhraseResult.ResultCode.LEARNED, PhraseResult.ResultCode.EXCLUDE})) {
        getPhraseData(event.phrase, true).setLastRepetitionTime(ZonedDateTime.now());
      }
    }
  }

  /**
   * Answers bus requests with Maybes whose callables read the session fields at subscription time,
   * not at registration; only the part-and-listener constructor registers this set.
   */
  class ProviderHandlers {
    @ActionMethod
    public io.reactivex.Maybe<LessonSettings> handle(GetCurrentGlobalLessonSettings<LessonSettings> action) {
      // A null from the callable makes the Maybe complete empty, and defaultIfEmpty then supplies
      // settings built from builder defaults, so this request always yields a value; the plain
      // lesson-settings request below stays empty instead.
      return io.reactivex.Maybe.fromCallable(() -> lessonSettings).defaultIfEmpty(new LessonSettings.Builder().build());
    }

    @ActionMethod
    public io.reactivex.Maybe<AppPart> handle(GetApplicationPartRequest action) {
      return io.reactivex.Maybe.fromCallable(() -> mApplicationPart);
    }

    @ActionMethod
    public io.reactivex.Maybe<LessonSettings> handle(GetCurrentLessonSettings action) {
      return io.reactivex.Maybe.fromCallable(() -> lessonSettings);
    }

    @ActionMethod
    public io.reactivex.Maybe<BilingualLesson> handle(
        GetThemeForPhraseRequest<PhraseTheme, BilingualLesson> action) {
      return io.reactivex.Maybe.fromCallable(() -> findTheme(action.phrase));
    }

    @ActionMethod
    public io.reactivex.Maybe<Optional<Course>> handle(
        GetCurrentLearningUnitRequest<Course> action) {
      // Wrapping in Optional lets the request emit even when no course is loaded, where a bare
      // null would end the Maybe empty.
      return io.reactivex.Maybe.fromCallable(() -> Optional.ofNullable(course));
    }

    @ActionMethod
    public io.reactivex.Maybe<Long> handle(GetLinkedRepetitionSectionMandatoryDuration action) {
      // Mandatory time of the linked repetition section is its remaining phrase count times its
      // average repetitions times its average repetition time, truncated to long: 10 phrases times
      // 3 times 4000 gives 120000. With no linked section the answer is 0.
      return io.reactivex.Maybe.fromCallable(() -> {
        if (mLinkedRepetitionSection >= 0) {
          final PhraseSelectionRequest selectionRequest = sections.get(mLinkedRepetitionSection);
          float phraseCount = mProcessedPhrasesManager.countRemaining(selectionRequest, true);

          return (long) (phraseCount * selectionRequest.settings.averageRepetitionsCount *
            selectionRequest.settings.averagePhraseRepetitionTime);
        }
        return 0L;
      });
    }
  }

  public void setRecognitionResult(ContentType contentType,
                                   RelatedItemsDictionary recognitionVariations) {
    // Stores the word dictionary for one content type; getPhraseVariations and the callback's
    // createHandler read it back.
    mRecognitionAlternativesManager.putDictionary(contentType, recognitionVariations);
  }

  public List<TrainingEvent> getEventLog() {
    // Returns the live list, not a copy, so callers see later events and any change they make
    // alters the session's log.
    return mEventLog;
  }

  /**
   * Requires prepareSection to have created the program. The phrases come from the current
   * section, or stay empty with a remaining count of 0 when there is none, and are copied first so
   * shuffling never reorders the section's own list.
   */
  public void start(LessonSettings lessonSettings, PhraseSettings programSettings,
                    rx.functions.Func3<PhraseTheme, ContentType, AudioClip, Uri> getAudioUriFunc) {
    timber.log.Timber.d("start() called with: lessonSettings = %s; settings = %s; getAudioUriFunc = %s",
        lessonSettings, programSettings, getAudioUriFunc);
    final PhraseSelectionRequest request = shutdown();

    final List<PhraseTheme> phrases = new ArrayList<>();
    if (request != null) {
      phrases.addAll(request.phrases);
    }
    if (programSettings.shufflePhrases) {
      Collections.shuffle(phrases);
    }

    this.lessonSettings = lessonSettings;
    // The first section starts its clock at 0; any later section starts at the program's
    // accumulated duration so elapsed time runs on across sections.
    mLearningProgramManager.start(lessonSettings, programSettings,
        isFirstSection() ? 0 : mLearningProgramManager.getCurrentProgramDuration(), phrases,
        request == null ? 0 : mProcessedPhrasesManager.countRemaining(request, true),
        getAudioUriFunc);
    // Starting changes which sections count as not started, so the cached estimate is marked
    // stale.
    mNotStartedSectionsTime = -1;
  }

  public EXTRAS getExtras() {
    return mExtras;
  }

  public void clearErrors() {
    timber.log.Timber.d("stop");

    // Requires a program; the stopped flag is set after the program stops and is what isStopped
    // reports.
    mLearningProgramManager.stopProgram();
    mStopped = true;
  }

  public Date getLastEventDate() {
    return mLastEventDate;
  }

  /** True while the session has logged no event, so there is nothing to resume. */
  public boolean isNew() {
    return mLastEventDate == null;
  }

  /**
   * Moves to the next section and returns true while the new index lies inside the list. When a
   * section was current, its results, elapsed time and section result are filed first, its
   * expected phrases are cleared and the section lengths recomputed; only then is the program's
   * learning state cleared, since the filing steps read that state. With 3 sections and index 2
   * the index becomes 3 and the call returns false.
   */
  public boolean getDatabaseFile() {
    timber.log.Timber.d("switchToNextSection");

    if (shutdown() != null) {
      final PhraseResult[] programResults = collectSectionResults();
      mLearningResults.add(programResults);

      long sessionTime = getSessionTime();
      mSectionTimes.add(sessionTime);

      mSectionResultsManager.addSectionResult(getSectionResults());

      // The section type is read before the index moves, because the clearing below must target
      // the section just finished.
      final SectionType processedSectionType = getSectionSettings().sectionType;
      getCurrentPhrases();
      mProcessedPhrasesManager.clearExpectedProcessedPhrases(processedSectionType);

      refreshSections();

      mNotStartedSectionsTime = -1;
    }

    if (mLearningProgramManager != null) {
      mLearningProgramManager.clearLearningState(true);
    }

    // The linked section is reset and then searched afresh, so it never points at a link from the
    // previous section.
    mCurrentSection++;
    mLinkedRepetitionSection = -1;

    final PhraseSelectionRequest current = this.shutdown();
    if (current != null) {
      // The search takes the first later section whose type equals the current type's
      // extra-repetition type and stops there; the index stays -1 when none matches or no section
      // is current.
      final SectionType linkedRepetitionType =
        SectionTypeMapper.getExtraRepetitionType(current.settings.sectionType);
      for (int i = mCurrentSection + 1; i < sections.size(); i++) {
        if (sections.get(i).settings.sectionType == linkedRepetitionType) {
          mLinkedRepetitionSection = i;
          break;
        }
      }
    }

    return sections != null && mCurrentSection < sections.size();
  }

  public PhraseResult getPhraseData(PhraseTheme phrase, boolean create) {
    // With create true the program builds a missing result; with false it may return null, and it
    // always returns null while no program exists.
    return mLearningProgramManager == null ? null :
        mLearningProgramManager.getLearningResult(phrase, create);
  }

  @Override
  public void initializeAfterRestore(final ControllerState controllerState) {
    super.initializeAfterRestore(controllerState);

    // Only a full restore reaches the program; other states stop at the base class.
    if (controllerState == ControllerState.FULL) {
      if (mLearningProgramManager != null) {
        mLearningProgramManager.initializeAfterRestore(controllerState);
      }
    }
  }

  public void updateLessonState(rx.functions.Action1<Boolean> resultSubject, boolean requestedPhrase,
                                boolean realtime, boolean isBasket, CommandType... addToJudge) {
    // Without a program the callback is answered with false at once, so callers waiting on it are
    // not left hanging.
    if (mLearningProgramManager != null) {
      mLearningProgramManager.requestRecognition(resultSubject, requestedPhrase, realtime, isBasket,
          addToJudge);
    } else if (resultSubject != null) {
      resultSubject.call(false);
    }
  }

  public long getRemainingTime() {
    // Three cases: with no program, or on the first section before its program starts, the whole
    // lesson duration is reported. Otherwise this section's remaining time, or 0 before start,
    // plus the unstarted-sections estimate, floored at 0: 60000 plus 240000 gives 300000.
    return mLearningProgramManager == null ? lessonSettings.getDuration() : mCurrentSection <= 0 &&
        mLearningProgramManager.isNotYetStarted() ? lessonSettings.getDuration() :
        Math.max(0,
            adjustRemainingTime(mLearningProgramManager.isNotYetStarted() ? 0 :
                mLearningProgramManager.getSectionRemainingDuration()));
  }

  public void removePhrase(PhraseTheme phrase) {
    // Each section holding the phrase is rebuilt with an edited copy of its list and sections
    // without it are kept as they are; the new list is wrapped unmodifiable. Sections whose phrase
    // list is null are not carried into the new list.
    if (sections != null && phrase != null) {
      final List<PhraseSelectionRequest> newSections = new ArrayList<>();

      for (final PhraseSelectionRequest section : sections) {
        if (section.phrases != null) {
          final ArrayList<PhraseTheme> themes = new ArrayList<>(section.phrases);
          if (PhraseUtils.replacePhrase(phrase, (List) themes)) {
            final PhraseSelectionRequest.Builder builder =
                new PhraseSelectionRequest.Builder(section);
            builder.setPhrases(themes);
            newSections.add(builder.build());
          } else {
            newSections.add(section);
          }
        }
      }

      sections = Collections.unmodifiableList(newSections);
    }

    // The phrase is also dropped from the recognition alternatives and, when a program exists,
    // from the program.
    mRecognitionAlternativesManager.removeMatchingAlternatives(phrase);

    if (mLearningProgramManager != null) {
      mLearningProgramManager.removePhrase(phrase);
    }
  }

  public AM setLessonSettings(LessonSettings lessonSettings) {
    this.lessonSettings = lessonSettings;
    // Unchecked cast that holds as long as the subclass binds AM to its own type, letting calls
    // chain on the subclass.
    return (AM) this;
  }

  /**
   * Must run before start or resume. It creates and registers the program and the additional-data
   * manager only when missing, so repeated calls reuse them, and the languages passed on are null
   * when no course is loaded.
   */
  public void prepareSection(MessageStore loadMessages, PhraseSettings sectionSettings,
                             HandlerThread taskThread) {
    timber.log.Timber.d("prepareSection");
    if (mLearningProgramManager == null) {
      addChildManager(mLearningProgramManager = new LearningProgram());
    }
    if (mPhraseAdditionalDataManager == null) {
      addChildManager(mPhraseAdditionalDataManager = new PhraseAdditionalDataSession());
    }
    mNotStartedSectionsTime = -1;
    final String userLanguage = course == null ? null : course.nativeLanguage;
    final String lessonLanguage = course == null ? null : course.foreignLanguage;
    ProgramMessagesPreparer.prepareCourseMessages(loadMessages, course, mApplicationPart, mContext);
    // The program gets the callback object and the notification observable here, which is how its
    // events reach the listener and the publish subject.
    mLearningProgramManager.prepare(userLanguage, lessonLanguage, loadMessages, sectionSettings,
        mContext, mLearningProgramListener, mNotificationActionPublishSubject.asObservable(), taskThread);
  }

  public boolean isInState(TrainingTrigger... states) {
    // False with no program, without asking about the states.
    return mLearningProgramManager != null && mLearningProgramManager.hasActions(states);
  }

  public boolean isStopped() {
    return mStopped;
  }

  public boolean isFirstSection() {
    // True only while the index is at or before the first section and the program is missing or
    // has not started; start uses this to pick a clock offset of 0.
    return (mCurrentSection <= 0) && (mLearningProgramManager == null ||
        mLearningProgramManager.isNotYetStarted());
  }

  public boolean isRecording() {
    // A session counts as recording while the program has pending phrases; the recording-stopped
    // handler ignores files during that time.
    return mLearningProgramManager != null && mLearningProgramManager.hasPendingPhrases();
  }

  public boolean isSerialOutdated() {
    // Compares the stored value with the class's current one, so an instance whose field was set
    // under a different value reports outdated.
    return serialVersion != getSerialVersion();
  }

  public WordSuggestion getPhraseRecording(PhraseTheme phrase, ContentType contentType) {
    return mLearningProgramManager.getPhraseRecord(phrase, contentType);
  }

  public List<Integer> statusStream() {
    return mLearningProgramManager.getBasketIndexes();
  }

  public Map<PhraseTheme, CounterSet> getPhraseMap() {
    return mLearningProgramManager.getPhraseCounters();
  }

  public long isBackgroundLoading() {
    // -1 signals that no program exists yet, distinct from a duration of 0.
    return mLearningProgramManager == null ? -1 : mLearningProgramManager.getCurrentProgramDuration();
  }

  public MessageStore getCurrentLesson() {
    return mLearningProgramManager == null ? null : mLearningProgramManager.getProgramMessages();
  }

  public RelatedItemsDictionary getPhraseVariations(ContentType contentType) {
    return mRecognitionAlternativesManager.getDictionary(contentType);
  }

  public String getLanguageCode(ContentType contentType) {
    String audioUri = getAudioUri(contentType);
    // Keeps the part before the first hyphen of the program's text for the content type, so
    // "en-US" gives "en"; a null or empty text comes back as it is.
    return TextUtils.isEmpty(audioUri) ? audioUri : audioUri.split("-")[0];
  }

  public Command getCurrentState() {
    return mLearningProgramManager == null ? null : mLearningProgramManager.getCommand();
  }

  public void setEventLog(List<TrainingEvent> eventLog) {
    // Refills the existing list so holders of getEventLog's reference see the new contents.
    mEventLog.clear();
    mEventLog.addAll(eventLog);
  }

  public void setContentType(ContentType contentType) {
    // Requires a program; the content type is handed to it as an action.
    mLearningProgramManager.applyAction(contentType);
  }

  public HintSet getPhraseStats() {
    return mLearningProgramManager == null ? null : mLearningProgramManager.getLessonData();
  }

  public PhraseTheme getCurrentPhrase() {
    return mLearningProgramManager == null ? null : mLearningProgramManager.getCurrentPhrase();
  }

  public void toggleAudio(boolean startRecording, RecognizerController<?> requestMethod,
                          Context context) {
    // Requires a program; the flag chooses between starting and stopping the recording.
    mLearningProgramManager.startRecording(startRecording, requestMethod, context);
  }

  public PhraseSelectionRequest shutdown() {
    // Returns the section at the current index, or null before the first section, with no
    // sections, or past the last one; most section logic treats null as no section.
    if (mCurrentSection >= 0 && sections != null && mCurrentSection < sections.size()) {
      return sections.get(mCurrentSection);
    }
    return null;
  }

  public void prepareAudio(Context context) {
    // Requires a program; release calls this before stopping the program.
    mLearningProgramManager.releaseRecorder(context);
  }

  public void resume(LessonSettings lessonSettings, PhraseSettings sectionSettings,
                     rx.functions.Func3<PhraseTheme, ContentType, AudioClip, Uri> audioUriFunc, long scheduledLessonDuration,
                     boolean forceRewind) {
    timber.log.Timber.d("resume");
    // Requires a program from prepareSection; the settings are stored before the program resumes
    // so handlers that read lessonSettings see the new ones.
    this.lessonSettings = lessonSettings;
    mLearningProgramManager.resume(lessonSettings, sectionSettings, audioUriFunc,
        scheduledLessonDuration, forceRewind);
  }

  public List<PhraseTheme> getCurrentPhrases() {
    final PhraseSelectionRequest shutdown = shutdown();
    return shutdown == null ? null : shutdown.phrases;
  }

  public SectionResult getSectionResults() {
    // Requires a program; the result combines the elapsed time, the program's phrase results and
    // statistics, and the section settings.
    return mSectionResultsManager.computeSectionResult(getSessionTime(),
        mLearningProgramManager.getLearningResults().values(),
        mLearningProgramManager.getPhraseStats(), getSectionSettings());
  }

  public String getAudioUri(ContentType contentType) {
    return mLearningProgramManager == null ? null :
        mLearningProgramManager.getActionText(contentType);
  }

  public HashMap<PhraseTheme, HashMap<ContentType, List<File>>> getRecordings() {
    return mRecordingsManager.getRecordings();
  }

  public long getSessionTime() {
    return mLearningProgramManager.getElapsedProgramDuration();
  }

  public List<SectionResult> getSectionResultsList() {
    // Copies the filed results and, while a section is current, appends a live result for it, so
    // the list covers finished sections plus the one in progress.
    final List<SectionResult> sectionResults =
        new ArrayList<>(mSectionResultsManager.getSectionResults());
    if (shutdown() != null) {
      sectionResults.add(getSectionResults());
    }
    return sectionResults;
  }

  public PhraseSettings getSectionSettings() {
    return mLearningProgramManager == null ? null : mLearningProgramManager.getProgramSettings();
  }

  public BilingualLesson findTheme(PhraseTheme themeId) {
    // Pairs the themes with indexes, keeps the themes and returns the first whose themeId equals
    // the phrase's, or null when none matches or the phrase is null.
    return themeId == null ? null :
        ListUtils.indexed(themes).map(item -> item.second)
            .toBlocking().firstOrDefault(null, theme -> theme.themeId == themeId.themeId);
  }

  public boolean hasNextSection() {
    // True only when at least one section follows the current index; with 3 sections it is true
    // for indexes -1, 0 and 1.
    return sections != null && sections.size() > 0 && mCurrentSection < sections.size() - 1;
  }

  public Observable<SessionController> dataStream() {
    return mNotificationActionPublishSubject.asObservable();
  }

  public boolean hasLearningProgram() {
    return mLearningProgramManager != null;
  }

  public boolean isLearningProgramActive() {
    return hasLearningProgram() && mLearningProgramManager.isStarted();
  }

  @Override
  public void getChildren() {
    super.getChildren();

    mLearningResults.clear();
    mEventLog.clear();
    mSectionTimes.clear();

    course = null;
    mNotStartedSectionsTime = 0;
    mCurrentSection = -1;
    mLinkedRepetitionSection = -1;

    sections = null;
    themes = null;

    // Settings start from builder defaults rather than null so duration reads do not fail before a
    // lesson is set.
    lessonSettings = new LessonSettings.Builder().build();

    mExtras = null;
    mStopped = false;
    mLastEventDate = null;
  }

  public void setExplanation(PhraseTheme phrase, String explanation) {
    // Without a program the explanation is dropped with no error.
    if (mLearningProgramManager != null) {
      mLearningProgramManager.recordAction(phrase, explanation, UserAction.EXPLANATION);
    }
  }

  /**
   * Callback given to the program in prepareSection. Most methods forward straight to the lesson
   * listener; the rest answer from session state, adjust times, or update phrase results and
   * processed-phrase state before or instead of forwarding.
   */
  transient StateHost mLearningProgramListener = new StateHost() {
    @Override
    public void setSessionToken(String errorMessage) {
      // The program's message is passed to the listener as an error to show.
      mLessonManagerListener.showError(errorMessage);
    }

    @Override
    public void saveItemIds(List<Integer> status) {
      mLessonManagerListener.setBasket(status);
    }

    @Override
    public void saveSentences(final List<List<String>> learningLanguage,
                              final List<List<String>> userLanguage, final MatchResult matchResult,
                              String userLanguageText, final Action action) {
      mLessonManagerListener.saveSentences(learningLanguage, userLanguage, matchResult, userLanguageText,
          action);
    }

    @Override
    public boolean isLoaded() {
      // Reads the course directly, so it requires a loaded course.
      return course.hasTeacher;
    }

    @Override
    public Date getLastUpdated() {
      // date of the latest pause event in the log
      return Observable.from(ListUtils.reversed(mEventLog)).filter(
          e -> e.matches(TrainingEventType.PROGRAM_PAUSED)).map(TrainingEvent::getDate).toBlocking().firstOrDefault(null);
    }

    @Override
    public int getMaxCounter(Object object, VariableScope variableScope,
                             StatisticKey statisticKey) {
      // Starts from the section's repeat limit for the key and, for phrase-scoped counters, may
      // cut it to 1. That happens under stepping recognition with explicit choice outside test
      // sections for the two phrase-level total keys, or in the three new-repetition sections for
      // basket keys once the phrase already scored SMALL_DIFFICULTY, SUCCESS or BIG_SUCCESS.
      int limit = getSectionSettings().sectionSettingsExtra.learningSettings.getRepeatLimit(statisticKey);

      if (variableScope == VariableScope.PHRASE) {
        if (ArrayUtils.contains(getSectionSettings().sectionSettingsExtra.userSettings.workMode,
            new RecognitionMode[]{RecognitionMode.STEPPING_RECOGNITION_WITH_EXPLICIT_CHOICE})
            && !ArrayUtils.contains(getSectionSettings().sectionType, new SectionType[]{
              SectionType.TEST_FOREIGN_CONTENT, SectionType.TEST_NATIVE_CONTENT})
            && ArrayUtils.contains(statisticKey, new StatisticKey[]{
                StatisticKey.PHRASE_LEVEL_TOTAL_REPEATS,
                StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS})) {
          limit = 1;
        } else if (getSectionSettings().sectionType.isAnyOf(SectionType.ACTIVE_DICTIONARY_NEW_REPETITION,
            SectionType.ACTIVE_DICTIONARY_NEW_EXTRA_REPETITION,
            SectionType.PASSIVE_DICTIONARY_NEW_REPETITION)) {
          if (ArrayUtils.contains(statisticKey, new StatisticKey[]{
              StatisticKey.BASKET_LEVEL_TOTAL_REPEATS,
              StatisticKey.BASKET_PHRASE_LEVEL_TOTAL_REPEATS})) {
            final PhraseTheme phrase = (PhraseTheme) object;
            final PhraseResult phraseData = getPhraseData(phrase, false);
            ResultCode inBasketResultCode = phraseData == null ? null : phraseData.getResultCode();
            // Maps each new-repetition section to the section whose results it repeats: active new
            // repetition to active dictionary, active new extra repetition to active new extra,
            // and passive new repetition to passive dictionary.
            final SectionType sectionType =
              getSectionSettings().sectionType == SectionType.ACTIVE_DICTIONARY_NEW_REPETITION
                ? SectionType.ACTIVE_DICTIONARY
                : getSectionSettings().sectionType == SectionType.ACTIVE_DICTIONARY_NEW_EXTRA_REPETITION
                ? SectionType.ACTIVE_DICTIONARY_NEW_EXTRA
                : SectionType.PASSIVE_DICTIONARY;
            final ResultCode processedResultCode =
              mProcessedPhrasesManager.getProcessedResult(sectionType, phrase);
            // The lower of the two codes wins and the basket code wins ties: basket 2 against
            // processed 3 keeps 2, basket 4 against 3 takes 3; a missing basket code uses the
            // processed one.
            ResultCode effectiveResultCode = inBasketResultCode == null ||
              inBasketResultCode.getCode() > processedResultCode.getCode()
              ? processedResultCode
              : inBasketResultCode;
            if (ArrayUtils.contains(effectiveResultCode, new ResultCode[]{
                ResultCode.SMALL_DIFFICULTY, ResultCode.SUCCESS, ResultCode.BIG_SUCCESS})) {

              limit = 1;
            }
          }
        }
      }

      return limit;
    }

    @Override
    public void saveSnapshots(CommandType[] actionCaptures, CommandType[] blockCaptures) {
      mLessonManagerListener.saveSnapshots(actionCaptures, blockCaptures);
    }

    @Override
    public boolean isReady() {
      return hasNextSection();
    }

    @Override
    public int getVersion() {
      // Reports the current section index as the version.
      return mCurrentSection;
    }

    @Override
    public void setLocale(Locale locale) {
      mLessonManagerListener.setLocale(locale);
    }

    @Override
    public List<RecognitionResult> loadRecognitions(
        PhraseTheme phrase, ContentType type, boolean showByDefault, boolean includeCommon) {
      return mRecognitionAlternativesManager.getTranslationVariants(phrase, type, showByDefault,
          includeCommon);
    }

    @Override
    public void recordAnswer(
        PhraseTheme phrase, ContentType type, MatchResult matchingScore, boolean isTranslation,
        String translation) {
      mRecognitionAlternativesManager.addPhraseTextAlternative(phrase, type, matchingScore,
          isTranslation, translation);
    }

    @Override
    public void recordPhrase(PhraseTheme phraseId, String language, String translation) {
      mLessonManagerListener.recordPhrase(phraseId, language, translation);
    }

    @Override
    public void recordBadRecognition(ContentType contentType, String word, String alternative) {
      timber.log.Timber.d("addWordRecognitionAlternative() called with: contentType = %s; text = %s; " +
              "variation = %s", contentType, word, alternative);
      // Wildcard alternatives are skipped before anything is stored or logged.
      if (WordMatcher.isWildcard(alternative)) {
        timber.log.Timber.w("addWordRecognitionAlternative(): skipped optional word recognition variation");
        return;
      }

      // Lowercased with the default locale, so the dictionary key and the logged word use the same
      // form.
      final String wordLowerCase = word.toLowerCase();
      mRecognitionAlternativesManager.addDictionaryEntry(contentType, wordLowerCase, alternative);
      logEvent(PhraseEvent.WORD_RECOGNITION_ALTERNATIVE_ADDED, contentType, wordLowerCase, alternative);
    }

    @Override
    public void setEnabled(boolean availableForRecording) {
      mLessonManagerListener.setRecordingEnabled(availableForRecording);
    }

    @Override
    public void logEvent(PhraseEvent eventType, Object... args) {
      // Every event is published to subscribers before the session reacts, so they see it even
      // when the switch ignores its type.
      final SessionController action = new SessionController.Builder()
          .setActionType(eventType)
          .setExtraDataValue(args)
          .build();
      mNotificationActionPublishSubject.onNext(action);

      switch (eventType) {
        // The session log gets a phrase-access entry even for a null phrase; only a non-null
        // phrase also gets the event on its own result, with the fourth extra value attached.
        case PHRASE_SWITCHED: {
          final PhraseTheme phrase = (PhraseTheme) action.getExtraData().getSecond();
          LessonSession.this.logEvent(TrainingEventType.PHRASE_ACCESSED, phrase);
          if (phrase != null) {
            getPhraseData(phrase, true).addEvent(TrainingEventType.PHRASE_ACCESSED,
                action.getExtraData().get(3));
          }
        }
        break;
        case PHRASE_REMOVED_FROM_BASKET: {
          // The phrase leaving the basket is recorded as processed for the current section type,
          // as EXCLUDE when excluded and otherwise with its result code.
          final PhraseTheme phrase = (PhraseTheme) action.getExtraData().getSecond();
          final PhraseResult phraseResult = getPhraseData(phrase, true);

          timber.log.Timber.d("onPhraseRemovedFromBasket: processed");

          mProcessedPhrasesManager.recordProcessedPhrase(getSectionSettings().sectionType, phrase,
            phraseResult.isExcluded() ? ResultCode.EXCLUDE : phraseResult.getResultCode());
        }
      }
    }

    @Override
    public void setStartTime(long duration) {
      mLessonManagerListener.setIntervalDuration(duration);
    }

    @Override
    public boolean recordRecognition(PhraseTheme phraseTheme, ContentType contentType,
                                       MatchResult matchingScore, RecognitionData recognitionData, int level,
                                       int maxLevel,
                                       Action action, boolean inBasket, boolean finishedExam, boolean applyEasiness,
                                       boolean addFail,
                                       boolean inForegroundState) {
      return mLessonManagerListener.onRecognitionResult(phraseTheme, contentType, matchingScore,
          recognitionData, level, maxLevel, action, inBasket, finishedExam, applyEasiness,
          addFail, inForegroundState);
    }

    @Override
    public void setEndTime(long programDuration) {
      mLessonManagerListener.setEndTime(programDuration);
    }

    @Override
    public void setElapsed(long remainingTime) {
      timber.log.Timber.d("onRemainingTimeUpdated(): remainingTime = %s", remainingTime);
      // The program reports section time; adding the unstarted-sections estimate gives the
      // listener a whole-lesson figure.
      remainingTime = adjustRemainingTime(remainingTime);
      mLessonManagerListener.setElapsed(remainingTime);
    }

    @Override
    public void setState(ControllerState controllerState, Date stateUpdateTime) {
      mLessonManagerListener.setState(controllerState, stateUpdateTime);
    }

    @Override
    public void setPlayback(PauseType pauseType) {
      mLessonManagerListener.setPlayback(pauseType);
    }

    @Override
    public void reset() {
      mLessonManagerListener.reset();
    }

    @Override
    public void finish() {
      mLessonManagerListener.finish();
    }

    @Override
    public void setFilter(TrainingEvent event) {
      // Program events go through addEvent, so they land in the session log and update the
      // last-event date before reaching the listener.
      addEvent(event);
    }

    @Override
    public void restoreCounters(Map<PhraseTheme, CounterSet> counterMap) {
      mLessonManagerListener.restoreCounters(counterMap);
    }

    @Override
    public void flush() {
      // The program's flush reaches the listener as onStart.
      mLessonManagerListener.onStart();
    }

    @Override
    public RelatedItemsDictionary createHandler(ContentType contentType) {
      // Gives the program the dictionary stored for the content type by setRecognitionResult.
      return getPhraseVariations(contentType);
    }

    @Override
    public void start() {
      mLessonManagerListener.start();
    }

    @Override
    public void stop() {
      mLessonManagerListener.stop();
    }

    @Override
    public void setTag(final String tag) {
      mLessonManagerListener.setTag(tag);
    }

    @Override
    public void pause() {
      mLessonManagerListener.pause();
    }

    @Override
    public void setFlags(boolean isOnNetwork, boolean refresh) {
      mLessonManagerListener.setFlags(isOnNetwork, refresh);
    }

    @Override
    public void resume() {
      mLessonManagerListener.resume();
    }

    @Override
    public void skip() {
      mLessonManagerListener.skip();
    }

    @Override
    public void scheduleSync(Date start, Date end, boolean removeMode,
                             RecognizerController<?> updateMethod) {
      mLessonManagerListener.scheduleSync(start, end, removeMode, updateMethod);
    }

    @Override
    public void cancel() {
      mLessonManagerListener.cancel();
    }

    @Override
    public boolean hasPendingSync() {
      return mLessonManagerListener.hasPendingSync();
    }

    @Override
    public Pair<PhraseTheme, RecognitionData> queryRecords(
        ContentType askedItem, int maxResultsPerContentType, boolean includeRequestedPhrase,
        boolean requireExample, boolean optionalNonExample, boolean requirePlayback,
        ActionType[] playbackItems) {
      return mLessonManagerListener.queryRecords(askedItem, maxResultsPerContentType,
          includeRequestedPhrase, requireExample, optionalNonExample, requirePlayback,
          playbackItems);
    }

    @Override
    public void release() {
      mLessonManagerListener.release();
    }

    @Override
    public void addRecord(AlternativeText entry, int wordCount, ContentType userLanguage,
                          PhraseTheme phrase) {
      mLessonManagerListener.addRecord(entry, wordCount, userLanguage, phrase);
    }

    @Override
    public void markDone(PhraseTheme phrase) {
      mLessonManagerListener.markDone(phrase);
    }

    @Override
    public boolean isActive() {
      return mLessonManagerListener.isActive();
    }

    @Override
    public void rewind() {
      mLessonManagerListener.rewind();
    }

    @Override
    public void close() {
      mLessonManagerListener.close();
    }

    @Override
    public void setName(String phrase) {
      mLessonManagerListener.setName(phrase);
    }

    @Override
    public void open() {
      mLessonManagerListener.open();
    }

    @Override
    public void recordMiss(PhraseTheme phraseTheme, String word, String double_, String audio) {
      mLessonManagerListener.recordMiss(phraseTheme, word, double_, audio);
    }

    @Override
    public boolean checkMatch(Command blockCommand, Action action, Action castAction,
                              PhraseTheme phraseTheme) {
      // Notify actions that start a new introduction iteration or an examination stamp the current
      // phrase's last repetition time, creating its result, before the listener decides the match.
      if (action.matchesActionType(ActionType.NOTIFY)) {
        TrainingEventType type = (TrainingEventType) action.getExtraData().getFirst();
        switch (type) {
          case PHRASE_INTRODUCTION_STARTED_NEW_ITERATION:
          case PHRASE_EXAMINATION_STARTED:
            getPhraseData(getCurrentPhrase(), true).setLastRepetitionTime(ZonedDateTime.now());
            break;
        }
      }
      return mLessonManagerListener.checkMatch(blockCommand, action, castAction, phraseTheme);
    }

    @Override
    public void begin() {
      mLessonManagerListener.begin();
    }

    @Override
    public void end() {
      mLessonManagerListener.end();
    }

    @Override
    public boolean isAllowed(PhraseTheme phrase, RestoreMode restoreMode) {
      // A null phrase or a basket restore is always allowed. Otherwise the current section type
      // picks an earlier section type, and the phrase is allowed only if its processed result
      // there passes the check built for the current type; other section types allow every phrase.
      // A current section must exist here.
      boolean allowed = phrase == null || restoreMode == RestoreMode.BASKET;

      if (!allowed) {
        switch (LessonSession.this.shutdown().sectionType) {
          case PASSIVE_DICTIONARY_NEW_REPETITION:
            allowed = mProcessedPhrasesManager
              .matchesProcessed(SectionType.PASSIVE_DICTIONARY, phrase,
                ProcessedPhraseTracker
                  .getResultCheckFunc(shutdown().sectionType));
            break;
          case ACTIVE_DICTIONARY_NEW_REPETITION:
            allowed = mProcessedPhrasesManager
              .matchesProcessed(SectionType.ACTIVE_DICTIONARY, phrase,
                ProcessedPhraseTracker
                  .getResultCheckFunc(shutdown().sectionType));
            break;
          case ACTIVE_DICTIONARY_NEW_EXTRA:
            allowed = mProcessedPhrasesManager
              .matchesProcessed(SectionType.ACTIVE_DICTIONARY, phrase,
                ProcessedPhraseTracker
                  .getResultCheckFunc(shutdown().sectionType));
            break;
          case ACTIVE_DICTIONARY_NEW_EXTRA_REPETITION:
            allowed = mProcessedPhrasesManager
              .matchesProcessed(SectionType.ACTIVE_DICTIONARY_NEW_EXTRA, phrase,
                ProcessedPhraseTracker
                  .getResultCheckFunc(shutdown().sectionType));
            break;
          case PASSIVE_DICTIONARY_EXTRA_REPETITION:
            allowed = mProcessedPhrasesManager
              .matchesProcessed(SectionType.PASSIVE_DICTIONARY_REPETITION, phrase,
                ProcessedPhraseTracker
                  .getResultCheckFunc(shutdown().sectionType));
            break;
          case ACTIVE_DICTIONARY_EXTRA_REPETITION:
            allowed = mProcessedPhrasesManager
              .matchesProcessed(SectionType.ACTIVE_DICTIONARY_REPETITION, phrase,
                ProcessedPhraseTracker
                  .getResultCheckFunc(shutdown().sectionType));
            break;
          default:
            allowed = true;
            break;
        }
      }

      return allowed;
    }
  };

  public LessonSession(final AppPart applicationPart, final PhraseCallbacks lessonManagerListener,
                       final Context context) {
    // Resets all state first, then marks the session stopped until a program starts; this is the
    // only constructor that sets the listener and context and registers the provider handlers.
    getChildren();
    mApplicationPart = applicationPart;
    mLessonManagerListener = lessonManagerListener;
    mContext = context;
    mStopped = true;
    serialVersion = getSerialVersion();
    addChildManager(mRecordingsManager);
    getBackend().register(new EventHandlers());
    getBackend().register(new ProviderHandlers());
  }

  /**
   * Keeps the given course, settings and extras; the index starts at -1 from the field
   * initializers, and only the event handlers are registered.
   */
  public LessonSession(final Course course, final LessonSettings lessonSettings, final EXTRAS extras) {
    this.course = course;
    this.lessonSettings = lessonSettings;
    mExtras = extras;
    mStopped = true;
    serialVersion = getSerialVersion();
    getBackend().register(new EventHandlers());
  }

  public LessonSession(final Course course, final List<PhraseSelectionRequest> sections,
                       final List<BilingualLesson> themes, final LessonSettings lessonSettings,
                       final HashMap<PhraseTheme, RecognitionResults> recognitionResults, final HashMap<PhraseTheme,
      HashMap<ContentType, List<File>>> recordings, int recordingVersion,
                       final EXTRAS extras) {
    // Same as the full constructor with no program; prepareSection creates one later.
    this(course, sections, themes, lessonSettings, recognitionResults, recordings, recordingVersion,
        null, extras);
  }

  public LessonSession(final Course course, final List<PhraseSelectionRequest> sections,
                       final List<BilingualLesson> themes,
                       final LessonSettings lessonSettings,
                       final HashMap<PhraseTheme, RecognitionResults> recognitionResults,
                       final HashMap<PhraseTheme, HashMap<ContentType, List<File>>> recordings, int recordingVersion,
                       LearningProgram learningProgram, final EXTRAS extras) {
    // Builds a restored session: handlers first, then the alternatives manager filled from the
    // saved results, the recordings restored under their version, the given program attached if
    // present, and a new additional-data manager.
    getBackend().register(new EventHandlers());

    this.course = course;
    this.themes = themes;

    this.lessonSettings = lessonSettings;
    mExtras = extras;

    addChildManager(mRecognitionAlternativesManager = new PhraseAlternatives());

    if (recognitionResults != null) {
      mRecognitionAlternativesManager.getPhraseInfoMap().putAll(recognitionResults);
    }
    if (recordings != null) {
      mRecordingsManager.restoreState(recordingVersion, recordings);
    }

    mLearningProgramManager = learningProgram;
    if (learningProgram != null) {
      addChildManager(mLearningProgramManager);
    }
    addChildManager(mPhraseAdditionalDataManager = new PhraseAdditionalDataSession());

    serialVersion = getSerialVersion();

    // Sections pass through SectionPlanner's reordering before being stored.
    this.sections = SectionPlanner.reorderSections(sections);
  }

  // Estimated duration of the sections not started yet; recomputed once reset to -1.
  long asFlowable() {
    // Recomputes only when marked stale. Section lengths are refreshed, then each counted section
    // adds remaining phrases times average repetitions times average repetition time, clamped
    // between 0 and its total length: 8 times 2 times 5000 is 80000, capped at 60000.
    if (mNotStartedSectionsTime < 0) {
      mNotStartedSectionsTime = 0;
      if (sections != null) {
        refreshSections();

        // Before the program starts, the current section is still unstarted and counts in full;
        // once started, counting begins at the next section. A current index of 0 or more requires
        // a program here.
        for (int i =
             mCurrentSection >= 0 && mLearningProgramManager.isNotYetStarted() ? mCurrentSection :
                 mCurrentSection + 1;
             i < sections.size(); i++) {
          final PhraseSelectionRequest request = sections.get(i);

          final SectionConfig sectionConfig = request.settings;
          final float phrasesRemaining =
            mProcessedPhrasesManager.countRemaining(request, true);
          final long length = (long) (phrasesRemaining *
            sectionConfig.averageRepetitionsCount *
            sectionConfig.averagePhraseRepetitionTime);
          mNotStartedSectionsTime += Math.max(0, Math.min(length, sectionConfig.getTotalLength()));
        }
      }
    }
    return mNotStartedSectionsTime;
  }

  // ---- The names the lesson presenter uses, handed on to the members above that they stand for. ----

  public EXTRAS getLessonExtras() {
    return getExtras();
  }

  /** The current section, or null outside the sections. */
  public PhraseSelectionRequest getCurrentSection() {
    return shutdown();
  }

  public PhraseSelectionRequest getPhraseSelectionRequest() {
    return shutdown();
  }

  /** Moves to the next section; true while the new index lies inside the sections. */
  public boolean moveToNextSection() {
    return getDatabaseFile();
  }

  /** The bus that carries this manager's events. */
  public city.drill.app.bus.MessageBus events() {
    return getBackend();
  }

  /** The program's notifications, one per block or phrase change. */
  public Observable<SessionController> blockStates() {
    return dataStream();
  }

  /** The kinds of action the program can run now: the current action's type, none before a program runs. */
  public Collection<city.drill.app.action.model2.ActionType> getAvailableActions() {
    Action action = activate();
    // Wraps the single current action type in a set, or returns an empty set with no action.
    return action == null ? Collections.emptySet() : Collections.singleton(action.actionType);
  }

  /** The lesson's elapsed time over all sections (the program's current duration; -1 before a program runs). */
  public long getElapsedDuration() {
    return isBackgroundLoading();
  }

  public long getRemainingDuration() {
    // Same three-case figure as getRemainingTime: the full lesson duration before any program
    // runs, otherwise section remaining plus the unstarted estimate.
    return getRemainingTime();
  }

  public List<TrainingEvent> getEvents() {
    // Returns the live log list, not a copy.
    return getEventLog();
  }

  public List<PhraseTheme> getPhraseIndices() {
    return getCurrentPhrases();
  }

  public Map<PhraseTheme, CounterSet> getPhraseStates() {
    return getPhraseMap();
  }

  public List<SectionResult> getProgress() {
    // Includes a live result for the current section after the finished ones.
    return getSectionResultsList();
  }

  public Action getSessionState() {
    return activate();
  }

  /** A copy of this manager holding the given part of its state. */
  public AM getState(ControllerState state) {
    return softClone(state);
  }

  public AM createSnapshot(ControllerState state) {
    // Same as getState: a soft clone limited to the given controller state.
    return softClone(state);
  }

  /** Takes over the given part of another manager's state. */
  public void load(AM source, ControllerState state) {
    restoreFrom(source, state);
  }

  public void pause(PauseType pauseType) {
    pauseLearning(pauseType);
  }

  /** Releases the recorder and stops the program. */
  public void release() {
    // Does nothing without a program; otherwise the recorder is released before the program stops,
    // and the session is marked stopped.
    if (mLearningProgramManager != null) {
      prepareAudio(mContext);
      clearErrors();
    }
  }

  public void startSection(LessonSettings lessonSettings, PhraseSettings sectionSettings,
                           rx.functions.Func3<PhraseTheme, ContentType, AudioClip, Uri> audioUriFunc) {
    // Requires prepareSection first, like start.
    start(lessonSettings, sectionSettings, audioUriFunc);
  }

  public void applyRecognizerController(boolean startRecording, RecognizerController<?> controller,
                                        Context context) {
    // Requires a program, like toggleAudio.
    toggleAudio(startRecording, controller, context);
  }
}
