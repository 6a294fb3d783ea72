package city.drill.app.report.crash.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import city.drill.app.ApplicationComponent;
import city.drill.app.bus.ActionMethod;
import city.drill.app.data.api.model.ContentKind;
import city.drill.app.data.api.model.ErrorReport;
import city.drill.app.databinding.CrashReportBinding;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.report.crash.ui.fragment.ReportProblemStateFragment;
import city.drill.app.report.error.operation.GetExtraReportFilesRequest;
import city.drill.app.report.error.operation.HandleReportSent;
import city.drill.app.report.error.ui.fragment.ReportProblemFragment;
import city.drill.app.ui.activity.common.CommonStyledFragmentActivity;

import io.reactivex.Maybe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shown after the app crashed (started by the uncaught-exception handler before the process
 * ends): the crash report screen with the stack trace; the saved error log travels with it. The
 * report's sending state is shown below, and the report dialog asks what happened; once the report
 * is sent the screen closes.
 */
public class CrashActivity extends CommonStyledFragmentActivity {

    static final String EXTRA_LOG_FILE = "LOG_FILE";
    static final String EXTRA_STACK_TRACE = "STACK_TRACE";

    /** Opens the crash screen in a new task (it is started from outside any activity). */
    public static Intent createIntent(File logFile, String stackTrace, Context context) {
        Intent intent = new Intent(context, CrashActivity.class);
        intent.putExtra(EXTRA_LOG_FILE, logFile);
        intent.putExtra(EXTRA_STACK_TRACE, stackTrace);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Override
    protected ActivityComponent createComponent(ApplicationComponent applicationComponent) {
        return applicationComponent.getCrashActivityComponent().build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReportBinding binding = CrashReportBinding.inflate(getLayoutInflater(), getContainer(), true);
        TextView stackTraceView = new TextView(this);
        stackTraceView.setTextIsSelectable(true);
        stackTraceView.setText(getStackTrace());
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(stackTraceView);
        ((android.view.ViewGroup) binding.getRoot()).addView(scrollView);

        ReportProblemStateFragment stateFragment = new ReportProblemStateFragment();
        stateFragment.getEventBus().register(new ReportRequestHandler());
        getSupportFragmentManager().beginTransaction().add(getContainer().getId(), stateFragment, "REPORT_PROBLEM_STATE").commit();
        ErrorReport report = new ErrorReport.ErrorReportBuilder().setErrorReportType(ContentKind.PROGRAM).build();
        stateFragment.runWhenResumed(() -> stateFragment.bindMaybe(stateFragment.showDialogWithListener(
                ReportProblemFragment.class, "REPORT_PROBLEM", fragment -> fragment.setReport(report)), shown -> { }));
    }

    class ReportRequestHandler {
        /** The saved error log goes with the report. */
        @ActionMethod
        public Maybe<List<File>> handle(GetExtraReportFilesRequest request) {
            List<File> files = new ArrayList<>();
            if (getLogFile() != null) {
                files.add(getLogFile());
            }
            return Maybe.just(files);
        }

        @ActionMethod
        public Maybe<Boolean> handle(HandleReportSent request) {
            finish();
            return Maybe.just(Boolean.TRUE);
        }
    }

    /** The saved error log of the crash, or null. */
    public File getLogFile() {
        return (File) getIntent().getSerializableExtra(EXTRA_LOG_FILE);
    }

    public String getStackTrace() {
        return getIntent().getStringExtra(EXTRA_STACK_TRACE);
    }
}
