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

import j.c.d0;
import j.c.i_2;
import j.c.k0.a;
import j.c.n0.b;
import j.c.n0.o_2;
import j.c.n_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for managers that form a tree sharing one MessageBus and that are copied through
 * CloneableState.
 */
public abstract class BaseManager<AMT extends BaseManager> extends CloneableState<AMT> implements Requester, RxHost {

	boolean mExternalMessagesManager = false;
	transient MessageBus mMessagesManager = new MessageBus(this);

	private transient a mCompositeDisposable = new a();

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

	@Override
	public void copyState(AMT result, AMT to, ControllerState state) {
		super.copyState(result, to, state);
		if (state.isAnyOf(ControllerState.FULL, ControllerState.FULL_NO_INITIALIZE)) {
			// A full merge from no source resets the target, and through it its children.
			if (result == null)
				to.getChildren();
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected AMT createInstance() {
		try {
			// Subclasses need a no-argument constructor for this to work.
			return (AMT) getClass().newInstance();
		} catch (Exception e) {
			q.a.c.c(e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public a getDisposables() {
		return mCompositeDisposable;
	}

	public void addChildManager(BaseManager child) {
		mChildrenManagers.add(child);
		// The child's handlers move into this bus, and then the child switches to this bus, so
		// requests reach handlers at any depth.
		getBackend().absorb(child.getBackend());
		child.setMessagesManager(mMessagesManager);
	}

	public void getChildren() {
		q.a.c.a("reset() called: %s", getClass());

		for (BaseManager child : mChildrenManagers)
			child.getChildren();
	}


	public <T extends BaseManager<T>> void copyChildState(AMT result, AMT to, ControllerState state,
													  b<AMT, T> fieldSetter,
													  o_2<AMT, T> fieldGetter,
													  Class<T> childClass) {
		try {
			T resultChild = result == null ? null : fieldGetter.b(result);
			T toChild = fieldGetter.b(to);

			if (toChild == null) {
				// A missing child is cloned from the source child, or created empty when there is
				// none, and then joined to the tree.
				toChild = resultChild != null ? (T) resultChild.softClone(state) : childClass.newInstance();

				fieldSetter.a(to, toChild);
				to.addChildManager(toChild);
			} else {
				toChild.restoreFrom(resultChild, state);
			}
		} catch (Exception e) {
			q.a.c.c(e);
			throw new RuntimeException(e);
		}
	}

	public void setMessagesManager(MessageBus messagesManager) {
		// Marks the bus as owned by a parent so actionTransform will not reset it.
		mExternalMessagesManager = true;
		getBackend().reset();

		mMessagesManager = messagesManager;
		for (BaseManager child : mChildrenManagers)
			child.setMessagesManager(mMessagesManager);
	}

	public void actionTransform() {
		mCompositeDisposable.d();
		for (BaseManager child : mChildrenManagers)
			child.actionTransform();
		// Children are released once, then dropped; the manager holds none after this.
		mChildrenManagers.clear();


		if (!mExternalMessagesManager) {
			getBackend().reset();
		}
	}


	@Override
	public j.c.k0.b bindCompletable(j.c.b completable, j.c.n0.a onSubscribeAction) {
		return RxBindings.bindCompletableWithCancel(this, completable, onSubscribeAction);
	}

	@Override
	public void sendEvent(StickyMessage msg) {
		ControllerRequests.sendEvent(this, msg);
	}

	@Override
	public <RESULT> d0<RESULT> request(ActionRequest<RESULT> request) {
		return ControllerRequests.requestAction(this, request);
	}

	/** request under the name the condition evaluator uses. */
	public <RESULT> d0<RESULT> execute(ActionRequest<RESULT> request) {
		return request(request);
	}

	@Override
	public void addDisposable(j.c.k0.b d) {
		RxBindings.addDisposable(this, d);
	}

	@Override
	public <T> j.c.k0.b bindObservable(i_2<T> observable, j.c.n0.g_2<T> onNextAction) {
		return RxBindings.bindObservable(this, observable, onNextAction);
	}

	@Override
	public <RESULT> void requestIgnoreResult(ActionRequest<RESULT> request) {
		ControllerRequests.requestActionIgnoreResult(this, request);
	}

	@Override
	public j.c.k0.b bindCompletableQuietly(j.c.b completable) {
		return RxBindings.subscribeIgnoring(this, completable);
	}

	@Override
	public <T> j.c.k0.b bindSingle(d0<T> single, j.c.n0.g_2<T> onSuccessAction) {
		return RxBindings.bindSingle(this, single, onSuccessAction);
	}

	/** bindSingle under the name the action manager and counters use. */
	public <T> j.c.k0.b subscribe(d0<T> single, j.c.n0.g_2<T> onSuccessAction) {
		return bindSingle(single, onSuccessAction);
	}

	@Override
	public <T> j.c.k0.b bindMaybe(n_2<T> maybe, j.c.n0.g_2<T> onSuccessAction) {
		return RxBindings.bindMaybe(this, maybe, onSuccessAction);
	}

}
