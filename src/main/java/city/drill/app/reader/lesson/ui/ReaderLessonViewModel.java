/*
 * Base reader lesson presenter that holds two text sides, seek-bar and time labels, and a playback
 * bottom bar, all attached as children at construction. The top side's listen button moves the
 * lesson to the next manually activatable, non-native replay step of the active learning program.
 * The bottom side's listen button toggles word highlighting. Turning it on pauses the lesson,
 * finds the current words in the top text and colors the matched ranges there. It also writes
 * their translations, colored the same way, into the bottom text. A second press restores the
 * standard text on both sides.
 */
package city.drill.app.reader.lesson.ui;

import android.view.View;

import city.drill.app.books.main.binding.model.state.util.ViewStateTextUtils;
import city.drill.app.books.main.data.api.content.BookTheme;
import city.drill.app.books.main.data.api.content.DisplayItem;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.learning.program.ReplayItem;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.k0.l.c.b.content.ContentKind;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.content.util.ContentTypeUtils;
import city.drill.app.k0.l.c.b.x.learning.request.GetActiveLearningProgramRequest;
import city.drill.app.scenario.ProgramPauseType;
import city.drill.app.core.learning.engine.logic.help.VoiceHelpFlows;
import city.drill.app.core.lesson.engine.modules.words.requests.GetCurrentWordsRequest;
import city.drill.app.lesson.player.LessonPresenter;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.lesson.request.command.AttachRootAndActivateCommandRequest;
import city.drill.app.lesson.request.command.PauseLessonIfNecessaryRequest;
import city.drill.app.lesson.request.command.RunInLessonSchedulerRequest;
import city.drill.app.word.color.GetInactiveWordColor;
import city.drill.app.word.color.GetWordHighlightColors;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.data.model.util.MatchResultCalculator;
import city.drill.app.data.model.util.TextMatch;
import city.drill.app.data.model.util.WordMatcher;
import city.drill.app.reader.bottombar.ReaderBottomBarViewModel;
import city.drill.app.feature.learning.words.core.session.LessonSessionDefaults;
import city.drill.app.matching.TextVariations;
import city.drill.app.util.Optional;
import city.drill.app.util.Pair;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.binding.IntObservable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReaderLessonViewModel extends LessonPresenter<BookTheme, LessonSessionDefaults> {
    /**
     * Bottom text side that tracks whether highlighting is on and keeps its listen button from
     * starting overlapping flows.
     */
    public class HighlightToggleState extends TextModeViewModel {
        public BooleanObservable highlightEnabled = new BooleanObservable();
        /**
         * Set while a highlight or restore flow runs and cleared by that flow's callback.
         */
        public AtomicBoolean clickGuard = new AtomicBoolean(false);

        private io.reactivex.Completable buildHighlightFlow() {
            // `|` rather than `||` makes both sides switch to ALTERNATE even when the top one has
            // already changed. The combined flag, true when either side changed mode, goes through
            // the filter before any coloring is requested.
            return io.reactivex.Single.fromCallable(() ->
                    topText.setTextMode(TextModeViewModel.TextMode.ALTERNATE)
                            | bottomText.setTextMode(TextModeViewModel.TextMode.ALTERNATE))
                    .filter(PredicateFactory.identityPredicate())
                    .flatMapCompletable(b -> io.reactivex.Single.zip(execute(new GetInactiveWordColor()),
                            execute(new GetWordHighlightColors()),
                            execute(new GetCurrentLearningUnitRequest<>()).map(Optional::get),
                            execute(new RunInLessonSchedulerRequest<>(new GetCurrentWordsRequest<DisplayItem>())),
                            (inactiveColor, colors, content, words) -> {

                                // The four requests are zipped, so coloring starts only once the
                                // inactive color, the highlight colors, the learning unit and the
                                // current words have all arrived. Each side's content type is
                                // derived from its selected language.
                                ContentType topContentType = ContentTypeUtils.getContentKind(
                                        topText.selectedLanguage.getValue(),
                                        content.foreignLanguage,
                                        content.nativeLanguage
                                );
                                ContentType bottomContentType = ContentTypeUtils.getContentKind(
                                        bottomText.selectedLanguage.getValue(),
                                        content.foreignLanguage,
                                        content.nativeLanguage
                                );

                                // Matching runs over the top text's words, and each current word
                                // contributes at most one range.
                                String[] currentPhraseWords = StringUtils.splitWords(topText.textInput.getValue().toString());
                                List<Pair<TextMatch, String>> resultsCache = new ArrayList<>();

                                ArrayList<Integer> intervals = new ArrayList<>();
                                for (DisplayItem w : words) {
                                    // Words whose foreign or native fragment splits into no words
                                    // are skipped.
                                    if (StringUtils.splitWords(w.foreign.text).length == 0
                                            || StringUtils.splitWords(w.nativeFragment.text).length == 0) {
                                        continue;
                                    }

                                    int startPosition = 0;
                                    TextMatch results;
                                    // Searches from startPosition until findLastMatch returns -1
                                    // for a match; that range is then recorded in intervals and
                                    // cached with the bottom-side fragment. Any other result
                                    // restarts the search one past the returned index. A null
                                    // match ends the search for this word with nothing cached.
                                    while ((results = WordMatcher.findWordMatch(
                                            new TextVariations(w.selectFragment(topContentType).text),
                                            currentPhraseWords, startPosition)) != null) {
                                        int lastMatch = MatchResultCalculator.findLastMatch(
                                                results.startIndex, results.endIndex, false, intervals);
                                        if (lastMatch == -1) {
                                            MatchResultCalculator.addRange(
                                                    results.startIndex, results.endIndex, intervals);
                                            resultsCache.add(Pair.of(results, w.selectFragment(bottomContentType).text));
                                            break;
                                        } else {
                                            startPosition = lastMatch + 1;
                                        }
                                    }

                                }

                                // Orders ranges by start, then by end, for example (3,5), (3,6),
                                // (4,4).
                                Collections.sort(resultsCache, (o1, o2) -> {
                                    int res = o1.first.startIndex - o2.first.startIndex;
                                    return res == 0 ? (o1.first.endIndex - o2.first.endIndex) : res;
                                });

                                List<TextMatch> resultsForColoring = new ArrayList<>(resultsCache.size());
                                List<TextMatch> bottomMatches = new ArrayList<>(resultsCache.size());
                                // This local list shadows the bottomText field, which is why the
                                // field is reached through ReaderLessonViewModel.this further
                                // down.
                                List<String> bottomText = new ArrayList<>();
                                List<String> bottomOriginals = new ArrayList<>();

                                for (Pair<TextMatch, String> result : resultsCache) {
                                    resultsForColoring.add(result.first);
                                    String[] translationWords = StringUtils.splitWords(result.second);
                                    // Each translation gets a range over its own words in the
                                    // combined bottom word list. For example, translations "red
                                    // house" and "cat" give ranges 0..1 and 2..2 over [red, house,
                                    // cat], and the bottom text reads "red house cat".
                                    bottomMatches.add(new TextMatch(
                                            bottomText.size(),
                                            bottomText.size() + translationWords.length - 1,
                                            result.second));
                                    Collections.addAll(bottomText, translationWords);
                                    bottomOriginals.add(result.second);
                                }

                                // Both sides are colored with the same colors and inactive color,
                                // and their ranges are passed in the same sorted order.
                                topText.textInput.setValue(ViewStateTextUtils.colorRanges(
                                        topText.textInput.getValue(),
                                        currentPhraseWords,
                                        resultsForColoring,
                                        colors,
                                        inactiveColor
                                ));
                                ReaderLessonViewModel.this.bottomText.textInput.setValue(ViewStateTextUtils.colorRanges(
                                        StringUtils.join(" ", bottomOriginals),
                                        bottomText.toArray(new String[bottomText.size()]),
                                        bottomMatches,
                                        colors,
                                        inactiveColor
                                ));

                                return true;
                            }).ignoreElement());
        }

        @Override
        public void onListenClicked2(View view) {
            // The base handler runs before the guard, so it still runs for presses that are
            // ignored while a flow is in progress.
            super.onListenClicked2(view);
            // getAndSet lets only one press through until the running flow's callback clears the
            // guard.
            if (clickGuard.getAndSet(true)) {
                return;
            }

            if (highlightEnabled.getValue()) {
                Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, ReaderLessonViewModel.this.eventLabel("RestoreStandardText"));
                runWithCallback(restoreStandardText(), () -> clickGuard.set(false));
            } else {
                Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, ReaderLessonViewModel.this.eventLabel("HighlightWords"));
                // Pauses the lesson for word translation, passing 500 to the request. Coloring
                // runs only if the lesson paused and listen is enabled; otherwise the flow
                // completes empty and the callback still clears the guard.
                runWithCallback(execute(new PauseLessonIfNecessaryRequest(ProgramPauseType.WORD_TRANSLATION, 500))
                                .filter(isPaused -> isPaused && listenEnabled.getValue())
                                .flatMapCompletable(wasPaused -> buildHighlightFlow()),
                        () -> clickGuard.set(false));
            }
        }

        @Override
        public boolean setTextMode(TextMode textMode) {
            // highlightEnabled follows the requested mode even when the base call returns false
            // because the mode is unchanged.
            highlightEnabled.setValue(textMode == TextMode.ALTERNATE);
            return super.setTextMode(textMode);
        }
    }

    /**
     * Filled with elapsed and total time by ReaderLessonScreen.updateProgress.
     */
    public CharSequenceObservable timeLabel = new CharSequenceObservable();
    /** Seek-bar state read by the seek bar binding (SeekBarBinding2). */
    public CharSequenceObservable durationLabel = new CharSequenceObservable();
    public CharSequenceObservable remainingLabel = new CharSequenceObservable();
    public IntObservable progress = new IntObservable(0);
    public IntObservable secondaryProgress = new IntObservable(0);
    public BooleanObservable seekEnabledState = new BooleanObservable(true);
    public ReaderBottomBarViewModel playbackController = new ReaderBottomBarViewModel();

    /**
     * Top text side whose listen button moves the lesson to a replay step of the active program.
     */
    public final TextModeViewModel topText = new TextModeViewModel() {
        @Override
        public void onListenClicked2(View view) {
            super.onListenClicked2(view);

            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION,
                    EventAction.BUTTON_CLICK,
                    ReaderLessonViewModel.this.eventLabel("PlayNextStep"));

            // Outside an active lesson, only the click event is tracked.
            if (!ReaderLessonViewModel.this.isLessonActive()) {
                return;
            }

            observe(execute(new GetActiveLearningProgramRequest()), learningProgram -> {
                int curStep = currentStep.getValue();
                int nextStep = 0, finalStep = 0;
                // Counts the items that allow manual activation and are enabled or persistent.
                // Among these, replay items whose content is not native are candidates. finalStep
                // keeps the first candidate's count, and the loop stops at the first candidate
                // beyond the current step. For example, with candidates at counts 1 and 3: current
                // step 1 gives target 3, and current step 3, having no later candidate, gives
                // target 1.
                for (ScenarioItem step : learningProgram.learningProgramScenarioItems) {
                    if (step.manualActivationAllowed &&
                            (step.enabled || step.persistentStep)) {
                        nextStep++;

                        if (step instanceof ReplayItem
                                && ((ReplayItem) step).contentType != ContentKind.NATIVE) {
                            if (finalStep == 0) {
                                finalStep = nextStep;
                            }

                            if (curStep < nextStep) {
                                curStep = nextStep;
                                break;
                            }
                        }
                    }
                }

                // Nothing is dispatched when the program has no candidate.
                if (finalStep != 0) {
                    // Without a later replay step the first one is activated again
                    int targetStep = curStep == currentStep.getValue() ? finalStep : curStep;

                    dispatch(new AttachRootAndActivateCommandRequest(
                            VoiceHelpFlows.learningProgramStep(targetStep)));
                }
            });
        }
    };

    /**
     * Bottom text side, whose listen button toggles highlighting.
     */
    public final HighlightToggleState bottomText = new HighlightToggleState();

    public ReaderLessonViewModel() {
        super("Reader.Lesson");
        // Children are added and attached here, before any subclass constructor body runs.
        bindActions();
    }

    private void bindActions() {
        addChild(playbackController);
        addChild(topText);
        addChild(bottomText);
        // The texts' requests (a tapped word's translation) reach the lesson's bus with this model's.
        attachChildren();

        // Controls are visible from the start and both sides have lookupQuery on. The bottom bar's
        // visibility follows lessonStarted.
        initializeControls();
        controlsVisible.setValue(true);
        topText.lookupQuery.setValue(true);
        bottomText.lookupQuery.setValue(true);

        addDisposable(playbackController.subscribeVisibility(lessonStarted.toFlowable2()));
    }

    /**
     * Switching both sides back to STANDARD restores their saved standard text. Through the bottom
     * side's override, it also turns highlightEnabled off.
     */
    protected io.reactivex.Completable restoreStandardText() {
        return io.reactivex.Completable.fromAction(() -> {
            topText.setTextMode(TextModeViewModel.TextMode.STANDARD);
            bottomText.setTextMode(TextModeViewModel.TextMode.STANDARD);
        });
    }
}
