/*
 * Assigns the presenter straight to VideoFragment's package-private viewModel field, which
 * getViewModel and the adapter then read.
 */
package city.drill.app.grammar.video.ui.fragment;

import city.drill.app.video.player.VideoPlayerPresenter;

public final class VideoFragmentBinder {
    public static void bindViewModel(VideoFragment videoFragment, VideoPlayerPresenter videoPlayerPresenter) {
        videoFragment.viewModel = videoPlayerPresenter;
    }
}
