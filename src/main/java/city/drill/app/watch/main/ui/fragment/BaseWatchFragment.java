/*
 * Runs the watch screen of a lesson: it shows the player, a horizontal strip of learning-program
 * steps and two subtitle lists, and answers the screen's menu and dialog requests. onViewCreated
 * registers the bus handlers and shows the loading view, then waits for the view model before
 * bindPlaybackState builds the adapters and subscribes them and the layout to view-model streams.
 * Page-state streams choose the visible child of two view animators, and the media state decides
 * whether the subtitles panel is squeezed between the player's side panels. Most streams hold
 * their updates until the fragment reports itself resumed, and every subscription goes through
 * addDisposable so disposeAll can release it and then destroy the adapters.
 */
package city.drill.app.watch.main.ui.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import city.drill.app.Colors;
import city.drill.app.LayoutIds;
import city.drill.app.Strings;
import city.drill.app.appearance.theme.AppearanceTheme;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.part.AppPart;
import city.drill.app.action.predicate.PredicateFactory;
import city.drill.app.action.predicate.PredicateUtils;
import city.drill.app.k0.e.a.a.state.PageState;
import city.drill.app.lesson.player.TranslationViewModel;
import city.drill.app.lesson.player.command.ShowFavouritesCommand;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.learning.program.LearningProgram;
import city.drill.app.learning.program.ScenarioItem;
import city.drill.app.learning.program.TextPartItem;
import city.drill.app.core.lesson.content.domain.language.LanguageKind;
import city.drill.app.command.menu.ShowMoreCommands;
import city.drill.app.lesson.request.command.HandleLearningUnitWatchedRequest;
import city.drill.app.lesson.request.command.SetLessonRequest;
import city.drill.app.training.request.PickLearningUnitRequest;
import city.drill.app.training.request.ShowHelpRequest;
import city.drill.app.menu.viewmodel.request.OpenSettingsRequest;
import city.drill.app.domain.lesson.player.manager.session.unit.request.GetCurrentLearningUnitRequest;
import city.drill.app.engine.lesson.episode.flow.base.view.event.ActiveLearningProgramStepUpdatedEvent;
import city.drill.app.settings.globalsettings.events.GetCurrentGlobalSettings;
import city.drill.app.settings.menu.GetSelectedLearningProgramRequest;
import city.drill.app.rate.request.RateIfNecessaryRequest;
import city.drill.app.data.api.model.ContentKind;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.databinding.DrawerContentBinding;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.registration.setup.RegistrationSetupPresenter;
import city.drill.app.watch.lesson.presenter.SubtitledLessonPresenter;
import city.drill.app.watch.lesson.presenter.WatchLessonPresenter;
import city.drill.app.lesson.subtitle.measure.GetTextMeasurementParams;
import city.drill.app.video.event.VideoPlayerErrorEvent;
import city.drill.app.media.watch.lesson.storage.ChunkStore;
import city.drill.app.settings.watch.learningprogram.ShowLearningProgramSettings;
import city.drill.app.screens.learning.program.steps.adapter.list.StepAdapter;
import city.drill.app.screens.learning.program.steps.items.viewmodel.ActionStepItem;
import city.drill.app.screens.learning.program.steps.items.viewmodel.PlaybackItem;
import city.drill.app.screens.learning.program.steps.model.list.StepViewModel;
import city.drill.app.watch.subtitles.list.SubtitleListAdapter;
import city.drill.app.general.learning.main.ui.fragment.BaseLessonFragment;
import city.drill.app.general.video.ui.utils.CenteringSmoothScroller;
import city.drill.app.general.video.ui.utils.FullScreenBehaviourController;
import city.drill.app.ui.widget.ItemListAdapter;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.text.TextSplitter.SplitMode;
import city.drill.app.watch.main.commands.ui.fragment.WatchCommandsFragment;
import city.drill.app.watch.main.commands.ui.fragment.WatchFavouriteCommandsFragment;
import city.drill.app.watch.main.data.api.lesson.GlobalSettings;
import city.drill.app.watch.main.data.api.lesson.IdentifiedLessonSettings;
import city.drill.app.watch.main.help.ui.fragment.HelpFragment;
import city.drill.app.watch.main.learningprogram.ui.fragment.LearningProgramSelectionFragment;
import city.drill.app.watch.main.media.data.di.qualifiers.WatchedMedia;
import city.drill.app.watch.main.media.ui.fragment.MediaSelectionFragment;
import city.drill.app.watch.main.settings.ui.fragment.SubtitlesSizeFragment;
import city.drill.app.watch.main.settings.ui.fragment.WatchSettingsFragment;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The view model is never kept in a field; getViewModel fetches it from stateProvider on each
 * call, so the adapter and handlers always reach whatever instance the provider currently returns.
 */
