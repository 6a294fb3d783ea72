/*
 * Routes Action messages through a tree of buses. A bus's own handlers and its attached children
 * answer a message, and requests bubble up to parents, which also ask their other children.
 * dispatch publishes a Request, gathers each local handler's Maybe and each child's answer into
 * one cached Flowable, and publishes that as a Delivery. bridge links carry requests upward and
 * carry deliveries back toward the asking bus, with RequestStack recording the path. Handlers come
 * from lambdas, annotated methods or observe streams, and are stored per exact message class.
 */
package city.drill.app.bus;

import city.drill.app.util.ClassNames;
import city.drill.app.util.ObjectUtils;
import city.drill.app.util.rx.RxBindings;
import city.drill.app.util.rx.RxHost;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageBus implements RxHost {
    static final String logTag;
    io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Keyed by exact message class. deliverToChildren looks up action.getClass(), so a handler
     * registered for a superclass does not see subclass messages.
     */
    final ConcurrentHashMap<Class, List<hu.akarnokd.rxjava2.functions.PlainFunction>> handlers;
    /**
     * Listener objects created by observeMessagesWith, per message class; absorb re-points them by
     * calling accept with the absorbing bus.
     */
    final ConcurrentHashMap<Class, List<hu.akarnokd.rxjava2.functions.PlainConsumer<MessageBus>>> listeners;
    String name;
    /**
     * Publish processors, so a subscriber sees only requests and deliveries emitted after it
     * subscribed.
     */
    io.reactivex.processors.FlowableProcessor<Request> requestSubject;
    io.reactivex.processors.FlowableProcessor<Delivery> deliverySubject;
    /**
     * Each attached child mapped to the disposables of its three bridge links; clearing that
     * composite detaches the child.
     */
    Map<MessageBus, io.reactivex.disposables.CompositeDisposable> childBuses;
    ReadySignal ready;
    /**
     * Cached, so there is one upstream subscription and one emitter; it never succeeds and only
     * completes when reset calls ready.complete().
     */
    Maybe<Boolean> readyFlow;

    static class Request {
        Action message;
        /**
         * Path of buses the request passed through, newest first, because each parent wraps the
         * child's stack as its child.
         */
        RequestStack stack;

        public Request(Action message, RequestStack stack) {
            this.message = message;
            this.stack = stack;
        }
    }

    /**
     * Example: leaf L sends with (L); its parent P dispatches with (P,(L)); the root R with
     * (R,(P,(L))).
     */
    static class RequestStack {
        MessageBus sender;
        RequestStack child;

        public RequestStack(MessageBus sender, RequestStack child) {
            this.sender = sender;
            this.child = child;
        }

        @Override
        public String toString() {
            return "RequestStack{" +
                    "sender=" + (sender == null ? null: sender.getName()) +
                    ", childInfo=" + child +
                    '}';
        }
    }

    static class Delivery<T> {
        Action message;
        /**
         * The bus that emitted this delivery; bridge compares it to avoid sending a delivery back
         * where it came from.
         */
        MessageBus sender;
        RequestStack stack;
        /**
         * The cached answer shared by every bus the delivery passes through, so handlers run once.
         */
        Flowable<T> observable;

        public Delivery(Action message, MessageBus sender, RequestStack stack, Flowable<T> observable) {
            this.message = message;
            this.sender = sender;
            this.stack = stack;
            this.observable = observable;
        }
    }

    class ReadySignal implements MaybeOnSubscribe<Boolean> {
        MaybeEmitter<Boolean> emitter;

        @Override
        public void subscribe(final MaybeEmitter<Boolean> emitter) throws Exception {
            this.emitter = emitter;

        }

        void complete() {
            MaybeEmitter<Boolean> current = this.emitter;
            // Null when nothing has subscribed to readyFlow yet, and then complete has no effect.
            if (current != null) {
                current.onComplete();
            }
        }


    }

    public MessageBus(Object obj) {
        this(ClassNames.nameOf(obj));
    }

    public MessageBus(String str) {
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.handlers = new ConcurrentHashMap();
        this.listeners = new ConcurrentHashMap();
        this.requestSubject = io.reactivex.processors.PublishProcessor.create();
        this.deliverySubject = io.reactivex.processors.PublishProcessor.create();
        this.childBuses = new HashMap();
        this.ready = new ReadySignal();
        this.readyFlow = Maybe.create(this.ready).cache();
        this.name = str;
    }

    private <T extends Action> void addListener(Class<T> cls, hu.akarnokd.rxjava2.functions.PlainConsumer<MessageBus> listener) {
        // Get-or-create runs under one lock so two threads adding the first listener for a class
        // cannot each make a list and lose one.
        synchronized (this.listeners) {
            List list = (List) this.listeners.get(cls);
            if (list == null) {
                list = new ArrayList();
                this.listeners.put(cls, list);
            }
            list.add(listener);
        }
    }

    private <T> Flowable<T> dispatch(Action action, RequestStack requestStack) {
        // The processor calls subscribers synchronously, so bridged parents relay this request
        // upward before this bus computes its own answer.
        this.requestSubject.onNext(new Request(action, requestStack));
        // The bus to skip when asking children. For a local send the stack has no child, so this
        // bus is passed. For a request relayed from a child, that child is passed, so it is not
        // asked a second time.
        Flowable waitChild = deliverToChildren(action, requestStack.child == null ? requestStack.sender : requestStack.child.sender);
        // Null means no handler or child exists for the message; then no delivery is published and
        // awaitResponse receives nothing.
        if (waitChild != null) {
            emitDelivery(new Delivery(action, this, requestStack, waitChild));
        }
        return waitChild;
    }

    final <T extends Action> void removeListener(Class<T> cls, hu.akarnokd.rxjava2.functions.PlainConsumer<MessageBus> listener) {
        synchronized (this.listeners) {
            List list = (List) this.listeners.get(cls);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    public void absorb(MessageBus other) {
        // Handlers are copied before other.reset() clears them; the same function objects then
        // answer on this bus.
        for (Map.Entry entry : other.handlers.entrySet()) {
            Iterator it = ((List) entry.getValue()).iterator();
            while (it.hasNext()) {
                addHandler((Class) entry.getKey(), (hu.akarnokd.rxjava2.functions.PlainFunction) it.next());
            }
        }
        for (Map.Entry<Class, List<hu.akarnokd.rxjava2.functions.PlainConsumer<MessageBus>>> entry2 : other.listeners.entrySet()) {
            // A copy: re-pointing a listener cancels its old removal, which takes it out of other's list.
            for (hu.akarnokd.rxjava2.functions.PlainConsumer<MessageBus> listener : new ArrayList<>(entry2.getValue())) {
                addListener(entry2.getKey(), listener);
                listener.accept(this);
            }
        }
        // Each child is bridged here through its requests(), then reset clears other's links to
        // it, leaving it attached to this bus.
        for (MessageBus child : other.childBuses.keySet()) {
            attach(child);
        }
        other.reset();
    }

    public <T> Maybe<T> waitReady(Maybe<T> source) {
        // Whichever ends first wins. Because readyFlow only completes, resetting this bus makes
        // the result complete empty if source has not answered yet.
        return source.ambWith((Maybe) this.readyFlow);
    }

    public <T> void emitDelivery(Delivery<T> delivery) {
        this.deliverySubject.onNext(delivery);
    }

    public <MESSAGE extends StickyMessage> void subscribeListener(Class<MESSAGE> cls, hu.akarnokd.rxjava2.functions.PlainConsumer<MESSAGE> listener) {
        // Answering TRUE gives the delivery a value for every message.
        addHandler(cls, message -> {
            listener.accept(message);
            return Maybe.just(Boolean.TRUE);
        });
    }

    public void registerHandlers(Object obj) {
        // getDeclaredMethods covers only methods the object's own class declares, not inherited
        // ones. Each annotated method needs exactly one Action parameter and public visibility, or
        // registration throws.
        for (final Method method : obj.getClass().getDeclaredMethods()) {
            boolean isAnnotationPresent = method.isAnnotationPresent(ActionMethod.class);
            if (isAnnotationPresent || method.isAnnotationPresent(RequestMethod.class)) {
                if (method.getParameterTypes().length != 1) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Invalid method parameters count: ");
                    stringBuilder.append(method);
                    throw new IllegalArgumentException(tag(stringBuilder.toString()));
                }
                Class cls = Action.class;
                final Class cls2 = method.getParameterTypes()[0];
                if (!cls.isAssignableFrom(cls2)) {
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append("Invalid method parameter type: ");
                    stringBuilder2.append(method);
                    throw new IllegalArgumentException(tag(stringBuilder2.toString()));
                } else if (Modifier.isPublic(method.getModifiers())) {
                    // The handler classes are package-private inner classes of their presenters.
                    method.setAccessible(true);
                    if (isAnnotationPresent) {
                        // An ActionMethod must return a Maybe, and its type
                        // argument must match the result type that the parameter's Action declares.
                        if (io.reactivex.Maybe.class.isAssignableFrom(method.getReturnType())) {
                            Type expectedType = null;
                            Class cls3 = cls2;
                            // Find the result type that the message class (or a superclass) declares for Action
                            do {
                                // Only interfaces a class names directly are checked, walking up
                                // superclasses until one lists Action with a type argument.
                                for (Type type : cls3.getGenericInterfaces()) {
                                    if (type instanceof ParameterizedType) {
                                        ParameterizedType parameterizedType = (ParameterizedType) type;
                                        if (ObjectUtils.areEqual(com.squareup.moshi.Types.getRawType(parameterizedType), Action.class)) {
                                            expectedType = parameterizedType.getActualTypeArguments()[0];
                                        }
                                    }
                                }
                                if (expectedType != null) {
                                    // A type variable in that argument is resolved against the
                                    // parameter's generic type, so Box<T> implementing Action<T>,
                                    // taken as Box<String>, expects String.
                                    expectedType = com.squareup.moshi.internal.Util.resolve(method.getGenericParameterTypes()[0], cls2, expectedType);
                                    break;
                                }
                                cls3 = cls3.getSuperclass();
                            } while (cls3 != null);
                            Type type2 = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                            if (com.squareup.moshi.internal.Util.typesMatch(type2, expectedType)) {
                                addHandler(cls2, action -> {
                                    try {
                                        // Reflection failures, including exceptions thrown by the
                                        // method, are logged and rethrown unchecked from apply,
                                        // that is inside deliverToChildren.
                                        return (io.reactivex.Maybe) method.invoke(obj, new Object[]{action});
                                    } catch (Exception e) {
                                        timber.log.Timber.e(e, tag("Bad method: " + method));
                                        throw new RuntimeException(e);
                                    }
                                });
                                // Skips the return-type error below, which is reached only when
                                // the return type is not a Maybe.
                                continue;
                            } else {
                                Object[] objArr = new Object[3];
                                objArr[0] = method;
                                objArr[1] = expectedType;
                                objArr[2] = type2;
                                throw new IllegalArgumentException(tag(String.format("Invalid generic return type in method %s. Expected %s but got %s", objArr)));
                            }
                        }
                        Object[] objArr2 = new Object[1];
                        objArr2[0] = method;
                        throw new IllegalArgumentException(tag(String.format("Invalid method return type: %s", objArr2)));
                    } else if (Void.TYPE == method.getReturnType()) {
                        subscribeListener(cls2, message -> {
                            try {
                                method.invoke(obj, new Object[]{message});
                            } catch (Exception e) {
                                timber.log.Timber.e(e, tag("Bad method: " + method));
                                throw new RuntimeException(e);
                            }
                        });
                    } else {
                        Object[] objArr3 = new Object[1];
                        objArr3[0] = method;
                        throw new IllegalArgumentException(tag(String.format("Invalid method return type: %s", objArr3)));
                    }
                } else {
                    StringBuilder stringBuilder3 = new StringBuilder();
                    stringBuilder3.append("Invalid method visibility: ");
                    stringBuilder3.append(method);
                    throw new IllegalArgumentException(tag(stringBuilder3.toString()));
                }
            }
        }
    }

    public void removeChild(MessageBus child) {
        synchronized (this.childBuses) {
            // Clearing the composite cancels all three bridge links; an unknown bus leaves nothing
            // to clear.
            io.reactivex.disposables.CompositeDisposable disposable = this.childBuses.remove(child);
            if (disposable != null) {
                disposable.clear();
            }
        }
    }

    public <T> Flowable<T> send(Action action) {
        timber.log.Timber.tag(logTag).d(tag("sendMessage() called with: message = %s"), action);
        // This bus is the sender, so the stack starts with it alone and all its children are
        // asked.
        return sendFrom(action, this);
    }

    public <T> Flowable<T> sendFrom(Action action, MessageBus sender) {
        return dispatch(action, new RequestStack(sender, null));
    }

    public <T> Flowable<T> awaitResponse(Action<T> action) {
        // defer and the merge order subscribe to deliveries before the Completable runs send, so a
        // delivery emitted synchronously during send is caught. Matching is by reference to this
        // action object, and each matching delivery's flow is merged in, so answers from this bus
        // and from relaying parents can all appear.
        return Flowable.defer(() -> deliveries())
                .filter(delivery -> delivery.message == action)
                .flatMap(delivery -> (Flowable<T>) delivery.observable)
                .mergeWith(io.reactivex.Completable.fromAction(() -> send(action)).toFlowable());
    }

    public <T> io.reactivex.Single<T> sendSingle(Action<T> action) {
        // The first value from any matching delivery.
        return awaitResponse(action).firstOrError();
    }

    public void reset() {
        // ready completes first, so waiting waitReady calls end empty; then own subscriptions and
        // all child links are disposed.
        this.ready.complete();
        this.disposables.clear();
        for (io.reactivex.disposables.CompositeDisposable disposable : this.childBuses.values()) {
            disposable.clear();
        }
        this.childBuses.clear();
        this.handlers.clear();
        this.listeners.clear();
    }

    public <RESULT, MESSAGE extends Action<RESULT>> void addHandler(Class<MESSAGE> cls, hu.akarnokd.rxjava2.functions.PlainFunction<MESSAGE, Maybe<RESULT>> handler) {
        // Adding under the list's own lock matches deliverToChildren, which copies the list under
        // that lock.
        List handlersFor = handlersFor(cls, true);
        synchronized (handlersFor) {
            handlersFor.add(handler);
        }
    }

    public <RESULT, MESSAGE extends Action<RESULT>> void removeHandler(Class<MESSAGE> cls, hu.akarnokd.rxjava2.functions.PlainFunction<MESSAGE, Maybe<RESULT>> handler) {
        List handlersFor = handlersFor(cls, true);
        synchronized (handlersFor) {
            handlersFor.remove(handler);
        }
    }

    public void attach(MessageBus child) {
        // child.requests() on a BufferingMessageBus also replays its pending requests.
        bridge(child.requests(), child);
    }

    protected String tag(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.name);
        stringBuilder.append(": ");
        stringBuilder.append(str);
        return stringBuilder.toString();
    }

    protected boolean accepts(Action action) {
        // bridge uses this to filter which child deliveries go up; the base bus passes all of
        // them.
        return true;
    }

    @Override
    public io.reactivex.disposables.Disposable bindCompletable(io.reactivex.Completable completable, io.reactivex.functions.Action onComplete) {
        return RxBindings.bindCompletableWithCancel(this, completable, onComplete);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindObservable(Flowable<T> observable, io.reactivex.functions.Consumer<T> consumer) {
        return RxBindings.bindObservable(this, observable, consumer);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindMaybe(Maybe<T> maybe, io.reactivex.functions.Consumer<T> consumer) {
        return RxBindings.bindMaybe(this, maybe, consumer);
    }

    @Override
    public io.reactivex.disposables.Disposable bindCompletableQuietly(io.reactivex.Completable completable) {
        return RxBindings.subscribeIgnoring(this, completable);
    }

    @Override
    public <T> io.reactivex.disposables.Disposable bindSingle(io.reactivex.Single<T> single, io.reactivex.functions.Consumer<T> consumer) {
        return RxBindings.bindSingle(this, single, consumer);
    }

    @Override
    public void addDisposable(io.reactivex.disposables.Disposable disposable) {
        RxBindings.addDisposable(this, disposable);
    }

    /**
     * Wires three links. Parent deliveries for requests the child forwarded go back down to it.
     * Child deliveries go up with this bus pushed onto the stack. Requests from the child are
     * dispatched here as well. A child is bridged once: calling it again for the same child adds
     * no second link (a model bound by its fragment and again by the fragment's base class).
     */
    public void bridge(Observable<Request> requestSource, final MessageBus childBus) {
        synchronized (this.childBuses) {
            if (this.childBuses.containsKey(childBus)) {
                return;
            }
            // The entry is added under the lock before subscribing, so a repeated call finds it
            // and returns.
            io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();
            this.childBuses.put(childBus, disposable);
            /**
             * 参照给定的筛选器确定此可观测对象发射的项
             */
            // Deliveries for requests the child forwarded here go back to the child
            disposable.add(deliveries().filter(delivery -> delivery.sender != childBus
                    && delivery.stack.child != null
                    && delivery.stack.child.sender == childBus
            ).subscribe(delivery -> childBus.emitDelivery(new Delivery(delivery.message, MessageBus.this, delivery.stack.child, delivery.observable))));
            // The sender check stops a delivery this bus pushed down from coming straight back up;
            // the new stack puts this bus above the child's stack.
            disposable.add(childBus.deliveries().filter(delivery -> delivery.sender != MessageBus.this && accepts(delivery.message)
            ).subscribe(delivery -> emitDelivery(new Delivery(delivery.message, childBus, new RequestStack(MessageBus.this, delivery.stack), delivery.observable))));
            // dispatch republishes the request on this bus's requests with this bus pushed on its
            // stack, so the request climbs to the root.
            disposable.add(requestSource.subscribe(request -> dispatch(request.message, new RequestStack(MessageBus.this, request.stack))));
        }
    }

    <RESULT, MESSAGE extends Action<RESULT>> List<hu.akarnokd.rxjava2.functions.PlainFunction> handlersFor(Class<MESSAGE> cls, boolean create) {
        List<hu.akarnokd.rxjava2.functions.PlainFunction> list;
        synchronized (this.handlers) {
            List<hu.akarnokd.rxjava2.functions.PlainFunction> list2 = this.handlers.get(cls);
            // With create false an unknown class yields null, so lookups add no empty lists.
            if (list2 == null && create) {
                list2 = new ArrayList<>();
                this.handlers.put(cls, list2);
            }
            list = list2;
        }
        return list;
    }

    public <T extends Action> Flowable<T> observeFlowable(Class<T> cls) {
        // StickyMessage types default to consumeValue TRUE; others default to null, whose handler
        // Maybe completes empty and adds no value to the delivery.
        return observeFlowableWith((Class) cls, StickyMessage.class.isAssignableFrom(cls) ? Boolean.TRUE : null);
    }

    public <R, T extends Action<R>> Flowable<T> observeFlowableWith(Class<T> cls, R consumeValue) {
        // BUFFER keeps every message when the subscriber lags.
        return observeMessagesWith(cls, consumeValue).toFlowable(io.reactivex.BackpressureStrategy.BUFFER);
    }

    /** The messages of a type as a Flowable (the name most callers use). */
    public <T extends Action> Flowable<T> observe(Class<T> cls) {
        return observeFlowable(cls);
    }

    /** observe under the names the menus, recognizer and presenters use. */
    public <T extends Action> Flowable<T> ofType(Class<T> cls) {
        return observe(cls);
    }

    public <T extends Action> Flowable<T> events(Class<T> cls) {
        return observe(cls);
    }

    /** observeFlowableWith under the name the shell screen uses. */
    public <R, T extends Action<R>> Flowable<T> observeRequests(Class<T> cls, R consumeValue) {
        return observeFlowableWith(cls, consumeValue);
    }

    /** Registers the annotated handler methods of an object (the name most callers use). */
    public void register(Object handlers) {
        registerHandlers(handlers);
    }

    public void registerHandler(Object handlers) {
        registerHandlers(handlers);
    }

    /** Registers the annotated handler methods of an object (the name the lesson program presenter uses). */
    public void subscribeTo(Object handlers) {
        registerHandlers(handlers);
    }

    /** Registering another bus attaches it as a child (the name the selection dialogs use). */
    public void register(MessageBus child) {
        attach(child);
    }

    /** Detaches a bus attached through register. */
    public void unregister(MessageBus child) {
        removeChild(child);
    }

    public <T extends Action> Observable<T> observeMessages(Class<T> cls) {
        return observeMessagesWith((Class) cls, StickyMessage.class.isAssignableFrom(cls) ? Boolean.TRUE : null);
    }

    public <R, T extends Action<R>> Observable<T> observeMessagesWith(final Class<T> cls, final R consumeValue) {
        timber.log.Timber.tag(logTag).d("getMessageListenerObservable() called with: messageType = %s; consumeValue = %s", cls, consumeValue);
        // Each subscription adds its own handler and listener. Because fromCallable defers, the
        // emitter receives a message only when the handler's Maybe runs, which happens when the
        // delivery's cached Flowable is first subscribed.
        return Observable.create(emitter -> {
            hu.akarnokd.rxjava2.functions.PlainFunction handler = (hu.akarnokd.rxjava2.functions.PlainFunction<Action, Maybe>) message -> Maybe.fromCallable(() -> {
                ((io.reactivex.Emitter) emitter).onNext(message);
                return consumeValue;
            });
            addHandler(cls, handler);
            hu.akarnokd.rxjava2.functions.PlainConsumer<MessageBus> subscription = new MessageListenerSubscription(this, emitter, cls, handler);
            addListener(cls, subscription);
            subscription.accept(this);
            timber.log.Timber.tag(logTag).d("getMessageListener() done");
        });
    }

    public Flowable<Delivery> deliveries() {
        return this.deliverySubject;
    }

    public Observable<Request> requests() {
        return this.requestSubject.toObservable();
    }

    public String getName() {
        return this.name;
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return this.disposables;
    }

    protected <T> Flowable<T> deliverToChildren(Action<T> action, MessageBus sender) {
        List arrayList = new ArrayList();
        // Exact runtime class, looked up without creating an entry.
        List<hu.akarnokd.rxjava2.functions.PlainFunction> handlersFor = handlersFor(action.getClass(), false);
        if (handlersFor != null) {
            synchronized (handlersFor) {
                // Iterating a copy lets a handler add or remove handlers of this class without a
                // concurrent-modification error.
                for (hu.akarnokd.rxjava2.functions.PlainFunction handler : new ArrayList<>(handlersFor)) {
                    arrayList.add((Maybe) handler.apply(action));
                }
            }
        }
        Flowable sendToChildren = sendToChildren(action, sender);
        Flowable result;
        // Example: no handlers and no answering children give null. Two handlers and one answering
        // child give the two Maybes merged with the child's flow. cache makes all of that run once
        // for every consumer.
        if (arrayList.isEmpty()) {
            result = sendToChildren == null ? null : sendToChildren.cache();
        } else {
            // Maybe.merge emits handler results in completion order, not registration order.
            Flowable handled = Maybe.merge(arrayList).doOnNext(value ->
                    timber.log.Timber.tag(MessageBus.logTag).d(tag(action.isRetained() ? "Message handled %s result %s" : "Message handled %s"), (Object) action.getText(), value));
            result = (sendToChildren != null ? handled.mergeWith(sendToChildren) : handled).cache();
        }
        return result;
    }

    public <T> Flowable<T> sendToChildren(Action<T> action, MessageBus sender) {
        List arrayList = new ArrayList();
        synchronized (this.childBuses) {
            // Children are asked in HashMap key order, and the same sender passes down the
            // recursion. concat subscribes to each child's flow only after the previous one
            // completes.
            for (MessageBus child : this.childBuses.keySet()) {
                if (child != sender) {
                    Flowable deliverToChildren = child.deliverToChildren(action, sender);
                    if (deliverToChildren != null) {
                        arrayList.add(deliverToChildren);
                    }
                }
            }
        }
        return arrayList.isEmpty() ? null : Flowable.concat(arrayList);
    }

    static {
        String nameOf = ClassNames.tagOf(MessageBus.class);
        logTag=nameOf;
    }
}
