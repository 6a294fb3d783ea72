package app.speech;

import io.grpc.Status;

/**
 * Error codes reported to the recognition listener.
 *
 * Possible error codes
 * <ul>
 *     <li>CANCELLED = 1</li>
 *     <li>UNKNOWN = 2</li>
 *     <li>INVALID_ARGUMENT = 3</li>
 *     <li>DEADLINE_EXCEEDED = 4</li>
 *     <li>NOT_FOUND = 5</li>
 *     <li>ALREADY_EXISTS = 6</li>
 *     <li>PERMISSION_DENIED = 7</li>
 *     <li>RESOURCE_EXHAUSTED = 8</li>
 *     <li>FAILED_PRECONDITION = 9</li>
 *     <li>ABORTED = 10</li>
 *     <li>OUT_OF_RANGE = 11</li>
 *     <li>UNIMPLEMENTED = 12</li>
 *     <li>INTERNAL = 13</li>
 *     <li>UNAVAILABLE = 14</li>
 *     <li>DATA_LOSS = 15</li>
 *     <li>UNAUTHENTICATED = 16</li>
 * </ul>
 *
 * Additionally:
 * <ul>
 *     <li>GOOGLE_PLAY_SERVICES_ERROR</li>
 * </ul>
 */
public enum  RecognitionErrorCode {
    /**
     * Codes 0 to 16 follow the gRPC status numbering, so getCode matches the status value.
     */
    OK(0),
    CANCELLED(1),
    UNKNOWN(2),
    INVALID_ARGUMENT(3),
    DEADLINE_EXCEEDED(4),
    NOT_FOUND(5),
    ALREADY_EXISTS(6),
    PERMISSION_DENIED(7),
    RESOURCE_EXHAUSTED(8),
    FAILED_PRECONDITION(9),
    ABORTED(10),
    OUT_OF_RANGE(11),
    UNIMPLEMENTED(12),
    INTERNAL(13),
    UNAVAILABLE(14),
    DATA_LOSS(15),
    UNAUTHENTICATED(16),

    /**
     * Reported when the security provider could not be installed.
     */
    GOOGLE_PLAY_SERVICES_ERROR(17),

    /**
     * Returned for any status not listed in fromStatus.
     */
    UNRECOGNIZED(-1);

    private final int mCode;

    RecognitionErrorCode(int code) {
        mCode = code;
    }

    public static RecognitionErrorCode fromStatus(Status.Code status) {
        switch (status) {
            case OK:
                return OK;
            case CANCELLED:
                return CANCELLED;
            case UNKNOWN:
                return UNKNOWN;
            case INVALID_ARGUMENT:
                return INVALID_ARGUMENT;
            case DEADLINE_EXCEEDED:
                return DEADLINE_EXCEEDED;
            case NOT_FOUND:
                return NOT_FOUND;
            case ALREADY_EXISTS:
                return ALREADY_EXISTS;
            case PERMISSION_DENIED:
                return PERMISSION_DENIED;
            case UNAUTHENTICATED:
                return UNAUTHENTICATED;
            case RESOURCE_EXHAUSTED:
                return RESOURCE_EXHAUSTED;
            case FAILED_PRECONDITION:
                return FAILED_PRECONDITION;
            case ABORTED:
                return ABORTED;
            case OUT_OF_RANGE:
                return OUT_OF_RANGE;
            case UNIMPLEMENTED:
                return UNIMPLEMENTED;
            case INTERNAL:
                return INTERNAL;
            case UNAVAILABLE:
                return UNAVAILABLE;
            case DATA_LOSS:
                return DATA_LOSS;
            default:
                return UNRECOGNIZED;
        }
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Tells whether the ErrorCode match the given code
     */
    public boolean matchesCode(int aCode) {
        return this.mCode == aCode;
    }

}
