/*
 * Builds a help model named after its parent id plus ".Help" and registers as its child a
 * CloseableFieldsModel fed with the given character sequences and two empty streams, before
 * initialize runs.
 */
package city.drill.app.k0.help;

import city.drill.app.di.qualifiers.ParentId;
import city.drill.app.selection.ui.CloseableFieldsModel;
import city.drill.app.binding.CharSequenceObservable;
import city.drill.app.model.ActionModel;

import io.reactivex.Flowable;

public class HelpViewModel extends ActionModel {
    public final CharSequenceObservable state = new CharSequenceObservable();
    public final CloseableFieldsModel adapter;

    public HelpViewModel(@ParentId String parentId,
                         Flowable<CharSequence> values) {
        setModelName(parentId + ".Help");
        adapter = new CloseableFieldsModel(getModelName(), values, Flowable.empty(), Flowable.empty());
        addChild(adapter);

        initialize();
    }
}
