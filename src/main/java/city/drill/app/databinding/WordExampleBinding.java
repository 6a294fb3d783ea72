/*
 * Abstract data-binding base for a word-example row whose title and subtitle text views are bound
 * to a TranslationExampleItemViewModel. Its static inflate methods create the concrete binding by
 * inflating the item_word_example layout.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.feature.wordinfo.base.viewmodel.TranslationExampleItemViewModel;

public abstract class WordExampleBinding extends ViewDataBinding {
  public final TextView subtitle;

  public final TextView title;

  protected TranslationExampleItemViewModel viewModel;

  protected WordExampleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView subtitle, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subtitle = subtitle;
    this.title = title;
  }

  public abstract void setWordExampleModel(TranslationExampleItemViewModel viewModel);

  /**
   * Uses the default binding component from DataBindingUtil, so callers without a component go
   * through the same path as the overload below.
   */
  public static WordExampleBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WordExampleBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast holds only if this layout yields a WordExampleBinding subclass; any other binding
    // type would throw ClassCastException here.
    return (WordExampleBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_word_example, root, attachToRoot, component);
  }
}
