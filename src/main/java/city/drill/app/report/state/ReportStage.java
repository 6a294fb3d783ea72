/*
 * Report steps as ActionState constants over ReportScreenState. Each query reads one field.
 * isBusy, isRunning and isCancelled test loadingState, errorState and okState for non-null, and
 * isFinished returns handleDataStatus. The three state getters return errorState, loadingState and
 * okState. Both constants use the no-argument constructor, so every query answers true and every
 * getter returns MAIN.
 */
package city.drill.app.report.state;

import city.drill.app.k0.e.a.a.state.ActionState;

public enum ReportStage implements ActionState<ReportScreenState> {
    PREPARE_REPORT,
    SEND_REPORT;

    // Every stage handles the data status and stays on the main screen for ok, loading and error.
    ReportStage() {
        this(true, ReportScreenState.MAIN, ReportScreenState.MAIN, ReportScreenState.MAIN);
    }

    boolean handleDataStatus;
    ReportScreenState okState;
    ReportScreenState loadingState;
    ReportScreenState errorState;

    @Override
    public boolean isBusy() {
        return loadingState != null;
    }

    @Override
    public boolean isRunning() {
        return errorState != null;
    }

    @Override
    public boolean isFinished() {
        return handleDataStatus;
    }

    @Override
    public boolean isCancelled() {
        return okState != null;
    }

    @Override
    public ReportScreenState getNextState() {
        return errorState;
    }

    @Override
    public ReportScreenState getLastState() {
        return loadingState;
    }

    @Override
    public ReportScreenState getCurrentState() {
        return okState;
    }

    /**
     * A null state passed here turns its matching query false: for example, a null errorState
     * makes isRunning false and getNextState null.
     */
    ReportStage(boolean handleDataStatus, ReportScreenState okState, ReportScreenState loadingState, ReportScreenState errorState) {
        this.handleDataStatus = handleDataStatus;
        this.okState = okState;
        this.loadingState = loadingState;
        this.errorState = errorState;
    }
}
