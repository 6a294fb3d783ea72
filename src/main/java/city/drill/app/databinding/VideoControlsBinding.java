/*
 * Abstract data-binding base for the video controls layout: play and pause buttons, a recycler
 * view, a seek bar with time and duration texts, a constraint layout and two frame layouts.
 * Subclasses implement setViewModel and setFragment, which take a VideoPlayerPresenter and a
 * VideoFragment, with protected fields available to hold them.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.grammar.video.ui.fragment.VideoFragment;

abstract public class VideoControlsBinding extends ViewDataBinding {
    public final ImageButton mPlayButton;
    public final ImageButton mPauseButton;
    public final FrameLayout mSpacerFrame;
    public final RecyclerView mRecyclerView;
    public final ConstraintLayout mControlsLayout;
    public final TextView mTimeText;
    public final SeekBar mSeekBar;
    public final TextView mDurationText;
    public final FrameLayout mOverlayFrame;

    protected city.drill.app.video.player.VideoPlayerPresenter mViewModel;
    protected VideoFragment mFragment;

    /**
     * Stores each view it is given except the Space, which gets no field.
     */
    protected VideoControlsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton playButton
        , ImageButton pauseButton
        , Space space
        , FrameLayout spacerFrame
        , RecyclerView recyclerView
        , ConstraintLayout controlsLayout
        , TextView timeText
        , SeekBar seekBar
        , TextView durationText
        , FrameLayout overlayFrame
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mPlayButton = playButton;
        this.mPauseButton = pauseButton;
        this.mSpacerFrame = spacerFrame;
        this.mRecyclerView = recyclerView;
        this.mControlsLayout = controlsLayout;
        this.mTimeText = timeText;
        this.mSeekBar = seekBar;
        this.mDurationText = durationText;
        this.mOverlayFrame = overlayFrame;
    }
    /**
     * Both setters are abstract, so how the presenter and fragment reach the views is decided
     * entirely by the subclass.
     */
    public abstract void setViewModel(city.drill.app.video.player.VideoPlayerPresenter ViewModel);
    public abstract void setFragment(VideoFragment Fragment);
}
