/*
 * Holds an immutable snapshot of a speed test: the latest report, a progress percent, and an
 * optional error with its message. withError and withReport return copies that replace either the
 * error pair or the report and percent, keeping the other fields. A state is complete only when
 * percent is exactly 100, and in progress only when below 100 with no error. An errored state
 * below 100 is therefore neither.
 */
package city.drill.app.connectioncheck.provider.state;

import fr.bmartel.speedtest.SpeedTestReport;

public class SpeedTestState {

    /**
     * EMPTY has percent 100 and no report, so isComplete() is true but isFastEnough() is false.
     * STARTING has percent 0 and no error, so isInProgress() is true.
     */
    public static final SpeedTestState EMPTY = new SpeedTestState(null, 100, null, null);
    public static final SpeedTestState STARTING = new SpeedTestState(null, 0, null, null);

    public final SpeedTestReport speedTestReport;
    public final float percent;
    public final fr.bmartel.speedtest.model.SpeedTestError speedTestError;
    public final String errorMessage;

    public SpeedTestState(SpeedTestReport speedTestReport, float percent, fr.bmartel.speedtest.model.SpeedTestError speedTestError, String errorMessage) {
        this.speedTestReport = speedTestReport;
        this.percent = percent;
        this.speedTestError = speedTestError;
        this.errorMessage = errorMessage;
    }

    public boolean isComplete() {
        // This uses exact float equality. 99.99f is not complete, and any value above 100 is
        // neither complete nor in progress.
        return percent == 100f;
    }

    public boolean hasError() {
        return speedTestError != null;
    }

    public boolean isFastEnough() {
        // The threshold is 100 * 1024 = 102400, compared with report.getTransferRateBit(). It needs no error and a
        // non-null report.
        return !hasError() && speedTestReport != null && speedTestReport.getTransferRateBit().doubleValue() >= 100 * 1024;
    }

    public boolean isInProgress() {
        return percent < 100f && !hasError();
    }

    /**
     * The error is carried alongside the current report and percent. A later withReport keeps it,
     * so hasError() stays true.
     */
    public SpeedTestState withError(fr.bmartel.speedtest.model.SpeedTestError error, String errorMessage) {
        return new SpeedTestState(speedTestReport, percent, error, errorMessage);
    }

    public SpeedTestState withReport(float percent, SpeedTestReport report) {
        return new SpeedTestState(report, percent, speedTestError, errorMessage);
    }

    @Override
    public String toString() {
        return "State{"
                + "speedTestReport=" + speedTestReport
                + ", percent=" + percent
                + ", speedTestError=" + speedTestError
                + ", errorMessage='" + errorMessage + '\''
                + '}';
    }
}
