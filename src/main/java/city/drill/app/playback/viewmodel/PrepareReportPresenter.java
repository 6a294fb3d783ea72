/*
 * Gathers report material into one zip file and hands the submission together with that file to
 * the inherited result observer. prepareReport2 submits a ReportSubmission, which bindActions
 * takes from requestSubject. It waits until pendingOperations settles on false, then writes
 * description and device-info text files, adds the submission's extra files and, unless the report
 * type is PHRASE, the finished log from reportSource. Everything is zipped into the report
 * directory while statusText shows each stage and percent. On error the error relay is told and an
 * UNKNOWN-status result is emitted instead.
 */
package city.drill.app.playback.viewmodel;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import city.drill.app.actions.PromptId;
import city.drill.app.api.ApiRegistry;
import city.drill.app.data.api.model.DeviceInfo;
import city.drill.app.data.api.model.ErrorReport;
import city.drill.app.data.api.model.ContentKind;
import city.drill.app.data.model.util.DataStatus;
import city.drill.app.data.model.util.Result2;
import city.drill.app.data.model.util.ResultUtils;
import city.drill.app.di.qualifiers.ForApplication;
import city.drill.app.core.lesson.impl.player.storage.LessonFiles;
import city.drill.app.part.AppInfo;
import city.drill.app.binding.BooleanObservable;
import city.drill.app.binding.ObservableValue;
import city.drill.app.report.state.ReportScreenState;
import city.drill.app.report.error.data.ReportSubmission;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.util.FileZipper;
import city.drill.app.util.Pair;
import city.drill.app.util.StorageFiles;
import city.drill.app.util.KeyedCrypto;
import city.drill.app.operation.ServiceViewModel;

import com.squareup.moshi.Moshi;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;

import rx.Observable;

import timber.log.Timber;

public class PrepareReportPresenter extends ServiceViewModel<ReportSubmission, Pair<ReportSubmission, File>> {
    /**
     * Formats the Git timestamp line of info.txt in the device's time zone at minute precision,
     * with US digits and separators.
     */
    private static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm", Locale.US)
        .withZone(ZoneId.systemDefault());

    /**
     * Emits (percent, file) pairs while the log is written. Only the pair at exactly 100
     * contributes its file, and the stream must complete for the report to finish.
     */
    Observable<Pair<Integer, File>> reportSource;

    /** The report screen's state, fed by ReportErrorViewModel. */
    public ObservableValue<ReportScreenState> state = new ObservableValue<>();
    /** True while operations whose data belongs in the report still run; a prepare waits for false. */
    public BooleanObservable pendingOperations = new BooleanObservable(false);

    public PrepareReportPresenter(Observable<Pair<Integer, File>> source, ApiRegistry app, Moshi schedulers, KeyedCrypto errorHandler, @ForApplication Context context) {
        super(app, schedulers, errorHandler, context);
        reportSource = source;
        bindActions();
    }

    private void bindActions() {
        // The delay holds each submission until pendingOperations, debounced by 100 ms, reports
        // false, so false must hold for 100 ms; a flip to false and back within that window does
        // not release it. toList emits only after every merged source completes. Only the first
        // result per submission is kept. Errors go to errorRelay and are swallowed, so
        // firstOrDefault then yields a DataStatus.UNKNOWN result and the outer stream stays alive
        // for later submissions.
        addSubscription(
            requestSubject.doOnNext(trigger -> statusText.m(MessageAccessor.getMessage(PromptId.STATUS_PREPARING_REPORT_ADVANCED, MessageAccessor.getMessage(PromptId.STATUS_PREPARING_REPORT_AWAITING_PENDING_OPERATIONS))))
                // Wait until no operations are pending
                .delay(trigger -> pendingOperations.g()
                    .debounce(100L, TimeUnit.MILLISECONDS)
                    .filter(running -> !running))
                .doOnNext(trigger -> statusText.m(MessageAccessor.getMessage(PromptId.STATUS_PREPARING_REPORT_ADVANCED, MessageAccessor.getMessage(PromptId.STATUS_PREPARING_REPORT_SAVING_DATA))))
                .flatMap(submission -> Observable.merge(
                    buildDescriptionFile(submission.reportErrorRequest.description),
                    buildInfoFile(),
                    Observable.from(submission.extraReportFiles),
                    // Optionally build log files
                    submission.reportErrorRequest.errorReportType == ContentKind.PHRASE
                        ? Observable.empty()
                        : reportSource
                        .doOnNext(progress -> statusText.m(MessageAccessor.getMessage(PromptId.STATUS_PREPARING_REPORT_ADVANCED, MessageAccessor.getMessage(PromptId.STATUS_PREPARING_REPORT_SAVING_LOG, progress.first))))
                        .filter(progress -> progress.first == 100)
                        .map(progress -> progress.second)
                )
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .toList()
                    .flatMap(files -> {
                                // The zip name uses the current local date-time with colons turned
                                // into underscores, so a time part HH:mm:ss becomes HH_mm_ss.
                                // ISO_LOCAL_DATE_TIME also prints fraction digits when they are
                                // nonzero, and these end up in the name.
                                File reportFile = new File(LessonFiles.getReportDir(getAppContext()),
                                    "report_" + DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(LocalDateTime.now()).replaceAll("\\:", "_") + ".zip"
                                );
                                // compressFiles reports (percent, file) pairs; the chain keeps
                                // only the pair at 100, whose file is the finished zip.
                                return FileZipper.compressFiles(reportFile, files);
                            }
                    )
                    .doOnNext(progress -> statusText.m(MessageAccessor.getMessage(PromptId.STATUS_PREPARING_REPORT_ADVANCED, MessageAccessor.getMessage(PromptId.STATUS_PREPARING_REPORT_PACKING_DATA, progress.first))))
                    .filter(progress -> progress.first == 100)
                    .map(progress -> Pair.of(submission, progress.second))
                    .map(ResultUtils.toOkResultTransformer())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnError(errorRelay())
                    .onErrorResumeNext(err -> Observable.empty())
                    .firstOrDefault(Result2.ofStatus(DataStatus.UNKNOWN))
            )
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(trigger -> loadingState.m(false))
                .subscribe(resultObserver())
        );
    }


