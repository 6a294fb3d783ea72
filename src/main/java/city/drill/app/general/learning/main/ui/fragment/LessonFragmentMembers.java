/*
 * Static setter an injector calls to place the rate-app preference into the package-visible field
 * of a BaseLessonFragment.
 */
package city.drill.app.general.learning.main.ui.fragment;

import androidx.databinding.ViewDataBinding;

import city.drill.app.operation.StatefulViewModel;

import com.f2prateek.rx.preferences.Preference;

public final class LessonFragmentMembers {

    public static <VIEW_BINDING extends ViewDataBinding,
            MODEL extends StatefulViewModel<?, ?>>
    void injectRateAppRequested(BaseLessonFragment<VIEW_BINDING, MODEL> instance, Preference<Boolean> value) {
        instance.rateAppRequested = value;
    }
}
