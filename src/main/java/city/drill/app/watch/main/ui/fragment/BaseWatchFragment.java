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

import j.c.d0;
import j.c.i_2;
import j.c.n_2;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Watch screen fragment: wires the player, the step strip and two subtitle lists to the presenter
 * from stateProvider, and answers bus requests for dialogs, text measurement and watched-episode
 * tracking.
 */
public class BaseWatchFragment extends BaseLessonFragment<DrawerContentBinding, RegistrationSetupPresenter> {
    g.a<RegistrationSetupPresenter> stateProvider;
    ScenarioAdapter programAdapter;
    SubtitleListAdapter primarySubtitlesAdapter;
    SubtitleListAdapter secondarySubtitlesAdapter;
    @WatchedMedia
    f.c.a.b.g_2<Set<String>> watchedMedia;
    boolean mediaSelectionEnabled;
    FullScreenBehaviourController fullScreenBehaviour;

    public BaseWatchFragment() {
        super("Watch", AppPart.WATCH);

        // Full-user orientation from API 18 also honours the user's rotation lock while allowing
        // all four orientations; older devices fall back to plain user orientation.
        setRequestedOrientation(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ?
                        ActivityInfo.SCREEN_ORIENTATION_FULL_USER :
                        ActivityInfo.SCREEN_ORIENTATION_USER);

        // The fragment reacts to rotation itself, so the compact-layout rule below is evaluated
        // against the current configuration rather than a recreated view.
        setHandlesOrientation(true);
    }

    /**
     * Runs only once the view model is available (see onViewCreated); every subscription made here
     * is registered through addDisposable so disposeAll tears it down.
     */
    private void bindPlaybackState(View view, Bundle savedInstanceState) {

        prepareLesson();
        // The bottom bar's commands button fills the first of its three tabs.
        bindCommandTabs(view, getViewModel().lessonPresenter.observe().T0(lesson -> lesson.lessonPlayer));

        programAdapter = new ScenarioAdapter();
        getEventBus().attach(programAdapter.getEventBus());

        // Each subtitle adapter gets the subtitle settings replayed from the latest value, so an
        // adapter created after the first emission still starts with current settings.
        primarySubtitlesAdapter = new SubtitleListAdapter(
                ((SubtitledLessonPresenter) getViewModel().getPresenterHolder().getValue()).fontSize.observe().q1(1).a2()
        );
        secondarySubtitlesAdapter = new SubtitleListAdapter(
                ((SubtitledLessonPresenter) getViewModel().getPresenterHolder().getValue()).fontSize.observe().q1(1).a2()
        );

        getBinding().setViewModel(getViewModel());


        // Horizontal step strip whose smooth scrolls go through one reused centering scroller, so
        // the target step ends up centred instead of merely visible.
        LinearLayoutManager layoutManager = new LinearLayoutManager(y(), LinearLayoutManager.HORIZONTAL, false) {
            CenteringSmoothScroller scroller = new CenteringSmoothScroller(BaseWatchFragment.this.y());

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                scroller.p(position);
                startSmoothScroll(scroller);
            }
        };
        ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.stepsList.setLayoutManager(layoutManager);
        ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.stepsList.setAdapter(programAdapter);

