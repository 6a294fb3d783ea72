/*
 * Registers objects whose @ActionMethod methods take an ActionRequest. The tests check that
 * sendSingle reaches such a handler on the same bus and, through attach, on a parent bus. They
 * also check that registration rejects a handler whose Maybe result type differs from the
 * request's type parameter.
 */
package city.drill.app.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import io.reactivex.Maybe;

import org.junit.Test;

/** The bus that carries every request of the screens to its handler and the answer back. */
public class MessageBusTest {

    /**
     * ActionRequest<String> fixes String as the answer type that any handler of Greet must return.
     */
    static class Greet extends ActionRequest<String> {
        final String name;

        Greet(String name) {
            this.name = name;
        }
    }

    public static class Greeter {
        @ActionMethod
        public Maybe<String> handle(Greet greet) {
            return Maybe.just("Hello, " + greet.name);
        }
    }

    /**
     * Returns Maybe<Integer> for a request typed String, so registerHandlers must throw
     * IllegalArgumentException.
     */
    public static class WrongResult {
        @ActionMethod
        public Maybe<Integer> handle(Greet greet) {
            return Maybe.just(1);
        }
    }

    @Test
    public void requestReachesItsHandlerAndTheAnswerComesBack() {
        MessageBus bus = new MessageBus("screen");
        bus.registerHandlers(new Greeter());

        assertEquals("Hello, Ann", bus.sendSingle(new Greet("Ann")).blockingGet());
    }

    @Test
    public void requestOfAChildBusIsAnsweredByTheParentsHandler() {
        MessageBus parent = new MessageBus("activity");
        MessageBus child = new MessageBus("fragment");
        parent.registerHandlers(new Greeter());
        parent.attach(child);

        assertEquals("Hello, Bob", child.sendSingle(new Greet("Bob")).blockingGet());
    }

    @Test
    public void handlerWhoseResultTypeDiffersFromTheRequestsIsRefused() {
        try {
            new MessageBus("screen").registerHandlers(new WrongResult());
            fail();
        } catch (IllegalArgumentException expected) {
            // Only a substring is checked, so the rest of the message can change without breaking
            // the test.
            assertEquals(true, expected.getMessage().contains("Invalid generic return type"));
        }
    }
}
