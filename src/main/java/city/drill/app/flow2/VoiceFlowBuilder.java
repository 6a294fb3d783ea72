/*
 * Assembles declarative command trees for a voice-driven lesson engine. Most methods return a
 * Command.CommandBuilder whose root action switches into a child step such as START or MAIN. Those
 * children chain further steps by switching to sibling types like SUCCESS, FAILURE, DONE and
 * DONE_ALTERNATE. VOICE_HELP is the hub: it listens for one of twenty-two spoken commands and
 * attaches a child tree per command, most of them produced by the other methods here. The trees
 * share per-phrase counters (above all VOICE_COMMAND_COUNTER), training flags such as PAUSE_MODE
 * and LISTEN_CORRECT_ANSWER_REQUESTED, a saved RESULT_PROCESSING state and a command stack that
 * actions push, pop and inspect.
 */
package city.drill.app.flow2;

import static city.drill.app.flow2.ActionFactory.*;

import city.drill.app.action.model2.Action;
import city.drill.app.action.model2.ActionCondition;
import city.drill.app.action.model2.ActionSource;
import city.drill.app.action.model2.BranchCondition;
import city.drill.app.action.model2.ConditionType;
import city.drill.app.action.model2.LogicOperator;
import city.drill.app.action.model2.LogicalCondition;
import city.drill.app.action.model2.ProgramStep;
import city.drill.app.core.lesson.engine.action.command.Command;
import city.drill.app.core.lesson.engine.action.command.CommandType;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.analytics.event.VoiceCommandEvent;
import city.drill.app.features.speak.lesson.timed.feedback.FeedbackType;
import city.drill.app.lesson.main.data.api.lesson.SectionType;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.recognition.result.InputType;
import city.drill.app.recognition.result.PhraseEvent2;
import city.drill.app.recognition.result.PhraseResult;
import city.drill.app.recognition.result.RecognitionMode;
import city.drill.app.recognition.result.StatisticKey;
import city.drill.app.recognition.result.SuggestionMode;
import city.drill.app.recognition.result.TrainingEventType;
import city.drill.app.recognition.result.TrainingTrigger;
import city.drill.app.recording.config.RecordingParams;
import city.drill.app.recording.config.SessionType;
import city.drill.app.recording.config.SilenceThresholdMode;

/**
 * Builds the command trees that handle voice help and spoken voice commands.
 */
public class VoiceFlowBuilder {
  // Alternative help for a yes/no question: cycles between the "yes" and "no" hints.
  public static Command.CommandBuilder yesNoAlternative(CommandType commandType, CommandType[] yesResult, CommandType[] noResult) {
    // The root's only action hands control to START, which only forwards to MAIN; this gives the
    // same START then MAIN shape that yesNoQuestion, REPEAT and VOICE_HELP use.
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(switchCommandAction(ProgramStep.START));

    Command.CommandBuilder start = new Command.CommandBuilder();
    start.setType(ProgramStep.START);
    start.addAction(switchCommandAction(ProgramStep.MAIN));
    builder.addChild(start);

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);

    // VOICE_COMMAND_COUNTER picks the hint. The reset fires only once the counter has reached 2,
    // and the increment always follows it. Traced: a counter at 0 is not reset and becomes 1,
    // selecting HELP_YES; a counter at 1 becomes 2, selecting HELP_NO; a counter at 2 is reset
    // first and becomes 1 again. The reset must stay before the increment, or the value could
    // reach 3, which has no case below.
    Action counterUpdater = resetPhraseCountersAction(StatisticKey.VOICE_COMMAND_COUNTER);
    main.addAction(conditionAction(ConditionType.PHRASE_COUNTER_VALUE_REACHED, counterUpdater, new StatisticKey[]{StatisticKey.VOICE_COMMAND_COUNTER}, 2));
    main.addAction(incrementPhraseCounterAction(StatisticKey.VOICE_COMMAND_COUNTER));

    // The switch reads the counter value just incremented. setExtraValue names the counter that
    // PHRASE_COUNTER_VALUE inspects, so this key must match the one incremented above.
    ActionCondition.ActionConditionBuilder builder2 = new ActionCondition.ActionConditionBuilder();
    builder2.setConditionType(ConditionType.PHRASE_COUNTER_VALUE);
    builder2.addAction(switchCommandAction(ProgramStep.HELP_YES), 1);
    builder2.addAction(switchCommandAction(ProgramStep.HELP_NO), 2);
    builder2.setExtraValue(StatisticKey.VOICE_COMMAND_COUNTER);
    main.addAction(switchConditionAction(builder2.build()));
    builder.addChild(main);

    // Each hint step plays its comment prompt through commentCommand, which also resets
    // VOICE_COMMAND_COUNTER, the same key the switch above reads. Its DONE child then reports a
    // SWITCH activation and moves to the caller's yesResult or noResult path.
    builder.addChild(commentAndSwitch(ProgramStep.HELP_YES, PromptId.COMMENT_YES, yesResult));
    builder.addChild(commentAndSwitch(ProgramStep.HELP_NO, PromptId.COMMENT_NO, noResult));

