/*
 * Base RecyclerView adapter that keeps a list of items and lazily creates one view model per item.
 * The view models are cached by item, and each one's bus is attached as a child of this adapter's
 * BufferingMessageBus. onBindViewHolder fetches or creates the view model and hands it with the
 * item to the holder. setItems either diffs the new list with DiffUtil, unbinding view models of
 * items that vanished, or drops every view model and redraws. The latest action is held in a
 * BehaviorSubject of Optional until forwardAction clears it. destroy unbinds the view models and
 * clears both subscription containers and the bus.
 */
package city.drill.app.ui.widget;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import city.drill.app.model.ActionModel;
import city.drill.app.action.model.Action;
import city.drill.app.bus.ActionRequest;
import city.drill.app.bus.BufferingMessageBus;
import city.drill.app.bus.ControllerRequests;
import city.drill.app.bus.MessageBus;
import city.drill.app.bus.Requester;
import city.drill.app.bus.StickyMessage;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.Optional;
import city.drill.app.util.rx.RxBindings;
import city.drill.app.util.rx.RxHost;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

public abstract class ItemListAdapter<T, VM extends ActionModel, VH extends ItemListAdapter.BaseViewHolder<T, VM>> extends RecyclerView.Adapter<VH> implements RxHost, Requester {

    /**
     * One list instance for the adapter's lifetime; setItems copies into it instead of replacing
     * it.
     */
    private List<T> items = new ArrayList<>();
    String tag;

    /**
     * Parent bus: view model buses are attached to it in getOrCreateViewModel, removed in
     * unbindViewModel, and it is reset in destroy.
     */
    BufferingMessageBus actionHelper = new BufferingMessageBus(this);

    /**
     * Keyed by the item itself, so items that are equal by equals/hashCode share one view model.
     */
    private Map<Object, VM> viewModelCache = new HashMap<>();
    /**
     * When true, unbinding a view model also shuts it down, not only detaches its bus.
     */
    boolean releaseOnRemove = true;
    /**
     * An empty Optional marks the last action as consumed, and observeActions filters empties out.
     */
    rx.subjects.BehaviorSubject<Optional<Action>> actionSubject = rx.subjects.BehaviorSubject.create();

    /**
     * Creates the view model for the given item.
     */
    public abstract VM createViewModel(T item);

    @Override
    public <T> io.reactivex.disposables.Disposable bindObservable(final Flowable<T> observable, final io.reactivex.functions.Consumer<T> consumer) {
        return RxBindings.bindObservable(this, observable, consumer);
    }

    @Override
    public io.reactivex.disposables.Disposable bindCompletable(final io.reactivex.Completable observable, final io.reactivex.functions.Action onCompletedAction) {
        return RxBindings.bindCompletableWithCancel(this, observable, onCompletedAction);
    }


