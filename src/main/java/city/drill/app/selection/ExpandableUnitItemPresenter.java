/*
 * Row presenter for one learning unit in a selectable list. It shows the unit name as the
 * subtitle, keeps the description in clickTracker, and derives nameValid from whether that text is
 * non-blank. Tapping toggles expanded, and remove posts a removal event carrying the unit, with
 * analytics recorded first in both cases. itemsEqual treats two rows as the same only when the
 * unit id and the subclass-supplied order key both match.
 */
package city.drill.app.selection;

import android.view.View;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.learning.event.LearningUnitRemovalRequestedEvent;
import city.drill.app.lesson.model.LearningUnit;
import city.drill.app.selection.ui.RadioItem;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.r2.Analytics;

import timber.log.Timber;

public abstract class ExpandableUnitItemPresenter<LEARNING_UNIT extends LearningUnit>
        extends RadioItem<LEARNING_UNIT> {

    /**
     * True when the description held in clickTracker is non-blank, not the unit name. A
     * description of only spaces gives false.
     */
    public final BooleanObservable nameValid = new BooleanObservable();

    public final BooleanObservable expanded = new BooleanObservable();

    public final BooleanObservable removeEnabled = new BooleanObservable();

    public ExpandableUnitItemPresenter(String modelName, LEARNING_UNIT unit) {
        super(modelName, unit);
        setSubtitle(unit.name);
        // A null description is stored as empty text, so nameValid starts false rather than
        // working on null.
        clickTracker.setValue(StringUtils.nullToEmpty(unit.description));

        bindActions();
    }

    private void bindActions() {
        addSubscription(clickTracker.toFlowable2()
                .map(text -> !StringUtils.isBlank(text))
                .subscribe(nameValid.asConsumer()));
    }

    @Override
    protected String getItemText() {
        return String
                .format("{id=%s, name=\"%s\"}", getItem().id, getItem().name);
    }

    @Override
    protected boolean itemsEqual(LEARNING_UNIT oldItem, LEARNING_UNIT newItem) {
        // Both checks must pass. EpisodeItemPresenter keys on episodeNumber, so units with the
        // same id but different episode numbers differ. SimpleUnitItemPresenter returns 0, so only
        // the id counts.
        return ObjectUtils
                .areEqual(oldItem.id, newItem.id) &&
                ObjectUtils.areEqual(getOrderKey(oldItem), getOrderKey(newItem));
    }

    protected abstract Object getOrderKey(LEARNING_UNIT oldItem);

    public void onRemoveClicked(View v) {
        Timber.d("onRemoveClicked: %s", getItem());
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.RADIO_BUTTON_CLICK,
                String.format(getModelName() + ".Remove: id=%s, name=\"%s\"",
                        getItem().id,
                        getItem().name));

        // The event carries the current unit. MenuSelectionPresenter re-posts events of this type
        // that it sees on its selection model's bus.
        postEvent(new LearningUnitRemovalRequestedEvent<>(getItem()));
    }

    public void onToggleExpanded(View v) {
        timber.log.Timber.d("toggleExpanded() called");
        // The label is chosen from the state before the toggle: expanded true records
        // HideDescription, false records ShowDescription.
        Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK,
                expanded.getValue() ?
                        String.format(
                                getModelName() + ".HideDescription: item = %s",
                                getItemText()
                        ) :
                        String.format(
                                getModelName() + ".ShowDescription: item = %s",
                                getItemText()
                        ));

        // Flipped after tracking, so the analytics label describes the action being taken.
        expanded.setValue(!expanded.getValue());
    }


}
