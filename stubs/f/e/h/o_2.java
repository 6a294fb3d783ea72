// Stand-in for com.google.protobuf.InvalidProtocolBufferException (protobuf-lite), under the minified name the app uses; extends the real class.
package f.e.h;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

public class o_2 extends InvalidProtocolBufferException {
    public o_2(String description) {
        super(description);
    }

    /** setUnfinishedMessage(MessageLite). */
    public o_2 h(MessageLite unfinishedMessage) {
        setUnfinishedMessage(unfinishedMessage);
        return this;
    }
}
