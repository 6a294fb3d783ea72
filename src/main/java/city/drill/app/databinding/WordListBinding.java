/*
 * Abstract data-binding base exposing a RecyclerView for a word list, bound to a BaseCommandPanel
 * that a concrete subclass receives through setChapterModel and keeps in viewModel.
 */
package city.drill.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.commands.BaseCommandPanel;

public abstract class WordListBinding extends ViewDataBinding {
  public final RecyclerView list;

  protected BaseCommandPanel viewModel;

  protected WordListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, View view) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  public abstract void setChapterModel(BaseCommandPanel viewModel);
}
