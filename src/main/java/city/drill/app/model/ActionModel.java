package city.drill.app.model;

import city.drill.app.action.model.Action;
import city.drill.app.bus.ActionRequest;
import city.drill.app.bus.BufferingMessageBus;
import city.drill.app.bus.ControllerRequests;
import city.drill.app.bus.MessageBus;
import city.drill.app.bus.Requester;
import city.drill.app.bus.StickyMessage;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.util.rx.RxBindings;
import city.drill.app.util.rx.RxHost;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.RxUtils;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;

import timber.log.Timber;

/**
 * Base model that holds child models, queues actions until they are consumed, and shares a message
 * bus with the children it absorbs.
 */
public class ActionModel implements RxHost, Requester {
    String modelName;
    boolean shutdown = false;
    public BooleanObservable loadingState = new BooleanObservable(false);
    BufferingMessageBus actionHost = new BufferingMessageBus(this);
    boolean attached = false;

    PublishSubject<Action> actionSubject = PublishSubject.create();
    /**
     * Actions remain here until a filter, a transform or a parent consumes them, so late
     * subscribers to actionStream still see them.
     */
    ConcurrentLinkedQueue<Action> pendingActions = new ConcurrentLinkedQueue<>();
    private List<ActionModel> children = new ArrayList<>();
    private Set<ActionModel> mergedChildren = new HashSet<>();
    private Set<ActionModel> attachedChildren = new HashSet<>();
    private Set<ActionModel> joinedChildren = new HashSet<>();

    private final rx.subscriptions.CompositeSubscription disposables;
    private final CompositeDisposable subscriptions;

    public ActionModel() {
        disposables = new rx.subscriptions.CompositeSubscription();
        subscriptions = new CompositeDisposable();

        Timber.d("Constructor: %1$s", getClass().getName());

        bindActions();
    }

    /**
     * Runs from the constructor, so subclass overrides of filterAction and actionTransform run
     * before subclass fields are set.
     */
    private void bindActions() {
        // Actions accepted by the filter are consumed
        addSubscription(actionStream().onBackpressureBuffer()
                .filter(this::filterAction)
                .subscribe(this::removeAction));

        addSubscription(actionStream().onBackpressureBuffer().flatMap(actionTransform()).subscribe(this::removeAction));
    }

    /**
     * Forwards unconsumed child actions through this model's own requestAction, removing each from
     * the child first so it is not replayed. Children added with attachable false only have their
     * bus attached; the others are absorbed and rebound to this bus, together with their own
     * attached children. Each child is joined once; a child already on another parent's shared bus
     * is bridged to it rather than absorbed again.
     */
    public void mergeActionRequests(ActionModel... excepTModel) {
        List<Observable<Action>> actionStreams = new ArrayList<>();

        for(ActionModel child : children) {
            if(ArrayUtils.contains(child, excepTModel) || joinedChildren.contains(child)) {
                continue;
            }
            actionStreams.add(child.actionStream().doOnNext(child::removeAction));
        }

        if(!actionStreams.isEmpty()) {
            addSubscription(
                    Observable.merge(actionStreams)

                    .doOnNext(actionPair -> Timber.d("mergeActionRequests: Merged value %s", Action.describe(actionPair)))
                    .subscribe(actionQuad -> requestAction(
                                    actionQuad.getActionType(),
                                    (Object[]) actionQuad.getExtra().getValues()
                                )));
        }

        for(ActionModel child : children) {
            if(ArrayUtils.contains(child, excepTModel) || !joinedChildren.add(child)) {
                continue;
            } else if(mergedChildren.contains(child) || child.attached) {
                if(child.getBackend() != getBackend()) {
                    getBackend().attach(child.getBackend());
                }
            } else {
                getBackend().absorb(child.getBackend());
                child.attach((BufferingMessageBus)getBackend());
                attachedChildren.add(child);
            }
        }
    }

    /** The children absorbed into this model's bus so far. */
    protected ActionModel[] getAttachedChildren() {
        return attachedChildren.toArray(new ActionModel[0]);
    }

    /** Merges the requests of all children (the name the panels and presenters call). */
    public void attachChildren() {
        mergeActionRequests();
    }

    public void addSubscription(Subscription toDo) {
        disposables.add(toDo);
    }

    /** RxJava 2 form: the disposable joins the host's container. */
    public void addSubscription(io.reactivex.disposables.Disposable disposable) {
        addDisposable(disposable);
    }

    public void deactivate() {
        loadingState.setValue(false);

        for(ActionModel child : children) {
            child.deactivate();
        }
    }

    public void activate() {
        loadingState.setValue(true);

        for(ActionModel child : children) {
            child.activate();
        }
    }

    public void requestAction(Object action, Object... extra) {
        Timber.d("requestAction: actionType=%s; extra=%s", action, extra);

            Action _action = new Action(action, extra);
            pendingActions.add(_action);
            actionSubject.onNext(_action);
    }

