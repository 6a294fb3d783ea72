/*
 * Holds a repeated list of phrase strings as a protobuf-lite message. Instances are built either
 * through newBuilder(), whose addAllPhrases calls v() before appending to the message it builds,
 * or by parsing, which appends each field-1 string in order. f passes every phrase to output under
 * field 1, g computes the encoded size once and keeps it in f_4, and o switches on the m_2.i_2
 * operation for instance creation, visiting, stream parsing and the one shared parser.
 */
package app.speech.stream;

import f.e.h.k_2;
import f.e.h.m_2;
import f.e.h.n_2;
import f.e.h.o_2;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

/**
 * Provides “hints” to the speech recognizer to favor specific words and phrases
 * in the results.
 */
public final class SpeechContext extends
        m_2<SpeechContext, SpeechContext.SpeechContextBuilder> implements
        MessageLiteOrBuilder {
    private static final SpeechContext DEFAULT_INSTANCE;
    private static volatile Parser<SpeechContext> PARSER;

    static {
        DEFAULT_INSTANCE = new SpeechContext();
        DEFAULT_INSTANCE.v();
    }

    /**
     * Starts as the list from m_2.p(); both paths that append, the builder's bulk add and the
     * parse loop, first check N0() and swap in m_2.w(phrases) when it returns false.
     */
    private n_2.c<String> phrases = m_2.p();

    private SpeechContext() {
    }

    /**
     * Private so that only the builder reaches it; the list is checked by ensurePhrasesMutable
     * before f.e.h.a.a adds the values.
     */
    private void addAllPhrases(Iterable<String> values) {
        ensurePhrasesMutable();
        f.e.h.a.a(values, phrases);
    }

    private void ensurePhrasesMutable() { // 만약 this.phrases가 immutable하다면 mutable로 바꿔주고 생성
        if (!phrases.N0()) { // if phrases is immutable
            phrases = m_2.w(phrases); // make mutable copy of phrases
        }
    }

    public static SpeechContextBuilder newBuilder() {
        return DEFAULT_INSTANCE.d();
    }

    public static Parser<SpeechContext> parser() {
        return DEFAULT_INSTANCE.j();
    }

    /**
     * <pre>
     * A list of strings containing words and phrases "hints" so that
     * the speech recognition is more likely to recognize them.
     * </pre>
     *
     * <code>repeated string phrases = 1;</code>
     */
    public List<String>
    getPhrasesList() {
        // Returns the field itself, so the list a caller holds is the same one that later appends
        // change.
        return this.phrases;
    }

    @Override
    public void f(f.e.h.h_2 output)
            throws IOException {
        // One field-1 call per phrase in list order; an empty list writes nothing, and empty
        // strings are still written because there is no isEmpty check here.
        for (int i = 0; i < phrases.size(); i++) {
            output.N(1, phrases.get(i));
        }
    }

    @Override
    public int g() {
        // -1 in f_4 marks a size not yet computed; any other value is returned as it is.
        int size = this.f_4;
        if (size != -1) return size;

        size = 0;
        int dataSize = 0;
        for (int i = 0; i < phrases.size(); i++) {
            dataSize += f.e.h.h_2
                    .v(phrases.get(i));
        }
        size += dataSize;
        // Each phrase also costs one tag byte, since tag 10 fits in one varint byte; if h_2.v
        // gives 4, 6 and 2 for three phrases, the size is 12 + 3 = 15.
        size += 1 * getPhrasesList().size();
        this.f_4 = size;
        return size;
    }

    @Override
    protected final Object o(
            m_2.i_2 method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SpeechContext();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                phrases.v();
                return null;
            }
            case NEW_BUILDER: {
                return new SpeechContextBuilder();
            }
            case VISIT: {
                m_2.j_2 visitor = (m_2.j_2) arg0;
                SpeechContext other = (SpeechContext) arg1;
                // Only the phrases list is combined, through visitor.i; this message has no bit
                // field to merge.
                this.phrases = visitor.i(this.phrases, other.phrases);
                m_2.h_2 value = m_2.h_2.a;
                return this;
            }
            case MERGE_FROM_STREAM: {
                f.e.h.g_2 input = (f.e.h.g_2) arg0;
                k_2 extensionRegistry = (k_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.w();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default:
                                // An unknown tag keeps the loop going only while input.A(tag)
                                // returns true.
                                if (!input.A(tag)) {
                                    done = true;
                                }
                                break;
                            // Tag 10 is (1<<3)|2, field 1 length-delimited; each occurrence
                            // appends one phrase, so duplicates and order are kept.
                            case 10:
                                String s = input.v();

                                if (!phrases.N0()) {
                                    this.phrases = m_2.w(phrases);
                                }
                                phrases.add(s);
                                break;
                        }
                    } catch (o_2 e) {
                        // The o_2 is given this partly filled message through h and rethrown
                        // unchecked.
                        e.h(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // A plain IOException is wrapped in a new o_2 with its message, so both
                        // failures reach callers the same way.
                        o_2 invalidProtocolBufferException = new o_2(e.getMessage());
                        invalidProtocolBufferException.h(this);
                        throw new RuntimeException(invalidProtocolBufferException);
                    }
                }
            }
            // With no return in MERGE_FROM_STREAM, control falls into this case after parsing and
            // returns the default instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked under the class lock, so threads that race here create at most
                // one parser.
                if (PARSER == null) {
                    synchronized (SpeechContext.class) {
                        if (PARSER == null) {
                            PARSER = new m_2.c<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached for any operation that the switch does not list.
        throw new UnsupportedOperationException();
    }

    /**
     * Provides “hints” to the speech recognizer to favor specific words and phrases
     * in the results.
     */
    public static final class SpeechContextBuilder
            extends m_2.b<SpeechContext, SpeechContextBuilder>
            implements
            MessageLiteOrBuilder {
        private SpeechContextBuilder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * A list of strings containing words and phrases "hints" so that
         * the speech recognition is more likely to recognize them.
         * </pre>
         *
         * <code>repeated string phrases = 1;</code>
         */
        public SpeechContextBuilder addAllPhrases(
                Iterable<String> values) {
            // v() runs before e is cast to SpeechContext; the phrases are then appended to that
            // message, and the builder is returned for chaining.
            v();
            ((SpeechContext) e).addAllPhrases(values);
            return this;
        }
    }
}
