/*
 * Static setters that write injected values into ReaderFragment's package-private fields, one
 * field per method, with no check on the value.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.listen.fragment.ListenFragment;

import g.a;

public final class ReaderFragmentMembersInjector {
    public static void setLearningUnitEnabled(ReaderFragment instance, boolean learningUnitEnabled) {
        instance.learningUnitEnabled = learningUnitEnabled;
    }

    public static void setPresenterProvider(ReaderFragment instance, a<ListenFragment> presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }
}
