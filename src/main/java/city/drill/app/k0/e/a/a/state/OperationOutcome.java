/*
 * Pairs an OutcomeStatus with the OperationWrapper it answers and extra data wrapped in
 * ActionData. The static factories fix the status to OK or ERROR. The second set of names only
 * forwards to the first, so of, succeeded and success all build the same OK outcome. isOk and
 * isError compare the stored status, so a null status passed to the constructor makes both false.
 */
package city.drill.app.k0.e.a.a.state;

import city.drill.app.action.model.ActionData;
import city.drill.app.util.ClassNames;

public class OperationOutcome {

    OutcomeStatus status;
    OperationWrapper request;
    ActionData extraData;

    public OperationOutcome(OutcomeStatus status, OperationWrapper request, Object extraData) {
        this.status = status;
        this.request = request;
        // Extra data is wrapped even when null, as errorWithoutData does.
        this.extraData = new ActionData(extraData);
    }

    public static OperationOutcome errorWithoutData(OperationWrapper request) {
        // Same as error with null extra data, which still becomes an ActionData.
        return error(request, null);
    }

    public static OperationOutcome error(OperationWrapper request, Object extraData) {
        return new OperationOutcome(OutcomeStatus.ERROR, request, extraData);
    }

    public static OperationOutcome success(OperationWrapper request, Object extraData) {
        return new OperationOutcome(OutcomeStatus.OK, request, extraData);
    }

    // ---- The names the presenters use for the members above. ----

    /** A successful outcome. */
    public static OperationOutcome of(OperationWrapper request, Object extraData) {
        // Despite the neutral name, this always builds an OK outcome.
        return success(request, extraData);
    }

    public static OperationOutcome succeeded(OperationWrapper request, Object extraData) {
        return success(request, extraData);
    }

    public static OperationOutcome failed(OperationWrapper request, Object extraData) {
        return error(request, extraData);
    }

    public static OperationOutcome failedWithoutData(OperationWrapper request) {
        return errorWithoutData(request);
    }

    public OperationWrapper getOperation() {
        return getRequest();
    }

    public ActionData getData() {
        return getExtraData();
    }

    public boolean isFailed() {
        return isError();
    }

    public boolean hasError() {
        return isError();
    }

    public boolean isSuccessful() {
        return isOk();
    }

    public ActionData getExtraData() {
        return extraData;
    }

    public OperationWrapper getRequest() {
        return request;
    }

    public boolean isError() {
        // Reference comparison on the enum is enough, since each constant has a single instance.
        return status == OutcomeStatus.ERROR;
    }

    public boolean isOk() {
        return status == OutcomeStatus.OK;
    }

    @Override
    public String toString() {
        String str = "";
        str += ClassNames.simpleName(OperationOutcome.class) + "{";
        str += "status=" + status;
        str += ", request=" + request;
        str += ", extraData=" + extraData;
        str += "}";
        return str;
    }
}
