package city.drill.app.general.video.ui.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CenteringSmoothScroller extends LinearSmoothScroller {

    public CenteringSmoothScroller(Context context) {
        super(context);
    }

    /* aligns the center of the view with the center of the box */
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // With a view from 100 to 200 and a box from 0 to 1000, the result is 500 − 150 = 350. The
        // snap preference is ignored.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }
}
