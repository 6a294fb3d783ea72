/*
 * Installs a process-wide crash handler when the system creates this provider, keeping the
 * previous default handler to chain to. On an uncaught exception the handler logs it and looks up
 * the application component. If that lookup yields nothing, it defers to the previous handler or
 * kills the process. Otherwise it builds the uncaught-handler component, then reads the component
 * field, so that field must be set by then. It takes the stream's last pair, opens the crash
 * screen with its file and the stack trace, and kills the process.
 */
package city.drill.app.util.uncaught;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import city.drill.app.ApplicationComponent;
import city.drill.app.report.crash.ui.activity.CrashActivity;
import city.drill.app.service2.ServiceLookup;
import city.drill.app.util.StackTraces;

import f.f.e.a.a;

import timber.log.Timber;

public class UncaughtExceptionHandlerContentProvider extends ContentProvider{

    /**
     * Stays null until assigned, for example through ComponentInjector; it is read only at crash
     * time.
     */
    a component;

    @Override
    public boolean onCreate(){
        // The current default is read before being replaced, so crashes can still be forwarded to
        // it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        return true;
    }

    /**
     * The provider serves no data; these overrides only satisfy the abstract ContentProvider
     * methods.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder){
        return null;
    }

    @Override
    public String getType(Uri uri){
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values){
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs){
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs){
        return 0;
    }

    class CrashHandler implements Thread.UncaughtExceptionHandler{

        Thread.UncaughtExceptionHandler previousHandler;

        public CrashHandler(Thread.UncaughtExceptionHandler previousHandler){
            this.previousHandler = previousHandler;
        }

        /**
         * System.exit is reached only if killProcess returns without ending the process.
         */
        void terminateProcess(){
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }

        @Override
        public void uncaughtException(Thread t, Throwable e){
            Timber.e(e, "Uncaught exception");
            ApplicationComponent service = null;
            // With no context, or no application context, the lookup is skipped and service stays
            // null.
            if (getContext() != null && getContext().getApplicationContext() != null)
                service = (ApplicationComponent) ServiceLookup.getService(getContext().getApplicationContext());
            else
                service = null;

            // With no component available, no log is saved: the crash goes to the earlier handler,
            // or the process is killed if there was none.
            if (service == null){
                if (previousHandler == null)
                    terminateProcess();
                else {
                    previousHandler.uncaughtException(t, e);
                }
                return;
            }
            // Внедряем зависимости в провайдер перед сохранением журнала ошибки
            service.getUncaughtComponent().build().j(UncaughtExceptionHandlerContentProvider.this);
            // Only the final pair survives last(); its second element is the saved file that
            // CrashActivity receives with the stack trace.
            component.f()
                    .last()
                    .map(p -> p.second)
                    .doOnNext(f -> Timber.d("Error log saved %1$s", f))
                    .doOnNext(f -> getContext().startActivity(CrashActivity.createIntent(f, StackTraces.getStackTraceString(e), getContext())))
                    .doOnError(Timber::e)
                    .subscribe(file -> terminateProcess(), error -> {
                        // A failure while saving or launching falls back exactly as when no
                        // service was found.
                        if (previousHandler == null)
                            terminateProcess();
                        else {
                            previousHandler.uncaughtException(t, e);
                        }
                    });
        }
    }
}
