package city.drill.app.item;

import android.view.View;

import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.model.ActionModel;

import io.reactivex.Flowable;

/**
 * Item model of a given type (plain, expandable, radio button or checkbox) with enabled, visible and checked
 * states and a subtitle.
 */
public class BaseItem extends ActionModel {
    /**
     * Indicates that this item is enabled.
     */
    public final BooleanObservable enabledState = new BooleanObservable(true);

    /**
     * Indicates that this item is visible.
     */
    public final BooleanObservable visibleState = new BooleanObservable(true);

    /**
     * Indicates that this item is checked.
     */
    public final BooleanObservable checkedState = new BooleanObservable(false);

    /** The same states under the names the settings screens read. */
    public final BooleanObservable checked = checkedState, enabled = enabledState;

    /**
     * A subtitle for the item.
     */
    public final CharSequenceObservable subtitleState = new CharSequenceObservable();

    /** The states under the names the radio option and menu bindings read. */
    public final CharSequenceObservable itemText = subtitleState;
    public final BooleanObservable itemChecked = checkedState, itemEnabled = enabledState, itemVisibility = visibleState,
            visible = visibleState;

    public final ItemType type;

    public enum ItemType {
        PLAIN,
        EXPANDABLE,
        RADIO,
        CHECKBOX
    }

    public BaseItem(ItemType type) {
        this.type = type;
    }

    /**
     * Let the item be enabled only when the given state yields 'true'.
     * @param enabledState defines when the item is enabled.
     */
    /** Keeps the subscription that drives the checked state for the item's lifetime. */
    public void bindChecked(io.reactivex.disposables.Disposable checkedBinding) {
        addDisposable(checkedBinding);
    }

    @SuppressWarnings("unchecked")
    public <T extends BaseItem> T bindEnabled(Flowable<Boolean> enabledState) {
        // The subscription is kept for disposal with the item; the cast lets chained calls keep
        // the caller's subtype.
        addDisposable(enabledState.subscribe(this.enabledState.asConsumer()));
        return (T) this;
    }

    /**
     * @return an observable giving the checked state of this item
     */
    public rx.Observable<Boolean> observeChecked() {
        return checkedState.toObservable();
    }

    public void onClick(View v) {
        // PLAIN has no case, so its checked state is left as is.
        switch (type) {
            case CHECKBOX:
                // Checkbox and expandable both flip the state on each click: false gives true,
                // then true gives false.
                checkedState.setValue(!(Boolean) checkedState.getValue());
                break;
            case EXPANDABLE:
                checkedState.setValue(!(Boolean) checkedState.getValue());
                break;
            case RADIO:
                // Radio never unchecks itself, so clicking an already selected option changes
                // nothing.
                checkedState.setValue(true);
                break;
        }
    }

    public void setChecked(boolean newCheckedValue) {
        checkedState.setValue(newCheckedValue);
    }

    public void setSubtitle(CharSequence newSubtitle) {
        subtitleState.setValue(newSubtitle);
    }
}
