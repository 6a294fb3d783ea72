/*
 * Owns one lazily built ExoMedia VideoView and lends it out. A handler registered on the action
 * bus answers GetVideoViewRequest with that view, built on the main thread. bindToLayout2 adds the
 * view to a parent after a true value arrives and clears the parent on later false values.
 * shutdown releases the view only if one was ever created.
 */
package city.drill.app.video;

import android.content.Context;
import android.view.ViewGroup;

import city.drill.app.videoview.request.GetVideoViewRequest;
import city.drill.app.bus.ActionMethod;
import city.drill.app.model.ActionModel;
import city.drill.app.di.qualifiers.ForApplication;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Maybe;

import timber.log.Timber;

public class VideoPresenter extends ActionModel {

    private final Context context;

    VideoView videoView;

    public VideoPresenter(@ForApplication Context context) {
        this.context = context;

        bindActions();
    }

    private void bindActions() {
        getActionBus().register(new VideoViewSupplier());
    }

    @Override
    public void shutdown() {
        super.shutdown();
        // videoView stays null until getVideoView first runs, so there is nothing to release if no
        // view was ever supplied.
        if(videoView != null){
            videoView.release();
        }
    }

    public Context getContext() {
        return context;
    }

    class VideoViewSupplier {
        @ActionMethod
        public Maybe<VideoView> handle(GetVideoViewRequest request) {
            // fromCallable delays creating the view until subscription, and subscribeOn runs that
            // creation on the Android main thread, where views are built.
            return Maybe
                    .fromCallable(()-> VideoPresenter.this.getVideoView())
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
    }

    /**
     * For each true value, ambArray races two sources: a false value from the stream after its
     * first item, which completes empty, and the GetVideoViewRequest result. Only a view that wins
     * the race is added. The second chain skips the first item and clears every child of parent on
     * each false value.
     */
    public Disposable bindToLayout2(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        Timber.d("bindToLayout() called with: parent = %s; layoutParams = %s", parent, layoutParams);
        CompositeDisposable subscriptions = new CompositeDisposable();

        // Attach the video view once loading starts and it has been supplied
        subscriptions.add(loadingState
                .f()
                .filter(loading -> loading)
                .flatMapMaybe(loading -> Maybe
                        .ambArray(
                                loadingState
                                        .f()
                                        .skip(1L)
                                        .filter(stillLoading -> !stillLoading)
                                        .firstElement()
                                        .ignoreElement()
                                        .toMaybe(),

                                execute(new GetVideoViewRequest())
                                        .toMaybe() )
                )

                .doOnNext(videoView -> parent.addView(videoView, layoutParams) )
                .subscribe(videoView -> Timber.d("VideoView.Added, parent %s", videoView.getParent()) )
        );

        // Detach the video view when loading ends
        subscriptions.add(loadingState
                .f()
                .skip(1L)
                .filter(loading -> !loading)
                .doOnNext(_loading -> parent.removeAllViews())
                .map(_loading -> getVideoView())
                .subscribe(videoView -> Timber.d("VideoView.Removed, parent %s", videoView.getParent()) )
        );

        // Disposing the returned composite stops both chains; until then they keep changing
        // parent.
        return subscriptions;
    }

    /**
     * Creates the single VideoView on first call and returns the same instance afterwards, with
     * audio focus handling turned off, player events logged by EventLogger, and sizing based on
     * aspect ratio.
     */
    protected VideoView getVideoView(){
        if(videoView == null){
            videoView = new VideoView(context);
            videoView.setHandleAudioFocus(false);
            videoView.setAnalyticsListener(new com.google.android.exoplayer2.util.EventLogger(null));
            // Keeps the player alive when bindToLayout2 removes the view from parent, so the same
            // view can be re-added; releasing happens in shutdown.
            videoView.setReleaseOnDetachFromWindow(false);
            videoView.setMeasureBasedOnAspectRatioEnabled(true);
        }
        return videoView;
    }
}
