/*
 * ActionRequest with a Boolean result that carries a function building the Intent to start from a
 * Context. It also carries a flag saying whether the current activity should finish. Both fields
 * are public and final, and toString prints both.
 */
package city.drill.app.ui.activity.common;

import android.content.Context;
import android.content.Intent;

import city.drill.app.bus.ActionRequest;

import hu.akarnokd.rxjava2.functions.PlainFunction;

public class StartActivityRequest extends ActionRequest<Boolean> {
    public final PlainFunction<Context, Intent> activityIntentProvider;
    public final boolean finishCurrent;

    public StartActivityRequest(PlainFunction<Context, Intent> activityIntentProvider,
                                boolean finishCurrent) {
        this.activityIntentProvider = activityIntentProvider;
        this.finishCurrent = finishCurrent;
    }

    @Override
    public String toString() {
        return "StartActivityRequest{" +
                "activityIntentProvider=" + activityIntentProvider +
                ", finishCurrent=" + finishCurrent +
                '}';
    }
}