    @Override
    public io.reactivex.disposables.Disposable bindCompletableQuietly(final io.reactivex.Completable observable) {
        return RxBindings.subscribeIgnoring(this, observable);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindSingle(final Single<T> observable, final io.reactivex.functions.Consumer<T> consumer) {
        return RxBindings.bindSingle(this, observable, consumer);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindMaybe(final Maybe<T> observable, final io.reactivex.functions.Consumer<T> consumer) {
        return RxBindings.bindMaybe(this, observable, consumer);
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable subscription) {
        RxBindings.addDisposable(this, subscription);
    }

    /**
     * After this, the next bind of any position creates a fresh view model.
     */
    private void releaseViewModels() {
        for (VM viewModel : viewModelCache.values()) {
            unbindViewModel(viewModel);
        }
        viewModelCache.clear();
    }

    public abstract static class BaseViewHolder<T, VM> extends RecyclerView.ViewHolder {

        /**
         * Attachments since the last recycle; it decides whether an attach counts as a reattach.
         */
        int attachCount = 0;

        public BaseViewHolder(final View itemView) {
            super(itemView);
        }

        public abstract void bind(T item, VM viewModel);

        public void onDetached() {
        }

        /**
         * Example: a fresh holder has count 0, so its first attach just makes it 1. Detached and
         * attached again, it sees 1 and runs onReattached. onRecycled sets it back to 0.
         */
        public void onAttached() {
            if (attachCount > 0) {
                onReattached();
            }
            attachCount++;
        }

        public void onReattached() {
        }

        public void onRecycled() {
            attachCount = 0;
        }
    }

    public abstract static class BindingViewHolder<VIEW_BINDING extends ViewDataBinding, T, VM> extends ItemListAdapter.BaseViewHolder<T, VM> {

        VIEW_BINDING binding;
        T item;
        VM viewModel;

        public BindingViewHolder(final VIEW_BINDING binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(final T item, final VM viewModel) {
            // Kept so onDetached and onReattached can rebind without the adapter.
            this.item = item;
            this.viewModel = viewModel;
            bindViews(item, viewModel, binding);
        }


        @Override
        public void onDetached() {
            super.onDetached();
            // Binds a null view model while off screen, so the layout lets go of it but keeps the
            // item.
            bindViews(item, null, binding);
        }

        @Override
        public void onReattached() {
            super.onReattached();
            // Restores the item and view model stored by the last bind.
            bind(item, viewModel);
        }

        public abstract void bindViews(T item, VM viewModel, VIEW_BINDING binding);

        public VIEW_BINDING getBinding() {
            return binding;
        }
    }

    /**
     * Clears the held action only if it equals the one given, so acknowledging an older action
     * does not wipe a newer one.
     */
    public void forwardAction(Action action) {
        if (actionSubject.hasValue()) {
            final Optional<Action> actionOptional = actionSubject.getValue();
            if (actionOptional.contains(action)) {
                actionSubject.onNext(Optional.empty());
            }
        }
    }

    public void addItem(T item) {
        items.add(item);
        // The new last index, e.g. a list grown to 4 items notifies position 3.
        notifyItemInserted(items.size()-1);
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public long getItemId(final int position) {
        // Ids come from the item's hashCode, so equal items report equal ids.
        return items.get(position).hashCode();
    }

    protected Object keyFor(T item) {
        return item;
    }

    /**
     * Default identity test for DiffCallback, by equals.
     */
    public boolean isSameItem(T item1, T item2) { return ObjectUtils.areEqual(item1,item2); }

    /**
     * Used by DiffCallback and by setItems to match old items to new ones.
     */
    public boolean isSameContents(T item1, T item2) { return ObjectUtils.areEqual(item1,item2); }

    /**
     * Detaches the view model's bus from this adapter's bus before any shutdown.
     */
    protected void unbindViewModel(VM viewModel) {
        getBackend().removeChild(viewModel.getBackend());
        if (releaseOnRemove) {
            viewModel.shutdown();
        }
    }

    /**
     * Compares a snapshot of the old list with the new one through the adapter's isSameItem and
     * isSameContents.
     */
    public class DiffCallback extends DiffUtil.Callback {

        List<T> newItems;
        List<T> oldItems;

        public DiffCallback(List<T> newItems, List<T> oldItems) {
            this.newItems = newItems;
            this.oldItems = oldItems;
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return isSameItem(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return isSameContents(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
        }

        @Override
        public Object getChangePayload(final int oldItemPosition, final int newItemPosition) {
            // The base class returns null, so changed rows get a full rebind.
            return super.getChangePayload(oldItemPosition, newItemPosition);
        }


    }

    /**
     * As a BehaviorSubject, a new subscriber first gets the latest unconsumed action, if there is
     * one.
     */
    public rx.Observable<Action> observeActions() {
        return actionSubject.asObservable()
                .filter(Optional::isPresent)
                .map(Optional::get);
    }

    public List<T> getItems() { return items; }

    public T getItem(int position) { return items.get(position); }

    public VM getViewModel(T item) { return getOrCreateViewModel(item,true); }

    /**
     * With createIfMissing false this may return null. When it creates a view model, it runs the
     * hook, then attaches the bus, then caches it.
     */
    public VM getOrCreateViewModel(T item, boolean createIfMissing) {
        // keyFor is invoked, but the item itself is used as the cache key
        keyFor(item);
        VM viewModel = viewModelCache.get(item);
        if (viewModel == null && createIfMissing) {
            viewModel = createViewModel(item);
            onViewModelCreated(item, viewModel);
            getBackend().attach(viewModel.getBackend());
            keyFor(item);
            viewModelCache.put(item,viewModel);
        }
        return viewModel;
    }

    protected void onViewModelCreated(T item, VM viewModel) {

    }

    public String getTag() {
        return tag;
    }

    /**
     * RxJava 1 subscriptions are kept until destroy clears them.
     */
    public void addSubscription(Subscription subscription) {
        lifecycleDisposables.add(subscription);
    }

    /** RxJava 2 form: the disposable joins the adapter's container. */
    public void addSubscription(io.reactivex.disposables.Disposable subscription) {
        addDisposable(subscription);
    }

    private final rx.subscriptions.CompositeSubscription lifecycleDisposables = new rx.subscriptions.CompositeSubscription();

    /**
     * Removes, then inserts into the shortened list. Example: [A,B,C] moving 0 to 2 gives [B,C]
     * and then [B,C,A]. Cached view models stay, since they are keyed by item.
     */
    public void moveItem(int fromPosition, int toPosition) {
        T movedItem = items.get(fromPosition);
        items.remove(fromPosition);
        items.add(toPosition, movedItem);
        notifyItemMoved(fromPosition,toPosition);
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        T item = items.get(position);
        // getViewModel creates a view model when none is cached, so every bound position has one.
        holder.bind(item, getViewModel(item));
    }

    @Override
    public void onViewAttachedToWindow(final VH holder) {
        super.onViewAttachedToWindow(holder);
        // Drives the holder's attach counting and its reattach rebinding.
        holder.onAttached();
    }

    @Override
    public void onViewRecycled(final VH holder) {
        super.onViewRecycled(holder);
        // Resets the holder's attach count so its next attach is not treated as a reattach.
        holder.onRecycled();
    }

    @Override
    public void onViewDetachedFromWindow(final VH holder) {
        super.onViewDetachedFromWindow(holder);
        // BindingViewHolder uses this to bind a null view model.
        holder.onDetached();
    }

    /**
     * Replaces any action still held, so only the latest survives for later subscribers.
     */
    public void handleAction(Object actionType, Object ...extraData) {
        timber.log.Timber.d("handleAction: actionType=%s; extra=%s", actionType, extraData);
        actionSubject.onNext(Optional.of(new Action(actionType,extraData)));
    }
    /**
     * View models are unbound first, while the bus still exists, and the bus is reset last.
     */
    public void destroy() {
        releaseViewModels();
        lifecycleDisposables.clear();
        disposables.clear();
        actionHelper.reset();
    }

    public void setTag(String adapterTag) {
        tag = adapterTag;
    }

    protected void setReleaseOnRemove(boolean release) {
        this.releaseOnRemove = release;
    }

    /**
     * Snapshots the old list first, because this.items is mutated in place. Clearing is skipped
     * when the same instance is passed, since clear would empty the input too. In diff mode, each
     * old item is matched to the first new item with the same contents, and its view model is kept
     * only if the cache holds that new item. Example: old [A,B] and new [A,C] keep A's view model
     * and unbind B's.
     */
    public void setItems(final List<T> items, boolean diffUpdate) {
        List<T> oldItems = new ArrayList<>(getItems());
        if (items != this.items) {
            this.items.clear();
            this.items.addAll(items);
        }
        if (diffUpdate) {
            for (T oldItem : oldItems) {
                T found = null;
                for (T newItem : items) {
                    if (isSameContents(oldItem, newItem)) {
                        found = newItem;
                        break;
                    }
                }
                if (found != null) {
                    keyFor(found);
                    if (viewModelCache.containsKey(found)) {
                        continue;
                    }
                }
                keyFor(oldItem);
                VM cached = viewModelCache.remove(oldItem);
                if (cached != null) {
                    unbindViewModel(cached);
                }
            }
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(
                    new DiffCallback(items,oldItems));
            // Turns the computed diff into granular insert, remove, move and change notifications.
            result.dispatchUpdatesTo(this);
        } else {
            releaseViewModels();
            // Without a diff every view model is dropped, and the list redraws in full.
            notifyDataSetChanged();
        }
    }

    /**
     * Always uses the diff path.
     */
    public void replaceItems(final List<T> items) {
        setItems(items, true);
    }

    @Override
    public void sendEvent(final StickyMessage messsage) {
        ControllerRequests.sendEvent(this, messsage);
    }

    @Override
    public <RESULT> Single<RESULT> request(final ActionRequest<RESULT> request) {
        return ControllerRequests.requestAction(this, request);
    }

    @Override
    public <RESULT> void requestIgnoreResult(final ActionRequest<RESULT> request) {
        ControllerRequests.requestActionIgnoreResult(this, request);
    }

    @Override
    public MessageBus getBackend() {
        return actionHelper;
    }

    /**
     * RxJava 2 container, cleared in destroy alongside the RxJava 1 one.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();


    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return disposables;
    }

    /** This object's bus (the name the fragments use for getBackend). */
    public MessageBus getEventBus() {
        // getEventBus, getActionBus and eventBus all return this same bus.
        return getBackend();
    }

    /** The bus the item view models' actions go through (getBackend). */
    public MessageBus getActionBus() {
        return getBackend();
    }

    /** Same bus as getBackend (the name the step adapter uses). */
    public MessageBus eventBus() {
        return getBackend();
    }

    /** Replaces the items, animating the differences. */
    public void setItems(final List<T> items) {
        // Same as replaceItems: it diffs.
        replaceItems(items);
    }

    /** Ends the adapter: its view models and subscriptions go. */
    public void release() {
        // Identical to destroy.
        destroy();
    }
}
