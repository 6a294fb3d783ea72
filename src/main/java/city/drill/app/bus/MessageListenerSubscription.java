package city.drill.app.bus;

import city.drill.app.util.ClassNames;

import hu.akarnokd.rxjava2.functions.PlainConsumer;
import hu.akarnokd.rxjava2.functions.PlainFunction;

import io.reactivex.ObservableEmitter;

/**
 * Removes the handler and this listener from the bus when the worker is cancelled.
 */
class MessageListenerSubscription implements PlainConsumer<MessageBus> {
    final ObservableEmitter worker;
    final Class messageClass;
    final PlainFunction handler;

    /**
     * @param backend the message bus
     * @param worker whose cancellation triggers the removal
     * @param messageClass of the listened messages
     * @param handler for messages of the given class
     */
    MessageListenerSubscription(MessageBus backend, ObservableEmitter worker, Class messageClass, PlainFunction handler) {
        // The backend argument is not stored; the bus passed to b is the one that gets cleaned up.
        this.worker = worker;
        this.messageClass = messageClass;
        this.handler = handler;
    }

    @Override
    public void accept(MessageBus backend) {
        // Removal happens only when the worker is cancelled, not when this is attached.
        worker.setCancellable(() -> {
            timber.log.Timber.tag(MessageBus.logTag).d("getMessageListener: cancellation %s", ClassNames.nameOfClass(messageClass));
            // The handler is removed before this listener, so no message reaches the handler once
            // it is gone.
            backend.removeHandler(messageClass, handler);
            backend.removeListener(messageClass, this);
            timber.log.Timber.tag(MessageBus.logTag).d("getMessageListener: cancellation done");
        });
    }
}
