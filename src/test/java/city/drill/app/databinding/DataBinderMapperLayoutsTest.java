/*
 * Reads the generated DataBinderMapperImpl's private static layout table by reflection, then
 * inflates each listed layout through DataBindingUtil under Robolectric. It runs first in
 * portrait, then again in landscape for layouts that resolve to a layout-land file. Each problem
 * is collected into one list so a single run reports every broken layout, printed before the final
 * assertion. A problem is a null binding, a public final view or nested-binding field left null,
 * or a runtime exception. A second test checks that the manifest's launch intent resolves to
 * WelcomeActivity.
 */
package city.drill.app.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.DataBinderMapperImpl;
import city.drill.app.shell.welcome.ui.activity.WelcomeActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every layout the app's binder mapper knows inflates through its binding, in the manifest's application, with every
 * bound view found and its first bindings run; the launcher resolves from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperLayoutsTest {

    @Test
    public void everyMappedLayoutBindsAllItsViews() throws Exception {
        // The table is a private static field, so it is made accessible and read with get(null);
        // its keys are layout resource ids.
        Field lookup = DataBinderMapperImpl.class.getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP");
        lookup.setAccessible(true);
        SparseIntArray layouts = (SparseIntArray) lookup.get(null);
        Map<Integer, Class<?>> portrait = new HashMap<>();
        List<String> failures = new ArrayList<>();
        // Portrait first, then the landscape variants (layout-land files only).
        for (String orientation : new String[]{"port", "land"}) {
            // The leading plus adds the orientation to the current qualifiers instead of replacing
            // them.
            RuntimeEnvironment.setQualifiers("+" + orientation);
            // The layouts inflate in the app's activities, under the manifest's application theme.
            Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                    RuntimeEnvironment.getApplication().getApplicationInfo().theme);
            for (int i = 0; i < layouts.size(); i++) {
                int layoutId = layouts.keyAt(i);
                TypedValue file = new TypedValue();
                // With resolveRefs true, the TypedValue's string holds the resolved resource file
                // path, which tells whether the current orientation picks a layout-land variant.
                context.getResources().getValue(layoutId, file, true);
                // In the landscape pass only layouts resolving to a layout-land file are inflated
                // again; the rest would only repeat the portrait pass.
                if (orientation.equals("land") && !file.string.toString().contains("layout-land")) {
                    continue;
                }
                try {
                    // The layout is attached to a fresh FrameLayout so it is inflated with real
                    // parent layout params.
                    ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId,
                            new FrameLayout(context), true);
                    if (binding == null) {
                        failures.add(file.string + ": no binding");
                        continue;
                    }
                    // Running the first bindings now makes errors in binding expressions surface
                    // inside this try.
                    binding.executePendingBindings();
                    // putIfAbsent keeps the first binding class seen for the layout, normally the
                    // portrait one, so the landscape pass can compare against it.
                    portrait.putIfAbsent(layoutId, binding.getClass());
                    // The walk goes from the concrete binding class up to ViewDataBinding,
                    // checking the fields each class declares.
                    for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                        // A view of the base class that only the other orientation has stays null, as generated.
                        if (c.isAssignableFrom(portrait.get(layoutId)) && portrait.get(layoutId) != binding.getClass()) {
                            // For a portrait class P and a landscape class L sharing a base B, the
                            // landscape pass skips B's fields because B is assignable from P and L
                            // is not P; only L's own fields are checked.
                            continue;
                        }
                        for (Field field : c.getDeclaredFields()) {
                            int modifiers = field.getModifiers();
                            // Only public final instance fields of view or binding type count; a
                            // null one means a bound view was not found in the inflated layout.
                            if (Modifier.isPublic(modifiers) && Modifier.isFinal(modifiers) && !Modifier.isStatic(modifiers)
                                    && (View.class.isAssignableFrom(field.getType())
                                    || ViewDataBinding.class.isAssignableFrom(field.getType()))
                                    && field.get(binding) == null) {
                                failures.add(file.string + ": " + binding.getClass().getSimpleName() + "." + field.getName()
                                        + " not found");
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    // The first stack frame is added only when the trace is not empty.
                    failures.add(file.string + ": " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
                }
            }
        }
        failures.forEach(System.out::println);
        // Comparing with an empty list puts every failure into the assertion message, and the
        // count goes in its text.
        assertEquals("broken layouts: " + failures.size(), new ArrayList<String>(), failures);
    }

    /**
     * A plain Application replaces the app's own application class, since only the package
     * manager's view of the manifest is read.
     */
    @Test
    @Config(application = Application.class)
    public void launcherIsTheShellWelcomeActivity() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(WelcomeActivity.class.getName(), context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
    }
}
