/*
 * Abstract binding that exposes a label text view and a frame container and keeps the bound text
 * for a subclass's setText to apply.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextFrameBinding extends ViewDataBinding {
  public final TextView label;
  public final FrameLayout container;
  
  /**
   * Last value given to setText, held for the subclass's binding pass.
   */
  protected CharSequence text;

  protected TextFrameBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView label, FrameLayout container
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
    this.container = container;
  }
  public abstract void setText(CharSequence text);
}
