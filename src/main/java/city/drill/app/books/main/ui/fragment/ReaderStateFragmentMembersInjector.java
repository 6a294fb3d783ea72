/*
 * Static setters that fill ReaderStateFragment's injected fields: the standalone flag that picks
 * the invitation prompt, the presenter provider, and the selection-disabled flag that turns
 * learning-unit picks into empty answers.
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.listen.fragment.ListenFragment;

import g.a;

public final class ReaderStateFragmentMembersInjector {
    public static void setStandalone(ReaderStateFragment instance, boolean standalone) {
        instance.standalone = standalone;
    }

    public static void setPresenterProvider(ReaderStateFragment instance, a<ListenFragment> presenterProvider) {
        instance.presenterProvider = presenterProvider;
    }

    public static void setSelectionDisabled(ReaderStateFragment instance, boolean selectionDisabled) {
        instance.selectionDisabled = selectionDisabled;
    }
}
