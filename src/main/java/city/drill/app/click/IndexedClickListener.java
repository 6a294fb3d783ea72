/*
 * Adapts Android's one-argument click callback to a two-argument one: each instance keeps a fixed
 * position and passes it, with the clicked view, to its listener.
 */
package city.drill.app.click;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {

    final OnIndexedClickListener listener;
    final int position;

    public IndexedClickListener(OnIndexedClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.onItemClick(position, v);
    }

    public interface OnIndexedClickListener {

        void onItemClick(int position, View view);

    }
}
