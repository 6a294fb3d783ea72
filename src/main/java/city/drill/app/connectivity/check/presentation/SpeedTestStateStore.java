/*
 * Keeps the last speed test outcome in two preferences and exposes it over the bus.
 * CheckStateHandler writes both when a ConnectionSpeedTestDone event arrives. CheckTimeHandler
 * answers GetConnectionSpeedTestPersistentState with a State built from their current values. The
 * constructor registers both handlers.
 */
package city.drill.app.connectivity.check.presentation;

import city.drill.app.connectioncheck.di.qualifiers.LastConnectionCheck;
import city.drill.app.connectionspeed.event.ConnectionSpeedTestDone;
import city.drill.app.connectionspeed.query.GetConnectionSpeedTestPersistentState;
import city.drill.app.bus.ActionMethod;
import city.drill.app.bus.RequestMethod;
import city.drill.app.data.api.model.util.moshi.ZonedDateTimeAdapter;
import city.drill.app.model.ActionModel;

import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.Maybe;

import org.threeten.bp.ZonedDateTime;

public class SpeedTestStateStore extends ActionModel {
    Preference<Long> lastCheckTime;
    Preference<Boolean> internetOnline;

    public SpeedTestStateStore(@LastConnectionCheck Preference<Long> checkTime,
                               @LastConnectionCheck Preference<Boolean> connected) {
        lastCheckTime = checkTime;
        internetOnline = connected;
        bindActions();
    }

    private void bindActions() {
        getBus().register(
                new CheckStateHandler());
        getBus().register(
                new SpeedTestStateStore.CheckTimeHandler());
    }

    /**
     * Snapshot handed to queries; checkTime may be null and then prints as null in toString.
     */
    public static class State {
        public final ZonedDateTime checkTime;
        public final boolean connected;

        public State(final ZonedDateTime checkTime, final boolean connected) {
            this.checkTime = checkTime;
            this.connected = connected;
        }

        @Override
        public String toString() {
            return "State{" +
                    "checkTime=" + (checkTime == null ? null : ZonedDateTimeAdapter.getDateFormat().format(checkTime)) +
                    ", state=" + connected +
                    '}';
        }
    }

    class CheckTimeHandler {
        @ActionMethod
        public Maybe<State> handle(GetConnectionSpeedTestPersistentState query) {
            // fromCallable reads the preferences when the Maybe is subscribed, not when handle is
            // called, so a caller sees values written in between.
            return Maybe.fromCallable(() -> {
                return new State
                        (
                                ZonedDateTime.ofInstant
                                        (
                                        org.threeten.bp.Instant.ofEpochMilli(lastCheckTime.get())
                                        , org.threeten.bp.Clock.systemDefaultZone().getZone()
                                        )
                        , internetOnline.get());
            });
        }
    }

    class CheckStateHandler {
        @RequestMethod
        public void handle(ConnectionSpeedTestDone event) {
            // A result that is not fast enough removes the stored time; a fast one stores the
            // current time through toEpochSecond.
            if (!event.state.isFastEnough()) {
                lastCheckTime.delete();
            } else {
                lastCheckTime.set(ZonedDateTime.now().toEpochSecond());
            }
            // Online is false for any error; otherwise it follows isFastEnough.
            internetOnline.set(event.state.hasError() ? false : event.state.isFastEnough());
        }
    }
}
