/*
 * Wraps an already built ResultOperation as a state operation. It passes a null state, so hasState
 * returns false. Its description prints the held result under the label resultStatus, followed by
 * the base state field.
 */
package city.drill.app.k0.e.a.a.operation;

import city.drill.app.k0.e.a.a.state.ResultOperation;
import city.drill.app.k0.e.a.a.state.SimpleStateOperation;

public class PredefinedResultOperation
        extends SimpleStateOperation<ResultOperation> {

    public final ResultOperation result;

    // constructors

    public PredefinedResultOperation(ResultOperation result) {
        // Null state: this operation names no page state of its own.
        super(null);
        this.result = result;
    }

    @Override
    protected String describeFields() {
        String str = "";
        str += "resultStatus=" + result;
        str += ", " + super.describeFields();
        return str;
    }

    @Override
    protected String describeType() {
        return "PredefinedResultOperation";
    }
}
