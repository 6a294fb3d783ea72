/*
 * Screen states for the report flow; MAIN is the only value.
 */
package city.drill.app.report.state;

import city.drill.app.k0.e.a.a.state.StateType;

public enum ReportScreenState implements StateType {
    MAIN
}
