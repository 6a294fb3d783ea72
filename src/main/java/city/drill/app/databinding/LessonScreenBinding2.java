/*
 * Holds the views of a watch-lesson screen (buttons, lists, a seek bar, texts, frames and an
 * overlay) with a protected presenter set through setViewModel. The constructor stores each view
 * under its own field and then again under further names, so several fields point at one view
 * object; for example, footer, rootFrame and playerContainer are the same frame. Changing a view
 * through any one of its names affects all of them.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.general.common.ui.widget.NotTouchableRecyclerView;
import city.drill.app.ui.widget.WrapWidthTextView;
import city.drill.app.watch.lesson.presenter.WatchLessonPresenter;

public abstract class LessonScreenBinding2 extends ViewDataBinding {
    public final Barrier barrier;

    public final ImageButton closeButton;

    public final ImageButton backButton;

    public final ImageView icon;

    public final FrameLayout footer;

    public final FrameLayout errorContainer;

    public final FrameLayout progressContainer;

    public final NotTouchableRecyclerView secondaryList;

    public final ImageButton menuButton;

    public final RecyclerView booksList;

    public final SeekBar seekBar;

    public final ConstraintLayout root;

    public final TextView titleView;

    public final TextView emptyView;

    public final WrapWidthTextView subtitleView;

    public final NotTouchableRecyclerView listView;

    public final TextView progressText;

    public final View overlay;

    protected WatchLessonPresenter viewModel;

    /**
     * Views arrive in an order unlike the field declarations, and the space argument is not
     * stored; subclasses must pass them in exactly this order.
     */
    protected LessonScreenBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageButton closeButton, ImageButton backButton, Space space, ImageButton menuButton,
                                  View overlay, RecyclerView booksList, ConstraintLayout root, TextView titleView,
                                  WrapWidthTextView subtitleView, TextView emptyView, FrameLayout progressContainer,
                                  NotTouchableRecyclerView listView, SeekBar seekBar, TextView progressText,
                                  FrameLayout errorContainer, NotTouchableRecyclerView secondaryList, Barrier barrier,
                                  FrameLayout footer, ImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.closeButton = closeButton;
        this.backButton = backButton;
        this.overlay = overlay;
        this.footer = footer;
        this.errorContainer = errorContainer;
        this.progressContainer = progressContainer;
        this.secondaryList = secondaryList;
        this.menuButton = menuButton;
        this.booksList = booksList;
        this.seekBar = seekBar;
        this.root = root;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.emptyView = emptyView;
        this.listView = listView;
        this.progressText = progressText;
        this.icon = icon;
        // The same views under the names PlayerControlsBinding4 reads them by.
        this.fullscreenEnterButton = closeButton;
        this.fullscreenExitButton = backButton;
        this.menuButtonShadow = overlay;
        this.overlayContainer = root;
        this.positionText = titleView;
        this.captionText = subtitleView;
        this.labelText = emptyView;
        this.hintFrame = progressContainer;
        this.durationText = progressText;
        this.timelineHintFrame = errorContainer;
        this.rootFrame = footer;
        this.overlayImage = icon;
        // The same views under the names BaseWatchFragment reads them by.
        this.stepsList = booksList;
        this.primarySubtitlesList = listView;
        this.secondarySubtitlesList = secondaryList;
        // playerContainer repeats footer, which is already held as rootFrame; startPanel and
        // endPanel likewise repeat the frames held as hintFrame and timelineHintFrame.
        this.playerContainer = footer;
        this.startPanel = progressContainer;
        this.endPanel = errorContainer;
        // measureText is the subtitle view again, the same object as captionText.
        this.measureText = subtitleView;
    }

    /**
     * These are blank finals declared after the constructor; Java allows that, and each is
     * assigned exactly once in the constructor above.
     */
    public final ImageButton fullscreenEnterButton, fullscreenExitButton;
    public final View menuButtonShadow;
    public final ConstraintLayout overlayContainer;
    public final TextView positionText, labelText, durationText;
    public final WrapWidthTextView captionText;
    public final FrameLayout hintFrame, timelineHintFrame, rootFrame;
    public final ImageView overlayImage;
    public final RecyclerView stepsList;
    public final NotTouchableRecyclerView primarySubtitlesList, secondarySubtitlesList;
    public final FrameLayout playerContainer, startPanel, endPanel;
    public final TextView measureText;

    public abstract void setViewModel(WatchLessonPresenter viewModel);
}
