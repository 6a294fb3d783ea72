package city.drill.app.watch.main.ui.fragment;

import android.view.View;

import io.reactivex.functions.Function;

/**
 * RxJava mapping step that applies an emitted Boolean to one fixed view and emits that view
 * downstream.
 */
public final class ViewVisibilityFunction implements Function {
    public final View view;

    public ViewVisibilityFunction(View view) {
        this.view = view;
    }

    // Applies the emitted visibility flag to the view and passes the view on.
    @Override
    public final Object apply(Object value) throws Exception {
        View view = this.view;
        // The cast throws if the stream emits anything but a Boolean; unboxing throws on null.
        BaseWatchFragment.setViewVisible(view, (Boolean) value);
        return view;
    }
}
