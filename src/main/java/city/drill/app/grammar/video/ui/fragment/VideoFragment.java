/*
 * Runs a dismissable screen that plays a grammar video through an injected VideoPlayerPresenter
 * and shows a horizontal step list whose rows and buttons drive that presenter. setupViews, called
 * from a1, wires the event bus, the adapter, the binding variables, the video surface and
 * full-screen handling. Each button handler logs, records an analytics event named from the dialog
 * tag, then makes one presenter call. The presenter field must be set before views are created.
 */
package city.drill.app.grammar.video.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.LayoutIds;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.bus.RequestMethod;
import city.drill.app.part.AppPart;
import city.drill.app.databinding.VideoFragmentBinding;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.video.player.VideoPlayerPresenter;
import city.drill.app.general.video.ui.utils.CenteringSmoothScroller;
import city.drill.app.general.video.ui.utils.FullScreenBehaviourController;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewBinding;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;
import city.drill.app.util.r2.Analytics;
import city.drill.app.video.event.VideoPlayedEvent;
import city.drill.app.screens.learning.program.steps.adapter.list.StepAdapter;
import city.drill.app.screens.learning.program.steps.model.list.StepViewModel;
import city.drill.app.screens.learning.program.steps.items.viewmodel.ActionStepItem;

import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class VideoFragment
        extends CommonFragmentWithViewBinding<VideoFragmentBinding, VideoPlayerPresenter> {
    /**
     * Created in setupViews and destroyed in disposeAll; it stays null until setupViews runs,
     * which is why disposeAll checks it.
     */
    VideoAdapter adapter;
    /**
     * Set by VideoFragmentBinder.bindViewModel and returned by getViewModel. The click handlers,
     * setVideoUri and the adapter all read it directly.
     */
    VideoPlayerPresenter viewModel;

    public VideoFragment() {
        // The tag is the GRAMMAR part name plus ".Video". It prefixes every analytics label below,
        // for example the tag followed by ".Close".
        setDialogTag(AppPart.GRAMMAR.getName() + ".Video");
        setSkipTracking(false);
    }

    /**
     * The handler is registered and the adapter's bus attached before the adapter is set on the
     * list. The layout manager is horizontal (orientation 0) and not reversed.
     */
    private void setupViews(View view, Bundle bundle) {
        getEventBus().register(new PlayerEventHandler());
        adapter = new VideoAdapter();
        getEventBus().attach(adapter.getEventBus());
        getBinding().setViewModel(getViewModel());
        getBinding().setVideoFragment(this);
        // Smooth scrolling goes through a centering scroller
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity(), 0, false) {
            // One scroller is reused for every request; only its target position changes per call.
            CenteringSmoothScroller scroller = new CenteringSmoothScroller(VideoFragment.this.requireActivity());

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        ((VideoFragmentBinding) this.getBinding()).list.mRecyclerView.setLayoutManager(layoutManager);
        ((VideoFragmentBinding) this.getBinding()).list.mRecyclerView.setAdapter(this.adapter);
        // The returned disposable is kept with addDisposable so it is released with the fragment's
        // other disposables. Both -1 sizes are MATCH_PARENT, so the surface fills the overlay
        // frame.
        this.addDisposable(this.getViewModel().attachSurface(((VideoFragmentBinding) this.getBinding()).list.mOverlayFrame, new FrameLayout.LayoutParams(-1, -1)));
        new FullScreenBehaviourController(this, Flowable.just(Boolean.TRUE), this.getViewModel().playEvents());
    }

    @Override
    protected void performInjection(ActivityComponent activityComponent) {
        ((VideoFragmentInjector) activityComponent).inject(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_grammar_video;
    }

    @Override
    public VideoPlayerPresenter getViewModel() {
        return viewModel;
    }

    @Override
    public void onDestroyView() {
        // The binding's references to the presenter and fragment are cleared before super.onDestroyView runs.
        this.getBinding().setViewModel(null);
        this.getBinding().setVideoFragment(null);
        super.onDestroyView();
    }

    public void onCloseClick(View view) {
        timber.log.Timber.d("onCloseClicked() called with: v = %s", view);
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, this.getDialogTag() + ".Close");
        dismiss();
    }

    /**
     * Entering full screen passes false to playRequested.m, and onFullScreenExitClick passes true.
     */
    public void onFullScreenEnterClick(View view) {
        timber.log.Timber.d("onFullScreenEnterClicked() called with: v = %s", view);
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, this.getDialogTag() + ".FullScreenEnter");
        this.viewModel.playRequested.m(false);
    }

    public void onFullScreenExitClick(View view) {
        timber.log.Timber.d("onFullScreenExitClicked() called with: v = %s", view);
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, this.getDialogTag() + ".FullScreenExit");
        this.viewModel.playRequested.m(true);
    }

    public void onNextClick(View view) {
        timber.log.Timber.d("onNextClicked() called with: v = %s", view);
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, this.getDialogTag() + ".Next");
        // Seeks forward 10000 ms; onPreviousClick seeks by -10000 ms.
        this.viewModel.seekRelative(TimeUnit.SECONDS.toMillis(10L));
    }

    public void onPlayPauseClick(View view) {
        timber.log.Timber.d("onPlayPauseClicked() called with: v = %s", view);
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, this.getDialogTag() + ".PlayPause");
        this.viewModel.togglePlayback();
    }

    public void onPreviousClick(View view) {
        timber.log.Timber.d("onPreviousClicked() called with: v = %s", view);
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, this.getDialogTag() + ".Previous");
        this.viewModel.seekRelative(TimeUnit.SECONDS.toMillis(-10L));
    }

    public void onVideoClick(View view) {
        timber.log.Timber.d("onVideoClicked() called with: v = %s", view);
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, this.getDialogTag() + ".Video");
        // Makes the same presenter call as onPlayPauseClick; only the analytics label differs.
        this.viewModel.togglePlayback();
    }

    public void setVideoUri(Uri uri) {
        this.viewModel.setMediaUri(uri);
    }

    /**
     * tryStart is the call that handleBackPress makes once per back press. Here it is repeated
     * with an empty body, and only after it returns false is playback paused and super.dismiss
     * called.
     */
    @Override
    public void dismiss() {
        // Repeat until the presenter reports false
        while (this.getViewModel().tryStart()) {
        }
        this.viewModel.pausePlayback();
        super.dismiss();
    }

    /**
     * Runs the superclass version first, then setupViews with the same view and bundle.
     */
    @Override
    public void a1(View view, Bundle bundle) {
        super.a1(view, bundle);
        this.setupViews(view, bundle);
    }

    /**
     * Superclass disposal runs before the adapter is destroyed.
     */
    @Override
    public void disposeAll() {
        super.disposeAll();
        if (this.adapter != null) this.adapter.destroy();
    }

    /**
     * A true from tryStart consumes the back press; on false the superclass decides.
     */
    @Override
    public boolean handleBackPress() {
        if (this.getViewModel().tryStart()) {
            return true;
        }
        return super.handleBackPress();
    }

    /**
     * performInjection casts the ActivityComponent to this interface, so a component that does not
     * implement it throws a ClassCastException.
     */
    public interface VideoFragmentInjector {
        void inject(VideoFragment fragment);
    }

    class VideoAdapter
            extends StepAdapter {
        final StepViewModel loadingItem = new StepViewModel(-2, null, 0);
        final StepViewModel emptyItem = new StepViewModel(0, null, 2);
        /**
         * The details row's binder casts its item to ActionStepItem and binds the item's enabled
         * state and visibility to the presenter's pauseRequests and isPlaying.
         */
        final StepViewModel detailsItem = new StepViewModel(-1, null, 1, item -> {
            ActionStepItem actionStepItem = (ActionStepItem) item;
            actionStepItem.bindEnabled2(VideoFragment.this.viewModel.pauseRequests.f());
            actionStepItem.bindVisibility(VideoFragment.this.viewModel.isPlaying.f());
        });

        /**
         * Reads the presenter's playbackState, so the fragment's presenter must already be set.
         * The list then holds exactly three rows: loading, details and empty, in that order.
         */
        public VideoAdapter() {
            super(VideoFragment.this.viewModel.playbackState.f());
            this.replaceItems(Arrays.asList(this.loadingItem, this.detailsItem, this.emptyItem));
        }

        @Override
        public Flowable<Boolean> playPauseEnabled() {
            return VideoFragment.this.viewModel.isLoading.f();
        }

        /**
         * The adapter callbacks pass a null view to the fragment handlers, so they get the same
         * logging and analytics as the on-screen buttons.
         */
        @Override
        public void onNextClicked() {
            VideoFragment.this.onNextClick(null);
        }

        @Override
        public void onPlayPauseClicked() {
            VideoFragment.this.onPlayPauseClick(null);
        }

        @Override
        public void onPlayContentClicked(int position) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void onPreviousClicked() {
            VideoFragment.this.onPreviousClick(null);
        }
    }

    class PlayerEventHandler {
        PlayerEventHandler() {
        }

        /**
         * Registered on the fragment's bus in setupViews. Each VideoPlayedEvent is sent on with
         * sendResult as a HandleResultEvent wrapping the event's success flag.
         */
        @RequestMethod
        public void handle(VideoPlayedEvent videoPlayedEvent) {
            VideoFragment.this.sendResult(new HandleResultEvent<>(videoPlayedEvent.success));
        }
    }

}
