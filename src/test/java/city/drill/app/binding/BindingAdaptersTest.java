/*
 * Binds two observables to one view and changes both. The tests check that the second binding does
 * not displace the first, for text with enabled state and for visibility with activated state.
 */
package city.drill.app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** One view bound twice: its text and enabled state, or its visibility and activated state, each follow later changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingAdaptersTest {

    @Test
    public void textAndEnabledStateOfOneButtonBothFollowTheirObservables() {
        Button button = new Button(RuntimeEnvironment.getApplication());
        StringObservable text = new StringObservable("Next");
        BooleanObservable enabled = new BooleanObservable(false);
        // Both bindings target the same Button; if one replaced the other's hook, one of the
        // assertions below would fail.
        BindingAdapters.bindText(button, text);
        BindingAdapters.bindEnabled(button, enabled);

        text.setValue("Finish");
        enabled.setValue(true);
        // Running the main looper lets updates that are posted rather than applied at once reach
        // the view before the asserts.
        ShadowLooper.idleMainLooper();
        assertEquals("Finish", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void visibilityAndActivatedStateOfOneViewBothFollowTheirObservables() {
        View icon = new View(RuntimeEnvironment.getApplication());
        BooleanObservable visible = new BooleanObservable(false);
        BooleanObservable activated = new BooleanObservable(false);
        // visible holds true when asserted, so the expected mapping is true to View.VISIBLE.
        BindingAdapters.setVisibility(icon, visible);
        BindingAdapters.bindImageActivated(icon, activated);

        visible.setValue(true);
        activated.setValue(true);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(icon.isActivated());
    }
}