    /**
     * The old bus is reset before the shared one replaces it; the children this model absorbed are
     * moved along with it.
     */
    public void attach(BufferingMessageBus backend) {
        attached = true;
        getBackend().reset();

        this.actionHost = backend;

        for(ActionModel m: this.attachedChildren) {
            m.attach(backend);
        }
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Children added with attachable false are left running, and the bus is reset only when it is
     * not a parent's shared bus.
     */
    public void shutdown() {
        Timber.d("shutdown: %1$s", getClass().getName());
        shutdown = true;

        disposables.clear();
        subscriptions.clear();
        if(!attached) {
            getBackend().reset();
        }

        for(ActionModel child:children) {
            if(!mergedChildren.contains(child)) {
                child.shutdown();
            }
        }
    }

    public <T> Subscription subscribeAction(Observable<T> source, rx.functions.Action1<T> sink) {
        return RxUtils.bind(source, sink, disposables);
    }

    protected String qualifiedName(String name) {
        return getModelName() + "." + name;
    }

    @Override
    public MessageBus getBackend() {
        return actionHost;
    }

    public void removeAction(Action action) {
        pendingActions.remove(action);
    }

    public void addChild(ActionModel model) {
        addChildEntry(model, true);
    }

    /** A model already added stays as it was first added: each child is joined once. */
    public void addChildEntry(ActionModel model, boolean attachable) {
        if(children.contains(model)) {
            return;
        }
        children.add(model);

        if(!attachable) {
            mergedChildren.add(model);
        }
    }

    @Override
    public CompositeDisposable getDisposables() {
        return subscriptions;
    }

    /**
     * The pending entries are copied first so the snapshot is not affected by removals made while
     * it is being replayed.
     */
    public Observable<Action> actionStream(){
        // Pending actions first, then the live ones
        return Observable.merge(Observable.from(new ArrayList<>(pendingActions)), actionSubject.asObservable());
    }

    protected List<ActionModel> getChildren() { return children; }
    public String getModelName() { return modelName; }

//    Default implementation accepts nothing
    public boolean filterAction(Action action) {return false; }
    public rx.functions.Func1<Action, Observable<Action>> actionTransform() {
        return _action -> Observable.empty();
    }

    public boolean isShutdown() {
        return shutdown;
    }

    @Override
    public io.reactivex.disposables.Disposable bindCompletable(io.reactivex.Completable completable, io.reactivex.functions.Action cancel) {
         return RxBindings.bindCompletableWithCancel(this, completable, cancel);
    }

    @Override
    public void sendEvent(StickyMessage event) {
        ControllerRequests.sendEvent(this, event);
    }

    @Override
    public <RESULT> Single<RESULT> request(ActionRequest<RESULT> request) {
        return ControllerRequests.requestAction(this, request);
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        RxBindings.addDisposable(this, disposable);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindObservable(Flowable<T> observable, io.reactivex.functions.Consumer<T> onNext) {
        return RxBindings.bindObservable(this, observable, onNext);
    }

    @Override
    public <RESULT> void requestIgnoreResult(ActionRequest<RESULT> request) {
        ControllerRequests.requestActionIgnoreResult(this, request);
    }

    /** Sends a request without waiting for its result (the form the panels and screens call). */
    public <RESULT> void dispatch(ActionRequest<RESULT> request) {
        requestIgnoreResult(request);
    }

    @Override
    public io.reactivex.disposables.Disposable bindCompletableQuietly(io.reactivex.Completable completable) {
        return RxBindings.subscribeIgnoring(this, completable);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindSingle(Single<T> single, io.reactivex.functions.Consumer<T> onNext) {
        return RxBindings.bindSingle(this, single, onNext);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindMaybe(Maybe<T> maybe, io.reactivex.functions.Consumer<T> onNext) {
        return RxBindings.bindMaybe(this, maybe, onNext);
    }

    /** This object's bus (the name the fragments use for getBackend). */
    public MessageBus getEventBus() {
        return getBackend();
    }

    /** Same bus as getBackend, under the name the screens use for actions. */
    public MessageBus getActionBus() {
        return getBackend();
    }

    /** Same bus as getBackend (the name many callers use). */
    public MessageBus getBus() {
        return getBackend();
    }

    /** Same bus as getBackend, under the name the selection models use to register handlers. */
    protected MessageBus getDispatcher() {
        return getBackend();
    }

    /** Run once the children are added: merges their action requests and buses into this model. */
    public void initialize() {
        mergeActionRequests();
    }

    private boolean childrenInitialized;

    /** Same as initialize, under the name the dictionary handler uses; finishInitialization then skips it. */
    public void initChildren() {
        initialize();
        childrenInitialized = true;
    }

    /** Ends setup once the children are added: merges them unless initChildren already did. */
    public void finishInitialization() {
        if (!childrenInitialized) {
            initialize();
            childrenInitialized = true;
        }
    }

    /** Same bus as getBackend, under the name the dictionary handler registers its handlers on. */
    protected MessageBus getActionDispatcher() {
        return getBackend();
    }

    /** Sends an event on this model's bus (same as sendEvent). */
    public void postEvent(StickyMessage event) {
        sendEvent(event);
    }

    /** Sends an event on this model's bus (same as sendEvent). */
    public void post(StickyMessage event) {
        sendEvent(event);
    }

    /** Runs a completable for its effect, tied to this model's lifetime. */
    public io.reactivex.disposables.Disposable execute(io.reactivex.Completable completable) {
        return bindCompletableQuietly(completable);
    }

    /** Sends a request on this model's bus and gives its result (same as request). */
    public <RESULT> Single<RESULT> execute(ActionRequest<RESULT> request) {
        return request(request);
    }

    /** Runs the completable tied to this model's lifetime, then the callback (same as bindCompletable). */
    public io.reactivex.disposables.Disposable runWithCallback(io.reactivex.Completable completable, io.reactivex.functions.Action onComplete) {
        return bindCompletable(completable, onComplete);
    }

    /** Subscribes to the single tied to this model's lifetime (same as bindSingle). */
    public <T> io.reactivex.disposables.Disposable observe(Single<T> single, io.reactivex.functions.Consumer<T> onNext) {
        return bindSingle(single, onNext);
    }

    /** Same bus as getBackend, under the names the step items, menus and setup screens use. */
    public MessageBus eventBus() {
        return getBackend();
    }

    public MessageBus eventStream() {
        return getBackend();
    }
}
