/*
 * Defines a message type that keeps one string, word, which is written and read as field 3. f(...)
 * writes the word only when it is non-empty, and g() computes the matching size and stores it in
 * f_4. VISIT merges the word from another instance. MERGE_FROM_STREAM copies it from the input and
 * hands every other tag to A(tag).
 */
package app.speech.stream;

import f.e.h.m_2;
import f.e.h.o_2;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Word-specific information for a recognized word (google.cloud.speech.v1.WordInfo). Only the word
 * itself (field 3) is kept; the start and end offsets (fields 1 and 2) are skipped when read.
 */
public final class WordInfo extends m_2<WordInfo, WordInfo.Builder> implements MessageLiteOrBuilder {
    private static final WordInfo DEFAULT_INSTANCE;
    private static volatile Parser<WordInfo> PARSER;

    static {
        DEFAULT_INSTANCE = new WordInfo();
        DEFAULT_INSTANCE.v();
    }

    /**
     * Starts as the empty string. f(...), g() and VISIT all treat an empty word as not set, so an
     * empty word and a missing field 3 serialize the same way.
     */
    private String word = "";

    private WordInfo() {
    }

    public static Parser<WordInfo> parser() {
        return DEFAULT_INSTANCE.j();
    }

    /** <code>string word = 3;</code> */
    public String getWord() {
        return word;
    }

    @Override
    public void f(f.e.h.h_2 output) throws IOException {
        // With an empty word no bytes are written, and g() gives 0 to match.
        if (!word.isEmpty()) {
            output.N(3, word);
        }
    }

    @Override
    public int g() {
        int size = this.f_4;
        // -1 marks a size not yet computed. Any other value is returned without recomputing.
        if (size != -1) {
            return size;
        }
        size = word.isEmpty() ? 0 : f.e.h.h_2.u(3, word);
        this.f_4 = size;
        return size;
    }

    @Override
    protected final Object o(m_2.i_2 method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new WordInfo();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                m_2.j_2 visitor = (m_2.j_2) arg0;
                WordInfo other = (WordInfo) arg1;
                // visitor.g receives a presence flag and a value for each side, where present
                // means non-empty, and its result replaces word.
                this.word = visitor.g(!word.isEmpty(), word, !other.word.isEmpty(), other.word);
                return this;
            }
            case MERGE_FROM_STREAM: {
                f.e.h.g_2 input = (f.e.h.g_2) arg0;
                try {
                    // Tag 26 is field 3, length-delimited: the word; other fields are skipped.
                    for (int tag = input.w(); tag != 0; tag = input.w()) {
                        // 26 = 3 << 3 | 2, which is field 3 with wire type 2. A later 26 in the
                        // same input overwrites an earlier word.
                        if (tag == 26) {
                            this.word = input.v();
                        } else if (!input.A(tag)) {
                            break;
                        }
                    }
                } catch (o_2 e) {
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
                    synchronized (WordInfo.class) {
                        if (PARSER == null) {
                            PARSER = new m_2.c<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder extends m_2.b<WordInfo, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
