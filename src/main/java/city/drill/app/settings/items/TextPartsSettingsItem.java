/*
 * Checkbox row for a text part item with one extra switch for appending the previous and next text
 * parts. The switch value shows a spanned hint and, after 50 ms without change, is written into a
 * rebuilt TextPartItem. While the item does not support appending, values are ignored. The extra
 * fields expose these observables under the names a row binding reads.
 */
package city.drill.app.settings.items;

import city.drill.app.actions.PromptId;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.learning.program.TextPartItem;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public abstract class TextPartsSettingsItem extends BaseSettingsItem<TextPartItem> {
  public final CharSequenceObservable appendRelay = new CharSequenceObservable();
  public final BooleanObservable appendPreviousAndNextTextPartsValue = new BooleanObservable();
  public final BooleanObservable appendSupportedRelay = new BooleanObservable();
  /** The states under the names the lesson settings row binding (LessonSettingsBinding6) reads. */
  public final CharSequenceObservable lessonFlag = appendRelay;
  /**
   * These names alias shared objects; itemSelected and itemHint are both enabledState, so writing
   * either changes the row's enabled state.
   */
  public final BooleanObservable itemEnabled = appendPreviousAndNextTextPartsValue,
      itemSelected = enabledState, itemVisibility = appendSupportedRelay, itemHint = enabledState,
      itemTitle = visibleState;
  final PromptId previousTextHint;
  final PromptId nextTextHint;

  public TextPartsSettingsItem(int position, TextPartItem item, PromptId previousTextHint,
      PromptId nextTextHint) {
    super(position, item);
    this.previousTextHint = previousTextHint;
    this.nextTextHint = nextTextHint;
    bindActions();
  }

  private void bindActions() {
    // Read once from the first item; the filter below checks it on every value.
    appendSupportedRelay.setValue(getItem().appendPreviousAndNextTextPartsSupported);
    appendPreviousAndNextTextPartsValue.setValue(getItem().appendPreviousAndNextTextParts);

    // skip(1) drops the first value that passes the filter, so the starting state does not rebuild
    // the item.
    addDisposable(appendPreviousAndNextTextPartsValue.toFlowable2()
        .filter(value -> appendSupportedRelay.getValue())
        .doOnNext(value -> appendRelay.setValue(MessageAccessor.getSpannedMessage(
            value ? previousTextHint : nextTextHint)))
        .skip(1)
        .debounce(50, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .map(append -> {
          TextPartItem.Builder builder = new TextPartItem.Builder(getItem());
          builder.setAppendPreviousAndNextTextParts(append);
          return builder.build();
        })
        .subscribe(this::setItem));
  }

  @Override public TextPartItem withEnabledFlag(TextPartItem item, boolean enabled) {
    TextPartItem.Builder builder = new TextPartItem.Builder(item);
    builder.setAllowed(enabled);
    return builder.build();
  }

  /**
   * Sets the enabled flag that the checkbox toggles, unlike withEnabledFlag, which sets allowed.
   */
  @Override public TextPartItem withAlternateFlag(TextPartItem item, boolean enabled) {
    TextPartItem.Builder builder = new TextPartItem.Builder(item);
    builder.setEnabled(enabled);
    return builder.build();
  }
}
