/*
 * Base for the counter managers: each one owns an RxJava disposable set and a message bus, and
 * hands requests, events and subscriptions to ControllerRequests and RxBindings with itself as
 * host. Managers form a tree, and adding a child merges the child's bus into the parent's and
 * points the whole child subtree at the parent's bus, so one bus serves the tree. getChildren
 * walks the tree to reset state, actionTransform walks it to tear down, and copyState with
 * copyChildState rebuilds the tree when state is cloned. Subclasses extend these hooks and call
 * through to super.
 */
package city.drill.app.counter;

import city.drill.app.action.model2.CloneableState;
import city.drill.app.bus.ActionRequest;
import city.drill.app.bus.ControllerRequests;
import city.drill.app.bus.MessageBus;
import city.drill.app.bus.Requester;
import city.drill.app.bus.StickyMessage;
import city.drill.app.recognition.result.ControllerState;
import city.drill.app.util.rx.RxBindings;
import city.drill.app.util.rx.RxHost;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseManager<AMT extends BaseManager> extends CloneableState<AMT> implements Requester, RxHost {

	/**
	 * Set once a parent's bus replaces this manager's own; actionTransform then leaves the shared
	 * bus alone.
	 */
	boolean mExternalMessagesManager = false;
	/**
	 * Bus created per instance; replaced by the parent's bus when this manager becomes a child.
	 */
	transient MessageBus mMessagesManager = new MessageBus(this);

	/**
	 * Holds subscriptions bound to this manager; cleared in actionTransform.
	 */
	private transient CompositeDisposable mCompositeDisposable = new CompositeDisposable();

	/* package */ transient List<BaseManager> mChildrenManagers = new ArrayList<>();

	@Override
	public MessageBus getBackend() {
		return mMessagesManager;
	}

	/** Same bus as getBackend (the name the session managers use). */
	public MessageBus getBus() {
		return getBackend();
	}

	/** sendEvent under the names the session managers use. */
	public void post(StickyMessage msg) {
		sendEvent(msg);
	}

	public void postEvent(StickyMessage msg) {
		sendEvent(msg);
	}

	public void publish(StickyMessage msg) {
		sendEvent(msg);
	}

	/**
	 * When a full state kind is cloned with no source (result null), the destination is reset
	 * through getChildren, which also resets its children; other state kinds add nothing here.
	 */
	@Override
	public void copyState(AMT result, AMT to, ControllerState state) {
		super.copyState(result, to, state);
		if (state.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
			if (result == null)
				to.getChildren();
		}
	}

	/**
	 * Builds a blank copy through the class's no-argument constructor; any reflective failure is
	 * logged and rethrown unchecked.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected AMT createInstance() {
		try {
			return (AMT) getClass().newInstance();
		} catch (Exception e) {
			timber.log.Timber.e(e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public CompositeDisposable getDisposables() {
		return mCompositeDisposable;
	}

	/**
	 * absorb runs first because setMessagesManager resets the child's own bus before swapping it;
	 * afterwards the child and its descendants all post on this manager's bus.
	 */
	public void addChildManager(BaseManager child) {
		mChildrenManagers.add(child);
		getBackend().absorb(child.getBackend());
		child.setMessagesManager(mMessagesManager);
	}

	/**
	 * Resets state down the tree: logs and recurses into every child, and subclass overrides clear
	 * their own fields after this call.
	 */
	public void getChildren() {
		timber.log.Timber.d("reset() called: %s", getClass());

		for (BaseManager child : mChildrenManagers)
			child.getChildren();
	}


	/**
	 * Keeps one child field in step during a clone, reading it from result and to through
	 * fieldGetter. If to has no child, one is made by softClone of result's child, or by
	 * childClass's no-argument constructor when result or its child is null, then stored with
	 * fieldSetter and attached with addChildManager so it shares to's bus. An existing child is
	 * restored in place from result's child, which may be null. Any failure is logged and rethrown
	 * unchecked.
	 */
	public <T extends BaseManager<T>> void copyChildState(AMT result, AMT to, ControllerState state,
													  BiConsumer<AMT, T> fieldSetter,
													  Function<AMT, T> fieldGetter,
													  Class<T> childClass) {
		try {
			T resultChild = result == null ? null : fieldGetter.apply(result);
			T toChild = fieldGetter.apply(to);

			if (toChild == null) {
				toChild = resultChild != null ? (T) resultChild.softClone(state) : childClass.newInstance();

				fieldSetter.accept(to, toChild);
				to.addChildManager(toChild);
			} else {
				toChild.restoreFrom(resultChild, state);
			}
		} catch (Exception e) {
			timber.log.Timber.e(e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Resets the bus being dropped, marks the manager as not owning its bus, and pushes the new
	 * bus down the whole subtree.
	 */
	public void setMessagesManager(MessageBus messagesManager) {
		mExternalMessagesManager = true;
		getBackend().reset();

		mMessagesManager = messagesManager;
		for (BaseManager child : mChildrenManagers)
			child.setMessagesManager(mMessagesManager);
	}

	/**
	 * Tears down the subtree: drops subscriptions, tears down each child, forgets the children,
	 * and resets the bus only when this manager owns it, since a shared bus still serves the
	 * parent.
	 */
	public void actionTransform() {
		mCompositeDisposable.clear();
		for (BaseManager child : mChildrenManagers)
			child.actionTransform();
		mChildrenManagers.clear();


		if (!mExternalMessagesManager) {
			getBackend().reset();
		}
	}


	@Override
	public io.reactivex.disposables.Disposable bindCompletable(io.reactivex.Completable completable, io.reactivex.functions.Action onSubscribeAction) {
		return RxBindings.bindCompletableWithCancel(this, completable, onSubscribeAction);
	}

	@Override
	public void sendEvent(StickyMessage msg) {
		ControllerRequests.sendEvent(this, msg);
	}

	@Override
	public <RESULT> Single<RESULT> request(ActionRequest<RESULT> request) {
		return ControllerRequests.requestAction(this, request);
	}

	/** request under the name the condition evaluator uses. */
	public <RESULT> Single<RESULT> execute(ActionRequest<RESULT> request) {
		return request(request);
	}

	@Override
	public void addDisposable(io.reactivex.disposables.Disposable d) {
		RxBindings.addDisposable(this, d);
	}

	@Override
	public <T> io.reactivex.disposables.Disposable bindObservable(Flowable<T> observable, io.reactivex.functions.Consumer<T> onNextAction) {
		return RxBindings.bindObservable(this, observable, onNextAction);
	}

	@Override
	public <RESULT> void requestIgnoreResult(ActionRequest<RESULT> request) {
		ControllerRequests.requestActionIgnoreResult(this, request);
	}

	@Override
	public io.reactivex.disposables.Disposable bindCompletableQuietly(io.reactivex.Completable completable) {
		return RxBindings.subscribeIgnoring(this, completable);
	}

	@Override
	public <T> io.reactivex.disposables.Disposable bindSingle(Single<T> single, io.reactivex.functions.Consumer<T> onSuccessAction) {
		return RxBindings.bindSingle(this, single, onSuccessAction);
	}

	/** bindSingle under the name the action manager and counters use. */
	public <T> io.reactivex.disposables.Disposable subscribe(Single<T> single, io.reactivex.functions.Consumer<T> onSuccessAction) {
		return bindSingle(single, onSuccessAction);
	}

	@Override
	public <T> io.reactivex.disposables.Disposable bindMaybe(Maybe<T> maybe, io.reactivex.functions.Consumer<T> onSuccessAction) {
		return RxBindings.bindMaybe(this, maybe, onSuccessAction);
	}

}
