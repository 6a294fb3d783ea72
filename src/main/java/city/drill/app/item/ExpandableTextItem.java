/*
 * Plain item that also copies a stream of hint strings into resources and keeps a fixed indent
 * level.
 */
package city.drill.app.item;

import city.drill.app.binding.StringObservable;

import io.reactivex.Flowable;

/**
 * Plain item with an additional hint text and an indentation level.
 */
public class ExpandableTextItem extends PlainItem {
    public final StringObservable resources = new StringObservable();
    public int indentLevel;

    public ExpandableTextItem(Flowable<? extends CharSequence> title, int indentLevel, Flowable<String> hints, Runnable clickListener) {
        super(title, clickListener);
        // Hints are optional; with null, no subscription is added and resources keeps its initial
        // value.
        if (hints != null) {
            addDisposable(hints.subscribe(resources.asConsumer()));
        }
        this.indentLevel = indentLevel;
    }
}
