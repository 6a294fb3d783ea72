package city.drill.app.bus;

import city.drill.app.util.ClassNames;

import i.a.b.b.c;
import i.a.b.b.d_2;

import io.reactivex.ObservableEmitter;

/**
 * Removes the handler and this listener from the bus when the worker is cancelled.
 */
class MessageListenerSubscription implements c<MessageBus> {
    final ObservableEmitter worker;
    final Class messageClass;
    final d_2 handler;

    /**
     * @param backend the message bus
     * @param worker whose cancellation triggers the removal
     * @param messageClass of the listened messages
     * @param handler for messages of the given class
     */
    MessageListenerSubscription(MessageBus backend, ObservableEmitter worker, Class messageClass, d_2 handler) {
        // The backend argument is not stored; the bus passed to b is the one that gets cleaned up.
        this.worker = worker;
        this.messageClass = messageClass;
        this.handler = handler;
    }

    @Override
    public void b(MessageBus backend) {
        // Removal happens only when the worker is cancelled, not when this is attached.
        worker.setCancellable(() -> {
            q.a.c.g(MessageBus.logTag).a("getMessageListener: cancellation %s", ClassNames.nameOfClass(messageClass));
            // The handler is removed before this listener, so no message reaches the handler once
            // it is gone.
            backend.removeHandler(messageClass, handler);
            backend.removeListener(messageClass, this);
            q.a.c.g(MessageBus.logTag).a("getMessageListener: cancellation done");
        });
    }
}
