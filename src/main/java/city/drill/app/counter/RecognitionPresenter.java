/*
 * Counts, per section, how often speech recognition is used on each phrase and how many
 * recognitions are correct, keeping the numbers in a RecognitionCounter. bindNotifications fixes
 * the learning content type and subscribes to session controller events; a switch to a different
 * phrase moves the current-phrase count into the last-phrase slot. onEvent raises the
 * current-phrase count for matching RECOGNIZE actions and the correct count for matching results
 * that reach the success threshold. copyState clones the counter into another instance, and
 * getChildren drops the subscriptions.
 */
package city.drill.app.counter;

import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.ActionType;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.lesson.main.data.api.lesson.PhraseSettings;
import city.drill.app.lesson.main.data.api.lesson.PhraseTheme;
import city.drill.app.lesson.main.data.api.lesson.SectionType;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.SessionController;
import city.drill.app.recognition.result.TrainingEvent;
import city.drill.app.flow2.ContentTypeResolver;
import city.drill.app.flow2.SectionTypeMapper;

import rx.Observable;

import timber.log.Timber;

/**
 * This class contains recognition result counters for the section.
 */
public class RecognitionPresenter

    extends BaseManager<RecognitionPresenter> {

  /**
   * Both counting branches of onEvent compare the content type chosen by selectNative against this
   * value; it is set by bindNotifications and carried over by copyState.
   */
  ContentType mLearningContentType;
  /**
   * copyState gives the target a clone of this counter, so the counts on source and target change
   * independently afterwards.
   */
  RecognitionCounter mSectionsStats = new RecognitionCounter();

  /**
   * Holds the notification subscriptions added by bindNotifications; copyState does not copy it,
   * and getChildren clears it.
   */
  transient rx.subscriptions.CompositeSubscription mNotificationActionSubscriptions = new rx.subscriptions.CompositeSubscription(
  );

  transient Params mParams;

  private RecognitionPresenter() {
  }

  /**
   * Only PHRASE_SWITCHED is handled and every other action type is ignored; the counts shift only
   * when both themes are present and differ.
   */
  private void onPhraseSwitched(SessionController event) {
    switch (event.actionType) {
      case PHRASE_SWITCHED:
        // Positions 1 and 2 of the extra data hold the old and new theme; a value of another type
        // there makes the cast throw ClassCastException.
        final PhraseTheme oldPhraseTheme = (PhraseTheme) event.getExtraData().get(1);
        final PhraseTheme newPhraseTheme = (PhraseTheme) event.getExtraData().get(2);
        if (newPhraseTheme != null && oldPhraseTheme != null
            && !oldPhraseTheme.equals(newPhraseTheme)) {
          // Example: with 3 uses on the current phrase, a switch to a different phrase leaves last
          // at 3 and current at 0.
          mSectionsStats.mRecognitionUsedForLastPhrase =
              mSectionsStats.mRecognitionUsedForCurrentPhrase;
          mSectionsStats.mRecognitionUsedForCurrentPhrase = 0;
        }
        break;
    }

  }

  public void initializeAfterRestore(Params params, ControllerState stateType) {
    Timber.d("initializeAfterRestore: stateType=%s; params=%s", stateType, params);
    // Only a FULL restore replaces mParams; any other state keeps the params the instance already
    // has.
    if (stateType == ControllerState.FULL) {
      mParams = params;
    }
  }

  @Override
  protected RecognitionPresenter createInstance(
  ) {
    return new RecognitionPresenter(
    );
  }

  public void resetStats(
  ) {
    // Only the counters are reset; the content type and the subscriptions stay as they are.
    mSectionsStats.reset();
  }

  public void bindNotifications(SectionType sectionType, Observable<SessionController> notifications) {
    mLearningContentType = SectionTypeMapper.getPhraseLanguage(sectionType);
    // Each call adds one more subscription, so binding twice without getChildren in between
    // handles every event twice.
    mNotificationActionSubscriptions.add(
        notifications
            .subscribe(phraseSwitchedEvent -> onPhraseSwitched(phraseSwitchedEvent))
    );

  }

  @Override
  public void getChildren(
  ) {
    super.getChildren();
    // clear unsubscribes every held subscription but leaves the composite usable, so
    // bindNotifications can subscribe again later.
    mNotificationActionSubscriptions.clear();
  }

  @Override
  public void copyState(RecognitionPresenter source, RecognitionPresenter target,
      ControllerState stateType) {
    super.copyState(source, target, stateType);

    // With a null source the target keeps only what the base copy set.
    if (source == null) {
      return;
    }

    stateType.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE);
    // A null counter on the source becomes a fresh counter on the target instead of a shared null.
    target.mSectionsStats =
        source.mSectionsStats == null ? new RecognitionCounter() : source.mSectionsStats.clone();
    target.mLearningContentType = source.mLearningContentType;
  }

  public void onEvent(TrainingEvent event) {
    switch (event.eventType) {
      case ACTION:
        Action action = (Action) event.extraData.g();
        switch (action.actionType) {
          case RECOGNIZE:
            // An attempt counts toward the current phrase only when the action's content type,
            // after selectNative, equals the learning type.
            if (ContentTypeResolver.selectNative((ContentType) action.getExtraData().g())
                == mLearningContentType) {
              mSectionsStats.mRecognitionUsedForCurrentPhrase++;
            }
            break;
        }
        break;
      case RECOGNITION_RESULT:
        final PhraseResult.RecognitionData data = (PhraseResult.RecognitionData) event.extraData.g();
        // All three conditions must hold, and the comparison is inclusive, so a score equal to
        // successPercentage counts as correct; reading the threshold dereferences mParams, so it
        // must be set by this point.
        if (ContentTypeResolver.selectNative(data.contentType) == mLearningContentType
            && data.actionType == ActionType.RECOGNIZE
            && data.confidenceScore >= mParams.getParams().sectionSettingsExtra.learningSettings.successPercentage) {
          mSectionsStats.mCorrectRecognitionsCount++;
        }
        break;
    }
  }

  public RecognitionPresenter(Params params) {
    mParams = params;
  }

  /**
   * Supplies the phrase settings whose learning success percentage is the threshold for a correct
   * recognition in onEvent.
   */
  public interface Params {
    public PhraseSettings getParams(
    );
  }

  public void onStart(
  ) {

  }

}
