/*
 * Represents the outcome of a data operation as a numeric code with an optional MessageType and
 * message parameters, through a fixed set of shared constants. Positive codes mostly follow HTTP
 * status numbers and sit alongside zero and negative codes. fromCode maps a code back to a
 * constant through the list that StatusHolder gathers with ClassNames.getConstants. getMessage
 * turns the type and parameters into display text through MessageAccessor. withMessageType and
 * withParameters derive new instances, leaving the constants untouched.
 */
package city.drill.app.data.model.util;

import city.drill.app.k0.h.messages.accessor.MessageAccessor;
import city.drill.app.actions.MessageType;
import city.drill.app.actions.PromptId;
import city.drill.app.util.ClassNames;

import java.util.Arrays;
import java.util.List;

public class DataStatus {

    /**
     * Constants built with only a code, such as OK, HANDLED, LOCAL and CANCELLED, carry no message
     * type, so hasMessage is false for them.
     */
    public static final DataStatus OK = new DataStatus(200);
    public static final DataStatus PARTIAL_CONTENT = new DataStatus(206);
    public static final DataStatus OUTDATED_APP = new DataStatus(501, PromptId.ERROR_OUTDATED_APP_VERSION);
    public static final DataStatus PAYMENT_PROBLEMS = new DataStatus(402, PromptId.ERROR_STATUS_PAYMENT_PROBLEMS_PAID);
    public static final DataStatus NOT_FOUND = new DataStatus(404, PromptId.ERROR_STATUS_FAILED_TO_LOAD_IMPORTANT_DATA);
    public static final DataStatus CONFLICT = new DataStatus(409, PromptId.ERROR_STATUS_FAILED_TO_LOAD_IMPORTANT_DATA);
    public static final DataStatus PRECONDITION_FAIL = new DataStatus(412, PromptId.ERROR_STATUS_FAILED_TO_LOAD_IMPORTANT_DATA);
    public static final DataStatus INTERNAL_SERVER_ERROR = new DataStatus(500, PromptId.ERROR_STATUS_FAILED_TO_LOAD_IMPORTANT_DATA);
    public static final DataStatus PREMIUM_RECOGNITION_PAYMENT_PROBLEMS = new DataStatus(598, PromptId.ERROR_PREMIUM_RECOGNITION_PAYMENT_PROBLEMS);
    public static final DataStatus AUTH_PROBLEMS = new DataStatus(401, PromptId.ERROR_AUTH_PROBLEMS);
    public static final DataStatus PREMIUM_RECOGNITION_TEMPORARY_UNAVAILABLE = new DataStatus(512, PromptId.ERROR_PREMIUM_RECOGNITION_TEMPORARY_UNAVAILABLE);
    public static final DataStatus FINANCIAL_DATA_LOST = new DataStatus(513, PromptId.ERROR_FINANCIAL_DATA_LOST);
    public static final DataStatus PREMIUM_RECOGNITION_FORBIDDEN = new DataStatus(514, PromptId.ERROR_PREMIUM_RECOGNITION_FORBIDDEN);
    public static final DataStatus REGISTRATION_REQUIRED = new DataStatus(515, PromptId.ERROR_REGISTRATION_REQUIRED);
    public static final DataStatus LESSON_TIME_LIMIT_REACHED = new DataStatus(517, PromptId.ERROR_STATUS_LESSON_TIME_LIMIT_REACHED_PAID);
    public static final DataStatus CONTENT_LIMIT_REACHED = new DataStatus(518, PromptId.ERROR_STATUS_CONTENT_REACHED);
    public static final DataStatus LESSON_TIME_LIMIT_REACHED_TRIAL = new DataStatus(596, PromptId.ERROR_STATUS_LESSON_TIME_LIMIT_REACHED_TRIAL);
    public static final DataStatus CONTENT_LIMIT_REACHED_TRIAL = new DataStatus(597, PromptId.ERROR_STATUS_CONTENT_REACHED);
    public static final DataStatus GOOGLE_PLAY_BILLING_PENDING_PURCHASE = new DataStatus(519, PromptId.ERROR_STATUS_GOOGLE_PLAY_BILLING_PENDING_PURCHASE);
    public static final DataStatus GOOGLE_PLAY_BILLING_PURCHASE_CANCELED = new DataStatus(520, PromptId.ERROR_STATUS_GOOGLE_PLAY_BILLING_CANCELED_PURCHASE);
    public static final DataStatus GOOGLE_PLAY_BILLING_PURCHASE_ERROR = new DataStatus(521, PromptId.ERROR_STATUS_FAILED_TO_LOAD_IMPORTANT_DATA);
    public static final DataStatus NEXT_LESSON_NOT_AVAILABLE = new DataStatus(522, PromptId.ERROR_STATUS_NEXT_LESSON_NOT_AVAILABLE);
    public static final DataStatus THEME_SELECTION_REQUIRED = new DataStatus(523, PromptId.ERROR_STATUS_FAILED_TO_LOAD_IMPORTANT_DATA);
    public static final DataStatus INSUFFICIENT_STORAGE = new DataStatus(507, PromptId.ERROR_STATUS_INSUFFICIENT_STORAGE);
    public static final DataStatus NETWORK_ERROR = new DataStatus(599, PromptId.ERROR_STATUS_FAILED_TO_LOAD_DATA_NETWORK_PROBLEM);
    /**
     * UNKNOWN uses -1 and is also the fallback that fromCode returns for any code it cannot find.
     */
    public static final DataStatus UNKNOWN = new DataStatus(-1, PromptId.ERROR_STATUS_FAILED_TO_LOAD_IMPORTANT_DATA);
    public static final DataStatus HANDLED = new DataStatus(0);
    public static final DataStatus LOCAL = new DataStatus(-2);
    public static final DataStatus INVALID_DATA = new DataStatus(-3, PromptId.ERROR_STATUS_INVALID_DATA);
    public static final DataStatus CANCELLED = new DataStatus(-4);
    public static final DataStatus RECOGNITION_APP_MISSING = new DataStatus(-10, PromptId.ERROR_STATUS_SPEECH_RECOGNITION_APP_MISSING);
    public static final DataStatus TEXT_TO_SPEECH_APP_MISSING = new DataStatus(-11, PromptId.ERROR_STATUS_TEXT_TO_SPEECH_APP_MISSING);
    public static final DataStatus GOOGLE_PLAY_BILLING_NOT_AVAILABLE = new DataStatus(-20, PromptId.ERROR_STATUS_GOOGLE_PLAY_BILLING_NOT_AVAILABLE);
    public static final DataStatus DISK_WRITE_ERROR = new DataStatus(-30, PromptId.ERROR_STATUS_DISK_WRITE);
    public static final DataStatus TASK_OF_SUCH_TYPE_ALREADY_STARTED_ON_ANOTHER_DEVICE = new DataStatus(-40, PromptId.ERROR_STATUS_SHELL_TASK_OF_SUCH_TYPE_ALREADY_STARTED_ON_ANOTHER_DEVICE);
    public static final DataStatus TARIFF_UPDATED = new DataStatus(-50, PromptId.DATA_STATUS_TARIFF_UPDATED);

