/*
 * Defines a message type with no fields for the streaming response, built the same way as
 * StreamRequest. One default instance is made in the static block, and every runtime request is
 * dispatched through o(...). Nothing is written and the size is 0. Incoming bytes are read tag by
 * tag until a 0 tag or a false A(tag), and none of them is kept.
 */
package app.speech.stream;

import f.e.h.m_2;
import f.e.h.o_2;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * The response of Speech.StreamingRecognize as SpeechStubs describes it. The app reads its responses as
 * f.e.d.b.a.h_2, so this message carries no fields of its own: it writes nothing and skips every field it reads.
 */
public final class StreamResponse extends m_2<StreamResponse, StreamResponse.Builder> implements MessageLiteOrBuilder {
    /**
     * The shared default instance. MERGE_FROM_STREAM returns it after reading, the parser and
     * Builder wrap it, and GET_DEFAULT_INSTANCE hands it out.
     */
    private static final StreamResponse DEFAULT_INSTANCE;
    /**
     * Stays null until the first GET_PARSER. It is volatile so that the first check, made without
     * the lock, sees a fully constructed parser.
     */
    private static volatile Parser<StreamResponse> PARSER;

    static {
        DEFAULT_INSTANCE = new StreamResponse();
        DEFAULT_INSTANCE.v();
    }

    private StreamResponse() {
    }

    public static StreamResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public void f(f.e.h.h_2 output) {
    }

    @Override
    public int g() {
        return 0;
    }

    @Override
    protected final Object o(m_2.i_2 method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new StreamResponse();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                return this;
            case MERGE_FROM_STREAM: {
                f.e.h.g_2 input = (f.e.h.g_2) arg0;
                try {
                    // No known fields: skip each one until the end of input (tag 0).
                    for (int tag = input.w(); tag != 0 && input.A(tag); tag = input.w()) {
                    }
                } catch (o_2 e) {
                    // Both catch paths end in a RuntimeException around an o_2 after calling
                    // h(this) on it. From an IOException, only the message text carries over.
                    e.h(this);
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    o_2 invalid = new o_2(e.getMessage());
                    invalid.h(this);
                    throw new RuntimeException(invalid);
                }
                return DEFAULT_INSTANCE;
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (StreamResponse.class) {
                        if (PARSER == null) {
                            PARSER = new m_2.c<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
        }
        // Only a method constant without a case above reaches this line.
        throw new UnsupportedOperationException();
    }

    public static final class Builder extends m_2.b<StreamResponse, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
