/*
 * Reader lesson screen model that adds word highlighting and translation to the base reader model.
 * Text updates from the lesson bus rebind the top or bottom text with their words highlighted. Bus
 * actions make the words in one side's text clickable. A click looks the word up and shows its
 * translations through a pipeline and a help flow, and a long click translates the word in place.
 * Listen buttons on both sides are enabled from the lesson-start, phrase and step streams.
 * Progress updates fill the time label. The handlers are registered in the constructor, after the
 * base model has built both text sides.
 */
package city.drill.app.reader.lesson.ui;

import city.drill.app.books.main.binding.model.state.util.ViewStateTextUtils;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.DisplayItem;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.k0.l.c.b.content.ContentType;
import city.drill.app.k0.l.c.b.content.util.ContentTypeUtils;
import city.drill.app.k0.l.c.b.x.position.ActiveLearningPosition;
import city.drill.app.core.learning.engine.logic.help.action.ActivateWordTranslation;
import city.drill.app.core.lesson.engine.modules.words.events.WordSwitchedEvent;
import city.drill.app.core.lesson.engine.modules.words.requests.GetCurrentWordsRequest;
import city.drill.app.engine.lesson.episode.flow.base.view.event.ViewStateTextUpdatedEvent;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.lesson.request.command.AttachRootAndActivateCommandRequest;
import city.drill.app.lesson.request.command.RunInLessonSchedulerRequest;
import city.drill.app.word.color.GetInactiveWordColor;
import city.drill.app.training.request.IsStandaloneActivityRequest;
import city.drill.app.feature.reader.dictionary.presentation.command.lookup.LookupWordCommand;
import city.drill.app.help.HelpBuilder;
import city.drill.app.help.HelpKey;
import city.drill.app.feature.reader.words.flow.highlighting.actions.ActivateWordHighlightingTranslation;
import city.drill.app.flow.PipelineFactory;
import city.drill.app.feature.learning.words.core.session.LessonSessionDefaults;
import city.drill.app.util.ListUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.RichTextUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ReaderLessonScreen extends ReaderLessonViewModel {
    /**
     * True once attached outside a standalone (single lesson) activity; ListenFragment enables the
     * menu and shows the command list by it, as the watch screen does with videoLoaded.
     */
    public final BooleanObservable bookSource = new BooleanObservable(false);

    /**
     * The base attach runs before the standalone request is sent. bookSource takes the negated
     * reply, so it stays false until the reply arrives.
     */
    @Override
    public void attach(city.drill.app.bus.BufferingMessageBus backend) {
        super.attach(backend);
        bindSingle(request(new IsStandaloneActivityRequest()), standalone -> bookSource.setValue(!standalone));
    }

    /**
     * Listens for text updates on the bus and rebinds the matching side with the update's words
     * highlighted.
     */
    class TranslationEventHandler {
        @RequestMethod
        public void handle(ViewStateTextUpdatedEvent e) {
            // With nothing to highlight, the color lookup is skipped and -1 is passed on as the
            // color. Otherwise the inactive word color is requested first.
            observe(e.wordsToHighlight.isEmpty() ? io.reactivex.Single.just(-1) :
                            execute(new GetInactiveWordColor()),
                    textColor -> {
                        // Display types other than an ActiveLearningPosition leave both sides
                        // untouched.
                        if (e.displayType instanceof ActiveLearningPosition) {
                            switch ((ActiveLearningPosition) e.displayType) {
                                case TOP:
                                    // Switching to STANDARD before binding matters. Leaving
                                    // ALTERNATE puts the saved standard text back, and doing that
                                    // after bindInput would overwrite the new text with the older
                                    // one.
                                    topText.setTextMode(TextModeViewModel.TextMode.STANDARD);
                                    // Null text and language become empty strings, and the event's
                                    // transparent flag is passed on to the highlighting.
                                    topText.bindInput(ViewStateTextUtils.highlightWords(
                                            StringUtils.orEmpty(e.text).toString(),
                                            e.wordsToHighlight,
                                            textColor,
                                            e.transparent), StringUtils.orEmptyString(e.language));
                                    break;
                                case BOTTOM:
                                    // Same order as for the top side. Because the bottom side is a
                                    // HighlightToggleState, this also sets its highlightEnabled to
                                    // false.
                                    bottomText.setTextMode(TextModeViewModel.TextMode.STANDARD);
                                    bottomText.bindInput(ViewStateTextUtils.highlightWords(
                                            StringUtils.orEmpty(e.text).toString(),
                                            e.wordsToHighlight,
                                            textColor,
                                            e.transparent), StringUtils.orEmptyString(e.language));
                                    break;
                            }
                        }
                    });
        }

        @RequestMethod
        public void handle(WordSwitchedEvent<DisplayItem> e) {
        }
    }

    /**
     * Handles the two word-translation actions; each resolves to true once the chosen side has
     * been handled.
     */
    class SideSelectionHandler {
        @ActionMethod
        public Maybe<Boolean> handle(ActivateWordTranslation e) {
            return Maybe.fromCallable(() -> {
                // Only TOP selects the top text; every other position goes to the bottom text.
                TextModeViewModel rcc = e.displayType == ActiveLearningPosition.TOP ? topText : bottomText;
                handleWordClick(rcc);

                return true;
            });
        }

        @ActionMethod
        public Maybe<Boolean> handle(ActivateWordHighlightingTranslation e) {
            // Fetches the lesson's current words, then turns each of them that appears in the
            // chosen side's text into a link.
            return execute(new GetCurrentWordsRequest<DisplayItem>())
                    .map(words -> {
                        TextModeViewModel sideCC = e.displayType == ActiveLearningPosition.TOP
                                ? topText : bottomText;
                        // The other side's selected language serves as the translation language of
                        // the lookup.
                        TextModeViewModel otherCC = e.displayType == ActiveLearningPosition.TOP
                                ? bottomText : topText;
                        CharSequence richText = sideCC.textInput.getValue();

                        // Holds lower-cased fragments for the action's content type, so the link
                        // predicate matches regardless of case; duplicates collapse in the set.
                        Set<String> wordsSet = new HashSet<>();
                        for (DisplayItem w : words) {
                            wordsSet.add(w.selectFragment(e.contentType).text.toLowerCase());
                        }

                        sideCC.textInput.setValue(RichTextUtils.linkifyWithActions(
                                richText,
                                variant -> {
                                    Analytics.trackScreenEvent(
                                            EventCategory.USER_INTERACTION,
                                            EventAction.BUTTON_CLICK,
                                            "Reader.WordHighlight: " + variant);

                                    // Finds the clicked variant's word by a case-insensitive
                                    // comparison of the same fragment that built the set. For
                                    // example, a link on "House" matches the word whose fragment
                                    // is "house".
                                    int index = ListUtils.indexOf(variant, words, (variant1, w) -> variant1.equalsIgnoreCase(w.selectFragment(e.contentType).text));
                                    postWordHighlight(sideCC.selectedLanguage.getValue(),
                                            otherCC.selectedLanguage.getValue(), variant);
                                    // Runs the pipeline and help for that word on the side that
                                    // was clicked.
                                    showWordTranslations(words.get(index), e.displayType);
                                },
                                variant -> {
                                    Analytics.trackScreenEvent(
                                            EventCategory.USER_INTERACTION,
                                            EventAction.BUTTON_LONG_CLICK,
                                            "Reader.WordHighlight: " + variant);

                                    postWordHighlight(sideCC.selectedLanguage.getValue(),
                                            otherCC.selectedLanguage.getValue(), variant);
                                    // A long click only looks the word up and translates it on
                                    // this side, without the pipeline and help of a plain click.
                                    sideCC.translateWord(variant);
                                },
                                variant -> wordsSet.contains(variant.toLowerCase())));
                        return true;
                    })
                    .toMaybe();
        }
    }

    /**
     * The base constructor has already created and attached both text sides inside super(), so the
     * handlers registered here can use them at once. This class's bindActions is private and
     * separate from the base one.
     */
    public ReaderLessonScreen() {
        super();
        eventBus().register(new TranslationEventHandler());
        eventBus().register(new SideSelectionHandler());
        bindActions();
    }

    /**
     * Derives each side's content type by comparing its selected language with the learning unit's
     * foreign and native languages. It then requests, in order, the word's pipeline run on the
     * lesson scheduler and the translation-highlight help. Single.concat subscribes to the help
     * request only after the pipeline request succeeds. The result is ignored through an empty
     * callback.
     */
    private void showWordTranslations(DisplayItem word, ActiveLearningPosition side) {
        runWithCallback(execute(new GetCurrentLearningUnitRequest<>())
                        .map(Optional::get)
                        .flatMapCompletable(content -> {
                            ContentType topContent = ContentTypeUtils.getContentKind(
                                    topText.selectedLanguage.getValue(),
                                    content.foreignLanguage,
                                    content.nativeLanguage
                            );
                            ContentType bottomContent = ContentTypeUtils.getContentKind(
                                    bottomText.selectedLanguage.getValue(),
                                    content.foreignLanguage,
                                    content.nativeLanguage
                            );

                            return io.reactivex.Single.concat(
                                    io.reactivex.Single.just(PipelineFactory.createPipeline(
                                            word, topContent, bottomContent, side))
                                            .map(RunInLessonSchedulerRequest::new)
                                            .flatMap(this::request),
                                    io.reactivex.Single.just(HelpBuilder.playPhraseHelp(
                                            HelpKey.HELP_TRANSLATION_HIGHLIGHT,
                                            word, topContent, bottomContent, side))
                                            .map(AttachRootAndActivateCommandRequest::new)
                                            .flatMap(this::request)
                            ).ignoreElements();
                        }),
                () -> {
                });
    }

    private void postWordHighlight(
            String language,
            String translationLang,
            String word) {
        // The word is lower-cased, so lookups of "House" and "house" produce the same command.
        dispatch(new LookupWordCommand(
                language,
                translationLang,
                word.toLowerCase()));
    }

    /**
     * Listen buttons on both sides are enabled only when the lesson has started, a phrase is
     * present and the step is above 0. A step of 0 is held back for 1000 ms and dropped if another
     * step arrives within that time; other steps pass at once. So a step going from 0 to 2 within
     * a second never lets the 0 reach the combiner.
     */
    private void bindActions() {
        addDisposable(Flowable.combineLatest(
                lessonStarted.toFlowable2(),
                currentPhrase.toFlowable2().map(Optional::isPresent),
                currentStep.toFlowable2()
                        .debounce(i -> i == 0 ? Flowable.timer(1000, TimeUnit.MILLISECONDS) : Flowable.empty()),
                (isStarted, isPresent, step) -> isStarted && isPresent && step > 0)
                .doOnNext(bottomText.listenEnabled.asConsumer())
                .subscribe(topText.listenEnabled.asConsumer()));
    }

    /**
     * Resets the base state before both text sides.
     */
    @Override
    public void resetState() {
        super.resetState();

        topText.resetState();
        bottomText.resetState();
    }

    @Override
    public void updateProgress(long playComplete, long playFinish) {
        super.updateProgress(playComplete, playFinish);

        // Negative positions are shown as 00:00. Minutes are not wrapped at an hour: 83500 ms
        // gives 1 minute and 83 % 60 = 23 seconds, shown as 01:23, while 3,720,000 ms shows as
        // 62:00.
        long currentProgress = Math.max(0, playComplete);
        timeLabel.setValue(String.format("%02d:%02d / %02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(currentProgress),
                TimeUnit.MILLISECONDS.toSeconds(currentProgress) %
                        TimeUnit.MINUTES.toSeconds(1),
                TimeUnit.MILLISECONDS.toMinutes(playFinish),
                TimeUnit.MILLISECONDS.toSeconds(playFinish) %
                        TimeUnit.MINUTES.toSeconds(1)
        ));
    }

    @Override
    public io.reactivex.Completable restoreState2(LessonSessionDefaults bookItem) {
        // Clears the top text, bound to the unit's foreign language, before the base restore runs;
        // andThen keeps that order. The learning unit must be a BookItem, or the cast throws.
        return io.reactivex.Completable.fromAction(() -> {
            timber.log.Timber.d("restoreState() called with: lesson = %s", bookItem);

            topText.bindInput("", ((BookItem) bookItem.getLearningUnit()).foreignLanguage);
        }).andThen(super.restoreState2(bookItem));
    }
}
