// Stand-in for androidx.fragment.app.FragmentContainerView: a FrameLayout that holds fragments, adding the one named by android:name.
package androidx.fragment.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Container for fragment views; with android:name it creates that fragment and adds it here. */
public class FragmentContainerView extends FrameLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public FragmentContainerView(Context context) {
        super(context);
    }

    public FragmentContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FragmentContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        String name = attrs == null ? null : attrs.getAttributeValue(ANDROID_NS, "name");
        if (name == null && attrs != null) {
            name = attrs.getAttributeValue(null, "class");
        }
        FragmentActivity activity = findActivity(context);
        if (name == null || activity == null || getId() == NO_ID) {
            return;
        }
        String tag = attrs.getAttributeValue(ANDROID_NS, "tag");
        FragmentManager manager = FragmentManager.inflating != null ? FragmentManager.inflating.getChildFragmentManager() : activity.getSupportFragmentManager();
        if (manager.findFragmentById(getId()) != null) {
            return;
        }
        try {
            Fragment fragment = (Fragment) Class.forName(name, true, context.getClassLoader())
                    .getDeclaredConstructor().newInstance();
            manager.addFromLayout(fragment, this, tag);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create fragment " + name, e);
        }
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