public class BaseWatchFragment extends BaseLessonFragment<DrawerContentBinding, RegistrationSetupPresenter> {
    /**
     * Every view-model lookup in this class ends in stateProvider.get(), either through
     * getViewModel or directly from ScenarioAdapter.
     */
    g.a<RegistrationSetupPresenter> stateProvider;
    /**
     * Created in bindPlaybackState, so it stays null until the view model is ready; disposeAll
     * checks for that.
     */
    ScenarioAdapter programAdapter;
    /**
     * Shows the top subtitles (presenter.topSubtitles) in primarySubtitlesList; the secondary
     * adapter below shows the bottom ones.
     */
    SubtitleListAdapter primarySubtitlesAdapter;
    SubtitleListAdapter secondarySubtitlesAdapter;
    /**
     * Holds one "learningUnitId:episodeNumber" string per watched episode; the
     * HandleLearningUnitWatchedRequest handler reads and extends it.
     */
    @WatchedMedia
    com.f2prateek.rx.preferences2.Preference<Set<String>> watchedMedia;
    /**
     * When false, a PickLearningUnitRequest still closes the menu but then completes empty,
     * without opening the media selection dialog.
     */
    boolean mediaSelectionEnabled;
    /**
     * Built only once per fragment instance, because bindPlaybackState creates it only while the
     * field is still null.
     */
    FullScreenBehaviourController fullScreenBehaviour;

    public BaseWatchFragment() {
        super("Watch", AppPart.WATCH);

        // On API 18 and newer FULL_USER allows all four orientations, subject to the user's
        // rotation lock; older releases fall back to USER.
        setRequestedOrientation(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ?
                        ActivityInfo.SCREEN_ORIENTATION_FULL_USER :
                        ActivityInfo.SCREEN_ORIENTATION_USER);

        setHandlesOrientation(true);
    }

