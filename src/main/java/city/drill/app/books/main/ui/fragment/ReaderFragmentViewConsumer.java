/*
 * Maps any item to the fixed view it was built with, casting the item to Boolean first; the
 * left-panel switchMap in ReaderFragment uses it to pick the view to lay out again.
 */
package city.drill.app.books.main.ui.fragment;

import android.view.View;

import io.reactivex.functions.Function;

public final class ReaderFragmentViewConsumer implements Function<Object, View> {
    public final View view;

    public ReaderFragmentViewConsumer(View view) {
        this.view = view;
    }

    @Override
    public final View apply(Object obj) throws Exception {
        View view = this.view;
        ReaderFragment.toView(view, (Boolean) obj);
        return view;
    }
}
