/*
 * Abstract binding base for a list screen: it holds a floating action button, a recycler view and
 * a button, and leaves setViewModel with a UnitListPresenter to subclasses, which keep the
 * presenter in mViewModel.
 */
package city.drill.app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import city.drill.app.selection.UnitListPresenter;

public abstract class ListScreenBinding extends ViewDataBinding {
  public final FloatingActionButton fab;

  public final RecyclerView recyclerView;

  public final Button button;

  protected UnitListPresenter mViewModel;

  /** The button under the name ListScreenBinding2 reads it by. */

  public final Button confirmButton;


  protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fab, RecyclerView recyclerView, View barrier, Button button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.recyclerView = recyclerView;
    this.button = button;
    // button and confirmButton are final and hold the same Button, so they always refer to one
    // view.
    this.confirmButton = button;
  }

  public abstract void setViewModel(UnitListPresenter viewModel);
}
