package city.drill.app.general.learning.main.ui.fragment;

import androidx.databinding.ViewDataBinding;

import city.drill.app.operation.StatefulViewModel;

import f.c.a.a.f_2;

/**
 * Injection helper that sets the rate app flag on a lesson fragment.
 */
public final class LessonFragmentMembers {

    public static <VIEW_BINDING extends ViewDataBinding,
            MODEL extends StatefulViewModel<?, ?>>
    void injectRateAppRequested(BaseLessonFragment<VIEW_BINDING, MODEL> instance, f_2<Boolean> value) {
        instance.rateAppRequested = value;
    }
}