    /**
     * Runs once awaitViewModel has emitted, because every step here reads the view model or its
     * presenters. prepareLesson and the command tabs come first, then the adapters, then the list
     * wiring, and finally the subscriptions that drive the lists.
     */
    private void bindPlaybackState(View view, Bundle savedInstanceState) {

        prepareLesson();
        // The bottom bar's commands button fills the first of its three tabs.
        bindCommandTabs(view, getViewModel().lessonPresenter.observe().map(lesson -> lesson.lessonPlayer));

        // The adapter posts ActiveLearningProgramStepUpdatedEvent on its own bus, so that bus is
        // attached to the fragment's bus here, right after the adapter is created.
        programAdapter = new ScenarioAdapter();
        getEventBus().attach(programAdapter.getEventBus());

        // Each adapter gets its own replay(1).autoConnect() font-size stream: the source is
        // subscribed when the first holder subscribes, and later subscribers get the last size at
        // once. The cast throws if the held presenter is not a SubtitledLessonPresenter.
        primarySubtitlesAdapter = new SubtitleListAdapter(
                ((SubtitledLessonPresenter) getViewModel().getPresenterHolder().getValue()).fontSize.observe().replay(1).autoConnect()
        );
        secondarySubtitlesAdapter = new SubtitleListAdapter(
                ((SubtitledLessonPresenter) getViewModel().getPresenterHolder().getValue()).fontSize.observe().replay(1).autoConnect()
        );

        getBinding().setViewModel(getViewModel());


        // The step strip scrolls horizontally. Every smoothScrollToPosition call, including those
        // made by ScenarioAdapter.scrollToStep, reuses this one CenteringSmoothScroller instead of
        // the default scroller.
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false) {
            CenteringSmoothScroller scroller = new CenteringSmoothScroller(BaseWatchFragment.this.requireActivity());

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.stepsList.setLayoutManager(layoutManager);
        ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.stepsList.setAdapter(programAdapter);

        ((LinearLayoutManager) ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.primarySubtitlesList.getLayoutManager()).setStackFromEnd(true);
        ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.primarySubtitlesList.setAdapter(primarySubtitlesAdapter);
        // Slows the subtitle add, remove and move animations fourfold, so a 120 ms add becomes 480
        // ms; the change duration keeps its value.
        scaleItemAnimatorDurations(((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.primarySubtitlesList, 4f);

        ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.secondarySubtitlesList.setAdapter(secondarySubtitlesAdapter);
        scaleItemAnimatorDurations(((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.secondarySubtitlesList, 4f);

        // The banner view fills playerContainer, and its disposable is tied to the fragment's
        // lifetime.
        addDisposable(getViewModel().createBannerView(((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.playerContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )));

        if (fullScreenBehaviour == null) {
            fullScreenBehaviour = new FullScreenBehaviourController(
                    this,
                    getViewModel().observeFullScreen(),
                    getViewModel().observeLoading()
            );
        }

        // Chooses the top-level child of progressAnimator. The debounce selector holds each state
        // until observeResumed() emits true, and a newer state that arrives first replaces it, so
        // only the latest state is applied once resumed.
        addDisposable(
                getViewModel().observePageState()
                        .debounce(state -> observeResumed().filter(resumed -> resumed))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .map((state) -> {
                            View stateView;
                            // RETRY, MAIN and SUB_LOADING all show the root layout; the inner
                            // stream below then tells them apart.
                            if (state instanceof PageState) {
                                switch ((PageState) state) {
                                    case RETRY:
                                    case MAIN:
                                    case SUB_LOADING:
                                        stateView = ((DrawerContentBinding) getBinding()).rootLayout;
                                        break;
                                    case LOADING:
                                        stateView = ((DrawerContentBinding) getBinding()).loadingInclude.getRoot();
                                        break;
                                    default:
                                        stateView = null;
                                        break;
                                }
                            } else {
                                stateView = null;
                            }
                            // Any other state, or a value that is not a PageState, throws here,
                            // and the exception ends this subscription.
                            if (stateView == null) {
                                throw new IllegalArgumentException("Invalid state specified " + String.valueOf(state));
                            }
                            return stateView;
                        })
                        .distinctUntilChanged()
                        .doOnNext((top) -> timber.log.Timber.d("Top state updated: %s %s", top, Thread.currentThread().getName()))
                        .subscribe((top) -> ((DrawerContentBinding) getBinding()).progressAnimator.setDisplayedChild(top))
        );

        // Chooses the inner child of contentAnimator. LOADING is filtered out because the
        // top-level stream already covers it with the loading view.
        addDisposable(
                getViewModel().observePageState()
                        .filter((s) -> s != PageState.LOADING)
                        .debounce(state -> observeResumed().filter(resumed -> resumed))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext((state) -> timber.log.Timber.d("Inner state updated: %s %s", state, Thread.currentThread().getName()))
                        .map((state) -> {
                            View stateView;
                            if (state instanceof PageState) {
                                switch ((PageState) state) {
                                    case RETRY:
                                        // RETRY shows navigationInclude, while MAIN and
                                        // SUB_LOADING show the toolbar content.
                                        stateView = ((DrawerContentBinding) getBinding()).navigationInclude.getRoot();
                                        break;
                                    case MAIN:
                                    case SUB_LOADING:
                                        stateView = ((DrawerContentBinding) getBinding()).toolbarInclude.getRoot();
                                        break;
                                    default:
                                        stateView = null;
                                        break;
                                }
                            } else {
                                stateView = null;
                            }
                            if (stateView == null) {
                                throw new IllegalArgumentException("Invalid state specified " + String.valueOf(state));
                            }
                            return stateView;
                        })
                        .distinctUntilChanged()
                        .doOnNext(((DrawerContentBinding) getBinding()).contentAnimator::setDisplayedChild)
                        .switchMap(child -> observeResumed().filter(resumed -> resumed).map(resumed -> child))
                        .subscribe(View::requestLayout)
        );

        // The compact layout is chosen only when some enabled TextPartItem has NATIVE content and
        // the device is in landscape. For example, enabled FOREIGN and NATIVE text parts in
        // landscape give true, but the same program with the NATIVE part disabled gives false.
        addDisposable(
                getViewModel().observeMediaState()
                        .map((learningProgram) -> {
                            boolean hasNativeContent = false;
                            for (ScenarioItem item : learningProgram.learningProgramScenarioItems) {
                                if (!item.enabled) {
                                    continue;
                                }

                                if (item instanceof TextPartItem) {
                                    // The loop breaks on the first NATIVE match, so a later
                                    // FOREIGN item cannot reset the flag to false.
                                    hasNativeContent = ((TextPartItem) item).contentType == LanguageKind.NATIVE;

                                    if (hasNativeContent) {
                                        break;
                                    }
                                }
                            }

                            // The orientation is read only when a new learning program arrives,
                            // not each time the configuration changes.
                            return hasNativeContent && requireActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        })
                        .distinctUntilChanged()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(compactLayout -> {
                            // The steps list is excluded so the transition does not animate its
                            // items or its scrolling. beginDelayedTransition must come before
                            // applyTo, or the constraint change would not be captured.
                            Transition transition = new AutoTransition();
                            transition.excludeTarget(((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.stepsList, true);

                            TransitionManager.beginDelayedTransition(((DrawerContentBinding) getBinding()).toolbarInclude.layoutRoot, transition);

                            // Compact mode narrows the subtitles panel to the space between the
                            // player's start and end panels; otherwise it spans from the player
                            // container's start to endGuide. clone copies the current constraints,
                            // so only these two connections change.
                            if (compactLayout) {
                                ConstraintSet set = new ConstraintSet();
                                set.clone(((DrawerContentBinding) getBinding()).toolbarInclude.layoutRoot);
                                set.connect(
                                        ((DrawerContentBinding) getBinding()).toolbarInclude.subtitlesPanel.getId(),
                                        ConstraintSet.START,
                                        ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.startPanel.getId(),
                                        ConstraintSet.END,
                                        0);
                                set.connect(
                                        ((DrawerContentBinding) getBinding()).toolbarInclude.subtitlesPanel.getId(),
                                        ConstraintSet.END,
                                        ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.endPanel.getId(),
                                        ConstraintSet.START,
                                        0);
                                set.applyTo(((DrawerContentBinding) getBinding()).toolbarInclude.layoutRoot);
                            } else {
                                ConstraintSet set = new ConstraintSet();
                                set.clone(((DrawerContentBinding) getBinding()).toolbarInclude.layoutRoot);
                                set.connect(
                                        ((DrawerContentBinding) getBinding()).toolbarInclude.subtitlesPanel.getId(),
                                        ConstraintSet.START,
                                        ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.playerContainer.getId(),
                                        ConstraintSet.START,
                                        0);
                                set.connect(
                                        ((DrawerContentBinding) getBinding()).toolbarInclude.subtitlesPanel.getId(),
                                        ConstraintSet.END,
                                        ((DrawerContentBinding) getBinding()).toolbarInclude.endGuide.getId(),
                                        ConstraintSet.END,
                                        0);
                                set.applyTo(((DrawerContentBinding) getBinding()).toolbarInclude.layoutRoot);
                            }
                        })
        );

        // Pairs each subtitle list with its adapter and with the presenter's translation model for
        // that side.
        bindSubtitles(
                primarySubtitlesAdapter,
                ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.primarySubtitlesList,
                (presenter) -> presenter.topSubtitles);

        bindSubtitles(
                secondarySubtitlesAdapter,
                ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.secondarySubtitlesList,
                (presenter) -> presenter.bottomSubtitles);
    }

    /**
     * Expects the list to already have an item animator; a null one throws. The (long) cast
     * truncates any fraction.
     */
    private void scaleItemAnimatorDurations(RecyclerView recyclerView, float factor) {
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        itemAnimator.setAddDuration((long) (itemAnimator.getAddDuration() * factor));
        itemAnimator.setRemoveDuration((long) (itemAnimator.getRemoveDuration() * factor));
        itemAnimator.setMoveDuration((long) (itemAnimator.getMoveDuration() * factor));
        recyclerView.setItemAnimator(itemAnimator);
    }

    /**
     * Fails with ClassCastException if the activity component does not implement FragmentInjector.
     * This class's fields are injected before the base class injects its own.
     */
    @Override
    protected void inject(ActivityComponent activityComponent) {
        ((BaseWatchFragment.FragmentInjector) activityComponent).inject(this);
        super.inject(activityComponent);
    }

    @Override
    protected void onExit() {
        // The exit intent is started before finishing, so the next screen is already launched when
        // this activity closes.
        startActivity(getViewModel().createExitIntent(requireActivity()));
        requireActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_watch_main;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView so the binding no longer points at the view model
        // when the view goes away.
        getBinding().setViewModel(null);
        super.onDestroyView();
    }

    @Override
    protected void onRetry() {
        getViewModel().retry();
    }

    @Override
    protected Single<List<LearningProgram>> getLearningPrograms() {
        // The learning programs offered are only the visible ones from the current global
        // settings.
        return request(new GetCurrentGlobalSettings<GlobalSettings>()).map(GlobalSettings::getVisibleLearningPrograms);
    }

    /**
     * Shared by the OpenSettingsRequest handler, which closes the menu first; the dialog is looked
     * up and shown under the "WATCH_SETTINGS" tag.
     */
    Maybe<Boolean> openSettings3() {
        timber.log.Timber.d("openSettings() called");
        return showDialogByTag(WatchSettingsFragment.class, "WATCH_SETTINGS");
    }

    @Override
    protected Flowable<Boolean> observeControlsVisible() {
        return getViewModel().observeControlsVisible();
    }

    @Override
    protected Class<LearningProgramSelectionFragment> getLearningProgramSelectionClass() {
        return LearningProgramSelectionFragment.class;
    }

    @Override
    protected Flowable<Boolean> observeSubtitlesVisible() {
        return getViewModel().observeSubtitlesVisible();
    }

    @Override
    protected Flowable<Boolean> observePausedState() {
        return getViewModel().observePaused();
    }

    @Override
    protected DrawerLayout getDrawerLayout() {
        return ((DrawerContentBinding) getBinding()).drawerLayout;
    }

    @Override
    protected Flowable<File> observeContentFiles(LearningUnit selectedLearningUnit, ContentKind subtitles) {
        // For any kind other than PHRASE, and when a unit is selected, the foreign and native
        // subtitle files of that unit in the content language are merged into the base files.
        // Merging can interleave the two sources. A PHRASE kind or a null unit returns the base
        // stream unchanged.
        Flowable<File> common = super.observeContentFiles(selectedLearningUnit, subtitles);
        return subtitles != ContentKind.PHRASE && selectedLearningUnit != null ?
                common.mergeWith(Flowable.fromArray(
                        ChunkStore.getSubtitleFile(
                                selectedLearningUnit.id,
                                getContentLanguage(),
                                LanguageKind.FOREIGN,
                                requireContext()),
                        ChunkStore.getSubtitleFile(
                                selectedLearningUnit.id,
                                getContentLanguage(),
                                LanguageKind.NATIVE,
                                requireContext()))) :
                common;
    }

    @Override
    public void initWordHighlightTextColors2(AppearanceTheme theme) {
        super.initWordHighlightTextColors2(theme);
        // Runs after the base theme setup so this watch colour overrides whatever the base stored
        // in selectedWordIndex.
        selectedWordIndex.set(androidx.core.content.ContextCompat.getColor(requireActivity(), Colors.watch_subtitles_extra));
    }

    @Override
    protected Single<Boolean> handleStatus(DataStatus newStatus, String message, boolean bindingFailed) {
        return getViewModel().handleStatus(newStatus, message, bindingFailed);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Both handlers are registered before super.onViewCreated, so requests raised during the
        // base setup already find them.
        getEventBus().register(new PlayerErrorHandler());
        getEventBus().register(new EventHandlers());

        super.onViewCreated(view, savedInstanceState);

        ((DrawerContentBinding) getBinding()).progressAnimator.setDisplayedChild(((DrawerContentBinding) getBinding()).loadingInclude.getRoot());

        // Binding is deferred until the view model exists; savedInstanceState is passed along
        // unchanged.
        subscribeTo(awaitViewModel(),
                (ignored) -> bindPlaybackState(view, savedInstanceState));
    }

    @Override
    @SuppressWarnings("RedundantCast")
    public void disposeAll() {
        // Subscriptions are disposed first and the adapters destroyed after. The null checks cover
        // a view that was torn down before bindPlaybackState ran.
        super.disposeAll();

        if (programAdapter != null) {
            ((ItemListAdapter) programAdapter).destroy();
        }
        if (primarySubtitlesAdapter != null) {
            ((ItemListAdapter) primarySubtitlesAdapter).destroy();
        }
        if (secondarySubtitlesAdapter != null) {
            ((ItemListAdapter) secondarySubtitlesAdapter).destroy();
        }
    }

    /**
     * Each subtitle text from the selected translation model waits until the fragment is resumed,
     * and onBackpressureLatest keeps only the newest text while one is still being processed.
     * flatMapSingle with a concurrency of 1 then handles one text at a time: it fetches
     * measurement params, polls isAnimating on the main thread every 20 ms until it reads false,
     * and only then splits the text into items. For example, an animation still running at 0 and
     * 20 ms but finished at 40 ms lets the items be set on the third poll.
     */
    void bindSubtitles(SubtitleListAdapter adapter, RecyclerView subtitlesList, io.reactivex.functions.Function<WatchLessonPresenter, TranslationViewModel> selector) {
        addDisposable(getViewModel().lessonPresenter
                .observe()
                .map(selector)
                .switchMap(translation -> translation.textInput.observe())
                .debounce(sequence -> observeResumed().filter(PredicateFactory.isTrue()))
                .onBackpressureLatest()
                .flatMapSingle(sequence -> request(new GetTextMeasurementParams())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .flatMap((measureParams) -> Single.fromCallable(subtitlesList::isAnimating)
                                .repeatWhen(a -> a.delay(20, TimeUnit.MILLISECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread()))
                                .doOnNext(isAnimating -> timber.log.Timber.d("bindSubtitlesAdapterText: awaiting animation end, animating = %b", isAnimating))
                                .takeUntil(PredicateFactory.not(PredicateFactory.isTrue()))
                                .ignoreElements()
                                .andThen(Single.just(measureParams)))
                        .doOnSuccess(m -> {
                            // Queued adapter updates are flushed with a full rebind before the new
                            // items replace the old ones.
                            if (subtitlesList.hasPendingAdapterUpdates()) {
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .doOnSuccess(m -> adapter.splitAndSetItems(sequence, m)), false, 1)
                .ignoreElements()
                .subscribe());
    }

    @Override
    public RegistrationSetupPresenter getViewModel() {
        // This is the lookup every view-model access here goes through.
        return stateProvider.get();
    }

    @Override
    public boolean handleBackPress() {
        // The view model handles the back press first; only when it returns false does the base
        // class handle it.
        return getViewModel().handleBackPress() ? true : super.handleBackPress();
    }

    /**
     * An inner class because it uses the fragment's request, event bus, binding and stateProvider.
     * It must therefore be built after injection, since its constructor and field initializers
     * call them.
     */
    class ScenarioAdapter extends StepAdapter {
        /**
         * The two fixed entries use step indices -2 and -1, which sort below every real step, and
         * scrollToStep relies on that.
         */
        final StepViewModel leadingItem;
        final StepViewModel trailingItem;
        /**
         * Combines the current learning unit, when the request returns one, with the unit of every
         * SetLessonRequest that carries a lesson. replay(1).autoConnect() shares one subscription
         * among all PlaybackItems and gives each newly bound item the latest unit at once.
         */
        final Flowable<LearningUnit> selectedItems = Flowable.merge(request(new GetCurrentLearningUnitRequest<>())
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .toFlowable(),
                getEventBus().observe(SetLessonRequest.class)
                        .filter(request -> request.lesson != null)
                        .map(request -> request.lesson.getLearningUnit()))
                .replay(1)
                .autoConnect();

        public ScenarioAdapter() {
            // The base adapter receives whether step controls are enabled, following the current
            // lesson presenter.
            super(stateProvider.get().lessonPresenter.observe().switchMap(s -> s.stepControlsEnabled.observe()));

            leadingItem = new StepViewModel(-2, null, 0);
            // The trailing item is an ActionStepItem: it is visible while step controls are
            // enabled, and usable only while the presenter reports next as enabled.
            trailingItem = new StepViewModel(-1, null, 1, (item) -> {
                ActionStepItem actionStep = (ActionStepItem) item;
                actionStep.bindVisibility(
                        stateProvider.get()
                                .lessonPresenter
                                .observe()
                                .switchMap(s -> s.stepControlsEnabled.observe()));
                actionStep.bindEnabled2(
                        stateProvider.get()
                                .lessonPresenter
                                .observe()
                                .switchMap(s -> s.nextEnabled.observe()));
            });

            // Each media state rebuilds the whole step list on the main thread;
            // onBackpressureLatest drops programs that arrive while the UI is still busy.
            addDisposable(stateProvider.get()
                    .observeMediaState()
                    .onBackpressureLatest()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::bindLearningProgram));

            // Each emitted value serves as a step index: the strip scrolls to it, and the same
            // value is then posted on the adapter bus as an ActiveLearningProgramStepUpdatedEvent.
            addDisposable(stateProvider.get()
                    .observeTitle()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnNext(this::scrollToStep)
                    .map(ActiveLearningProgramStepUpdatedEvent::new)
                    .subscribe(t -> postEvent(t)));

            // Once the loading state has stayed unchanged for one second, the strip re-centres on
            // the adapter's selected index.
            addDisposable(stateProvider.get()
                    .observeLoading()
                    .debounce(1, TimeUnit.SECONDS, io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .map(t -> getSelectedIndex())
                    .subscribe(this::scrollToStep));
        }

        /**
         * Converts a step index into an adapter position by counting the leading items whose
         * stepIndex is lower, so it depends on getItems() being in ascending stepIndex order. For
         * example, with items [-2, -1, 1, 2, 3] and index 3, four items are lower, giving position
         * 4; an index of 0 or less always gives position 0.
         */
        void scrollToStep(int index) {
            BaseWatchFragment.this.runWhenResumed(() -> {
                int adapterIndex = 0;

                if (index > 0) {
                    for (StepViewModel vm : getItems()) {
                        if (vm.stepIndex < index) {
                            adapterIndex++;
                        } else {
                            break;
                        }
                    }
                }

                ((DrawerContentBinding) BaseWatchFragment.this.getBinding()).toolbarInclude.playerInclude.stepsList.smoothScrollToPosition(adapterIndex);
            });
        }

        /**
         * The list is rebuilt from scratch: the two fixed items first, then one entry per usable
         * scenario item.
         */
        public void bindLearningProgram(LearningProgram learningProgram) {
            timber.log.Timber.d("setLearningProgram() called with: learningProgram = %s", learningProgram.name);
            List<StepViewModel> items = new ArrayList<>();

            items.add(leadingItem);
            items.add(trailingItem);

            // Numbering starts at 1 and counts only included items, so skipped items leave no gaps
            // in the step numbers.
            int stepIndex = 1;
            for (ScenarioItem item : learningProgram.learningProgramScenarioItems) {
                // An item is skipped when manual activation is not allowed, or when it is disabled
                // and not persistent. For example, a disabled but persistent item that allows
                // manual activation is still shown, while an item without manual activation never
                // is.
                if (!item.manualActivationAllowed || !item.enabled && !item.persistentStep) {
                    continue;
                }

                // Playback steps show the shared selected learning unit; other item types get
                // nothing extra bound.
                items.add(new StepViewModel(stepIndex++, item, (itemViewModel) -> {
                    if (itemViewModel instanceof PlaybackItem) {
                        ((PlaybackItem) itemViewModel).bindContent(
                                selectedItems
                        );
                    }
                }));
            }

            setItems(items);
        }

        @Override
        public Flowable<Boolean> playPauseEnabled() {
            // Play/pause follows interactionAvailable of whichever lesson presenter is current.
            return stateProvider.get()
                    .lessonPresenter.observe().switchMap(s -> s.interactionAvailable.observe());
        }

        @Override
        public void onPreviousClicked() {
            // Each button click is forwarded to the presenter that is current at click time, read
            // through lessonPresenter.get().
            stateProvider.get().lessonPresenter.get().onPreviousClicked2(null);
        }

        @Override
        public void onNextClicked() {
            stateProvider.get().lessonPresenter.get().onNextClicked2(null);
        }

        @Override
        public void onPlayContentClicked(int index) {
            stateProvider.get().lessonPresenter.get().onPlayStepClicked2(index);
        }

        @Override
        public void onPlayPauseClicked() {
            stateProvider.get().lessonPresenter.get().onPlayPauseClicked2(null);
        }

        @Override
        public boolean isSameItem(StepViewModel left, StepViewModel right) {
            // Two entries count as the same item when their scenario items are equal, whatever
            // their step numbers.
            return ObjectUtils.areEqual(left.item, right.item);
        }
    }

    class EventHandlers {
        @ActionMethod
        public Maybe<Boolean> handle(HandleLearningUnitWatchedRequest<IdentifiedLessonSettings> watchedRequest) {
            // defer reads the preference only at subscription time. For example, unit "u1" episode
            // 3 gives "u1:3", and the preference is written only when that id is new. From the
            // second stored id onward, every watched event also sends RateIfNecessaryRequest,
            // whose result is ignored; the answer is TRUE in every case.
            return Single.defer(() -> {
                Set<String> watchedEpisodes = new LinkedHashSet<>(watchedMedia.get());
                String episodeId = watchedRequest.learningUnit.id + ":" + watchedRequest.episodeSettings.episodeNumber;

                if (!watchedEpisodes.contains(episodeId)) {
                    watchedEpisodes.add(episodeId);
                    watchedMedia.set(watchedEpisodes);
                }

                return watchedEpisodes.size() > 1
                        ? request(new RateIfNecessaryRequest()).map(b -> Boolean.TRUE)
                        : Single.just(Boolean.TRUE);
            }).toMaybe();
        }

        @ActionMethod
        public Maybe<SplitMode> handle(GetTextMeasurementParams measureParams) {
            // After the first resume, reads the hidden measureText view. While its layout is null
            // or the resulting split width is 0, the attempt is repeated every 500 ms, and the
            // first split mode with a positive width is returned.
            return getEventBus()
                    .waitReady(observeResumed().filter(resumed -> resumed).firstElement()
                            .flatMap(resumed -> Maybe.fromCallable(() -> ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.measureText.getLayout())
                                    .flatMapSingleElement(layout -> Single.fromCallable(() -> SplitMode.Builder.fromTextView(((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.measureText).build()))
                                    .filter(m -> m.width > 0)
                                    .repeatWhen(i -> i.delay(500, TimeUnit.MILLISECONDS))
                                    .firstElement()));
        }

        @ActionMethod
        public Maybe<Optional<IdentifiedLessonSettings>> handle(PickLearningUnitRequest<IdentifiedLessonSettings> pickRequest) {
            // The dialog starts with an empty Optional as its default result. Its result is then
            // the first dialog event, wrapped in an Optional, once the dialog is resumed.
            return closeMenu().andThen(mediaSelectionEnabled ?
                    showDialogForResultByTag(
                            Optional.empty(),
                            MediaSelectionFragment.class,
                            "MEDIA_SELECTION",
                            (f, l) -> f.runWhenResumed(() ->
                                    f.subscribeTo(f.<IdentifiedLessonSettings>onDialogEvents()
                                            .firstElement()
                                            .map(Optional::of), l::onSuccess))) :
                    Maybe.empty());
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowLearningProgramSettings command) {
            // This request opens the subtitles size dialog under the "WATCH_SUBTITLES_SETTINGS"
            // tag.
            return closeMenu().andThen(showDialogByTag(SubtitlesSizeFragment.class, "WATCH_SUBTITLES_SETTINGS"));
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowHelpRequest helpRequest) {

            // Once the help dialog is resumed, it receives the selected program and the current
            // settings together. If the settings callable returns null, the Maybe is empty, the
            // zip completes without a value and setData is not called.
            return closeMenu()
                    .andThen(showDialogWithListener(
                            HelpFragment.class,
                            "HELP",
                            f -> f.runWhenResumed(() ->
                                    addDisposable(Maybe
                                            .zip(request(new GetSelectedLearningProgramRequest()).toMaybe(),
                                                    Maybe.fromCallable(() -> (IdentifiedLessonSettings) getViewModel().getCurrentSettings()),
                                                    (program, settings) -> io.reactivex.Completable.fromAction(() -> f.setData(program, settings)))
                                            .flatMapCompletable(PredicateUtils.identity()).subscribe()))));
        }

        @ActionMethod
        public Maybe<Boolean> handle(OpenSettingsRequest settingsRequest) {
            return closeMenu().andThen(openSettings3());
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowFavouritesCommand command) {
            // This and the next handler open their dialogs directly, without closing the menu
            // first.
            return showDialogByTag(WatchFavouriteCommandsFragment.class, "WATCH_FAVOURITE_COMMANDS");
        }

        @ActionMethod
        public Maybe<Boolean> handle(ShowMoreCommands command) {
            return showDialogByTag(WatchCommandsFragment.class, "WATCH_COMMANDS");
        }
    }

    class PlayerErrorHandler {
        @RequestMethod
        public void handle(VideoPlayerErrorEvent anEvent) {
            // The error is shown only once the fragment is resumed, and the event message is
            // inserted into the player_error string.
            runWhenResumed(() ->
                    showPlayerError(
                            requireActivity().getString(
                                    Strings.player_error,
                                    anEvent.message
                            ),
                            null
                    )
            );
        }
    }

    /**
     * The activity component must implement this interface, because inject casts the component to
     * it.
     */
    public interface FragmentInjector {
        void inject(BaseWatchFragment activity);
    }
}
