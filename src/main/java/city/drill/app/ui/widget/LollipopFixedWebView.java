/*
 * WebView whose constructors all pass their context through createCompatContext. On API 21 and 22
 * that context is replaced by one made from a new default Configuration; on other API levels it is
 * used unchanged.
 */
package city.drill.app.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        // The helper is static because it has to run inside the super call, before the instance
        // exists.
        super(createCompatContext(context));
    }

    // API 21 and 22 get a context built from a fresh configuration
    private static Context createCompatContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Configuration config = new Configuration();
            context = context.createConfigurationContext(config);
        }
        return context;
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(createCompatContext(context), attrs, defStyle);
    }
}
