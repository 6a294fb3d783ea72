/*
 * Base for results sent as sticky messages. Each holds a target page state, a Result2 payload, a
 * handleDataStatus flag, the request it answers and an OutcomeStatus, all fixed at construction.
 * getResult unwraps the payload and tolerates a null Result2. toString builds a name from
 * describeResultType, which defaults to describeType, followed by describeFields. Subclasses
 * change the printed name by overriding either one.
 */
package city.drill.app.k0.e.a.a.state;

import city.drill.app.bus.StickyMessage;
import city.drill.app.data.model.util.Result2;
import city.drill.app.util.ClassNames;

public abstract class ResultOperation<RESULT, VS extends StateType, REQUEST extends StateOperation>
        extends StickyMessage {

    /**
     * May be null, as in the Ok language-resource results; hasState reports that.
     */
    final VS state;
    final Result2<RESULT> data;
    /**
     * Set by each result subclass; read back through isHandleData.
     */
    final boolean handleDataStatus;
    final REQUEST request;
    final OutcomeStatus status;

    public ResultOperation(VS state, Result2<RESULT> data, boolean handleDataStatus, REQUEST request, OutcomeStatus status) {
        this.state = state;
        this.data = data;
        this.handleDataStatus = handleDataStatus;
        this.request = request;
        this.status = status;
    }

    /**
     * Prints the request through its describeType name only, not its full toString.
     */
    protected String describeFields() {
        return "state=" + state
               + ", data=" + data
               + ", handleDataStatus=" + handleDataStatus
               + ", request=" + request.describeType()
               + ", status=" + status;
    }

    public Result2<RESULT> getData() {
        return data;
    }

    public REQUEST getRequest() {
        return request;
    }

    /** The operation this is the result of (same as getRequest). */
    public REQUEST getAction() {
        return getRequest();
    }

    public VS getState() {
        return state;
    }

    protected String describeType() {
        return ClassNames.simpleName(getClass());
    }

    /** The name toString shows; results override this or describeType. */
    protected String describeResultType() {
        // toString calls this, so overriding describeType alone is enough to rename a result.
        return describeType();
    }

    public RESULT getResult() {
        // A null Result2 yields null instead of failing on getData.
        return data == null
               ? null
               : data.getData();
    }

    public boolean isHandleData() {
        return handleDataStatus;
    }

    public boolean hasState() {
        return state != null;
    }

    public boolean isError() {
        return status == OutcomeStatus.ERROR;
    }

    public boolean isFailed() {
        return isError();
    }

    /** Whether the result asks for a signed-in user; none does unless it says so. */
    public boolean isAuthRequired() {
        // Subclasses override this to ask for a signed-in user.
        return false;
    }

    @Override
    public String toString() {
        String str = "";
        str += describeResultType() + "{";
        str += describeFields();
        str += "}";
        return str;
    }
}
