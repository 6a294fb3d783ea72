package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.R;
import city.drill.app.connectivity.check.presentation.SpeedTestResultPresenter;

/**
 * Base binding for the connection speed test screen; rootLayout is the border layout argument,
 * while the space and constraintLayout2 arguments are not kept.
 */
public abstract class ConnectionSpeedTestBinding extends ViewDataBinding {
    protected SpeedTestResultPresenter viewModel;
    public final ConstraintLayout rootLayout;
    protected ConnectionSpeedTestBinding(final Object undefined, final View view, final int localFieldCount,
            final Space space, final ConstraintLayout border,
            final ConstraintLayout constraintLayout2, final SeekBar seekBar,
            final TextView speedValueText, final TextView speedUnitsText) {
        super(undefined, view, localFieldCount);
        this.rootLayout = border;
        this.seekBar = seekBar;
        this.speedValueText = speedValueText;
        this.speedUnitsText = speedUnitsText;
        this.label1 = speedValueText;
        this.label2 = speedUnitsText;
    }

    /** The speed and status texts under the names PopupWindowBinding5 reads them by. */
    public final TextView label1, label2;
    public final SeekBar seekBar;
    public final TextView speedValueText;
    public final TextView speedUnitsText;

    /**
     * Inflate a binding with your own LayoutInflater.
     *
     * @param inflater  A LayoutInflater that will be used to inflate the view.
     * @param root      The root view that this will attach to eventually, or a placemarker.
     * @param attachToRoot   If true, this will be attached to the given parent.
     * @return A generated binding for a new inflated view.
     */
    public static ConnectionSpeedTestBinding inflate(final LayoutInflater inflater, final ViewGroup root,
            final boolean attachToRoot) {
        // Uses the default data binding component.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ConnectionSpeedTestBinding inflateWithComponent(final LayoutInflater inflater, final ViewGroup root,
            final boolean attachToRoot, final Object undefined) {
        // Inflates the speed test fragment layout.
        return ViewDataBinding.<ConnectionSpeedTestBinding>inflateInternal(inflater, R.layout.fragment_connection_speed_test, root, attachToRoot, undefined);
    }

    /**
     * The concrete binding decides how results map onto the seek bar and speed texts.
     */
    public abstract void setViewModel(SpeedTestResultPresenter model);

}
