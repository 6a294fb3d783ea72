/*
 * Shows a page in a WebView and turns page events into a result: either an activity result, or a
 * posted event followed by dismissal when m2() holds. handleIntent or setData put the URL into the
 * ProgressModel and set the authentication flag. While that flag is set, each request is fetched
 * through the injected OkHttpClient instead of by the WebView. Page scripts reach JsBridge as the
 * CUSTOMSCRIPT object. Its calls, the back key on the first page and a window close all end in
 * sendResult. WebFragmentInjector sets httpClient and binding, and both must be in place before
 * onViewCreated.
 */
package city.drill.app.general.web.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import city.drill.app.LayoutIds;
import city.drill.app.databinding.WebViewProgressBinding;
import city.drill.app.analytics.event.EventAction;
import city.drill.app.analytics.event.EventCategory;
import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.PromptId;
import city.drill.app.webresult.WebResult;
import city.drill.app.webresult.WebResultCode;
import city.drill.app.injection.component.ActivityComponent;
import city.drill.app.model.ProgressModel;
import city.drill.app.ui.fragment.common.CommonFragmentWithViewBinding;
import city.drill.app.ui.fragment.common.events.HandleResultEvent;
import city.drill.app.util.r2.Analytics;
import city.drill.app.util.ArrayUtils;
import city.drill.app.util.StringUtils;
import city.drill.app.util.UrlOpener;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class WebFragment extends CommonFragmentWithViewBinding<WebViewProgressBinding, ProgressModel> {
    /**
     * Bound to the layout; it holds the URL as the status message and the load progress.
     */
    ProgressModel binding;
    /**
     * Used only while authenticationRequired is set, to fetch requests in place of the WebView.
     */
    OkHttpClient httpClient;
    /**
     * Started before the result is delivered, if one was given.
     */
    Intent exitActivityIntent;
    /**
     * WebView calls shouldInterceptRequest off the main thread, while handleIntent and setData
     * write this flag, so it is atomic to keep writes visible across threads.
     */
    final AtomicBoolean authenticationRequired = new AtomicBoolean();

    public WebFragment() {
        // A retained instance keeps these fields when the activity is recreated.
        setRetainInstance(true);
        setDismissOnStop(false);
        setSkipTracking(false);
    }

    public static void clearCookies(Context context) {
        timber.log.Timber.d("clearCookies() called with: context = %s", context);

        // From API 22, removeAllCookies runs asynchronously and flush writes the result to
        // storage. Older versions wrap the synchronous removal in a CookieSyncManager and then
        // sync it.
        if (Build.VERSION.SDK_INT >= 22) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }

    private void setupView(View view, Bundle savedInstanceState) {
        // The client reads authenticationRequired on every request, so handleIntent setting it
        // after this call still takes effect.
        configureWebView(((WebViewProgressBinding) getBinding()).webView, httpClient, binding, authenticationRequired, new JsBridge(), () -> finishWithResult(WebResultCode.NONE), requireActivity());

        // The activity's launch intent supplies the extras only when m2() is false.
        if (!m2()) {
            handleIntent(requireActivity().getIntent());
        }

        getBinding().setViewModel(binding);
    }

    @Override
    protected void inject(ActivityComponent activityComponent) {
        ((WebFragmentCallback) activityComponent).attachFragment(this);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.web_view;
    }

    protected void finishWithResult(WebResultCode resultCode) {
        // Sends no extras and no parameter.
        sendResult(resultCode, new Bundle(), null);
    }

    @Override
    public void onDestroyView() {
        ((WebViewProgressBinding) getBinding()).webView.destroy();
        super.onDestroyView();
    }

    /**
     * Posted to the UI thread because JsBridge methods run on a WebView background thread, while
     * activity and fragment calls need the main thread. Example: playLessonVideo("x") on the
     * activity path sets RESULT_OK with RESULT_TYPE=PLAY_LESSON_VIDEO and RESULT="x". On the m2()
     * path it posts WebResult(PLAY_LESSON_VIDEO, "x") instead.
     */
    protected void sendResult(WebResultCode resultCode, Bundle extras, Object param) {
        requireActivity().runOnUiThread(() -> {
            Intent exitIntent = exitActivityIntent;
            if (exitIntent != null) {
                // Runs before either delivery path, so the exit screen starts even when the
                // fragment is only dismissed.
                startActivity(exitIntent);
            }
            if (m2()) {
                postEvent(new HandleResultEvent<>(new WebResult<>(resultCode, param)));
                dismiss();
            } else {
                Intent result = new Intent();
                result.putExtra("RESULT_TYPE", resultCode);
                result.putExtras(extras);
                requireActivity().setResult(Activity.RESULT_OK, result);
                requireActivity().finish();
            }
        });
    }

    @Override
    public ProgressModel getViewModel() {
        return binding;
    }

    /**
     * Everything the clients use comes from the parameters, which the anonymous classes capture.
     * The httpClient parameter shadows the field.
     */
    void configureWebView(WebView webView, OkHttpClient httpClient, ProgressModel progressModel, AtomicBoolean authenticationRequired, Object jsBridge, Runnable onClose, Context context) {
        // Remote debugging is turned on only for debuggable builds, and only from API 19 where the
        // call exists.
        if (Build.VERSION.SDK_INT >= 19 && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Clears every cookie in the app each time a view is configured, so pages start with no
        // earlier session.
        clearCookies(context);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Needed for page scripts and the CUSTOMSCRIPT bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // A wide viewport with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }

        // Exposes the bridge's @JavascriptInterface methods to pages as window.CUSTOMSCRIPT.
        webView.addJavascriptInterface(jsBridge, "CUSTOMSCRIPT");

        webView.setWebViewClient(new WebViewClient() {
            // Web schemes stay in the view; any other scheme is handed to an external app.
            private boolean handleUrl(String url) {
                // Example: "mailto:x" has the scheme mailto, which is not in the list, so
                // UrlOpener handles it and the WebView skips it. "HTTPS:…" is lowercased to https
                // and stays in the view.
                if (!ArrayUtils.contains(Uri.parse(url).getScheme().toLowerCase(), new String[]{"http", "https", "javascript"})) {
                    if (!UrlOpener.openUrl(url, context)) {
                        Toast.makeText(context, MessageAccessor.getMessage(PromptId.ERROR_STATUS_CANT_OPEN_CUSTOM_URL), Toast.LENGTH_LONG).show();
                    }
                    // True tells the WebView the URL was handled, even when nothing opened it.
                    return true;
                }
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
                // This older overload has no request headers, so none are forwarded.
                if (authenticationRequired.get()) {
                    return fetchResponse(url, null);
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            // Loads the request through the injected HTTP client instead of the WebView.
            private WebResourceResponse fetchResponse(String url, Map<String, String> requestHeaders) {
                try {
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url.trim());
                    if (requestHeaders != null) {
                        for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                            requestBuilder.addHeader(header.getKey(), header.getValue());
                        }
                    }
                    // A blocking execute is acceptable here because this callback runs off the
                    // main thread.
                    Response response = httpClient.newCall(requestBuilder.build()).execute();
                    final MediaType mediaType = response.body().contentType();
                    // The MIME type is rebuilt as type/subtype without parameters. Example:
                    // "text/html; charset=UTF-8" gives "text/html" and "UTF-8". A missing
                    // Content-Type gives "text/plain" with the platform default charset.
                    return new WebResourceResponse(mediaType == null ? "text/plain" : mediaType.type() + (StringUtils.isEmpty(mediaType.subtype()) ? "" : "/" + mediaType.subtype()),
                            (mediaType == null ? Charset.defaultCharset() : mediaType.charset(Charset.defaultCharset())).name(), response.body().byteStream());
                } catch (IOException e) {
                    timber.log.Timber.e(e, null);
                    // Returning null makes the WebView load the URL itself.
                    return null;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This string overload serves older API levels; the WebResourceRequest one serves
                // API 24 and later.
                return handleUrl(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, WebResourceRequest request) {
                if (authenticationRequired.get()) {
                    // Headers sent by the page are copied onto the OkHttp request.
                    return fetchResponse(request.getUrl().toString(), request.getRequestHeaders());
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                timber.log.Timber.d("Console message: %s -- From line %d of %s", consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100 and drives the bound progress view.
                progressModel.setProgress(newProgress);
            }

            @Override
            public void onCloseWindow(WebView window) {
                timber.log.Timber.d("onCloseWindow() called with: window = %s", window);
                super.onCloseWindow(window);
                // A page calling window.close() ends the screen with NONE.
                onClose.run();
            }
        });
    }


    /**
     * The dialog tag prefixes every JsBridge analytics label. Example: url "u" makes close log
     * "Web.(u).JS.Close". Without a URL extra the fields keep their old values.
     */
    public void handleIntent(Intent intent) {
        if (intent != null && intent.hasExtra("URL")) {
            String url = intent.getStringExtra("URL");
            setDialogTag("Web.(" + url + ")");
            authenticationRequired.set(intent.getBooleanExtra("AUTHENTICATION_REQUIRED", false));
            // Null when the extra is absent, and then nothing is started on exit.
            exitActivityIntent = (Intent) intent.getParcelableExtra("EXIT_ACTIVITY");
            binding.setStatusMessage(url);
        }
        // Runs in every case, so leaving without sendResult reports cancellation.
        requireActivity().setResult(Activity.RESULT_CANCELED);
    }

    /**
     * Unlike handleIntent, this leaves the exit intent and dialog tag untouched and ignores a null
     * URL, but it always updates the flag.
     */
    public void setData(String url, boolean authenticationRequired) {
        timber.log.Timber.d("setData() called with: url = %s; authenticationRequired = %s", url, authenticationRequired);
        this.authenticationRequired.set(authenticationRequired);
        if (url != null) {
            binding.setStatusMessage(url);
        }
    }

    @Override
    public void onPause() {
        // Pausing is passed on so the WebView stops and resumes its own processing together with
        // the fragment.
        super.onPause();
        ((WebViewProgressBinding) getBinding()).webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((WebViewProgressBinding) getBinding()).webView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view, savedInstanceState);
    }

    @Override
    public boolean handleBackPress() {
        // Back steps through page history first and closes with NONE only on the first page. Both
        // branches return true, so the press is always consumed.
        if (((WebViewProgressBinding) getBinding()).webView.canGoBack()) {
            ((WebViewProgressBinding) getBinding()).webView.goBack();
            return true;
        } else {
            finishWithResult(WebResultCode.NONE);
            return true;
        }
    }

    /**
     * WebComponent implements this, and inject casts the activity component to it.
     */
    public interface WebFragmentCallback {
        void attachFragment(WebFragment fragment);
    }

    // Methods callable from page scripts through the CUSTOMSCRIPT object.
    class JsBridge {
        public JsBridge() {
        }

        @JavascriptInterface
        public void close() {
            timber.log.Timber.d("close() called");
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".JS.Close");
            finishWithResult(WebResultCode.NONE);
        }

        @JavascriptInterface
        public void invite() {
            timber.log.Timber.d("invite() called");
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".JS.Invite");
            finishWithResult(WebResultCode.INVITE);
        }

        @JavascriptInterface
        public boolean openInBrowser(String url) {
            timber.log.Timber.d("openInBrowser() called with: url = %s", url);
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".JS.openInBrowser: " + url);
            return UrlOpener.openUrlPreferChrome(url, requireActivity());
        }

        @JavascriptInterface
        public void pay() {
            timber.log.Timber.d("pay() called");
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".JS.Pay");
            finishWithResult(WebResultCode.PAY);
        }

        @JavascriptInterface
        public void playLessonVideo(String learningUnitData) {
            timber.log.Timber.d("playLessonVideo() called with: learningUnitData = %s", learningUnitData);
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".JS.playLessonVideo: " + learningUnitData);
            Bundle bundle = new Bundle();
            // The same string goes into the RESULT extra for the activity path and into the posted
            // param for the m2() path.
            bundle.putString("RESULT", learningUnitData);
            sendResult(WebResultCode.PLAY_LESSON_VIDEO, bundle, learningUnitData);
        }

        @JavascriptInterface
        public void selectLearningUnit(String learningUnitData) {
            timber.log.Timber.d("selectLearningUnit() called with: learningUnitData = %s", learningUnitData);
            Analytics.trackScreenEvent(EventCategory.USER_INTERACTION, EventAction.BUTTON_CLICK, getDialogTag() + ".JS.selectLearningUnit: " + learningUnitData);
            Bundle bundle = new Bundle();
            bundle.putString("RESULT", learningUnitData);
            // Delivered the same way as playLessonVideo, with SELECT_LEARNING_UNIT.
            sendResult(WebResultCode.SELECT_LEARNING_UNIT, bundle, learningUnitData);
        }
    }
}
