/*
 * Lesson screens share this base to tie a lesson to the Android media session, answer lesson
 * requests from the bus, and open translation and learning-program dialogs. onCreate builds the
 * MediaBrowserHandler. onViewCreated registers both handler classes and attaches that handler's
 * backend, and onResume requests audio focus, so the handler must exist before either runs. Media
 * keys reach handleMediaKey through MediaEventHandler and become headset events or pause and
 * resume requests. initWordHighlightTextColors2 writes the theme colors into selectedWordIndex and
 * highlightColors, and LessonRequestHandler's color requests wait until they are filled.
 */
package city.drill.app.general.learning.main.ui.fragment;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import city.drill.app.AttrRes;
import city.drill.app.Strings;
import city.drill.app.data.api.translation.TranslationResponse;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.training.request.SelectLearningProgramRequest;
import city.drill.app.k0.l.e.a.a.events.HeadsetButtonClickedEvent;
import city.drill.app.word.color.GetInactiveWordColor;
import city.drill.app.word.color.GetWordHighlightColors;
import city.drill.app.lesson.request.command.PauseLessonIfNecessaryRequest;
import city.drill.app.lesson.request.command.ResumeLessonIfNecessaryRequest;
import city.drill.app.translation.request.LoadAdvancedTranslationRequest;
import city.drill.app.translation.request.ShowTranslationWordSelection;
import city.drill.app.domain.lesson.model.playback.media.event.BadContentMediaSessionEvent;
import city.drill.app.recognition.result.PhraseEvent2;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.settings.menu.GetSelectedLearningProgramRequest;
import city.drill.app.settings.menu.SetSelectedLearningProgram;
import city.drill.app.lesson.player.command.ShowTranslationDetailsCommand;
import city.drill.app.domain.presentation.function.util.FunctionUtils;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.part.ActivePartStack;
import city.drill.app.part.AppPart;
import city.drill.app.operation.StatefulViewModel;
import city.drill.app.rate.request.RateIfNecessaryRequest;
import city.drill.app.general.learning.learningprogram.ui.fragment.BaseLearningProgramSelectionFragment;
import city.drill.app.general.rate.di.qualifiers.RateAppRequested;
import city.drill.app.general.service.mediasession.MediaBrowserHandler;
import city.drill.app.general.service.mediasession.MediaSessionManagementService;
import city.drill.app.general.service.mediasession.event.AudioFocusChangedEvent;
import city.drill.app.general.service.mediasession.event.ControllerCreationFailedEvent;
import city.drill.app.general.service.mediasession.event.FocusRequestFailedEvent;
import city.drill.app.general.service.mediasession.event.MediaKeyEvent;
import city.drill.app.general.translation.ui.fragment.TranslationDetailsFragment;
import city.drill.app.general.translation.ui.fragment.TranslationWordSelectionFragment;
import city.drill.app.binding.ObservableValue;
import city.drill.app.util.Optional;
import city.drill.app.util.RichTextUtils;
import city.drill.app.util.errors.ErrorLevel;
import city.drill.app.util.tracking.ScreenTracker;

import com.f2prateek.rx.preferences.Preference;

import io.reactivex.Single;
import io.reactivex.Flowable;
import city.drill.app.ViewIds;
import city.drill.app.bottombar.CommandBarPresenter;
import city.drill.app.lesson.main.ui.widget.BottomBarButtonSwitcher;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses supply the paused-state stream, the learning program list and the program selection
 * dialog class; the rest of the class builds on those three.
 */
