/*
 * Base binding that holds a message text view and lets subclasses apply a ModelProvider through
 * setViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import city.drill.app.operation.ModelProvider;

public abstract class ProgressTextBinding2 extends ViewDataBinding {
  @NonNull
  public final TextView messageView;

  @Bindable
  protected ModelProvider viewModel;

  protected ProgressTextBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, TextView messageView) {
    // The superclass receives the binding component, the root and the observable field count;
    // messageView is then stored for subclasses and callers.
    super(_bindingComponent, _root, _localFieldCount);
    this.messageView = messageView;
  }

  public abstract void setViewModel(@Nullable ModelProvider viewModel);
}
