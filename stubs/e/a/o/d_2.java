// Stand-in for androidx.appcompat.view.ContextThemeWrapper, under the minified name the app uses; extends the framework ContextThemeWrapper.
package e.a.o;

import android.content.Context;
import android.view.ContextThemeWrapper;

public class d_2 extends ContextThemeWrapper {

    public d_2(Context base, int themeResId) {
        super(base, themeResId);
    }
}