public abstract class BaseLessonFragment<VIEW_BINDING extends ViewDataBinding, MODEL extends StatefulViewModel<?, ?>>
        extends BaseShellFragment<VIEW_BINDING, MODEL> {

    /**
     * Injected through LessonFragmentMembers and handed to RateIfNecessaryRequest.rateIfNecessary
     * when a rate request arrives.
     */
    @RateAppRequested
    Preference<Boolean> rateAppRequested;

    /**
     * Starts at -1, which the GetInactiveWordColor handler treats as not yet set;
     * initWordHighlightTextColors2 overwrites it with the theme's disabled secondary text color.
     */
    protected ObservableValue<Integer> selectedWordIndex = new ObservableValue<>(-1);
    /**
     * Empty until initWordHighlightTextColors2 runs, then three colors in a fixed order;
     * GetWordHighlightColors waits for a non-empty list.
     */
    protected ObservableValue<List<Integer>> highlightColors = new ObservableValue<>(Collections.<Integer>emptyList());

    public BaseLessonFragment(String name, AppPart appPart) {
        super(name, appPart);
    }

    /**
     * bindPlaybackState subscribes to this twice, mapping true to PAUSED and false to PLAYING, and
     * treats the first value of each subscription as the starting state.
     */
    protected abstract Flowable<Boolean> observePausedState();

    /**
     * Reads one theme attribute as a resource id, falling back to 0 when the attribute holds no
     * reference, and loads that id as a color state list before recycling the TypedArray.
     */
    private ColorStateList resolveColorStateList(int styleResId, int attrId) {
        TypedArray typedArray = getActivity().obtainStyledAttributes(styleResId, new int[]{attrId});
        int resId = typedArray.getResourceId(0, 0);
        ColorStateList resolvedColorStateList = androidx.appcompat.content.res.AppCompatResources.getColorStateList(getActivity(), resId);
        typedArray.recycle();
        return resolvedColorStateList;
    }

    /**
     * The merged stream passes every value after the first, but passes the first only when it is
     * false. A start of false, true, false yields PLAYING, PAUSED, PLAYING, while a start of true,
     * false yields only PLAYING, so an initially paused lesson reports nothing until it plays.
     * Highlight colors are refreshed from the current theme before the binding starts.
     */
    private void bindPlaybackState(View mediaControllerView, Bundle savedInstanceState) {
        initWordHighlightTextColors2(themeProvider.get());
        // Values arriving while appPart is not on top of ActivePartStack are dropped, not queued.
        bindFlowableIgnoringResult(Flowable.merge(
                observePausedState().skip(1L),
                observePausedState().take(1L)
                        .filter(PredicateUtils.negateSingle(PredicateUtils.identityPredicate()))
        )
                .filter(value -> ActivePartStack.isTop(appPart))
                .subscribe(paused -> {
                    // The controller is looked up on each change; when the activity has none, the
                    // change is only logged.
                    MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
                    if (controller == null) {
                        timber.log.Timber.w("Empty media controller on paused state change");
                    } else if (paused) {
                        mediaBrowserHandler.updatePlaybackState(controller, PlaybackStateCompat.STATE_PAUSED);
                    } else {
                        mediaBrowserHandler.updatePlaybackState(controller, PlaybackStateCompat.STATE_PLAYING);
                    }
                })
        );
    }

    /**
     * Created in onCreate and used by onViewCreated, onResume and bindPlaybackState, which
     * therefore rely on onCreate having run first.
     */
    private MediaBrowserHandler mediaBrowserHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaBrowserHandler = new MediaBrowserHandler(AudioManager.STREAM_MUSIC,
                MediaSessionManagementService.class,
                getDispatcher(),
                appPart,
                getActivity()
        );
    }

    int resolveColor(int styleResId, int attrId) {
        TypedArray typedArray = getActivity().obtainStyledAttributes(styleResId, new int[]{attrId});
        int resId = typedArray.getResourceId(0, 0);
        int resolvedColor = ContextCompat.getColor(getActivity(), resId);
        typedArray.recycle();
        return resolvedColor;
    }

    /**
     * The class returned here is the dialog loadLearningProgramSelection opens under the tag
     * LEARNING_PROGRAM_SELECTION.
     */
    protected abstract <T extends BaseLearningProgramSelectionFragment> Class<T> getLearningProgramSelectionClass();

    /** The bottom bar's tabs (bottombar_commands) show the slots of the lesson's current command bar, as they change. */
    protected void bindCommandTabs(View view, Flowable<? extends CommandBarPresenter> commandBar) {
        // Each child of this group must be a BottomBarButtonSwitcher, and bar.slots must have at
        // least as many entries as there are children; otherwise the cast or the array access
        // fails.
        ViewGroup commands = view.findViewById(ViewIds.bottombar_commands);
        for (int i = 0; i < commands.getChildCount(); i++) {
            BottomBarButtonSwitcher tab = (BottomBarButtonSwitcher) commands.getChildAt(i);
            int slot = i;
            // switchMap drops the old slot subscription whenever a new command bar arrives, so
            // each tab follows only the current bar. The slot copy binds every lambda to its own
            // index.
            addDisposable(commandBar.switchMap(bar -> bar.slots[slot].observe())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(command -> BottomBarButtonSwitcher.bindModel(tab, command)));
        }
    }

    /**
     * Only the first ACTION_DOWN of a press is handled. Key-up events, auto-repeats from a held
     * key, null events and unlisted keys are ignored, so one press triggers one action.
     */
    public void handleMediaKey(KeyEvent event) {
        timber.log.Timber.d("handleMediaKey: %1$s", event);
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    timber.log.Timber.d("handleMediaKey: headset button clicked");
                    sendEvent(new HeadsetButtonClickedEvent());
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    // Stop and pause both pause with PhraseEvent2.AUTO and play resumes; each
                    // request's result is discarded.
                    requestIgnoreResult(new PauseLessonIfNecessaryRequest(PhraseEvent2.AUTO));
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    requestIgnoreResult(new ResumeLessonIfNecessaryRequest());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The disabled state of textColorSecondary goes to selectedWordIndex. highlightColors gets, in
     * this order, the enabled textColorSecondary, the replay button color and the control normal
     * color. Color.RED is used only when the state list has no entry for the requested state.
     */
    public void initWordHighlightTextColors2(AppearanceTheme activeTheme) {
        timber.log.Timber.d("initWordHighlightTextColors() called with: activeTheme = %s", activeTheme);
        ColorStateList textColors = resolveColorStateList(activeTheme.resourceId, android.R.attr.textColorSecondary);
        selectedWordIndex.setValue(textColors.getColorForState(new int[]{-android.R.attr.state_enabled}, Color.RED));

        List<Integer> colorStateList = new ArrayList<>();
        colorStateList.add(textColors.getColorForState(new int[]{android.R.attr.state_enabled}, Color.RED));
        colorStateList.add(resolveColor(activeTheme.resourceId, AttrRes.themeReplayButtonColor));
        colorStateList.add(resolveColor(activeTheme.resourceId, AttrRes.themeColorControlNormal));
        highlightColors.setValue(Collections.unmodifiableList(colorStateList));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The part shown is the active one (opened from the shell it passed no welcome screen of its own).
        ActivePartStack.pushIfAbsent(appPart);
        // Audio focus is requested only when the activity already has a media controller;
        // otherwise this resume requests nothing.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(getActivity());
        if (controller != null) {
            mediaBrowserHandler.requestAudioFocus(controller);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both handlers and the media backend are on the bus before super.onViewCreated runs, so
        // anything the superclass starts can already reach them.
        getBus().register(new MediaEventHandler());
        getBus().register(new LessonRequestHandler());
        getBus().attach(mediaBrowserHandler.getBackend());
        super.onViewCreated(view, savedInstanceState);
        // Playback state is bound only after createActionStream yields a value; if it completes
        // empty, no state is ever sent.
        bindMaybe(createActionStream(), p -> bindPlaybackState(view, savedInstanceState));
    }

    /**
     * Receives media session events from the bus; error events are passed to runWhenResumed rather
     * than shown directly.
     */
    class MediaEventHandler {

        @RequestMethod
        public void handle(AudioFocusChangedEvent event) {
        }

        @RequestMethod
        public void handle(BadContentMediaSessionEvent event) {
            runWhenResumed(() -> showPlayerError(getActivity().getString(Strings.player_error, event.message), null));
        }

        @RequestMethod
        public void handle(ControllerCreationFailedEvent event) {
            runWhenResumed(() -> showPlayerError(getActivity().getString(Strings.player_error_failed_to_create_media_controller), null));
        }

        @RequestMethod
        public void handle(FocusRequestFailedEvent event) {
            runWhenResumed(() -> showPlayerError(getString(Strings.player_error_failed_to_get_audio_focus), null));
        }

        @RequestMethod
        public void handle(MediaKeyEvent event) {
            handleMediaKey(event.keyEvent);
        }
    }

    /**
     * Every player error is shown at ErrorLevel.VERBOSE with no title; onRetry is passed through
     * unchanged and is null for every caller in MediaEventHandler.
     */
    public void showPlayerError(String message, Runnable onRetry) {
        showErrorMessage(
                null,
                getString(Strings.player_error, message),
                ErrorLevel.VERBOSE,
                onRetry
        );
    }

    /**
     * This list is zipped with the currently selected program before the selection dialog gets any
     * data.
     */
    protected abstract Single<List<LearningProgram>> getLearningPrograms();

    /**
     * A subclass returns false here to pass that answer to RateIfNecessaryRequest.rateIfNecessary.
     */
    protected boolean shouldShowRateApp() {
        return true;
    }

    /**
     * Yields the dialog's first choice wrapped in an Optional, or the empty default if the dialog
     * produces none. A present choice is stored by name through SetSelectedLearningProgram; an
     * empty one changes nothing.
     */
    protected Maybe<Optional<LearningProgram>> loadLearningProgramSelection() {
        return getRequester().request(
                showDialogForResultByTag(
                        Optional.<LearningProgram>empty(), getLearningProgramSelectionClass(), "LEARNING_PROGRAM_SELECTION", (fragment, emitter) -> {
                            fragment.runWhenResumed(() -> {
                                // The zip waits for both the program list and the current
                                // selection, then builds a Completable that calls setData2, which
                                // flatMapCompletable with identity runs. This binding is held by
                                // the lesson fragment, not by the dialog.
                                bindCompletableQuietly(
                                        Single.zip(
                                                getLearningPrograms(),
                                                request(new GetSelectedLearningProgramRequest()),
                                                (programs, selectedProgram) ->
                                                        io.reactivex.Completable.fromAction(() -> fragment.setData2(programs, selectedProgram))
                                        ).flatMapCompletable(FunctionUtils.identity())
                                );
                                // Only the dialog's first event counts; it completes the dialog
                                // request through the emitter.
                                fragment.bindMaybe(
                                        fragment.<LearningProgram>onDialogEvents().firstElement()
                                                .map(Optional::of),
                                        emitter::onSuccess);
                            });
                        })
        ).doOnSuccess(selection -> {
            if (selection.isPresent()) {
                requestIgnoreResult(new SetSelectedLearningProgram(selection.get().name));
            }
        });
    }

    /**
     * The two color handlers read the shared ObservableValues and wait until they are filled,
     * while the two dialog handlers subscribe on the main thread.
     */
    class LessonRequestHandler {

        @ActionMethod
        public Maybe<Integer> handle(GetInactiveWordColor request) {
            // Emits the stored color once it differs from -1, then completes.
            return selectedWordIndex.toFlowable2()
                    .filter(integer -> integer != -1)
                    .firstElement();
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowTranslationDetailsCommand command) {
            return showTranslationDetails2(command.translations)
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowTranslationWordSelection request) {
            return BaseLessonFragment.this.showTranslationWordSelection2(request.text, request.fromLanguage, request.toLanguage)
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }

        @ActionMethod
        public Maybe<List<Integer>> handle(GetWordHighlightColors request) {
            return BaseLessonFragment.this.highlightColors.toFlowable2()
                    .filter(list -> list.size() > 0)
                    .firstElement();
        }

        @ActionMethod
        public Maybe<Optional<LearningProgram>> handle(SelectLearningProgramRequest request) {
            return loadLearningProgramSelection();
        }

        @ActionMethod
        public Maybe<Boolean> handle(RateIfNecessaryRequest rateRequest) {
            return RateIfNecessaryRequest.rateIfNecessary(rateRequest, rateAppRequested, shouldShowRateApp(), BaseLessonFragment.this);
        }
    }

    /**
     * The details dialog is tagged with its own canonical class name.
     */
    public Maybe<Boolean> showTranslationDetails2(List<TranslationResponse> translationResponse) {
        timber.log.Timber.d("showTranslationDetails() called with: translationResponse = %s", translationResponse);
        return showDialogWithListener(TranslationDetailsFragment.class, TranslationDetailsFragment.class.getCanonicalName(),
                fragment -> fragment.setPhrases(translationResponse)
        );
    }

    public Maybe<Boolean> showTranslationWordSelection2(String text, String languageFrom, String languageTo) {
        timber.log.Timber.d("showTranslationWordSelection() called with: text = %s; languageFrom = %s; languageTo = %s", text, languageFrom, languageTo);
        // Each word becomes a link. A tap logs a screen event naming the word and asks the view
        // model for an advanced translation between the two languages. Only if a translation is
        // returned is it sent on as a ShowTranslationDetailsCommand.
        return showDialogWithListener(TranslationWordSelectionFragment.class, "TRANSLATION_WORD_SELECTION",
                fragment -> fragment.setText(RichTextUtils.linkify(text, (word) -> {
                    ScreenTracker.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getScreenName() + ".TranslationWordSelection.Word: " + word);
                    ((StatefulViewModel) getViewModel())
                            .bindMaybe(((StatefulViewModel) getViewModel()).request(new LoadAdvancedTranslationRequest(word, languageFrom, languageTo))
                                            .filter(Optional::isPresent).map(Optional::get)
                                            .map(ShowTranslationDetailsCommand::new),
                                    (io.reactivex.functions.Consumer<ShowTranslationDetailsCommand>) ((StatefulViewModel) getViewModel())::requestIgnoreResult);
                    // The word dialog closes right after the tap, before the translation arrives;
                    // the load is bound to the view model, not to this dialog.
                    fragment.dismiss();
                }))
        );
    }
}
