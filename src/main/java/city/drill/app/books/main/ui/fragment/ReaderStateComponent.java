/*
 * Component for the retained reader state. It can inject a ReaderStateFragment and hands out the
 * builder for the reader activity component, and its nested builder takes a ReaderStateModule
 * before build().
 */
package city.drill.app.books.main.ui.fragment;

import city.drill.app.books.main.ui.activity.ReaderActivityComponent;
import city.drill.app.di.qualifiers.RetainedFragmentScope;

@RetainedFragmentScope
public interface ReaderStateComponent extends ReaderStateFragment.ReaderStateFragmentInjector {
    ReaderActivityComponent.ActivityComponentBuilder readerActivityComponentBuilder();

    interface ReaderStateComponentBuilder {
        ReaderStateComponentBuilder setModule(ReaderStateModule module);

        ReaderStateComponent build();
    }
}