    return builder;
  }

  /**
   * Used for commands chosen from recognized speech in VOICE_HELP and yesNoQuestion;
   * commentAndSwitch calls commandActivation with ActivationType.SWITCH instead.
   */
  public static Action voiceActivation(CommandType... commandTypes) {
    return commandActivation(VoiceCommandEvent.ActivationType.VOICE, commandTypes);
  }

  // Reports the voice command activation and switches to the given commands.
  public static Action commandActivation(VoiceCommandEvent.ActivationType activationType, CommandType... commandTypes) {
    // The notification and the switch receive the same commandTypes, so the reported targets
    // always equal the path switched to. For example, commentAndSwitch passes VOICE_HELP then
    // HELP_RESUME, and both the event and the switch get that two-step path. Combining the two
    // keeps them in one action.
    return combinedAction(
      notifyAction(TrainingEventType.VOICE_COMMAND_ACTIVATION, activationType, commandTypes),
      switchCommandAction(commandTypes)
    );
  }

  /**
   * Adds the recognized answer as a translation variant, then grades the phrase through a
   * HELP_RIGHT child built with variantAdded true and confirmAlternative false. The result is
   * therefore repeated as an added variant, and both confirmAlternative checks in that child take
   * their non-confirm path.
   */
  public static Command.CommandBuilder HELP_ADD(CommandType commandType, ContentType type) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(switchCommandAction(ProgramStep.MAIN));

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);
    main.addAction(addPhraseTranslationVariantAction(type, true, true, false, false));
    main.addAction(switchCommandAction(ProgramStep.HELP_RIGHT));
    builder.addChild(main);

    builder.addChild(HELP_RIGHT(ProgramStep.HELP_RIGHT, type, true, false));
    return builder;
  }

  /**
   * The recording is reached only after the REGISTERED_USER and COURSE_HAS_TEACHER checks, each of
   * which carries a switch to DONE_ALTERNATE. Every path ends in DONE when there is no phrase, or
   * in DONE_ALTERNATE otherwise.
   */
  public static Command.CommandBuilder HELP_ASK_QUESTION(CommandType commandType) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(switchCommandAction(ProgramStep.MAIN));

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);
    // With no phrase the flow goes to DONE, whose only action is doNothingAction. The command
    // therefore ends without the pop and pause that DONE_ALTERNATE performs.
    main.addAction(conditionAction(ConditionType.NO_PHRASE_TO_PROCESS, switchCommandAction(ProgramStep.DONE)));
    main.addAction(conditionWithElseAction(ConditionType.REGISTERED_USER,
      switchCommandAction(ProgramStep.DONE_ALTERNATE)));
    main.addAction(conditionWithElseAction(ConditionType.COURSE_HAS_TEACHER,
      switchCommandAction(ProgramStep.DONE_ALTERNATE)));
    // Records the question with an AUTO_DETECT silence threshold, ASK_QUESTION as the delay source
    // and a REGULAR session. The RecordingParams object is built once when the tree is built, and
    // the same instance is used by every later run of this action.
    main.addAction(
      recordAction(
        ContentKind.QUESTION,
        new RecordingParams.Builder()
          .setMaxSilenceVolume(SilenceThresholdMode.AUTO_DETECT)
          .setDelayType(ActionSource.ASK_QUESTION)
          .setSessionType(SessionType.REGULAR)
          .build()
      )
    );
    // After recording and the score prompt, the flow moves to DONE_ALTERNATE, the same exit the
    // two eligibility checks use, so a recorded question and a refused one end with the same pop
    // and pause.
    main.addAction(recognitionScorePromptAction());
    main.addAction(switchCommandAction(ProgramStep.DONE_ALTERNATE));
    builder.addChild(main);

    Command.CommandBuilder done = new Command.CommandBuilder();
    done.setType(ProgramStep.DONE);
    done.addAction(doNothingAction());
    builder.addChild(done);

    Command.CommandBuilder doneAlternate = new Command.CommandBuilder();
    doneAlternate.setType(ProgramStep.DONE_ALTERNATE);
    // Pops the command stack and pauses with PhraseEvent2.AUTO; DONE is reserved for the no-phrase
    // case.
    doneAlternate.addAction(popAndPauseAction(PhraseEvent2.AUTO));
    builder.addChild(doneAlternate);

    return builder;
  }

  /**
   * Mirrors HELP_CHECK_INTERNET_STATUS step for step and differs in two places only. The opening
   * prompt is the speed-test comment instead of the connection-lost one, and the waiting pause
   * uses CONNECTION_SPEED_TEST instead of AUTO. A change to either tree's success or failure
   * handling should be made in both.
   */
  public static Command.CommandBuilder HELP_CHECK_INTERNET_CONNECTION_SPEED(CommandType commandType) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(switchCommandAction(ProgramStep.MAIN));

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);
    // The spoken prompt is wrapped in a SCREEN_ACTIVE check, so whether it plays depends on the
    // screen state; the speed check below is added regardless.
    main.addAction(
      conditionWithElseAction(
        ConditionType.SCREEN_ACTIVE,
        playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, PromptId.COMMENT_INTERNET_CONNECTION_SPEED_TEST)
      )
    );
    // The check is given its outcomes as command paths, SUCCESS and FAILURE, rather than returning
    // a result. MAIN then proceeds to REPETITION, so the flow waits there until one of those paths
    // is taken.
    main.addAction(
      checkInternetConnectionSpeedAction(
        new CommandType[]{ProgramStep.SUCCESS},
        new CommandType[]{ProgramStep.FAILURE}
      )
    );
    main.addAction(switchCommandAction(ProgramStep.REPETITION));
    builder.addChild(main);

    // REPETITION pauses and then switches to itself, a loop with no exit of its own. The only ways
    // out shown here are the SUCCESS and FAILURE paths handed to the check in MAIN.
    Command.CommandBuilder repetition = new Command.CommandBuilder();
    repetition.setType(ProgramStep.REPETITION);
    repetition.addAction(pauseAction(PhraseEvent2.CONNECTION_SPEED_TEST));
    repetition.addAction(switchCommandAction(ProgramStep.REPETITION));
    builder.addChild(repetition);

    Command.CommandBuilder success = new Command.CommandBuilder();
    success.setType(ProgramStep.SUCCESS);
    success.addAction(
      conditionWithElseAction(
        ConditionType.SCREEN_ACTIVE,
        playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, PromptId.COMMENT_INTERNET_CONNECTION_RESTORED)
      )
    );
    // PAUSE_MODE decides where success leads. The first branch goes to DONE, and the second
    // switches to VOICE_HELP then HELP_RESUME, which clears PAUSE_MODE and
    // RECOGNITION_TRAINING_MODE and may replay the phrase prompt.
    success.addAction(
      conditionWithElseAndArgsAction(
        ConditionType.HAS_FLAG,
        switchCommandAction(ProgramStep.DONE),
        switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_RESUME),
        TrainingTrigger.PAUSE_MODE
      )
    );
    builder.addChild(success);

    // FAILURE only goes to DONE, so a failed check skips both the restored-connection prompt and
    // the resume path.
    Command.CommandBuilder failure = new Command.CommandBuilder();
    failure.setType(ProgramStep.FAILURE);
    failure.addAction(switchCommandAction(ProgramStep.DONE));
    builder.addChild(failure);

    return builder;
  }

  /**
   * Same shape as HELP_CHECK_INTERNET_CONNECTION_SPEED, opening with the connection-lost comment
   * and waiting with PhraseEvent2.AUTO.
   */
  public static Command.CommandBuilder HELP_CHECK_INTERNET_STATUS(CommandType commandType) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(switchCommandAction(ProgramStep.MAIN));

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);
    main.addAction(
      conditionWithElseAction(
        ConditionType.SCREEN_ACTIVE,
        playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, PromptId.COMMENT_INTERNET_CONNECTION_LOST)
      )
    );
    main.addAction(
      checkInternetStatusAction(
        new CommandType[]{ProgramStep.SUCCESS},
        new CommandType[]{ProgramStep.FAILURE}
      )
    );
    main.addAction(switchCommandAction(ProgramStep.REPETITION));
    builder.addChild(main);

    // The self-looping wait, paused with AUTO; only the SUCCESS or FAILURE path passed to
    // checkInternetStatusAction leaves it.
    Command.CommandBuilder repetition = new Command.CommandBuilder();
    repetition.setType(ProgramStep.REPETITION);
    repetition.addAction(pauseAction(PhraseEvent2.AUTO));
    repetition.addAction(switchCommandAction(ProgramStep.REPETITION));
    builder.addChild(repetition);

    Command.CommandBuilder success = new Command.CommandBuilder();
    success.setType(ProgramStep.SUCCESS);
    success.addAction(
      conditionWithElseAction(
        ConditionType.SCREEN_ACTIVE,
        playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, PromptId.COMMENT_INTERNET_CONNECTION_RESTORED)
      )
    );
    // The exit logic is identical to the speed check's success step: PAUSE_MODE selects DONE or a
    // switch to VOICE_HELP then HELP_RESUME.
    success.addAction(
      conditionWithElseAndArgsAction(
        ConditionType.HAS_FLAG,
        switchCommandAction(ProgramStep.DONE),
        switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_RESUME),
        TrainingTrigger.PAUSE_MODE
      )
    );
    builder.addChild(success);

    Command.CommandBuilder failure = new Command.CommandBuilder();
    failure.setType(ProgramStep.FAILURE);
    failure.addAction(switchCommandAction(ProgramStep.DONE));
    builder.addChild(failure);
    return builder;
  }

  /**
   * HELP_EXCLUDE, HELP_KNOW and HELP_LEARNED are wrappers around finishPhrase that differ only in
   * the result code stored: EXCLUDE, MAX_SUCCESS or LEARNED.
   */
  public static Command.CommandBuilder HELP_EXCLUDE(CommandType commandType) {
    return finishPhrase(PhraseResult.ResultCode.EXCLUDE, commandType);
  }

  /**
   * Marks the phrase MAX_FAILURE, then plays the slow form of type2 when data for it exists, then
   * the normal form. It adds the FORGOT flag and hands on through lastCommandHasCommandAction with
   * NEXT_PHRASE.
   */
  public static Command.CommandBuilder HELP_FORGOT(CommandType commandType, ContentType type, ContentType type2) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(switchCommandAction(ProgramStep.MAIN));

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);
    main.addAction(conditionAction(ConditionType.NO_PHRASE_TO_PROCESS, switchCommandAction(ProgramStep.DONE)));
    main.addAction(setLearningResultCodeAction(PhraseResult.ResultCode.MAX_FAILURE));
    // Slow playback is guarded by HAS_DATA_FOR_CONTENT_TYPE for the same slow type it plays. A
    // phrase without slow data goes straight to the normal playAndTranslateAction below; with
    // data, both play, slow first.
    main.addAction(
      conditionAction(
        ConditionType.HAS_DATA_FOR_CONTENT_TYPE,
        playAndTranslateAction(ContentTypeResolver.selectSlow(type2)),
        ContentTypeResolver.selectSlow(type2)
      )
    );
    main.addAction(playAndTranslateAction(type2));
    main.addAction(addFlagsAction(TrainingTrigger.FORGOT));
    main.addAction(lastCommandHasCommandAction(ProgramStep.NEXT_PHRASE));
    builder.addChild(main);

    return builder;
  }

  /**
   * Keeps the phrase in the lesson by recording a correct result for contentType through
   * keepInLessonAction, then hands on through lastCommandHasCommandAction with SUCCESS_MANUAL. In
   * VOICE_HELP it is reached directly, through HELP_KNOW_FROM_RESUME, and from the NEXT and KNOW
   * hints of voiceHelpAlternative.
   */
  public static Command.CommandBuilder HELP_KNOW_KEEP_IN_LESSON(CommandType commandType, ContentType contentType) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(switchCommandAction(ProgramStep.MAIN));

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);
    main.addAction(conditionAction(ConditionType.NO_PHRASE_TO_PROCESS, switchCommandAction(ProgramStep.DONE)));
    main.addAction(keepInLessonAction(contentType));
    main.addAction(lastCommandHasCommandAction(ProgramStep.SUCCESS_MANUAL));
    builder.addChild(main);

    return builder;
  }

  /**
   * The phrase stays in the lesson with a correct result for contentType, so the RECOGNITION_SCORE
   * check of SUCCESS_MANUAL passes.
   */
  public static Action keepInLessonAction(ContentType contentType) {
    return addCorrectRecognitionResultAction(contentType);
  }

  /**
   * This finishes the phrase with MAX_SUCCESS and removes it from the basket.
   * HELP_KNOW_KEEP_IN_LESSON instead keeps it, and voiceHelpAlternative's KNOW hint routes there,
   * not here.
   */
  public static Command.CommandBuilder HELP_KNOW(CommandType commandType) {
    return finishPhrase(PhraseResult.ResultCode.MAX_SUCCESS, commandType);
  }

  public static Command.CommandBuilder HELP_LEARNED(CommandType commandType) {
    return finishPhrase(PhraseResult.ResultCode.LEARNED, commandType);
  }

  /**
   * The work mode picks the path. Keyboard typing goes to MAIN_ALTERNATE, which completes the
   * typed text after a failed recognition; every other mode goes to MAIN, which adjusts a failed
   * recognition and requests the correct answer.
   */
  public static Command.CommandBuilder HELP_LISTEN_ANSWER(CommandType commandType, ContentType type) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(
      conditionWithElseAndArgsAction(
        ConditionType.WORK_MODE,
        switchCommandAction(ProgramStep.MAIN_ALTERNATE),
        switchCommandAction(ProgramStep.MAIN),
        RecognitionMode.KEYBOARD_TYPING
      )
    );

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);
    // With a failed last recognition for type, the failed result is adjusted; otherwise the flow
    // switches to DONE.
    main.addAction(
      conditionWithElseAndArgsAction(
        ConditionType.LAST_RECOGNITION_FAIL,
        adjustLastRecognitionResultFailedAction(type, false),
        switchCommandAction(ProgramStep.DONE),
        type
      )
    );
    // LISTEN_CORRECT_ANSWER_REQUESTED set here is read later by HELP_WRONG, which adds
    // FORCE_MISTAKE when it is present and POTENTIAL_WRONG does not block it. Both HELP_RIGHT and
    // HELP_WRONG clear the flag.
    main.addAction(addFlagsAction(TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED));
    // Clearing PAUSE_MODE and RECOGNITION_TRAINING_MODE and popping the stack form one combined
    // action. HELP_RIGHT builds the same combination when confirmAlternative is false.
    main.addAction(combinedAction(
      removeFlagsAction(TrainingTrigger.PAUSE_MODE, TrainingTrigger.RECOGNITION_TRAINING_MODE),
      popCommandFromStackAction()
    ));
    builder.addChild(main);

    Command.CommandBuilder mainAlternate = new Command.CommandBuilder();
    mainAlternate.setType(ProgramStep.MAIN_ALTERNATE);
    // In typing mode, a failed last recognition for type is completed from the typed text; other
    // results pass unchanged to the exit below.
    mainAlternate.addAction(conditionAction(
      ConditionType.LAST_RECOGNITION_FAIL,
      autoCompleteTypedTextAction(type, true),
      type
    ));
    // Pops the stack, moves to the next action in the command, and pauses with VOICE_HELP_DONE,
    // all as one combined action.
    mainAlternate.addAction(combinedAction(
      popCommandFromStackAction(),
      switchToNextActionInCommandAction(),
      pauseAction(PhraseEvent2.VOICE_HELP_DONE)
    ));
    builder.addChild(mainAlternate);

    return builder;
  }

  /**
   * countProcessed decides whether PROCESSED_PHRASES is incremented. VOICE_HELP builds HELP_NEXT
   * with true and HELP_NEXT_ALTERNATE with false, and finishPhrase switches to
   * HELP_NEXT_ALTERNATE. For example, a phrase finished through HELP_LEARNED adds one to
   * EXCLUDED_PHRASES and none to PROCESSED_PHRASES.
   */
  public static Command.CommandBuilder HELP_NEXT(CommandType commandType, boolean countProcessed) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(conditionWithElseAndArgsAction(
      ConditionType.NO_PHRASE_TO_PROCESS,
      switchCommandAction(ProgramStep.DONE),
      switchCommandAction(ProgramStep.MAIN)
    ));

    builder.addAction(switchCommandAction(ProgramStep.MAIN));

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);
    // When the last command on the stack already has HELP_NEXT in its hierarchy, that HELP_NEXT is
    // paused before this one proceeds.
    main.addAction(conditionAction(
      ConditionType.LAST_STACK_COMMAND_HAS_COMMAND_IN_HIERARCHY,
      pauseCommandAction(ProgramStep.HELP_NEXT),
      ProgramStep.HELP_NEXT
    ));
    // The match value is null, so the phrase receives SMALL_DIFFICULTY only when
    // LEARNING_RESULT_CODE holds for a null code. finishPhrase stores its own code before
    // switching to HELP_NEXT_ALTERNATE.
    main.addAction(conditionAction(
      ConditionType.LEARNING_RESULT_CODE,
      setLearningResultCodeAction(PhraseResult.ResultCode.SMALL_DIFFICULTY),
      null
    ));

    // ConditionType.BOOLEAN takes the build-time countProcessed, so the choice is fixed per built
    // tree rather than evaluated per phrase.
    main.addAction(conditionAction(
      ConditionType.BOOLEAN,
      incrementGlobalCounterAction(StatisticKey.PROCESSED_PHRASES),
      countProcessed
    ));
    // Clearing TUTORIAL_MODE and removing the phrase from the basket also happen in finishPhrase,
    // in the same order. On that path they run twice, once there and once here.
    main.addAction(removeFlagsAction(TrainingTrigger.TUTORIAL_MODE));
    main.addAction(removePhraseFromBasketAction());
    main.addAction(lastCommandHasCommandAction(ProgramStep.NEXT_PHRASE));

    builder.addChild(main);

    return builder;
  }

  /**
   * Plays the original foreign side: optional slow playback, a recording-result check,
   * playForeignAction, then commandType2. VOICE_HELP builds it twice, with DONE_ALTERNATE and DONE
   * as commandType2. Keyboard typing diverts to MAIN_ALTERNATE, which plays associated messages at
   * alternating speed.
   */
  private static Command.CommandBuilder HELP_ORIGINAL(CommandType commandType, ContentType contentType, CommandType commandType2) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(conditionAction(ConditionType.NO_PHRASE_TO_PROCESS, switchCommandAction(ProgramStep.DONE)));

    builder.addAction(
      conditionAction(
        ConditionType.WORK_MODE,
        switchCommandAction(ProgramStep.MAIN_ALTERNATE),
        RecognitionMode.KEYBOARD_TYPING
      )
    );
    // The nested check is enabled only when contentType is ContentKind.FOREIGN, a reference
    // comparison fixed at build time. It then diverts to the HELP_LISTEN_ANSWER child after a
    // failed recognition of contentType. In ACTIVE_DICTIONARY sections, the
    // NEW_MATERIAL_INTRODUCTION flag decides; elsewhere the switch is taken directly.
    // HELP_TRANSLATION keys the same shape on NATIVE, so with one contentType2 at most one of the
    // two is enabled.
    builder.addAction(
      conditionAction(
        ConditionType.BOOLEAN,
        conditionAction(
          ConditionType.LAST_RECOGNITION_FAIL,
          conditionWithElseAndArgsAction(
            ConditionType.SECTION_TYPE,
            conditionWithElseAction(
              ConditionType.HAS_FLAG,
              switchCommandAction(ProgramStep.HELP_LISTEN_ANSWER),
              TrainingTrigger.NEW_MATERIAL_INTRODUCTION
            ),
            switchCommandAction(ProgramStep.HELP_LISTEN_ANSWER),
            SectionType.ACTIVE_DICTIONARY, SectionType.ACTIVE_DICTIONARY_NEW_EXTRA
          ),
          contentType
        ),
        contentType == ContentKind.FOREIGN
      )
    );
    // SLOW_FOREIGN is both the data type checked and the type played, so slow audio plays only
    // when data for it exists.
    FeedbackType feedbackType = FeedbackType.SLOW_FOREIGN;
    builder.addAction(
      conditionAction(
        ConditionType.HAS_DATA_FOR_CONTENT_TYPE,
        playAndTranslateAction(feedbackType),
        feedbackType
      )
    );
    builder.addAction(recordingResultConditionAction(contentType));
    builder.addAction(playForeignAction());
    builder.addAction(switchCommandAction(commandType2));

    // This local HELP_LISTEN_ANSWER step is what the diversion above reaches. Slow foreign
    // playback, guarded by data availability and section type, is combined asynchronously with a
    // switch to VOICE_HELP then HELP_LISTEN_ANSWER.
    Command.CommandBuilder HELP_LISTEN_ANSWER = new Command.CommandBuilder();
    HELP_LISTEN_ANSWER.setType(ProgramStep.HELP_LISTEN_ANSWER);
    HELP_LISTEN_ANSWER.addAction(
      combinedAsyncAction(
        conditionAction(
          ConditionType.HAS_DATA_FOR_CONTENT_TYPE,
          conditionWithElseAction(
            ConditionType.SECTION_TYPE,
            playAndTranslateAction(FeedbackType.SLOW_FOREIGN),
            SectionType.ACTIVE_DICTIONARY, SectionType.ACTIVE_DICTIONARY_NEW_EXTRA
          ),
          FeedbackType.SLOW_FOREIGN
        ),
        switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_LISTEN_ANSWER)
      )
    );
    builder.addChild(HELP_LISTEN_ANSWER);

    Command.CommandBuilder mainAlternate = new Command.CommandBuilder();
    mainAlternate.setType(ProgramStep.MAIN_ALTERNATE);
    // Alternates speed on each request. When LAST_PLAYED_LEARNING_CONTENT_IS_SLOW is set, the flag
    // is cleared and normal foreign messages play; otherwise the flag is set and slow ones play.
    // Starting with the flag unset, three requests play slow, normal, slow. Without slow data,
    // normal messages play and the flag is left as it is.
    mainAlternate.addAction(conditionWithElseAndArgsAction(
      ConditionType.HAS_DATA_FOR_CONTENT_TYPE,
      conditionWithElseAndArgsAction(
        ConditionType.HAS_FLAG,
        combinedAsyncAction(
          removeFlagsAction(TrainingTrigger.LAST_PLAYED_LEARNING_CONTENT_IS_SLOW),
          associatedMessagesAction(ContentKind.FOREIGN)
        ),
        combinedAsyncAction(
          addFlagsAction(TrainingTrigger.LAST_PLAYED_LEARNING_CONTENT_IS_SLOW),
          associatedMessagesAction(FeedbackType.SLOW_FOREIGN)
        ),
        TrainingTrigger.LAST_PLAYED_LEARNING_CONTENT_IS_SLOW
      ),
      associatedMessagesAction(ContentKind.FOREIGN),
      FeedbackType.SLOW_FOREIGN
    ));
    mainAlternate.addAction(switchCommandAction(commandType2));
    builder.addChild(mainAlternate);

    return builder;
  }

  /**
   * Accepts the answer as correct along two routes. The first action handles a failed last
   * recognition of contentType, gated by a content-empty check, by repeating the result at once.
   * The second restores the saved RESULT_PROCESSING state and does the same from there. Both add
   * FORCE_CORRECT, clear confirmation and tutorial flags, and adjust counters depending on
   * POTENTIAL_TRANSLATION_VARIANT_RESULT.
   */
  public static Command.CommandBuilder HELP_RIGHT(CommandType commandType, ContentType contentType, boolean variantAdded, boolean confirmAlternative) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(switchCommandAction(ProgramStep.MAIN));

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);

    // Resetting SEQUENTIAL_GOOD_RECOGNITIONS and incrementing TOTAL_BAD_RECOGNITIONS are built
    // once here for the first action. The second action builds an identical combination inline, so
    // any change to these counters belongs in both places.
    Action recognitionCounters = combinedAction(
      resetPhraseCountersAction(StatisticKey.SEQUENTIAL_GOOD_RECOGNITIONS),
      incrementPhraseCounterAction(StatisticKey.TOTAL_BAD_RECOGNITIONS)
    );

    // At the end of this branch, confirmAlternative fixes the exit at build time. With true, the
    // flow switches to VOICE_HELP then HELP_CONFIRM_ALTERNATIVE. With false, PAUSE_MODE and
    // RECOGNITION_TRAINING_MODE are cleared and the stack is popped.
    main.addAction(
      conditionAction(
        ConditionType.LAST_RECOGNITION_FAIL,
        conditionWithElseAction(
          ConditionType.LAST_RECOGNITION_CONTENT_EMPTY,
          combinedAction(
            repeatRecognitionResultAction(contentType, false, false, true, false, variantAdded, true, false),
            addFlagsAction(TrainingTrigger.FORCE_CORRECT),
            removeFlagsAction(TrainingTrigger.CONFIRM_RESULT, TrainingTrigger.TUTORIAL_MODE),
            conditionWithElseAction(
              ConditionType.POTENTIAL_TRANSLATION_VARIANT_RESULT,
              recognitionCounters,
              contentType, true, true, true
            ),
            conditionWithElseAndArgsAction(
              ConditionType.BOOLEAN,
              switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_CONFIRM_ALTERNATIVE),
              combinedAction(
                removeFlagsAction(TrainingTrigger.PAUSE_MODE, TrainingTrigger.RECOGNITION_TRAINING_MODE),
                popCommandFromStackAction()
              ), confirmAlternative
            )
          ),
          contentType, false
        ),
        contentType
      )
    );
    // The restore below needs a saved RESULT_PROCESSING state; HAS_SAVED_STATE guards it with a
    // switch to DONE.
    main.addAction(
      conditionWithElseAction(
        ConditionType.HAS_SAVED_STATE,
        switchCommandAction(ProgramStep.DONE),
        ControllerState.RESULT_PROCESSING
      )
    );
    // State is restored first, then the four flags are cleared, FORCE_CORRECT is added and the
    // counters are adjusted, and only then is the recognition result repeated. With
    // confirmAlternative, the command is pushed before the switch to HELP_CONFIRM_ALTERNATIVE,
    // whose first step is a pop.
    main.addAction(
      combinedAction(
        restoreStateAction(ControllerState.RESULT_PROCESSING),
        removeFlagsAction(TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED, TrainingTrigger.CONFIRM_RESULT, TrainingTrigger.OVERRIDE_RESULT_DELAY, TrainingTrigger.TUTORIAL_MODE),
        addFlagsAction(TrainingTrigger.FORCE_CORRECT),
        conditionWithElseAction(
          ConditionType.POTENTIAL_TRANSLATION_VARIANT_RESULT,
          combinedAction(
            resetPhraseCountersAction(StatisticKey.SEQUENTIAL_GOOD_RECOGNITIONS),
            incrementPhraseCounterAction(StatisticKey.TOTAL_BAD_RECOGNITIONS)
          ),
          contentType, true, true, true
        ),
        repeatRecognitionResultAction(contentType, false, false, true, false, variantAdded, true, false),
        conditionAction(
          ConditionType.BOOLEAN,
          combinedAction(
            pushCommandToStackAction(),
            switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_CONFIRM_ALTERNATIVE)
          ), confirmAlternative
        )
      )
    );
    builder.addChild(main);
    return builder;
  }

  // Stores the learning result for the current phrase and moves on to the next one.
  public static Command.CommandBuilder finishPhrase(PhraseResult.ResultCode code, CommandType commandType) {
    // Each call runs the no-phrase guard, then stores the code, counts the phrase, clears
    // TUTORIAL_MODE and removes it from the basket, then moves to HELP_NEXT_ALTERNATE. For
    // HELP_LEARNED, this means the code LEARNED, EXCLUDED_PHRASES plus one, then HELP_NEXT with
    // countProcessed false.
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(switchCommandAction(ProgramStep.MAIN));

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);
    main.addAction(conditionAction(ConditionType.NO_PHRASE_TO_PROCESS, switchCommandAction(ProgramStep.DONE)));
    main.addAction(setLearningResultCodeAction(code));
    // EXCLUDED_PHRASES grows for every code passed in, including MAX_SUCCESS and LEARNED, not only
    // EXCLUDE.
    main.addAction(incrementGlobalCounterAction(StatisticKey.EXCLUDED_PHRASES));
    main.addAction(removeFlagsAction(TrainingTrigger.TUTORIAL_MODE));
    main.addAction(removePhraseFromBasketAction());
    main.addAction(switchCommandAction(ProgramStep.HELP_NEXT_ALTERNATE));
    builder.addChild(main);

    return builder;
  }

  /**
   * Runs one recognition-training round. It sets RECOGNITION_TRAINING_MODE, hides the answer
   * indicator, recognizes either the training or the combined-training content type, then shows
   * the indicator and scores against the training type before going to DONE. Nothing in this tree
   * clears the flag; HELP_RESUME, HELP_LISTEN_ANSWER, HELP_RIGHT and HELP_CONFIRM_ALTERNATIVE do.
   */
  private static Command.CommandBuilder trainRecognition(CommandType commandType, ContentType contentType) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(conditionAction(ConditionType.NO_PHRASE_TO_PROCESS, switchCommandAction(ProgramStep.DONE)));

    // The flag is added after the no-phrase guard, so a run without a phrase leaves it unchanged.
    builder.addAction(addFlagsAction(TrainingTrigger.RECOGNITION_TRAINING_MODE));

    builder.addAction(hideAnswerIndicatorAction());

    // A LONG_PAUSE branch with three children, each an OR of ABSENT and a NOT over one test. The
    // tests ask whether the last result has an explicit training or combined-training type,
    // whether it belongs to the current phrase, and whether the last training-type recognition
    // failed. The true action recognizes the plain training type and the false action the combined
    // one.
    builder.addAction(
      conditionFromDescriptorAction(
        new BranchCondition.BranchConditionBuilder()
          .setConditionType(ConditionType.LONG_PAUSE)
          .addChildCondition(
            new LogicalCondition.LogicalConditionBuilder()
              .setLogicalOperation(LogicOperator.OR)
              .setConditionType(ConditionType.ABSENT)
              .addChildCondition(
                new LogicalCondition.LogicalConditionBuilder()
                  .setLogicalOperation(LogicOperator.NOT)
                  .setConditionType(ConditionType.LAST_RECOGNITION_RESULT_EXPLICIT_CONTENT_TYPE)
                  .setExtraData(
                    null,
                    false,
                    false,
                    false,
                    true,
                    new ContentType[]{
                      ContentTypeResolver.selectTraining(contentType),
                      ContentTypeResolver.selectCombinedTraining(contentType)
                    }
                  )
                  .build()
              )
              .build()
          )
          .addChildCondition(
            new LogicalCondition.LogicalConditionBuilder()
              .setLogicalOperation(LogicOperator.OR)
              .setConditionType(ConditionType.ABSENT)
              .addChildCondition(
                new LogicalCondition.LogicalConditionBuilder()
                  .setLogicalOperation(LogicOperator.NOT)
                  .setConditionType(ConditionType.LAST_RECOGNITION_RESULT_BELONGS_TO_CURRENT_PHRASE)
                  .setExtraData(
                    ContentTypeResolver.selectTraining(contentType),
                    false
                  )
                  .build()
              )
              .build()
          )
          .addChildCondition(
            new LogicalCondition.LogicalConditionBuilder()
              .setLogicalOperation(LogicOperator.OR)
              .setConditionType(ConditionType.ABSENT)
              .addChildCondition(
                new LogicalCondition.LogicalConditionBuilder()
                  .setLogicalOperation(LogicOperator.NOT)
                  .setConditionType(ConditionType.LAST_RECOGNITION_FAIL)
                  .setExtraData(
                    ContentTypeResolver.selectTraining(contentType)
                  )
                  .build()
              )
              .build()
          )
          .setTrueAction(recognizeAction(ContentTypeResolver.selectTraining(contentType)))
          .setFalseAction(recognizeAction(ContentTypeResolver.selectCombinedTraining(contentType)))
          .build()
      )
    );

    // The indicator and the score both use the plain training type, even when the combined type
    // was recognized above.
    builder.addAction(showAnswerIndicatorAction(ContentTypeResolver.selectTraining(contentType)));

    builder.addAction(recognitionScoreAction(ContentTypeResolver.selectTraining(contentType)));

    builder.addAction(switchCommandAction(ProgramStep.DONE));
    return builder;
  }

  /**
   * Records with detection mode, plays the phrase, and plays back the recording through its
   * recorded content type, then leaves through commandTypes. With no phrase, it takes the same
   * commandTypes exit at once instead of DONE. VOICE_HELP builds four of these, all FOREIGN,
   * differing by step type and exit.
   */
  private static Command.CommandBuilder trainPronunciation(CommandType commandType, ContentType contentType, CommandType... commandTypes) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    // The no-phrase exit uses the caller's commandTypes, so the pause-on-done variants still end
    // in DONE even without a phrase.
    builder.addAction(conditionAction(ConditionType.NO_PHRASE_TO_PROCESS, switchCommandAction(commandTypes)));

    builder.addAction(recordWithDetectionModeAction(contentType));
    builder.addAction(playPhraseAction(contentType));
    builder.addAction(playAction(ContentTypeResolver.selectRecorded(contentType)));
    builder.addAction(switchCommandAction(commandTypes));
    return builder;
  }

  /**
   * Plays the native side. It shares HELP_ORIGINAL's diversion to HELP_LISTEN_ANSWER, keyed on
   * NATIVE and PASSIVE_DICTIONARY, then runs the recording-result check and native playback.
   * Without native data it runs FAILURE, which translates the foreign content and speaks it by
   * text-to-speech. Both paths end at commandType2.
   */
  private static Command.CommandBuilder HELP_TRANSLATION(CommandType commandType, ContentType contentType, CommandType commandType2) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(conditionAction(ConditionType.NO_PHRASE_TO_PROCESS, switchCommandAction(ProgramStep.DONE)));

    // contentKind is fixed to NATIVE and used for both the diversion check and the data check. The
    // FAILURE child therefore depends on native data alone, whatever contentType is.
    ContentKind contentKind = ContentKind.NATIVE;
    builder.addAction(
      conditionAction(
        ConditionType.BOOLEAN,
        conditionAction(
          ConditionType.LAST_RECOGNITION_FAIL,
          conditionWithElseAndArgsAction(
            ConditionType.SECTION_TYPE,
            conditionWithElseAction(
              ConditionType.HAS_FLAG,
              switchCommandAction(ProgramStep.HELP_LISTEN_ANSWER),
              TrainingTrigger.NEW_MATERIAL_INTRODUCTION
            ),
            switchCommandAction(ProgramStep.HELP_LISTEN_ANSWER),
            SectionType.PASSIVE_DICTIONARY
          ),
          contentType
        ),
        contentType == contentKind
      )
    );

    builder.addAction(recordingResultConditionAction(contentType));
    // With native data, native audio plays and the flow continues to the switch below; without it,
    // FAILURE runs. Both end at commandType2, so callers see one exit.
    builder.addAction(
      conditionWithElseAndArgsAction(
        ConditionType.HAS_DATA_FOR_CONTENT_TYPE,
        playNativeAction(),
        switchCommandAction(ProgramStep.FAILURE),
        contentKind
      )
    );
    builder.addAction(switchCommandAction(commandType2));

    // This FAILURE is a child of this tree only, separate from the root FAILURE that VOICE_HELP
    // adds for unrecognized commands.
    Command.CommandBuilder failure = new Command.CommandBuilder();
    failure.setType(ProgramStep.FAILURE);
    failure.addAction(
      translateAction(ContentKind.FOREIGN)
    );
    failure.addAction(
      playTextToSpeechAction(FeedbackType.TRANSLATION)
    );
    failure.addAction(
      switchCommandAction(commandType2)
    );
    builder.addChild(failure);
    return builder;
  }

  /**
   * Refreshes the current phrase and then, through its own DONE child, switches to VOICE_HELP then
   * HELP_RESUME. With no phrase the flow also passes through that DONE, so the resume happens
   * either way.
   */
  public static Command.CommandBuilder REPEAT(CommandType commandType) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(switchCommandAction(ProgramStep.START));

    Command.CommandBuilder start = new Command.CommandBuilder();
    start.setType(ProgramStep.START);
    start.addAction(switchCommandAction(ProgramStep.MAIN));
    builder.addChild(start);

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);
    main.addAction(conditionAction(ConditionType.NO_PHRASE_TO_PROCESS, switchCommandAction(ProgramStep.DONE)));

    // Only the refresh sits between the guard and DONE, so any added step here runs before the
    // resume.
    main.addAction(refreshPhraseAction());
    main.addAction(switchCommandAction(ProgramStep.DONE));
    builder.addChild(main);

    Command.CommandBuilder done = new Command.CommandBuilder();
    done.setType(ProgramStep.DONE);
    done.addAction(switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_RESUME));
    builder.addChild(done);

    return builder;
  }

  /**
   * Builds the hub. MAIN plays SAY_COMMAND when the request came by voice, listens for the command
   * prompts, scores the result, and goes to SUCCESS or FAILURE. SUCCESS routes each recognized
   * prompt to a HELP_ child through voiceActivation. contentType2 feeds most command children;
   * contentType is passed only to HELP_FORGOT, HELP_RESUME's replay and the two alternatives.
   */
  public static Command.CommandBuilder VOICE_HELP(CommandType commandType, ContentType contentType, ContentType contentType2) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(switchCommandAction(ProgramStep.START));

    Command.CommandBuilder start = new Command.CommandBuilder();
    start.setType(ProgramStep.START);
    start.addAction(switchCommandAction(ProgramStep.MAIN));
    builder.addChild(start);

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);
    main.addAction(
      conditionAction(
        ConditionType.VOICE_COMMAND_REQUEST_TYPE,
        playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, PromptId.SAY_COMMAND),
        InputType.VOICE
      )
    );
    // This list fixes the vocabulary accepted here, and every one of the 22 prompts has a case in
    // SUCCESS. A new command must be added to both lists, or it would be recognized with no route.
    main.addAction(recognizeWithArgsAction(
      FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND,
      ActionSource.VOICE_COMMAND_AWAIT,
      PromptId.COMMAND_TRANSLATE,
      PromptId.COMMAND_TRANSLATION,
      PromptId.COMMAND_ORIGINAL,
      PromptId.COMMAND_WORD,
      PromptId.COMMAND_LIST,
      PromptId.COMMAND_ASK_QUESTION,
      PromptId.COMMAND_NEXT,
      PromptId.COMMAND_FORGOT,
      PromptId.COMMAND_LEARNED,
      PromptId.COMMAND_EXCLUDE,
      PromptId.COMMAND_RIGHT,
      PromptId.COMMAND_WRONG,
      PromptId.COMMAND_ADD,
      PromptId.COMMAND_KNOW,
      PromptId.COMMAND_LISTEN_ANSWER,
      PromptId.COMMAND_REFRESH,
      PromptId.COMMAND_PAUSE,
      PromptId.COMMAND_RESUME,
      PromptId.COMMAND_PROMPT,
      PromptId.COMMAND_STOP,
      PromptId.COMMAND_REPAIR,
      PromptId.COMMAND_EXPLAIN
    ));
    // The score is computed before the RECOGNITION_SCORE check below reads it.
    main.addAction(recognitionScoreAction(FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND));
    main.addAction(
      conditionWithElseAndArgsAction(
        ConditionType.RECOGNITION_SCORE,
        switchCommandAction(ProgramStep.SUCCESS),
        switchCommandAction(ProgramStep.FAILURE),
        FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND
      )
    );
    builder.addChild(main);

    Command.CommandBuilder success = new Command.CommandBuilder();
    success.setType(ProgramStep.SUCCESS);
    ActionCondition.ActionConditionBuilder builder2 = new ActionCondition.ActionConditionBuilder();
    builder2.setConditionType(ConditionType.RECOGNITION_CONTENT);
    // COMMAND_PROMPT routes to HELP_ON_DEMAND_ALTERNATE, the only case whose step name differs
    // from its prompt. Every other prompt maps to the HELP_ step with the same suffix.
    builder2.addAction(voiceActivation(ProgramStep.HELP_LIST), PromptId.COMMAND_LIST);
    builder2.addAction(voiceActivation(ProgramStep.HELP_TRANSLATE), PromptId.COMMAND_TRANSLATE);
    builder2.addAction(voiceActivation(ProgramStep.HELP_TRANSLATION), PromptId.COMMAND_TRANSLATION);
    builder2.addAction(voiceActivation(ProgramStep.HELP_ORIGINAL), PromptId.COMMAND_ORIGINAL);
    builder2.addAction(voiceActivation(ProgramStep.HELP_WORD), PromptId.COMMAND_WORD);
    builder2.addAction(voiceActivation(ProgramStep.HELP_NEXT), PromptId.COMMAND_NEXT);
    builder2.addAction(voiceActivation(ProgramStep.HELP_FORGOT), PromptId.COMMAND_FORGOT);
    builder2.addAction(voiceActivation(ProgramStep.HELP_LEARNED), PromptId.COMMAND_LEARNED);
    builder2.addAction(voiceActivation(ProgramStep.HELP_EXCLUDE), PromptId.COMMAND_EXCLUDE);
    builder2.addAction(voiceActivation(ProgramStep.HELP_RIGHT), PromptId.COMMAND_RIGHT);
    builder2.addAction(voiceActivation(ProgramStep.HELP_WRONG), PromptId.COMMAND_WRONG);
    builder2.addAction(voiceActivation(ProgramStep.HELP_ADD), PromptId.COMMAND_ADD);
    builder2.addAction(voiceActivation(ProgramStep.HELP_KNOW), PromptId.COMMAND_KNOW);
    builder2.addAction(voiceActivation(ProgramStep.HELP_LISTEN_ANSWER), PromptId.COMMAND_LISTEN_ANSWER);
    builder2.addAction(voiceActivation(ProgramStep.HELP_ASK_QUESTION), PromptId.COMMAND_ASK_QUESTION);
    builder2.addAction(voiceActivation(ProgramStep.HELP_REFRESH), PromptId.COMMAND_REFRESH);
    builder2.addAction(voiceActivation(ProgramStep.HELP_PAUSE), PromptId.COMMAND_PAUSE);
    builder2.addAction(voiceActivation(ProgramStep.HELP_RESUME), PromptId.COMMAND_RESUME);
    builder2.addAction(voiceActivation(ProgramStep.HELP_ON_DEMAND_ALTERNATE), PromptId.COMMAND_PROMPT);
    builder2.addAction(voiceActivation(ProgramStep.HELP_STOP), PromptId.COMMAND_STOP);

    builder2.addAction(voiceActivation(ProgramStep.HELP_REPAIR), PromptId.COMMAND_REPAIR);
    builder2.addAction(voiceActivation(ProgramStep.HELP_EXPLAIN), PromptId.COMMAND_EXPLAIN);
    success.addAction(switchConditionAction(builder2.build()));
    success.addAction(switchCommandAction(ProgramStep.MAIN));
    builder.addChild(success);

    // Recognizes a TRANSLATION utterance; zero recognized words ends at DONE, and otherwise its
    // own SUCCESS child translates it and speaks it.
    Command.CommandBuilder HELP_TRANSLATE = new Command.CommandBuilder();
    HELP_TRANSLATE.setType(ProgramStep.HELP_TRANSLATE);
    HELP_TRANSLATE.addAction(conditionAction(ConditionType.NO_PHRASE_TO_PROCESS, switchCommandAction(ProgramStep.DONE)));
    HELP_TRANSLATE.addAction(recognizeAction(FeedbackType.TRANSLATION));
    HELP_TRANSLATE.addAction(
      conditionWithElseAndArgsAction(
        ConditionType.RECOGNIZED_ZERO_WORDS,
        switchCommandAction(ProgramStep.DONE),
        switchCommandAction(ProgramStep.SUCCESS),
        FeedbackType.TRANSLATION
      )
    );

    // This SUCCESS is a child of HELP_TRANSLATE, distinct from the root SUCCESS that dispatches
    // commands; HELP_EXPLAIN uses the same arrangement.
    Command.CommandBuilder HELP_TRANSLATE2 = new Command.CommandBuilder();
    HELP_TRANSLATE2.setType(ProgramStep.SUCCESS);
    HELP_TRANSLATE2.addAction(translateAction(FeedbackType.TRANSLATION));
    HELP_TRANSLATE2.addAction(playTextToSpeechAction(FeedbackType.TRANSLATION));
    HELP_TRANSLATE2.addAction(switchCommandAction(ProgramStep.DONE));
    HELP_TRANSLATE.addChild(HELP_TRANSLATE2);
    builder.addChild(HELP_TRANSLATE);

    // Each pause-on-done variant differs only in its exit. DONE pops and pauses with
    // VOICE_HELP_DONE, while DONE_ALTERNATE only runs doNothingAction. The voiceHelpAlternative
    // hints target the pause-on-done variants.
    builder.addChild(HELP_TRANSLATION(ProgramStep.HELP_TRANSLATION, contentType2, ProgramStep.DONE_ALTERNATE));
    builder.addChild(HELP_TRANSLATION(ProgramStep.HELP_TRANSLATION_PAUSE_ON_DONE, contentType2, ProgramStep.DONE));
    builder.addChild(HELP_ORIGINAL(ProgramStep.HELP_ORIGINAL, contentType2, ProgramStep.DONE_ALTERNATE));
    builder.addChild(HELP_ORIGINAL(ProgramStep.HELP_ORIGINAL_PAUSE_ON_DONE, contentType2, ProgramStep.DONE));
    // The two recognition trainers differ only by content kind; the four pronunciation trainers
    // all use FOREIGN and differ by step type and exit.
    builder.addChild(trainRecognition(ProgramStep.HELP_TRAIN_ORIGINAL, ContentKind.FOREIGN));
    builder.addChild(trainRecognition(ProgramStep.HELP_TRAIN_TRANSLATION, ContentKind.NATIVE));
    builder.addChild(trainPronunciation(ProgramStep.HELP_TRAIN_ORIGINAL_PRONUNCIATION, ContentKind.FOREIGN, ProgramStep.DONE_ALTERNATE));
    builder.addChild(trainPronunciation(ProgramStep.HELP_TRAIN_ORIGINAL_PRONUNCIATION_PAUSE_ON_DONE, ContentKind.FOREIGN, ProgramStep.DONE));
    builder.addChild(trainPronunciation(ProgramStep.HELP_TRAIN_TRANSLATION_PRONUNCIATION, ContentKind.FOREIGN, ProgramStep.DONE_ALTERNATE));
    builder.addChild(trainPronunciation(ProgramStep.HELP_TRAIN_TRANSLATION_PRONUNCIATION_PAUSE_ON_DONE, ContentKind.FOREIGN, ProgramStep.DONE));

    // HELP_WORD, HELP_STOP and HELP_REPAIR each pop and pause, each with its own PhraseEvent2.
    Command.CommandBuilder HELP_WORD = new Command.CommandBuilder();
    HELP_WORD.setType(ProgramStep.HELP_WORD);
    HELP_WORD.addAction(popAndPauseAction(PhraseEvent2.ACTIVATE_WORD_TRANSLATION));
    builder.addChild(HELP_WORD);

    // The counting variant serves the spoken NEXT command; the non-counting one is the target of
    // finishPhrase.
    builder.addChild(HELP_NEXT(ProgramStep.HELP_NEXT, true));
    builder.addChild(HELP_NEXT(ProgramStep.HELP_NEXT_ALTERNATE, false));
    builder.addChild(HELP_FORGOT(ProgramStep.HELP_FORGOT, contentType, contentType2));
    builder.addChild(HELP_LEARNED(ProgramStep.HELP_LEARNED));
    builder.addChild(HELP_EXCLUDE(ProgramStep.HELP_EXCLUDE));

    // HELP_WRONG_DISAGREE and HELP_RIGHT_DISAGREE only forward to HELP_WRONG and HELP_RIGHT.
    Command.CommandBuilder HELP_WRONG_DISAGREE = new Command.CommandBuilder();
    HELP_WRONG_DISAGREE.setType(ProgramStep.HELP_WRONG_DISAGREE);
    HELP_WRONG_DISAGREE.addAction(switchCommandAction(ProgramStep.HELP_WRONG));
    builder.addChild(HELP_WRONG_DISAGREE);

    builder.addChild(HELP_WRONG(ProgramStep.HELP_WRONG, contentType2));

    Command.CommandBuilder HELP_RIGHT_DISAGREE = new Command.CommandBuilder();
    HELP_RIGHT_DISAGREE.setType(ProgramStep.HELP_RIGHT_DISAGREE);
    HELP_RIGHT_DISAGREE.addAction(switchCommandAction(ProgramStep.HELP_RIGHT));
    builder.addChild(HELP_RIGHT_DISAGREE);

    // This HELP_RIGHT is a dispatcher. SPEECH_RECOGNITION_CORRECTION_ENABLED selects SUCCESS,
    // which grades with confirmAlternative true, or SUCCESS_ALTERNATE, which grades with false;
    // both pass variantAdded false.
    Command.CommandBuilder HELP_RIGHT2 = new Command.CommandBuilder();
    HELP_RIGHT2.setType(ProgramStep.HELP_RIGHT);
    HELP_RIGHT2.addAction(
      conditionWithElseAndArgsAction(
        ConditionType.SPEECH_RECOGNITION_CORRECTION_ENABLED,
        switchCommandAction(ProgramStep.SUCCESS),
        switchCommandAction(ProgramStep.SUCCESS_ALTERNATE)
      )
    );

    HELP_RIGHT2.addChild(HELP_RIGHT(ProgramStep.SUCCESS, contentType2, false, true));
    HELP_RIGHT2.addChild(HELP_RIGHT(ProgramStep.SUCCESS_ALTERNATE, contentType2, false, false));
    builder.addChild(HELP_RIGHT2);

    // First pops the command HELP_RIGHT pushed. When HELP_CONFIRM_ALTERNATIVE is already in the
    // command hierarchy, it reports COMMAND_INTERRUPT, clears the pause and training flags,
    // pushes, and switches to itself. Otherwise it steps back to the previous action in the
    // command.
    Command.CommandBuilder HELP_CONFIRM_ALTERNATIVE = new Command.CommandBuilder();
    HELP_CONFIRM_ALTERNATIVE.setType(ProgramStep.HELP_CONFIRM_ALTERNATIVE);
    HELP_CONFIRM_ALTERNATIVE.addAction(
      combinedAction(
        popCommandFromStackAction(),
        conditionWithElseAndArgsAction(
          ConditionType.HAS_COMMAND_IN_HIERARCHY,
          combinedAction(
            notifyAction(TrainingEventType.COMMAND_INTERRUPT),
            removeFlagsAction(TrainingTrigger.PAUSE_MODE, TrainingTrigger.RECOGNITION_TRAINING_MODE),
            pushCommandToStackAction(),
            switchCommandAction(ProgramStep.HELP_CONFIRM_ALTERNATIVE)
          ),
          switchToPreviousActionInCommandAction(),
          ProgramStep.HELP_CONFIRM_ALTERNATIVE
        )
      )
    );
    builder.addChild(HELP_CONFIRM_ALTERNATIVE);

    // Both connection checks hang directly under the hub, so their DONE switches land beside the
    // root DONE step.
    builder.addChild(HELP_CHECK_INTERNET_STATUS(ProgramStep.HELP_CHECK_INTERNET_STATUS));
    builder.addChild(HELP_CHECK_INTERNET_CONNECTION_SPEED(ProgramStep.HELP_CHECK_INTERNET_CONNECTION_SPEED));

    builder.addChild(HELP_ADD(ProgramStep.HELP_ADD, contentType2));

    // HELP_KNOW_FROM_RESUME only forwards to HELP_KNOW_KEEP_IN_LESSON.
    Command.CommandBuilder HELP_KNOW_FROM_RESUME = new Command.CommandBuilder();
    HELP_KNOW_FROM_RESUME.setType(ProgramStep.HELP_KNOW_FROM_RESUME);
    HELP_KNOW_FROM_RESUME.addAction(switchCommandAction(ProgramStep.HELP_KNOW_KEEP_IN_LESSON));
    builder.addChild(HELP_KNOW_FROM_RESUME);

    builder.addChild(HELP_KNOW_KEEP_IN_LESSON(ProgramStep.HELP_KNOW_KEEP_IN_LESSON, contentType2));
    builder.addChild(HELP_KNOW(ProgramStep.HELP_KNOW));
    builder.addChild(HELP_LISTEN_ANSWER(ProgramStep.HELP_LISTEN_ANSWER, contentType2));

    // REPEAT's tree is reused as HELP_REFRESH. A START child that pauses an already stacked
    // HELP_REFRESH before moving to MAIN is added beside the START child REPEAT created.
    Command.CommandBuilder REPEAT_DELAY = REPEAT(ProgramStep.HELP_REFRESH);

    Command.CommandBuilder refreshStart = new Command.CommandBuilder();
    refreshStart.setType(ProgramStep.START);
    refreshStart.addAction(
      conditionAction(
        ConditionType.LAST_STACK_COMMAND_HAS_COMMAND_IN_HIERARCHY,
        pauseCommandAction(ProgramStep.HELP_REFRESH),
        ProgramStep.HELP_REFRESH
      )
    );
    refreshStart.addAction(switchCommandAction(ProgramStep.MAIN));
    REPEAT_DELAY.addChild(refreshStart);
    builder.addChild(REPEAT_DELAY);

    builder.addChild(HELP_ASK_QUESTION(ProgramStep.HELP_ASK_QUESTION));

    // Same pattern as HELP_TRANSLATE with EXPLANATION: zero recognized words ends at DONE, and
    // otherwise explainAction runs and the explanation is spoken.
    Command.CommandBuilder HELP_EXPLAIN = new Command.CommandBuilder();
    HELP_EXPLAIN.setType(ProgramStep.HELP_EXPLAIN);
    HELP_EXPLAIN.addAction(recognizeAction(FeedbackType.EXPLANATION));
    HELP_EXPLAIN.addAction(
      conditionWithElseAndArgsAction(
        ConditionType.RECOGNIZED_ZERO_WORDS,
        switchCommandAction(ProgramStep.DONE),
        switchCommandAction(ProgramStep.SUCCESS),
        FeedbackType.EXPLANATION
      )
    );

    Command.CommandBuilder explainSuccess = new Command.CommandBuilder();
    explainSuccess.setType(ProgramStep.SUCCESS);
    explainSuccess.addAction(explainAction());
    explainSuccess.addAction(playTextToSpeechAction(FeedbackType.EXPLANATION));
    explainSuccess.addAction(switchCommandAction(ProgramStep.DONE));
    HELP_EXPLAIN.addChild(explainSuccess);
    builder.addChild(HELP_EXPLAIN);

    // Hands on through lastCommandHasCommandAction with its own type.
    Command.CommandBuilder HELP_ON_DEMAND_ALTERNATE = new Command.CommandBuilder();
    HELP_ON_DEMAND_ALTERNATE.setType(ProgramStep.HELP_ON_DEMAND_ALTERNATE);
    HELP_ON_DEMAND_ALTERNATE.addAction(
      lastCommandHasCommandAction(ProgramStep.HELP_ON_DEMAND_ALTERNATE)
    );
    builder.addChild(HELP_ON_DEMAND_ALTERNATE);

    Command.CommandBuilder HELP_STOP = new Command.CommandBuilder();
    HELP_STOP.setType(ProgramStep.HELP_STOP);
    HELP_STOP.addAction(popAndPauseAction(PhraseEvent2.MANUAL_STOP));
    builder.addChild(HELP_STOP);

    // HELP_LIST only goes to DONE.
    Command.CommandBuilder HELP_LIST = new Command.CommandBuilder();
    HELP_LIST.setType(ProgramStep.HELP_LIST);
    HELP_LIST.addAction(switchCommandAction(ProgramStep.DONE));
    builder.addChild(HELP_LIST);

    // HELP_PAUSE switches to SERVICE_NO_INTERRUPT then PAUSE_MANUAL, a path built outside this
    // tree.
    Command.CommandBuilder HELP_PAUSE = new Command.CommandBuilder();
    HELP_PAUSE.setType(ProgramStep.HELP_PAUSE);
    HELP_PAUSE.addAction(switchCommandAction(ProgramStep.SERVICE_NO_INTERRUPT, ProgramStep.PAUSE_MANUAL));
    builder.addChild(HELP_PAUSE);

    // Clears the pause and training flags first, then may replay the phrase prompt, then pops the
    // stack.
    Command.CommandBuilder HELP_RESUME = new Command.CommandBuilder();
    HELP_RESUME.setType(ProgramStep.HELP_RESUME);
    HELP_RESUME.addAction(removeFlagsAction(TrainingTrigger.PAUSE_MODE, TrainingTrigger.RECOGNITION_TRAINING_MODE));

    // An ABSENT-typed branch over four children: a phrase to process, LONG_PAUSE,
    // TASK_INTRODUCTION, and a failed last recognition of contentType2. Its true action checks
    // LAST_STACK_ACTION. The inner branch picks contentType2's associated messages under
    // NEW_MATERIAL_INTRODUCTION, TEST sections or keyboard typing, and contentType's otherwise.
    // The trailing arguments pass through as given.
    Action previousPhrase = conditionFromDescriptorAction(
      new BranchCondition.BranchConditionBuilder()
        .setConditionType(ConditionType.ABSENT)
        .addChildCondition(
          new LogicalCondition.LogicalConditionBuilder()
            .setLogicalOperation(LogicOperator.NOT)
            .setConditionType(ConditionType.NO_PHRASE_TO_PROCESS)
            .build()
        )
        .addChildCondition(
          new LogicalCondition.LogicalConditionBuilder()
            .setLogicalOperation(LogicOperator.AND)
            .setConditionType(ConditionType.LONG_PAUSE)
            .build()
        )
        .addChildCondition(
          new LogicalCondition.LogicalConditionBuilder()
            .setLogicalOperation(LogicOperator.AND)
            .setConditionType(ConditionType.HAS_FLAG)
            .setExtraData(TrainingTrigger.TASK_INTRODUCTION)
            .build()
        )
        .addChildCondition(
          new LogicalCondition.LogicalConditionBuilder()
            .setLogicalOperation(LogicOperator.AND)
            .setConditionType(ConditionType.LAST_RECOGNITION_FAIL)
            .setExtraData(contentType2)
            .build()
        )
        .setTrueAction(
          conditionWithElseAction(
            ConditionType.LAST_STACK_ACTION,
            conditionFromDescriptorAction(
              new BranchCondition.BranchConditionBuilder()
                .setConditionType(ConditionType.HAS_FLAG)
                .setExtraData(new TrainingTrigger[]{TrainingTrigger.NEW_MATERIAL_INTRODUCTION})
                .addChildCondition(
                  new LogicalCondition.LogicalConditionBuilder()
                    .setLogicalOperation(LogicOperator.OR)
                    .setConditionType(ConditionType.SECTION_TYPE)
                    .setExtraData(new SectionType[]{SectionType.TEST_FOREIGN_CONTENT, SectionType.TEST_NATIVE_CONTENT})
                    .build()
                )
                .addChildCondition(
                  new LogicalCondition.LogicalConditionBuilder()
                    .setLogicalOperation(LogicOperator.OR)
                    .setConditionType(ConditionType.WORK_MODE)
                    .setExtraData(new RecognitionMode[]{RecognitionMode.KEYBOARD_TYPING})
                    .build()
                )
                .setTrueAction(
                  associatedMessagesAction(contentType2)
                )
                .setFalseAction(
                  associatedMessagesAction(contentType)
                )
                .build()
            ),
            true,
            true,
            associatedMessagesAction(contentType),
            associatedMessagesAction(contentType2),
            intervalDelayAction(ActionSource.PHRASE)
          )
        )
        .build()
    );
    // The replay decision runs after the flags are cleared and before the pop.
    HELP_RESUME.addAction(previousPhrase);
    HELP_RESUME.addAction(popCommandFromStackAction());
    builder.addChild(HELP_RESUME);

    Command.CommandBuilder HELP_REPAIR = new Command.CommandBuilder();
    HELP_REPAIR.setType(ProgramStep.HELP_REPAIR);
    HELP_REPAIR.addAction(popAndPauseAction(PhraseEvent2.REPAIR));
    builder.addChild(HELP_REPAIR);

    Command.CommandBuilder failure = new Command.CommandBuilder();
    failure.setType(ProgramStep.FAILURE);
    failure.addAction(switchCommandAction(ProgramStep.DONE));
    builder.addChild(failure);

    // Repeats the last voice-command result and splits on RECOGNITION_SCORE into SUCCESS, which
    // dispatches the command again, or FAILURE.
    Command.CommandBuilder HELP_REPEAT = new Command.CommandBuilder();
    HELP_REPEAT.setType(ProgramStep.HELP_REPEAT);
    HELP_REPEAT.addAction(
      repeatRecognitionResultAction(
        FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND,
        true,
        true,
        true,
        true,
        false,
        false,
        false
      )
    );
    HELP_REPEAT.addAction(
      conditionWithElseAndArgsAction(
        ConditionType.RECOGNITION_SCORE,
        switchCommandAction(ProgramStep.SUCCESS),
        switchCommandAction(ProgramStep.FAILURE),
        FeedbackType.PROGRAM_MESSAGE_VOICE_COMMAND
      )
    );
    builder.addChild(HELP_REPEAT);

    // The tutorial tree is built by TutorialFlows and attached as HELP_TUTORIAL.
    builder.addChild(
      TutorialFlows.buildTutorialFlow(ProgramStep.HELP_TUTORIAL)
    );

    // The root DONE pops and pauses with VOICE_HELP_DONE; DONE_ALTERNATE does nothing.
    Command.CommandBuilder done = new Command.CommandBuilder();
    done.setType(ProgramStep.DONE);
    done.addAction(popAndPauseAction(PhraseEvent2.VOICE_HELP_DONE));
    builder.addChild(done);

    Command.CommandBuilder doneAlternate = new Command.CommandBuilder();
    doneAlternate.setType(ProgramStep.DONE_ALTERNATE);
    doneAlternate.addAction(doNothingAction());
    builder.addChild(doneAlternate);

    // Two alternatives are attached, differing only in the paused flag, which fixes their hint
    // cycles and final fallback.
    builder.addChild(
      voiceHelpAlternative(ProgramStep.VOICE_HELP_ALTERNATIVE_FOR_PAUSED_STATE, contentType, contentType2, true)
    );
    builder.addChild(
      voiceHelpAlternative(ProgramStep.VOICE_HELP_ALTERNATIVE_FOR_RESUMED_STATE, contentType, contentType2, false)
    );
    return builder;
  }

  // Alternative voice help that cycles through hints depending on the current learning state.
  public static Command.CommandBuilder voiceHelpAlternative(CommandType commandType, ContentType type, ContentType type2, boolean paused) {
    // The START child chooses MAIN_ALTERNATE in keyboard typing and MAIN otherwise. MAIN picks a
    // state-specific hint cycle, and every cycle ends in a commentCommand hint step.
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(switchCommandAction(ProgramStep.START));

    Command.CommandBuilder startChild = new Command.CommandBuilder();
    startChild.setType(ProgramStep.START);
    startChild.addAction(conditionWithElseAndArgsAction(
      ConditionType.WORK_MODE,
      switchCommandAction(ProgramStep.MAIN_ALTERNATE),
      switchCommandAction(ProgramStep.MAIN),
      RecognitionMode.KEYBOARD_TYPING
    ));

    builder.addChild(startChild);

    Command.CommandBuilder mainChild = new Command.CommandBuilder();
    mainChild.setType(ProgramStep.MAIN);
    // With no phrase, the action is doNothingAction rather than a switch to DONE.
    mainChild.addAction(
      conditionAction(
        ConditionType.NO_PHRASE_TO_PROCESS,
        doNothingAction()
      )
    );

    // The state checks are added in this order: new-material introduction, a failed recognition of
    // type2, then a pending result confirmation.
    mainChild.addAction(
      conditionAction(
        ConditionType.HAS_FLAG,
        switchCommandAction(ProgramStep.HELP_FOR_NEW_MATERIAL_INTRODUCTION_STATE),
        TrainingTrigger.NEW_MATERIAL_INTRODUCTION
      )
    );

    mainChild.addAction(
      conditionAction(
        ConditionType.LAST_RECOGNITION_FAIL,
        switchCommandAction(ProgramStep.HELP_IN_RECOGNITION_SESSION_FOR_EXAMINATION_STATE),
        type2
      )
    );

    // The paused flag chooses between the two confirmation cycles at build time.
    mainChild.addAction(
      conditionAction(
        ConditionType.HAS_FLAG,
        switchCommandAction(
          paused
            ? ProgramStep.HELP_IN_RESULT_CONFIRMATION_STATE_PAUSED
            : ProgramStep.HELP_IN_RESULT_CONFIRMATION_STATE_RESUMED
        ),
        TrainingTrigger.RESULT_CONFIRMATION_REQUESTED
      )
    );

    // When none of the checks above applies, a paused tree does nothing, and a resumed one pops
    // and pauses with AUTO.
    mainChild.addAction(
      conditionWithElseAndArgsAction(
        ConditionType.BOOLEAN,
        doNothingAction(),
        popAndPauseAction(PhraseEvent2.AUTO),
        paused
      )
    );
    builder.addChild(mainChild);

    // Typing mode skips every state check and applies only the paused or resumed ending.
    Command.CommandBuilder mainAlternateChild = new Command.CommandBuilder();
    mainAlternateChild.setType(ProgramStep.MAIN_ALTERNATE);
    mainAlternateChild.addAction(
      conditionWithElseAndArgsAction(
        ConditionType.BOOLEAN,
        doNothingAction(),
        popAndPauseAction(PhraseEvent2.AUTO),
        paused
      )
    );
    builder.addChild(mainAlternateChild);

    Command.CommandBuilder vflow = new Command.CommandBuilder();
    vflow.setType(ProgramStep.HELP_FOR_NEW_MATERIAL_INTRODUCTION_STATE);
    // The new-material cycle has a limit of 2. Traced: a counter at 0 becomes 1 and selects
    // HELP_RESUME when paused or HELP_PAUSE when resumed; a counter at 1 becomes 2 and selects
    // HELP_EXCLUDE; a counter at 2 is reset and becomes 1. Every commentCommand hint also resets
    // this counter.
    vflow.addAction(
      conditionAction(
        ConditionType.PHRASE_COUNTER_VALUE_REACHED,
        resetPhraseCountersAction(StatisticKey.VOICE_COMMAND_COUNTER),
        new StatisticKey[]{StatisticKey.VOICE_COMMAND_COUNTER},
        2
      )
    );
    vflow.addAction(
      incrementPhraseCounterAction(StatisticKey.VOICE_COMMAND_COUNTER)
    );

    ActionCondition.ActionConditionBuilder builder2 = new ActionCondition.ActionConditionBuilder();
    builder2.setConditionType(ConditionType.PHRASE_COUNTER_VALUE);
    builder2.addAction(paused ? switchCommandAction(ProgramStep.HELP_RESUME) : switchCommandAction(ProgramStep.HELP_PAUSE), 1);
    builder2.addAction(switchCommandAction(ProgramStep.HELP_EXCLUDE), 2);
    builder2.setExtraValue(StatisticKey.VOICE_COMMAND_COUNTER);
    vflow.addAction(switchConditionAction(builder2.build()));

    builder.addChild(vflow);

    Command.CommandBuilder vflow1 = new Command.CommandBuilder();
    vflow1.setType(ProgramStep.HELP_IN_RECOGNITION_SESSION_FOR_EXAMINATION_STATE);
    // The examination cycle has a limit of 3. Value 1 selects resume or pause. Value 2 goes to
    // HELP_ON_DEMAND_ALTERNATE for OPERATIONAL_SUGGESTION; otherwise it re-enters this state,
    // which increments to 3 and selects HELP_LISTEN_ANSWER. A counter already at 3 is reset and
    // becomes 1.
    vflow1.addAction(
      conditionAction(
        ConditionType.PHRASE_COUNTER_VALUE_REACHED,
        resetPhraseCountersAction(StatisticKey.VOICE_COMMAND_COUNTER),
        new StatisticKey[]{StatisticKey.VOICE_COMMAND_COUNTER},
        3
      )
    );
    vflow1.addAction(
      incrementPhraseCounterAction(StatisticKey.VOICE_COMMAND_COUNTER)
    );

    ActionCondition.ActionConditionBuilder builder3 = new ActionCondition.ActionConditionBuilder();
    builder3.setConditionType(ConditionType.PHRASE_COUNTER_VALUE);
    builder3.addAction(paused ? switchCommandAction(ProgramStep.HELP_RESUME) : switchCommandAction(ProgramStep.HELP_PAUSE), 1);
    builder3.addAction(
      conditionWithElseAndArgsAction(
        ConditionType.HELP_TYPE,
        switchCommandAction(ProgramStep.HELP_ON_DEMAND_ALTERNATE),
        switchCommandAction(ProgramStep.HELP_IN_RECOGNITION_SESSION_FOR_EXAMINATION_STATE),
        SuggestionMode.OPERATIONAL_SUGGESTION
      ), 2
    );
    builder3.addAction(
      switchCommandAction(ProgramStep.HELP_LISTEN_ANSWER), 3
    );
    builder3.setExtraValue(StatisticKey.VOICE_COMMAND_COUNTER);
    vflow1.addAction(switchConditionAction(builder3.build()));

    builder.addChild(vflow1);

    Command.CommandBuilder vflow2 = new Command.CommandBuilder();
    vflow2.setType(ProgramStep.HELP_IN_RESULT_CONFIRMATION_STATE_PAUSED);
    // The paused confirmation cycle has a limit of 4: values 1 to 4 select HELP_RESUME,
    // HELP_WRONG, HELP_REPLAY and HELP_RIGHT in turn.
    vflow2.addAction(
      conditionAction(
        ConditionType.PHRASE_COUNTER_VALUE_REACHED,
        resetPhraseCountersAction(StatisticKey.VOICE_COMMAND_COUNTER),
        new StatisticKey[]{StatisticKey.VOICE_COMMAND_COUNTER},
        4
      )
    );
    vflow2.addAction(
      incrementPhraseCounterAction(StatisticKey.VOICE_COMMAND_COUNTER)
    );

    ActionCondition.ActionConditionBuilder builder4 = new ActionCondition.ActionConditionBuilder();
    builder4.setConditionType(ConditionType.PHRASE_COUNTER_VALUE);
    builder4.addAction(
      switchCommandAction(ProgramStep.HELP_RESUME), 1
    );
    builder4.addAction(
      switchCommandAction(ProgramStep.HELP_WRONG), 2
    );
    builder4.addAction(
      switchCommandAction(ProgramStep.HELP_REPLAY), 3
    );
    builder4.addAction(
      switchCommandAction(ProgramStep.HELP_RIGHT), 4
    );
    builder4.setExtraValue(StatisticKey.VOICE_COMMAND_COUNTER);
    vflow2.addAction(switchConditionAction(builder4.build()));

    builder.addChild(vflow2);

    Command.CommandBuilder vflow3 = new Command.CommandBuilder();
    vflow3.setType(ProgramStep.HELP_IN_RESULT_CONFIRMATION_STATE_RESUMED);
    // The resumed cycle also has a limit of 4, but puts HELP_PAUSE last: values 1 to 4 select
    // HELP_WRONG, HELP_REPLAY, HELP_RIGHT and HELP_PAUSE.
    vflow3.addAction(
      conditionAction(
        ConditionType.PHRASE_COUNTER_VALUE_REACHED,
        resetPhraseCountersAction(StatisticKey.VOICE_COMMAND_COUNTER),
        new StatisticKey[]{StatisticKey.VOICE_COMMAND_COUNTER},
        4
      )
    );
    vflow3.addAction(
      incrementPhraseCounterAction(StatisticKey.VOICE_COMMAND_COUNTER)
    );

    ActionCondition.ActionConditionBuilder builder5 = new ActionCondition.ActionConditionBuilder();
    builder5.setConditionType(ConditionType.PHRASE_COUNTER_VALUE);
    builder5.addAction(
      switchCommandAction(ProgramStep.HELP_WRONG), 1
    );
    builder5.addAction(
      switchCommandAction(ProgramStep.HELP_REPLAY), 2
    );
    builder5.addAction(
      switchCommandAction(ProgramStep.HELP_RIGHT), 3
    );
    builder5.addAction(
      switchCommandAction(ProgramStep.HELP_PAUSE), 4
    );
    builder5.setExtraValue(StatisticKey.VOICE_COMMAND_COUNTER);
    vflow3.addAction(switchConditionAction(builder5.build()));

    builder.addChild(vflow3);

    // Its DONE child reports a SWITCH activation for HELP_PAUSE, then pops and pauses with MANUAL,
    // instead of switching into VOICE_HELP as the commentAndSwitch hints do.
    Command.CommandBuilder pause = commentCommand(ProgramStep.HELP_PAUSE, PromptId.PAUSE);
    Command.CommandBuilder pauseChild = new Command.CommandBuilder();
    pauseChild.setType(ProgramStep.DONE);
    pauseChild.addAction(
      combinedAction(
        notifyAction(TrainingEventType.VOICE_COMMAND_ACTIVATION, VoiceCommandEvent.ActivationType.SWITCH, new CommandType[]{ProgramStep.HELP_PAUSE}),
        popAndPauseAction(PhraseEvent2.MANUAL)
      )
    );
    pause.addChild(pauseChild);
    builder.addChild(pause);

    // After the cancel comment, DONE pops and pauses with AUTO.
    Command.CommandBuilder choiceCancel = commentCommand(ProgramStep.HELP_CHOICE_CANCEL, PromptId.COMMENT_CHOICE_CANCEL);
    Command.CommandBuilder choiceCancelChild = new Command.CommandBuilder();
    choiceCancelChild.setType(ProgramStep.DONE);
    choiceCancelChild.addAction(popAndPauseAction(PhraseEvent2.AUTO));
    choiceCancel.addChild(choiceCancelChild);
    builder.addChild(choiceCancel);

    // When type2 is FOREIGN, the task replay uses the translation variant and otherwise the
    // original. HELP_REPLAY below swaps the two. Both use the pause-on-done variants.
    Command.CommandBuilder replayTask = commentCommand(ProgramStep.HELP_REPLAY_TASK, PromptId.COMMENT_REPLAY_TASK);
    Command.CommandBuilder replayTaskChild = new Command.CommandBuilder();
    replayTaskChild.setType(ProgramStep.DONE);
    replayTaskChild.addAction(conditionWithElseAndArgsAction(
      ConditionType.BOOLEAN,
      switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_TRANSLATION_PAUSE_ON_DONE),
      switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_ORIGINAL_PAUSE_ON_DONE),
      type2 == ContentKind.FOREIGN
    ));
    replayTask.addChild(replayTaskChild);
    builder.addChild(replayTask);

    Command.CommandBuilder replay = commentCommand(ProgramStep.HELP_REPLAY, PromptId.COMMENT_REPLAY);
    Command.CommandBuilder replayChild = new Command.CommandBuilder();
    replayChild.setType(ProgramStep.DONE);
    replayChild.addAction(conditionWithElseAndArgsAction(
      ConditionType.BOOLEAN,
      switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_ORIGINAL_PAUSE_ON_DONE),
      switchCommandAction(ProgramStep.VOICE_HELP, ProgramStep.HELP_TRANSLATION_PAUSE_ON_DONE),
      type2 == ContentKind.FOREIGN
    ));
    replay.addChild(replayChild);
    builder.addChild(replay);

    // Each hint routes into a VOICE_HELP step. NEXT and KNOW both lead to
    // HELP_KNOW_KEEP_IN_LESSON, and ORIGINAL and TRANSLATION lead to their pause-on-done variants.
    builder.addChild(commentAndSwitch(ProgramStep.HELP_RESUME, PromptId.COMMENT_RESUME, ProgramStep.VOICE_HELP, ProgramStep.HELP_RESUME));
    builder.addChild(commentAndSwitch(ProgramStep.HELP_EXCLUDE, PromptId.COMMENT_EXCLUDE, ProgramStep.VOICE_HELP, ProgramStep.HELP_EXCLUDE));
    builder.addChild(commentAndSwitch(ProgramStep.HELP_FORGOT, PromptId.COMMENT_FORGOT, ProgramStep.VOICE_HELP, ProgramStep.HELP_FORGOT));
    builder.addChild(commentAndSwitch(ProgramStep.HELP_NEXT, PromptId.COMMENT_NEXT, ProgramStep.VOICE_HELP, ProgramStep.HELP_KNOW_KEEP_IN_LESSON));
    builder.addChild(commentAndSwitch(ProgramStep.HELP_KNOW, PromptId.COMMENT_KNOW, ProgramStep.VOICE_HELP, ProgramStep.HELP_KNOW_KEEP_IN_LESSON));
    builder.addChild(commentAndSwitch(ProgramStep.HELP_ON_DEMAND_ALTERNATE, PromptId.COMMENT_PROMPT, ProgramStep.VOICE_HELP, ProgramStep.HELP_ON_DEMAND_ALTERNATE));
    builder.addChild(commentAndSwitch(
      ProgramStep.HELP_LISTEN_ANSWER,
      PromptId.COMMENT_LISTEN_ANSWER,
      ProgramStep.VOICE_HELP,
      ProgramStep.HELP_LISTEN_ANSWER
    ));
    builder.addChild(commentAndSwitch(
      ProgramStep.HELP_WRONG,
      PromptId.COMMENT_WRONG,
      ProgramStep.VOICE_HELP,
      ProgramStep.HELP_WRONG
    ));
    builder.addChild(commentAndSwitch(
      ProgramStep.HELP_RIGHT,
      PromptId.COMMENT_RIGHT,
      ProgramStep.VOICE_HELP,
      ProgramStep.HELP_RIGHT
    ));

    builder.addChild(commentAndSwitch(
      ProgramStep.HELP_ORIGINAL,
      PromptId.COMMENT_ORIGINAL,
      ProgramStep.VOICE_HELP,
      ProgramStep.HELP_ORIGINAL_PAUSE_ON_DONE
    ));
    builder.addChild(commentAndSwitch(
      ProgramStep.HELP_TRANSLATION,
      PromptId.COMMENT_TRANSLATION,
      ProgramStep.VOICE_HELP,
      ProgramStep.HELP_TRANSLATION_PAUSE_ON_DONE
    ));
    return builder;
  }

  // Plays a program message, waits, resets the voice command counter and finishes.
  public static Command.CommandBuilder commentCommand(CommandType commandType, MessageType messageType) {
    // Plays the message, waits with the VOICE_COMMAND_SWITCH delay, resets VOICE_COMMAND_COUNTER,
    // then switches to DONE. Every caller here adds a DONE child to the returned builder:
    // commentAndSwitch does, and so do the pause, choice-cancel, replay-task and replay hints.
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, messageType));
    builder.addAction(intervalDelayAction(ActionSource.VOICE_COMMAND_SWITCH));
    builder.addAction(resetPhraseCountersAction(StatisticKey.VOICE_COMMAND_COUNTER));
    builder.addAction(switchCommandAction(ProgramStep.DONE));
    return builder;
  }

  // Like commentCommand, but switches to the given commands once done.
  public static Command.CommandBuilder commentAndSwitch(CommandType commandType, MessageType messageType, CommandType... commandTypes) {
    // The DONE child is attached to the builder commentCommand returned, so it is the step its
    // final switch names. It reports the transition with ActivationType.SWITCH.
    Command.CommandBuilder output = commentCommand(commandType, messageType);

    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(ProgramStep.DONE);
    builder.addAction(
      commandActivation(VoiceCommandEvent.ActivationType.SWITCH, commandTypes)
    );
    output.addChild(builder);
    return output;
  }

  /**
   * Marks the answer as wrong. It needs a saved RESULT_PROCESSING state and otherwise goes to
   * DONE. RESULT_CONFIRMATION_REQUESTED then gates an advanced-score check that may end at DONE.
   * After that it restores state, may add FORCE_MISTAKE, clears the same four flags as HELP_RIGHT,
   * and repeats the recognition result.
   */
  public static Command.CommandBuilder HELP_WRONG(CommandType commandType, ContentType contentType) {
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(switchCommandAction(ProgramStep.MAIN));

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);
    // The restore below depends on this saved-state guard, the same rule HELP_RIGHT applies.
    main.addAction(conditionWithElseAction(ConditionType.HAS_SAVED_STATE, switchCommandAction(ProgramStep.DONE), ControllerState.RESULT_PROCESSING));
    main.addAction(conditionWithElseAction(
      ConditionType.HAS_FLAG,
      conditionWithElseAction(
        ConditionType.LAST_RECOGNITION_SCORE_ADVANCED,
        switchCommandAction(ProgramStep.DONE),
        contentType, true, false, true, true, false, false, null
      ),
      TrainingTrigger.RESULT_CONFIRMATION_REQUESTED
    ));
    // FORCE_MISTAKE is added when LISTEN_CORRECT_ANSWER_REQUESTED is set and the OR of ABSENT and
    // NOT POTENTIAL_WRONG holds. It is evaluated before the removal below clears that flag, so the
    // order of these three actions matters.
    main.addAction(
      combinedAction(
        restoreStateAction(ControllerState.RESULT_PROCESSING),
        conditionFromDescriptorAction(
          new BranchCondition.BranchConditionBuilder()
            .setConditionType(ConditionType.HAS_FLAG)
            .setExtraData(new TrainingTrigger[]{TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED})
            .addChildCondition(
              new LogicalCondition.LogicalConditionBuilder()
                .setLogicalOperation(LogicOperator.OR)
                .setConditionType(ConditionType.ABSENT)
                .addChildCondition(
                  new LogicalCondition.LogicalConditionBuilder()
                    .setLogicalOperation(LogicOperator.NOT)
                    .setConditionType(ConditionType.HAS_FLAG)
                    .setExtraData(new TrainingTrigger[]{TrainingTrigger.POTENTIAL_WRONG})
                    .build()
                )
                .build()
            )
            .setTrueAction(addFlagsAction(TrainingTrigger.FORCE_MISTAKE))
            .build()
        ),
        removeFlagsAction(
          TrainingTrigger.LISTEN_CORRECT_ANSWER_REQUESTED,
          TrainingTrigger.CONFIRM_RESULT,
          TrainingTrigger.OVERRIDE_RESULT_DELAY,
          TrainingTrigger.TUTORIAL_MODE
        ),
        repeatRecognitionResultAction(contentType, true, false, true, false, false, false, true)
      )
    );
    builder.addChild(main);
    return builder;
  }

  // Asks a yes/no question by voice and continues with the matching commands.
  public static Command.CommandBuilder yesNoQuestion(CommandType commandType, ActionSource actionSource, CommandType[] yesCommands, CommandType[] noCommands, CommandType[] emptyAnswerCommands) {
    // MAIN plays QUESTION_YES_OR_NO when the request came by voice, listens for YES or NO with the
    // caller's actionSource, and splits on RECOGNITION_SCORE. SUCCESS maps the answer to HELP_YES
    // or HELP_NO, which pause into yesCommands or noCommands. FAILURE handles interrupted and
    // empty answers.
    Command.CommandBuilder builder = new Command.CommandBuilder();
    builder.setType(commandType);
    builder.addAction(switchCommandAction(ProgramStep.START));

    Command.CommandBuilder start = new Command.CommandBuilder();
    start.setType(ProgramStep.START);
    start.addAction(switchCommandAction(ProgramStep.MAIN));
    builder.addChild(start);

    Command.CommandBuilder main = new Command.CommandBuilder();
    main.setType(ProgramStep.MAIN);
    // As in VOICE_HELP, the prompt plays only for the VOICE request type; the recognition below is
    // added regardless.
    main.addAction(conditionAction(
      ConditionType.VOICE_COMMAND_REQUEST_TYPE,
      playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, PromptId.QUESTION_YES_OR_NO),
      InputType.VOICE
    ));
    main.addAction(recognizeWithArgsAction(
      FeedbackType.PROGRAM_MESSAGE,
      actionSource,
      PromptId.COMMAND_YES,
      PromptId.COMMAND_NO
    ));
    // recognitionScoreAction runs inside SUCCESS and FAILURE, after this split.
    main.addAction(conditionWithElseAndArgsAction(
      ConditionType.RECOGNITION_SCORE,
      switchCommandAction(ProgramStep.SUCCESS),
      switchCommandAction(ProgramStep.FAILURE),
      FeedbackType.PROGRAM_MESSAGE
    ));
    builder.addChild(main);

    // The two cases here cover both prompts recognized in MAIN.
    Command.CommandBuilder success = new Command.CommandBuilder();
    success.setType(ProgramStep.SUCCESS);
    success.addAction(recognitionScoreAction(FeedbackType.PROGRAM_MESSAGE));

    ActionCondition.ActionConditionBuilder builder2 = new ActionCondition.ActionConditionBuilder();
    builder2.setConditionType(ConditionType.RECOGNITION_CONTENT);
    builder2.addAction(voiceActivation(ProgramStep.HELP_YES), PromptId.COMMAND_YES);
    builder2.addAction(voiceActivation(ProgramStep.HELP_NO), PromptId.COMMAND_NO);
    success.addAction(switchConditionAction(builder2.build()));
    success.addAction(switchCommandAction(ProgramStep.MAIN));
    builder.addChild(success);

    // HELP_YES and HELP_NO use pauseCommandAction with the caller's arrays rather than a switch.
    Command.CommandBuilder HELP_YES = new Command.CommandBuilder();
    HELP_YES.setType(ProgramStep.HELP_YES);
    HELP_YES.addAction(pauseCommandAction(yesCommands));
    builder.addChild(HELP_YES);

    Command.CommandBuilder HELP_NO = new Command.CommandBuilder();
    HELP_NO.setType(ProgramStep.HELP_NO);
    HELP_NO.addAction(pauseCommandAction(noCommands));
    builder.addChild(HELP_NO);

    Command.CommandBuilder failure = new Command.CommandBuilder();
    failure.setType(ProgramStep.FAILURE);
    // An interrupted recognition plays RECOGNITION_INTERRUPTED and switches to DONE as one
    // asynchronous combination.
    failure.addAction(
      conditionAction(
        ConditionType.LAST_RECOGNITION_FAIL,
        combinedAsyncAction(
          playWithGroupAction(FeedbackType.PROGRAM_MESSAGE, PromptId.RECOGNITION_INTERRUPTED),
          switchCommandAction(ProgramStep.DONE)
        ),
        FeedbackType.PROGRAM_MESSAGE
      )
    );
    failure.addAction(
      recognitionScoreAction(FeedbackType.PROGRAM_MESSAGE)
    );
    // An empty answer goes to the caller's emptyAnswerCommands; any other failed answer goes to
    // DONE.
    failure.addAction(
      conditionWithElseAndArgsAction(
        ConditionType.LAST_RECOGNITION_CONTENT_EMPTY,
        switchCommandAction(emptyAnswerCommands),
        switchCommandAction(ProgramStep.DONE),
        FeedbackType.PROGRAM_MESSAGE, false
      )
    );
    builder.addChild(failure);

    // DONE pops and pauses with AUTO.
    Command.CommandBuilder done = new Command.CommandBuilder();
    done.setType(ProgramStep.DONE);
    done.addAction(popAndPauseAction(PhraseEvent2.AUTO));
    builder.addChild(done);

    // The paused alternative's hints switch to this commandType then HELP_YES or HELP_NO,
    // re-entering this tree's answer steps. The resumed alternative forwards to the paused one, so
    // both states share a single hint cycle.
    builder.addChild(
      yesNoAlternative(
        ProgramStep.VOICE_HELP_ALTERNATIVE_FOR_PAUSED_STATE,
        new CommandType[]{commandType, ProgramStep.HELP_YES},
        new CommandType[]{commandType, ProgramStep.HELP_NO}
      )
    );

    Command.CommandBuilder VOICE_HELP_ALTERNATIVE_FOR_RESUMED_STATE = new Command.CommandBuilder();
    VOICE_HELP_ALTERNATIVE_FOR_RESUMED_STATE.setType(ProgramStep.VOICE_HELP_ALTERNATIVE_FOR_RESUMED_STATE);
    VOICE_HELP_ALTERNATIVE_FOR_RESUMED_STATE.addAction(
      switchCommandAction(ProgramStep.VOICE_HELP_ALTERNATIVE_FOR_PAUSED_STATE)
    );
    builder.addChild(VOICE_HELP_ALTERNATIVE_FOR_RESUMED_STATE);
    return builder;
  }

}
