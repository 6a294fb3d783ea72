/*
 * Inflates the view_popup_window_title2 layout into a FrameLayout and builds HintTextBinding
 * directly over the parent's first two children. A merge layout adds its views straight to the
 * parent instead of under one root. Setting text shows it in label with container visible, and an
 * empty text makes container GONE.
 */
package city.drill.app.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import city.drill.app.LayoutIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A popup's title binding over its merge layout: the tagged views are found, and the bound text shows or hides the frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HintTextBindingTest {

    @Test
    public void boundTextIsShownAndAnEmptyOneHidesTheFrame() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        LayoutInflater.from(parent.getContext()).inflate(LayoutIds.view_popup_window_title2, parent, true);
        // The binding takes the layout's top-level views as an array because the merge layout
        // leaves no single root view.
        HintTextBinding binding = new HintTextBinding(null, new View[]{parent.getChildAt(0), parent.getChildAt(1)});

        binding.setText("Say it again");
        binding.executePendingBindings();
        assertEquals("Say it again", binding.label.getText().toString());
        assertEquals(View.VISIBLE, binding.container.getVisibility());

        // The empty string is the case that hides the frame; executePendingBindings applies it at
        // once, before the check.
        binding.setText("");
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.container.getVisibility());
    }
}
