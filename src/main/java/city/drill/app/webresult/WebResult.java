package city.drill.app.webresult;

/**
 * Pairs a WebResultCode with a payload of type T in public final fields; toString prints both
 * fields.
 */
public class WebResult<T> {

    public final WebResultCode webResultCode;
    public final T extraData;

    public WebResult(WebResultCode webResultCode, T extraData) {
        this.webResultCode = webResultCode;
        this.extraData = extraData;
    }

    @Override
    public String toString() {
        return "WebResult{" +
                "webResultCode=" + webResultCode +
                ", extraData=" + extraData +
                '}';
    }
}
