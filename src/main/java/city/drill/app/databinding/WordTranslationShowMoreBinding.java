/*
 * Base binding for the show-more item of word translations. It holds one text view, leaves
 * setViewModel to subclasses, and inflates its layout through two static inflate methods, one of
 * which supplies the default binding component.
 */
package city.drill.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import city.drill.app.LayoutIds;
import city.drill.app.feature.wordinfo.base.viewmodel.ExpandableVariantItemViewModel;

public abstract class WordTranslationShowMoreBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @Bindable
  protected ExpandableVariantItemViewModel viewModel;

  protected WordTranslationShowMoreBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public abstract void setViewModel(@Nullable ExpandableVariantItemViewModel viewModel);

  @NonNull
  public static WordTranslationShowMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component set through DataBindingUtil.setDefaultComponent, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WordTranslationShowMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_word_translation_show_more into root, attaching it only when
    // attachToRoot is true, and returns the binding created for it, cast to this type.
    return (WordTranslationShowMoreBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_word_translation_show_more, root, attachToRoot, component);
  }
}
