/*
 * Hosts the reader lesson screen. It binds the presenter from presenterProvider into the
 * MainDrawerBinding layout, switches the right and left panels as the page state changes, and
 * answers lesson requests from the event bus by showing dialogs. onViewCreated registers two
 * handler objects on the bus before calling super. Once the action stream delivers,
 * bindPlaybackState sets up the views, binds the view model and subscribes to the presenter's
 * state stream twice. Most handlers wait for getCompletable() or for the fragment to be resumed,
 * show a dialog, and turn its result or its dismissal into a Maybe.
 */
package city.drill.app.books.main.ui.fragment;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import city.drill.app.LayoutIds;
import city.drill.app.books.main.book.ui.fragment.BookSelectionFragment;
import city.drill.app.books.main.commands.ui.fragment.ReaderCommandsFragment;
import city.drill.app.books.main.commands.ui.fragment.ReaderFavouriteCommandsFragment;
import city.drill.app.books.main.data.api.content.BookItem;
import city.drill.app.books.main.data.api.content.BookSettings;
import city.drill.app.books.main.data.api.content.DisplayItem;
import city.drill.app.books.main.help.ui.fragment.HelpFragment;
import city.drill.app.books.main.learnedwords.selection.ui.fragment.ReaderPhraseWordsSelectionFragment;
import city.drill.app.books.main.learningprogram.ui.fragment.LearningProgramSelectionFragment;
import city.drill.app.books.main.settings.ui.fragment.ReaderSettingsFragment;
import city.drill.app.bus.ActionMethod;
import city.drill.app.command.menu.ShowMoreCommands;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.databinding.MainDrawerBinding;
import city.drill.app.general.learning.main.ui.fragment.BaseLessonFragment;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.words.selection.request.SelectLearnedWordsRequest;
import city.drill.app.lesson.player.command.ShowFavouritesCommand;
import city.drill.app.lesson.request.command.HandleLearningUnitWatchedRequest;
import city.drill.app.listen.fragment.ListenFragment;
import city.drill.app.menu.viewmodel.request.OpenSettingsRequest;
import city.drill.app.part.AppPart;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.settings.globalsettings.events.GetCurrentGlobalSettings;
import city.drill.app.training.request.PickLearningUnitRequest;
import city.drill.app.training.request.ShowHelpRequest;
import city.drill.app.ui.fragment.common.utils.DialogUtils;
import city.drill.app.util.Optional;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ReaderFragment extends BaseLessonFragment<MainDrawerBinding, ListenFragment> {
    /**
     * getPresenter calls get() on this on every call instead of keeping the result.
     * ReaderFragmentMembersInjector sets it.
     */
    g.a<ListenFragment> presenterProvider;
    /**
     * ReaderFragmentMembersInjector sets this flag. When it is false, the PickLearningUnitRequest
     * handler completes empty and never shows the book selection dialog.
     */
    boolean learningUnitEnabled;

    public ReaderFragment() {
        super("Reader", AppPart.LISTEN);
        // SCREEN_ORIENTATION_FULL_USER exists from API 18 (JELLY_BEAN_MR2), so older devices fall
        // back to SCREEN_ORIENTATION_USER.
        setRequestedOrientation(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 ? ActivityInfo.SCREEN_ORIENTATION_FULL_USER : ActivityInfo.SCREEN_ORIENTATION_USER);
        setHandlesOrientation(true);
    }

    /**
     * Headset and media keys go to the lesson as media keys; any other key is left to the
     * activity.
     */
    public boolean handleKeyDown(int keyCode, android.view.KeyEvent event) {
        // All five headset and media codes share one branch, and returning true marks the key as
        // consumed.
        switch (keyCode) {
            case android.view.KeyEvent.KEYCODE_HEADSETHOOK:
            case android.view.KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case android.view.KeyEvent.KEYCODE_MEDIA_PLAY:
            case android.view.KeyEvent.KEYCODE_MEDIA_PAUSE:
            case android.view.KeyEvent.KEYCODE_MEDIA_STOP:
                handleMediaKey(event);
                return true;
            default:
                return false;
        }
    }

    public boolean handleKeyUp(int keyCode, android.view.KeyEvent event) {
        // Key-up is not filtered here, so the base onKeyUp decides for every code.
        return onKeyUp(keyCode, event);
    }

    /** A new intent for the running reader restarts it from that intent. */
    public void handleNewIntent(android.content.Intent intent) {
        reinitFromIntent(intent);
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
        ((ReaderFragmentInjector) component).inject(this);
        super.injectComponent(component);
    }

    @Override
    protected void openLogin() {
        // The login screen replaces the reader because the activity is finished right after the
        // login intent is started.
        startActivity(getPresenter().createLoginIntent(requireActivity()));
        requireActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_reader_main;
    }

    @Override
    public void onDestroyView() {
        // Drops the binding's reference to the presenter before the base class destroys the view.
        getBinding().setViewModel(null);
        super.onDestroyView();
    }

    @Override
    protected void startLesson() {
        getPresenter().start2();
    }

    @Override
    protected Single<List<LearningProgram>> getLearningPrograms() {
        // Reads the current global settings as BookSettings and keeps only their visible programs.
        // An error in the request fails the Single.
        return request(new GetCurrentGlobalSettings<BookSettings>())
                .map(BookSettings::getVisiblePrograms);
    }

    @Override
    protected Flowable<Boolean> observeLoggedIn() {
        return getPresenter().observeLoggedIn();
    }

    @Override
    protected Class<LearningProgramSelectionFragment> getLearningProgramSelectionClass() {
        return LearningProgramSelectionFragment.class;
    }

    @Override
    protected Flowable<Boolean> observeDefaultFlag() {
        return getPresenter().observeDefaultFlag();
    }

    @Override
    protected Flowable<Boolean> observePausedState() {
        // The paused flag is read from the lesson management model's state, not from the presenter
        // itself.
        return getPresenter().getLessonManagementModel().getState().paused.toFlowable2();
    }

    @Override
    protected DrawerLayout getDrawerLayout() {
        return getBinding().drawer;
    }

    @Override
    protected Single<Boolean> checkContentLimit(DataStatus dataStatus, String message, boolean enabled) {
        return getPresenter().checkContentLimit(dataStatus, message, enabled);
    }

    @Override
    protected boolean shouldShowRateApp() {
        // The reader never offers the rate-app prompt.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both handlers are registered before super.onViewCreated, so the bus already holds them
        // while the base class sets up the view.
        getEventBus().register(new ReaderFragmentEmptyHandler());
        getEventBus().register(new ReaderFragmentEventHandler());
        super.onViewCreated(view, savedInstanceState);
        // The right panel starts on the toolbar root, the same child the state stream picks for
        // LOADING.
        getBinding().rightPanel.setDisplayedChild(getBinding().toolbarBinding.getRoot());
        // bindPlaybackState runs from the action stream's callback with the emitted value ignored,
        // so the views and state subscriptions are set up only after that stream has delivered.
        bindStream(createActionStream(),
                ignored -> bindPlaybackState(view, savedInstanceState));
    }

    private void bindPlaybackState(View view, Bundle savedInstanceState) {
        setupViews();
        // The presenter becomes the binding's view model, and onDestroyView sets it back to null.
        getBinding().setViewModel(getPresenter());
        // The bottom bar's commands (ask question, learn, word and the commands list) fill its three tabs.
        bindCommandTabs(view, getPresenter().stateHolder.observe().map(lesson -> lesson.playbackController));

        // Right panel: LOADING shows the toolbar root, while RETRY, SUB_LOADING and MAIN show the
        // content layout. distinctUntilChanged skips repeated targets, so SUB_LOADING followed by
        // MAIN switches the panel only once.
        addDisposable(getPresenter().getStateObservable()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(state -> {
                    View target = null;
                    if (state instanceof PageState) {
                        switch (((PageState) state)) {
                            case LOADING:
                                target = getBinding().toolbarBinding.getRoot();
                                break;
                            case RETRY:
                            case SUB_LOADING:
                            case MAIN:
                                target = getBinding().contentLayout;
                                break;
                        }
                    }
                    // Reached for a non-PageState object or for a PageState constant the switch
                    // does not list; the exception ends this subscription with an error.
                    if (target == null) {
                        throw new IllegalArgumentException("Invalid state specified " + state);
                    }
                    return target;
                })
                .distinctUntilChanged()
                .doOnNext(target -> timber.log.Timber.d("Top state updated: %s %s", target, Thread.currentThread().getName()))
                .subscribe(target -> getBinding().rightPanel.setDisplayedChild(target)));

        // Left panel: LOADING is filtered out, RETRY maps to the navigation root, and SUB_LOADING
        // or MAIN map to the bottom bar. The debounce holds each state until observeResumed emits
        // true. A newer state that arrives while one is held replaces it, so only the latest one
        // is applied.
        addDisposable(getPresenter().getStateObservable()
                .filter(state -> state != PageState.LOADING)
                .debounce(state -> observeResumed().filter(res -> res))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(state -> timber.log.Timber.d("Inner state updated: %s %s", state, Thread.currentThread().getName()))
                .map(state -> {
                    View target = null;
                    if (state instanceof PageState) {
                        switch (((PageState) state)) {
                            case RETRY:
                                target = getBinding().navBinding.getRoot();
                                break;
                            case SUB_LOADING:
                            case MAIN:
                                target = getBinding().bottomBar;
                                break;
                        }
                    }
                    if (target == null) {
                        throw new IllegalArgumentException("Invalid state specified " + state);
                    }
                    return target;
                })
                .distinctUntilChanged()
                .doOnNext(getBinding().leftPanel::setDisplayedChild)
                .switchMap(target -> observeResumed().filter(res -> res).map(new ReaderFragmentViewConsumer(target)))
                .subscribe(View::requestLayout));
    }

    @Override
    public ListenFragment getPresenter() {
        // Calls get() on presenterProvider each time rather than keeping the result.
        return presenterProvider.get();
    }

    Maybe<Boolean> openSettings() {
        timber.log.Timber.d("openSettings() called");
        // Returns the Maybe from showDialogByTag for the settings dialog under the tag
        // READER_SETTINGS.
        return showDialogByTag(ReaderSettingsFragment.class, "READER_SETTINGS");
    }

    Maybe<Set<DisplayItem>> selectLearnedWords(List<DisplayItem> words) {
        timber.log.Timber.d("selectLearnedWords() called");
        // The empty set is the default result. The dialog receives the words, and its selection
        // callback makes the Maybe succeed with the chosen set.
        return showDialogForResultByTag(Collections.emptySet(), ReaderPhraseWordsSelectionFragment.class, "LEARNED_WORDS_SELECTION", (it, emitter) -> {
            it.setItems(words);
            it.setSelectionCallback(selected -> {
                emitter.onSuccess(selected);
                emitter.onComplete();
            });
        });
    }

    public void showCommands(Runnable action) {
        timber.log.Timber.d("showCommands() called");
        ReaderCommandsFragment fragment = new ReaderCommandsFragment();
        // The action runs when the dialog is dismissed, and the class's canonical name serves as
        // the fragment tag.
        DialogUtils.callActionOnDismiss(fragment, action);
        fragment.show(requireActivity().getSupportFragmentManager(), ReaderCommandsFragment.class.getCanonicalName());
    }

    public void showFavouriteCommands(Runnable action) {
        timber.log.Timber.d("showFavouriteCommands() called");
        ReaderFavouriteCommandsFragment fragment = new ReaderFavouriteCommandsFragment();
        // Follows the same pattern as showCommands, using the favourites dialog.
        DialogUtils.callActionOnDismiss(fragment, action);
        fragment.show(requireActivity().getSupportFragmentManager(), ReaderFavouriteCommandsFragment.class.getCanonicalName());
    }

    // Maps a resume signal to the given view.
    static View toView(View view, Boolean resumed) throws Exception {
        // The Boolean plays no part, and the view is returned unchanged whatever the flag says.
        return view;
    }

    /**
     * Registered on the bus in onViewCreated, next to the event handler; it declares no handler
     * methods.
     */
    class ReaderFragmentEmptyHandler {
    }

    /**
     * Registered on the fragment's event bus in onViewCreated. Its methods are told apart by the
     * request type they take.
     */
    class ReaderFragmentEventHandler {

        @ActionMethod
        public Maybe<Boolean> handle(ShowHelpRequest request) {
            // The help dialog is shown only after getCompletable() completes; if that errors, the
            // Maybe errors and no dialog appears.
            return getCompletable().andThen(showDialogByTag(HelpFragment.class, "HELP"));
        }

        @ActionMethod
        public Maybe<Set<DisplayItem>> handle(SelectLearnedWordsRequest<DisplayItem> request) {
            // subscribeOn the main thread, so the dialog is built on the UI thread whichever
            // thread subscribes.
            return selectLearnedWords(request.words).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }

        @ActionMethod
        public Maybe<Boolean> handle(OpenSettingsRequest request) {
            return getCompletable().andThen(openSettings());
        }

        @ActionMethod
        public Maybe<Boolean> handle(HandleLearningUnitWatchedRequest<BookItem> request) {
            // A watched unit needs no action here, so the request is answered with true at once.
            return Maybe.just(Boolean.TRUE);
        }

        @ActionMethod
        public Maybe<Optional<BookItem>> handle(PickLearningUnitRequest<BookItem> request) {
            // With learningUnitEnabled false, the answer is an empty Maybe after getCompletable().
            // Otherwise the book selection dialog opens and, once resumed, takes its first dialog
            // event as Optional.of(item). Optional.empty() is the default result.
            return getCompletable().andThen(learningUnitEnabled ?
                    showDialogForResultByTag(Optional.empty(), BookSelectionFragment.class, "LEARNING_UNIT_SELECTION", (fragment, emitter) ->
                            fragment.runWhenResumed(() -> fragment.bindMaybe(fragment.<BookItem>onDialogEvents()
                                            .firstElement()
                                            .map(Optional::of),
                                    emitter::onSuccess))) :
                    Maybe.empty());
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowFavouritesCommand command) {
            // The Single waits for the first resumed true, moves to the main thread and shows the
            // favourites dialog, then succeeds with true when the dialog is dismissed. If
            // observeResumed completes without a true, firstOrError fails it with
            // NoSuchElementException.
            return getEventBus().waitReady(observeResumed().filter(res -> res)
                    .firstOrError()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMapMaybe(val -> Maybe.create(emitter -> showFavouriteCommands(() -> {
                        emitter.onSuccess(Boolean.TRUE);
                        emitter.onComplete();
                    }))));
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowMoreCommands command) {
            // Same flow as the favourites handler, but it opens the full commands dialog.
            return getEventBus().waitReady(observeResumed().filter(res -> res)
                    .firstOrError()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMapMaybe(val -> Maybe.create(emitter -> showCommands(() -> {
                        emitter.onSuccess(Boolean.TRUE);
                        emitter.onComplete();
                    }))));
        }
    }

    /**
     * The activity component passed to injectComponent must implement this interface.
     */
    public interface ReaderFragmentInjector {
        void inject(ReaderFragment fragment);
    }
}
