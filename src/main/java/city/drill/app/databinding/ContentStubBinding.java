/*
 * Abstract data-binding base that exposes a scroll container and a ViewStubProxy for content
 * inflated into it later. It holds no model and only stores the two views its subclass constructor
 * passes in.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public abstract class ContentStubBinding extends ViewDataBinding {
  public final ViewStubProxy contentStub;

  public final NestedScrollView scrollView;

  protected ContentStubBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy contentStub, NestedScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentStub = contentStub;
    this.scrollView = scrollView;
  }
}
