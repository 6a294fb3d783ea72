/*
 * Declares the retained-fragment-scoped component for the write lesson. Its Builder takes a
 * WriteFragmentModule and a LessonFragmentModule before build(). It also inherits the ability to
 * inject WriteStateFragment, which WriteStateFragment.getComponent relies on right after building.
 */
package city.drill.app.write.main.ui.fragment;

import city.drill.app.di.qualifiers.RetainedFragmentScope;
import city.drill.app.lesson.main.ui.fragment.LessonFragmentModule;
import city.drill.app.write.main.ui.activity.WriteActivityComponent;

@RetainedFragmentScope
public interface WriteFragmentComponent extends WriteStateFragment.Injector {
  interface Builder {
    Builder setWriteModule(WriteFragmentModule module);
    Builder setModule(LessonFragmentModule module);
    WriteFragmentComponent build();
  }

  WriteActivityComponent.Builder builder();
}