    /**
     * Wraps the files and request in a ReportSubmission and submits it with a preparing-report
     * status message. The result arrives through resultObserver, not as a return value.
     */
    public void prepareReport2(List<File> extraReportFiles, ErrorReport reportErrorRequest) {
        Timber.d("prepareReport() called with: extraReportFiles = %s; reportErrorRequest = %s", extraReportFiles, reportErrorRequest);
        submitRequest(new ReportSubmission(extraReportFiles, reportErrorRequest), MessageAccessor.getMessage(PromptId.STATUS_PREPARING_REPORT));
    }

    Observable<File> buildDescriptionFile(String text) {
        // A null or empty description adds no file rather than an empty description.txt.
        if (TextUtils.isEmpty(text)) return Observable.empty();
        // Writes to a fixed name in the report directory, so each call targets the same
        // description.txt.
        return StorageFiles.saveStringToDisk(text, new File(LessonFiles.getReportDir(getAppContext()), "description.txt"));
    }

    Observable<File> buildInfoFile() {
        // Builds a text block of two panel sections, App and Device, with one "Label: value" line
        // per field, and saves it as info.txt in the report directory.
        DeviceInfo deviceInfo = DeviceInfo.fromContext(getAppContext());

        StringBuilder sb = new StringBuilder();
        sb.append("{panel:title=App}\n");
        PackageManager pm = getAppContext().getPackageManager();
        {
            PackageInfo pi;
            // If the package lookup fails, the error is logged and the two version lines are left
            // out; the rest of the file is still written.
            try {
                pi = pm.getPackageInfo(getAppContext().getPackageName(), 0);

                sb.append("Version: ").append(pi.versionName).append('\n');
                // PackageInfoCompat returns the full long version code on every API level.
                sb.append("Version code: ").append(androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(pi)).append('\n');
            } catch (PackageManager.NameNotFoundException e) {
                Timber.e(e);
            }
        }

        sb.append("Application Id: ").append(AppInfo.getApplicationId()).append('\n');
        sb.append("Git commit: ").append("e2a486d63").append('\n');
        org.threeten.bp.Instant dateTime = org.threeten.bp.Instant.ofEpochMilli(1615199077L);
        sb.append("Git timestamp: ").append(TIMESTAMP_FORMAT.format(dateTime)).append('\n');

        sb.append("{panel}\n\n");

        sb.append("{panel:title=Device}\n");

        sb.append("Make: ").append(deviceInfo.manufacturer).append('\n');
        sb.append("Model: ").append(deviceInfo.model).append('\n');
        sb.append("Resolution: ").append(deviceInfo.resolution).append('\n');
        sb.append("Density: ").append(deviceInfo.density).append(")\n");

        sb.append("Release: ").append(deviceInfo.osRelease).append('\n');
        sb.append("API: ").append(deviceInfo.osApi).append('\n');
        sb.append("Build: ").append(deviceInfo.osBuildId).append('\n');

        sb.append("Device ID: ").append(deviceInfo.deviceId).append('\n');

        sb.append("{panel}");

        return StorageFiles.saveStringToDisk(sb.toString(), new File(LessonFiles.getReportDir(getAppContext()), "info.txt"));
    }
}