    /**
     * Set only through the three-argument constructor; the array is stored as given.
     */
    final Object[] associatedMessageParameters;
    final MessageType associatedMessageType;

    final int code;

    private DataStatus(int code) {
        this(code, null);
    }

    private DataStatus(int code, MessageType associatedMessageType) {
        this(code, associatedMessageType, null);
    }

    /**
     * Every other constructor ends here, passing null for any message type or parameters it does
     * not take.
     */
    private DataStatus(int code, MessageType messageType, Object[] parameters) {
        this.code = code;
        this.associatedMessageType = messageType;
        this.associatedMessageParameters = parameters;
    }

    /**
     * Scans the holder list in order and returns the first constant with a matching code. For
     * example, fromCode(404) gives NOT_FOUND, while fromCode(503), which no constant uses, gives
     * UNKNOWN. Instances made by withMessageType or withParameters are not in the list, so they
     * are never returned.
     */
    public static DataStatus fromCode(int code) {
        DataStatus result = UNKNOWN;

        for (DataStatus status : StatusHolder.statuses) {
            if (status.getCode() == code) {
                result = status;
                break;
            }
        }

        return result;
    }

    /**
     * Passes the type and parameters to MessageAccessor unchanged, including null for statuses
     * that have no message type.
     */
    public CharSequence getMessage() {
        return MessageAccessor.getSpannedMessage(associatedMessageType, associatedMessageParameters);
    }

    public int getCode() {
        return code;
    }

    /** Whether the status carries a message (hasMessageType under the name the presenters use). */
    public boolean hasMessage() {
        return hasMessageType();
    }

    public boolean hasMessageType() {
        return associatedMessageType != null;
    }

    /**
     * Compares codes only, so NOT_FOUND.withMessageType(t) has the same code as NOT_FOUND even
     * where equals says otherwise.
     */
    public boolean hasSameCode(DataStatus anotherStatus) {
        return anotherStatus != null

          && getCode() == anotherStatus.getCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || DataStatus.class != o.getClass())
            return false;

        DataStatus that = (DataStatus) o;

        // Ignores parameters and compares message types by reference. So
        // NOT_FOUND.withParameters("x") equals NOT_FOUND, while CONFLICT and PRECONDITION_FAIL
        // differ by code although they share a prompt.
        return this.code == that.code && this.associatedMessageType == that.associatedMessageType;
    }

    /**
     * Returns a new status with the same code and parameters; the receiver, often a shared
     * constant, is unchanged.
     */
    public DataStatus withMessageType(MessageType messageType) {
        return new DataStatus(code, messageType, associatedMessageParameters);
    }

    /**
     * Builds a new instance with these parameters, keeping the code and message type.
     */
    public DataStatus withParameters(Object... parameters) {
        return new DataStatus(code, associatedMessageType, parameters);
    }

    @Override
    public String toString() {
        // Labels the fields with an m prefix and prints the parameter array through
        // Arrays.toString, which prints "null" when there are none.
        return "DataStatus" +
          "{mCode=" + code +
          ", mAssociatedMessageType=" + associatedMessageType +
          ", mAssociatedMessageParameters=" + Arrays.toString(associatedMessageParameters) +
          '}';
    }

    /**
     * The list lives in a nested holder so that it is built on first use in fromCode, by which
     * point DataStatus has already assigned its constants. A list gathered before those
     * assignments would hold nulls.
     */
    private static class StatusHolder {
        static volatile List<DataStatus> statuses = ClassNames.getConstants(DataStatus.class);

    }
}