        ((LinearLayoutManager) ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.primarySubtitlesList.getLayoutManager()).H2(true);
        ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.primarySubtitlesList.setAdapter(primarySubtitlesAdapter);
        // Subtitle item animations run four times longer than the animator's defaults;
        // bindSubtitles waits for these animations to finish before rebinding text.
        scaleItemAnimatorDurations(((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.primarySubtitlesList, 4f);

        ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.secondarySubtitlesList.setAdapter(secondarySubtitlesAdapter);
        scaleItemAnimatorDurations(((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.secondarySubtitlesList, 4f);

        addDisposable(getViewModel().createBannerView(((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.playerContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        )));

        // The controller is created once and kept across later bindings of the same fragment
        // instance.
        if (fullScreenBehaviour == null) {
            fullScreenBehaviour = new FullScreenBehaviourController(
                    this,
                    getViewModel().observeFullScreen(),
                    getViewModel().observeLoading()
            );
        }

        // Outer switch between the loading screen and the main root. Each state waits until the
        // fragment is resumed, so no view switch happens while paused.
        addDisposable(
                getViewModel().observePageState()
                        .U(state -> observeResumed().t0(resumed -> resumed))
                        .b1(j.c.j0.c.a.c())
                        .T0((state) -> {
                            // RETRY, MAIN and SUB_LOADING all show the root layout; only LOADING
                            // shows the loading include. Any other value fails the stream with
                            // IllegalArgumentException.
                            View stateView;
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
                            if (stateView == null) {
                                throw new IllegalArgumentException("Invalid state specified " + String.valueOf(state));
                            }
                            return stateView;
                        })
                        .d0()
                        .m0((top) -> q.a.c.a("Top state updated: %s %s", top, Thread.currentThread().getName()))
                        .y1((top) -> ((DrawerContentBinding) getBinding()).progressAnimator.setDisplayedChild(top))
        );

        // Inner switch inside the root layout. LOADING is filtered out first, because the outer
        // switch already covers it and the mapping below would reject it.
        addDisposable(
                getViewModel().observePageState()
                        .t0((s) -> s != PageState.LOADING)
                        .U(state -> observeResumed().t0(resumed -> resumed))
                        .b1(j.c.j0.c.a.c())
                        .m0((state) -> q.a.c.a("Inner state updated: %s %s", state, Thread.currentThread().getName()))
                        .T0((state) -> {
                            // RETRY shows the navigation include; MAIN and SUB_LOADING show the
                            // toolbar content. Since SUB_LOADING maps to the same view as MAIN,
                            // the distinct filter suppresses a redundant switch.
                            View stateView;
                            if (state instanceof PageState) {
                                switch ((PageState) state) {
                                    case RETRY:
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
                        .d0()
                        .m0(((DrawerContentBinding) getBinding()).contentAnimator::setDisplayedChild)
                        .F1(child -> observeResumed().t0(resumed -> resumed).T0(resumed -> child))
                        .y1(View::requestLayout)
        );

        // Compact layout is used only in landscape and only when an enabled text part carries
        // native-language content. Disabled items are skipped, and the first native match ends the
        // search.
        addDisposable(
                getViewModel().observeMediaState()
                        .T0((learningProgram) -> {
                            boolean hasNativeContent = false;
                            for (ScenarioItem item : learningProgram.learningProgramScenarioItems) {
                                if (!item.enabled) {
                                    continue;
                                }

                                if (item instanceof TextPartItem) {
                                    hasNativeContent = ((TextPartItem) item).contentType == LanguageKind.NATIVE;

                                    if (hasNativeContent) {
                                        break;
                                    }
                                }
                            }

                            return hasNativeContent && y().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        })
                        .d0()
                        .b1(j.c.j0.c.a.c())
                        .y1(compactLayout -> {
                            Transition transition = new AutoTransition();
                            // The step list is excluded from the auto transition so its own
                            // scrolling is not animated as a layout change.
                            transition.v(((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.stepsList, true);

                            TransitionManager.beginDelayedTransition(((DrawerContentBinding) getBinding()).toolbarInclude.layoutRoot, transition);

                            // Compact mode fits the subtitles panel between the player's start and
                            // end panels; otherwise it spans from the player container's start to
                            // the end guide.
                            if (compactLayout) {
                                ConstraintSet set = new ConstraintSet();
                                set.c(((DrawerContentBinding) getBinding()).toolbarInclude.layoutRoot);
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
                                set.a(((DrawerContentBinding) getBinding()).toolbarInclude.layoutRoot);
                            } else {
                                ConstraintSet set = new ConstraintSet();
                                set.c(((DrawerContentBinding) getBinding()).toolbarInclude.layoutRoot);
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
                                set.a(((DrawerContentBinding) getBinding()).toolbarInclude.layoutRoot);
                            }
                        })
        );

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
     * Multiplies the add, remove and move durations of the list's existing animator by factor.
     * With factor 4, a 120 ms duration becomes 480 ms.
     */
    private void scaleItemAnimatorDurations(RecyclerView recyclerView, float factor) {
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        itemAnimator.w((long) (itemAnimator.l() * factor));
        itemAnimator.z((long) (itemAnimator.o() * factor));
        itemAnimator.y((long) (itemAnimator.n() * factor));
        recyclerView.setItemAnimator(itemAnimator);
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        ((BaseWatchFragment.FragmentInjector) activityComponent).inject(this);
        super.inject(activityComponent);
    }

    @Override
    protected void onExit() {
        O1(getViewModel().createExitIntent(y()));
        y().finish();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_watch_main;
    }

    @Override
    public void I0() {
        // Clears the data-binding reference to the view model so the binding does not hold the
        // presenter after the view is destroyed.
        getBinding().setViewModel(null);
        super.I0();
    }

    @Override
    protected void onRetry() {
        getViewModel().retry();
    }

    @Override
    protected d0<List<LearningProgram>> getLearningPrograms() {
        return request(new GetCurrentGlobalSettings<GlobalSettings>()).N(GlobalSettings::getVisibleLearningPrograms);
    }

    n_2<Boolean> openSettings3() {
        q.a.c.a("openSettings() called");
        return showDialogByTag(WatchSettingsFragment.class, "WATCH_SETTINGS");
    }

    @Override
    protected i_2<Boolean> observeControlsVisible() {
        return getViewModel().observeControlsVisible();
    }

    @Override
    protected Class<LearningProgramSelectionFragment> getLearningProgramSelectionClass() {
        return LearningProgramSelectionFragment.class;
    }

    @Override
    protected i_2<Boolean> observeSubtitlesVisible() {
        return getViewModel().observeSubtitlesVisible();
    }

    @Override
    protected i_2<Boolean> observePausedState() {
        return getViewModel().observePaused();
    }

    @Override
    protected DrawerLayout getDrawerLayout() {
        return ((DrawerContentBinding) getBinding()).drawerLayout;
    }

    @Override
    protected i_2<File> observeContentFiles(LearningUnit selectedLearningUnit, ContentKind subtitles) {
        i_2<File> common = super.observeContentFiles(selectedLearningUnit, subtitles);
        // Phrase content and a null learning unit use only the inherited files; otherwise the
        // foreign and then the native subtitle files of the unit are appended.
        return subtitles != ContentKind.PHRASE && selectedLearningUnit != null ?
                common.Z0(i_2.J0(
                        ChunkStore.getSubtitleFile(
                                selectedLearningUnit.id,
                                getContentLanguage(),
                                LanguageKind.FOREIGN,
                                F()),
                        ChunkStore.getSubtitleFile(
                                selectedLearningUnit.id,
                                getContentLanguage(),
                                LanguageKind.NATIVE,
                                F()))) :
                common;
    }

    @Override
    public void initWordHighlightTextColors2(AppearanceTheme theme) {
        super.initWordHighlightTextColors2(theme);
        selectedWordIndex.set(androidx.core.content.a.d(y(), Colors.watch_subtitles_extra));
    }

    @Override
    protected d0<Boolean> handleStatus(DataStatus newStatus, String message, boolean bindingFailed) {
        return getViewModel().handleStatus(newStatus, message, bindingFailed);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Handlers are registered before super.onViewCreated so bus requests posted during base
        // setup already find them.
        getEventBus().register(new PlayerErrorHandler());
        getEventBus().register(new EventHandlers());

        super.onViewCreated(view, savedInstanceState);

        ((DrawerContentBinding) getBinding()).progressAnimator.setDisplayedChild(((DrawerContentBinding) getBinding()).loadingInclude.getRoot());

        // The playback bindings are deferred until the view model has been delivered, which keeps
        // getViewModel usable inside them.
        subscribeTo(awaitViewModel(),
                (ignored) -> bindPlaybackState(view, savedInstanceState));
    }

    /**
     * Adapters are destroyed after the fragment's own disposables, and each only if it was
     * created, since bindPlaybackState may never have run.
     */
    @Override
    @SuppressWarnings("RedundantCast")
    public void disposeAll() {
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
     * Rebinds the list whenever the selected translation's sequence changes, but only while
     * resumed. Each sequence waits for text measurement params on the main thread, then polls
     * isAnimating every 20 ms until it is false. Only one rebind runs at a time.
     */
    void bindSubtitles(SubtitleListAdapter adapter, RecyclerView subtitlesList, j.c.n0.o_2<WatchLessonPresenter, TranslationViewModel> selector) {
        addDisposable(getViewModel().lessonPresenter
                .observe()
                .T0(selector)
                .F1(translation -> translation.textInput.observe())
                .U(sequence -> observeResumed().t0(PredicateFactory.isTrue()))
                .g1()
                .I0(sequence -> request(new GetTextMeasurementParams())
                        .S(j.c.j0.c.a.c())
                        .F((measureParams) -> d0.K(subtitlesList::isAnimating)
                                .Y(a -> a.Y(20, TimeUnit.MILLISECONDS, j.c.j0.c.a.c()))
                                .m0(isAnimating -> q.a.c.a("bindSubtitlesAdapterText: awaiting animation end, animating = %b", isAnimating))
                                .N1(PredicateFactory.not(PredicateFactory.isTrue()))
                                .N0()
                                .i(d0.M(measureParams)))
                        .B(m -> {
                            // Pending adapter updates are handled by the adapter before the new
                            // sequence is bound, so stale diffs are not applied on top of it.
                            if (subtitlesList.hasPendingAdapterUpdates()) {
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .B(m -> adapter.splitAndSetItems(sequence, m)), false, 1)
                .N0()
                .J());
    }

    @Override
    public RegistrationSetupPresenter getViewModel() {
        return stateProvider.get();
    }

    @Override
    public boolean handleBackPress() {
        return getViewModel().handleBackPress() ? true : super.handleBackPress();
    }

    /**
     * Step strip adapter. Its first two entries are fixed items with step indexes -2 and -1, and
     * real steps are numbered from 1 in program order.
     */
    class ScenarioAdapter extends StepAdapter {
        final StepViewModel leadingItem;
        final StepViewModel trailingItem;
        /**
         * The unit currently being played: the initial unit if one is present, followed by the
         * unit of every SetLessonRequest that carries a lesson. The latest unit is replayed to
         * each new PlaybackItem.
         */
        final i_2<LearningUnit> selectedItems = i_2.V0(request(new GetCurrentLearningUnitRequest<>())
                        .E(Optional::isPresent)
                        .K(Optional::get)
                        .e0(),
                getEventBus().observe(SetLessonRequest.class)
                        .t0(request -> request.lesson != null)
                        .T0(request -> request.lesson.getLearningUnit()))
                .q1(1)
                .a2();

        public ScenarioAdapter() {
            super(stateProvider.get().lessonPresenter.observe().F1(s -> s.stepControlsEnabled.observe()));

            leadingItem = new StepViewModel(-2, null, 0);
            // The trailing action item's visibility and enabled state follow the presenter's
            // next-step flags.
            trailingItem = new StepViewModel(-1, null, 1, (item) -> {
                ActionStepItem actionStep = (ActionStepItem) item;
                actionStep.bindVisibility(
                        stateProvider.get()
                                .lessonPresenter
                                .observe()
                                .F1(s -> s.stepControlsEnabled.observe()));
                actionStep.bindEnabled2(
                        stateProvider.get()
                                .lessonPresenter
                                .observe()
                                .F1(s -> s.nextEnabled.observe()));
            });

            addDisposable(stateProvider.get()
                    .observeMediaState()
                    .g1()
                    .b1(j.c.j0.c.a.c())
                    .y1(this::bindLearningProgram));

            addDisposable(stateProvider.get()
                    .observeTitle()
                    .b1(j.c.j0.c.a.c())
                    .m0(this::scrollToStep)
                    .T0(ActiveLearningProgramStepUpdatedEvent::new)
                    .y1(t -> postEvent(t)));

            // A one-second throttle on loading changes, after which the strip re-centres on the
            // active step.
            addDisposable(stateProvider.get()
                    .observeLoading()
                    .T(1, TimeUnit.SECONDS, j.c.j0.c.a.c())
                    .T0(t -> getSelectedIndex())
                    .y1(this::scrollToStep));
        }

        /**
         * Converts a step index to an adapter position by counting leading items whose stepIndex
         * is lower. An index of 0 or less scrolls to position 0, and an index beyond every step
         * scrolls past the last item.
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

        public void bindLearningProgram(LearningProgram learningProgram) {
            q.a.c.a("setLearningProgram() called with: learningProgram = %s", learningProgram.name);
            List<StepViewModel> items = new ArrayList<>();

            items.add(leadingItem);
            items.add(trailingItem);

            int stepIndex = 1;
            for (ScenarioItem item : learningProgram.learningProgramScenarioItems) {
                // A step is listed only if manual activation is allowed and it is enabled or
                // persistent. Because && binds tighter than ||, a disabled persistent step stays
                // in the list.
                if (!item.manualActivationAllowed || !item.enabled && !item.persistentStep) {
                    continue;
                }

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
        public i_2<Boolean> playPauseEnabled() {
            return stateProvider.get()
                    .lessonPresenter.observe().F1(s -> s.interactionAvailable.observe());
        }

        @Override
        public void onPreviousClicked() {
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
            return ObjectUtils.areEqual(left.item, right.item);
        }
    }

    class EventHandlers {
        @ActionMethod
        public n_2<Boolean> handle(HandleLearningUnitWatchedRequest<IdentifiedLessonSettings> watchedRequest) {
            return d0.p(() -> {
                // Works on a copy, so the stored set is written back only when a new
                // "unitId:episodeNumber" key is added.
                Set<String> watchedEpisodes = new LinkedHashSet<>(watchedMedia.get());
                String episodeId = watchedRequest.learningUnit.id + ":" + watchedRequest.episodeSettings.episodeNumber;

                if (!watchedEpisodes.contains(episodeId)) {
                    watchedEpisodes.add(episodeId);
                    watchedMedia.set(watchedEpisodes);
                }

                // The rating prompt is considered only once more than one distinct episode has
                // been recorded; in either case the result is true.
                return watchedEpisodes.size() > 1
                        ? request(new RateIfNecessaryRequest()).N(b -> Boolean.TRUE)
                        : d0.M(Boolean.TRUE);
            }).g0();
        }

        @ActionMethod
        public n_2<SplitMode> handle(GetTextMeasurementParams measureParams) {
            // Measures the hidden text view once the fragment is resumed. An unlaid-out view or a
            // result with zero height is retried every 500 ms.
            return getEventBus()
                    .waitReady(observeResumed().t0(resumed -> resumed).v0()
                            .B(resumed -> n_2.H(() -> ((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.measureText.getLayout())
                                    .F(layout -> d0.K(() -> SplitMode.Builder.fromTextView(((DrawerContentBinding) getBinding()).toolbarInclude.playerInclude.measureText).build()))
                                    .A(m -> m.width > 0)
                                    .V(i -> i.X(500, TimeUnit.MILLISECONDS))
                                    .v0()));
        }

        @ActionMethod
        public n_2<Optional<IdentifiedLessonSettings>> handle(PickLearningUnitRequest<IdentifiedLessonSettings> pickRequest) {
            // Opens media selection only when it is enabled; otherwise it completes empty after
            // closing the menu.
            return closeMenu().h(mediaSelectionEnabled ?
                    showDialogForResultByTag(
                            Optional.empty(),
                            MediaSelectionFragment.class,
                            "MEDIA_SELECTION",
                            (f, l) -> f.runWhenResumed(() ->
                                    f.subscribeTo(f.<IdentifiedLessonSettings>onDialogEvents()
                                            .v0()
                                            .K(Optional::of), l::b))) :
                    n_2.z());
        }

        @ActionMethod
        public n_2<Boolean> handle(ShowLearningProgramSettings command) {
            return closeMenu().h(showDialogByTag(SubtitlesSizeFragment.class, "WATCH_SUBTITLES_SETTINGS"));
        }

        @ActionMethod
        public n_2<Boolean> handle(ShowHelpRequest helpRequest) {

            // Once the help dialog is resumed, it receives the selected program together with the
            // current settings.
            return closeMenu()
                    .h(showDialogWithListener(
                            HelpFragment.class,
                            "HELP",
                            f -> f.runWhenResumed(() ->
                                    addDisposable(n_2
                                            .i0(request(new GetSelectedLearningProgramRequest()).g0(),
                                                    n_2.H(() -> (IdentifiedLessonSettings) getViewModel().getCurrentSettings()),
                                                    (program, settings) -> j.c.b.B(() -> f.setData(program, settings)))
                                            .C(PredicateUtils.identity()).J()))));
        }

        @ActionMethod
        public n_2<Boolean> handle(OpenSettingsRequest settingsRequest) {
            return closeMenu().h(openSettings3());
        }

        @ActionMethod
        public n_2<Boolean> handle(ShowFavouritesCommand command) {
            return showDialogByTag(WatchFavouriteCommandsFragment.class, "WATCH_FAVOURITE_COMMANDS");
        }

        @ActionMethod
        public n_2<Boolean> handle(ShowMoreCommands command) {
            return showDialogByTag(WatchCommandsFragment.class, "WATCH_COMMANDS");
        }
    }

    class PlayerErrorHandler {
        @RequestMethod
        public void handle(VideoPlayerErrorEvent anEvent) {
            runWhenResumed(() ->
                    showPlayerError(
                            y().getString(
                                    Strings.player_error,
                                    anEvent.message
                            ),
                            null
                    )
            );
        }
    }

    public interface FragmentInjector {
        void inject(BaseWatchFragment activity);
    }
}
