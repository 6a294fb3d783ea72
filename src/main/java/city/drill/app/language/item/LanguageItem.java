/*
 * Radio list item for one language. Its checked state follows an outside stream of selected codes,
 * and whenever it is reported checked it republishes its language to subscribers of
 * observeSelection.
 */
package city.drill.app.language.item;

import android.view.View;

import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.data.api.model.NamedCode;
import city.drill.app.item.BaseItem;
import city.drill.app.util.r2.Analytics;

import rx.Observable;

public class LanguageItem extends BaseItem {
  NamedCode language;
  Observable<String> selectedCodeSource;
  rx.subjects.PublishSubject<NamedCode> selectionSubject = rx.subjects.PublishSubject.create();

  public LanguageItem(NamedCode language, Observable<String> selectedCodeSource) {
    super(ItemType.RADIO);
    this.language = language;
    this.selectedCodeSource = selectedCodeSource;
    setSubtitle(language.name);
    bindActions();
  }

  private void bindActions() {
    // Checks the item when the emitted code equals language.code and unchecks it otherwise;
    // language.code must be non-null.
    addSubscription(selectedCodeSource.map(code -> language.code.equals(code))
        .subscribe(checkedState.asAction())
    );

    addSubscription(observeChecked()
        .filter(BooleanIdentityFunction.INSTANCE)
        .map(checked -> language)
        .subscribe(selectionSubject)
    );
  }

  @Override
  public void onClick(View view) {
    Analytics.trackScreenEvent(
        EventCategory.USER_INTERACTION,
        EventAction.BUTTON_CLICK,
        String.format("SelectLanguage: code=%s, name=\"%s\"", language.code, language.name)
    );
    // Marks the item checked, which reaches selectionSubject through the observeChecked chain set
    // up in bindActions.
    setChecked(true);
  }

  public Observable<NamedCode> observeSelection() {
    // PublishSubject is hot: a subscriber sees only selections made after it subscribes.
    return selectionSubject;
  }
}
