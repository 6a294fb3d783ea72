/*
 * Holds one recognition hypothesis as a protobuf-lite message: a transcript string, a float
 * confidence and a repeated list of WordInfo messages. f passes the fields that differ from their
 * defaults to output in field-number order, and g adds up the encoded size once and keeps it in
 * f_4. o switches on the m_2.i_2 operation to create instances and builders, combine this message
 * with another through a visitor, read fields from a stream, or hand out the one shared parser.
 * Values only arrive by parsing, since the class exposes getters alone and its builder declares no
 * setters.
 */
package app.speech.stream;

import f.e.h.k_2;
import f.e.h.m_2;
import f.e.h.n_2;
import f.e.h.o_2;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * <pre>
 * Alternative hypotheses (a.k.a. n-best list).
 * </pre>
 */
public final class RecognitionAlternative extends
        m_2<RecognitionAlternative, RecognitionAlternative.RecognitionAlternativeBuilder> implements
        MessageLiteOrBuilder {
    /**
     * Built once when the class loads and then passed to v(); parser(), the builder constructor
     * and the GET_DEFAULT_INSTANCE and IS_INITIALIZED cases all hand back this same object.
     */
    private static final RecognitionAlternative DEFAULT_INSTANCE;
    /**
     * Created lazily in GET_PARSER; volatile so that the unlocked first read sees a parser that
     * was fully built inside the lock.
     */
    private static volatile Parser<RecognitionAlternative> PARSER;

    static {
        DEFAULT_INSTANCE = new RecognitionAlternative();
        DEFAULT_INSTANCE.v();
    }

    /**
     * Only touched in VISIT, where the other message's bits are ORed in when the visitor is
     * m_2.h_2.a.
     */
    private int bitField0;
    private String transcript = "";
    private float confidence;
    /**
     * Starts as the list from m_2.p(); the parse loop swaps in m_2.w(words) whenever N0() returns
     * false before it appends.
     */
    private n_2.c<WordInfo> words = m_2.p(); // field 3

    private RecognitionAlternative() {
    }

    public static Parser<RecognitionAlternative> parser() {
        return DEFAULT_INSTANCE.j();
    }

    /**
     * <pre>
     * The confidence estimate of the recognized words.
     * </pre>
     *
     * <code>float confidence = 2;</code>
     */
    public float getConfidence() {
        return this.confidence;
    }

    /**
     * <pre>
     * Transcript text representing the words that the user spoke.
     * </pre>
     *
     * <code>string transcript = 1;</code>
     */
    public String getTranscript() {
        return this.transcript;
    }

    @Override
    public void f(f.e.h.h_2 output)
            throws IOException {
        // Fields equal to their defaults are skipped, so an all-default message passes nothing; a
        // confidence of -0.0F compares equal to 0.0F and is skipped too, and words go out one call
        // per element in list order.
        if (!getTranscript().isEmpty()) { // if transcript is not empty
            output.N(1, getTranscript());
        }
        if (this.confidence != 0.0F) {
            output.J(2, this.confidence);
        }
        for (int i = 0; i < this.words.size(); i++) {
            output.M(3, this.words.get(i));
        }
    }

    @Override
    public int g() {
        // A value of -1 in f_4 means the size is not yet known, so the first call adds up the same
        // fields f writes and stores the total, and later calls return it without reading the
        // fields again.
        int size = this.f_4;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (!getTranscript().isEmpty()) {
            size += f.e.h.h_2
                    .u(1, getTranscript());
        }
        if (this.confidence != 0.0F) {
            size += f.e.h.h_2
                    .k(2, this.confidence);
        }
        for (int i = 0; i < this.words.size(); i++) {
            size += f.e.h.h_2
                    .r(3, this.words.get(i));
        }
        this.f_4 = size;
        return size;
    }

    @Override
    protected final Object o(
            m_2.i_2 method,
            Object arg0, Object arg1) {
        boolean done = true;
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new RecognitionAlternative();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                this.words.v();
                return null;
            }
            case NEW_BUILDER: {
                return new RecognitionAlternativeBuilder();
            }
            // Each scalar goes to the visitor along with whether this side and the other side hold
            // non-default values, and the result replaces this message's field; the two word lists
            // are combined through visitor.i.
            case VISIT: {
                m_2.j_2 visitor = (m_2.j_2) arg0;
                RecognitionAlternative other = (RecognitionAlternative) arg1;
                this.transcript = visitor.g(!this.transcript.isEmpty(),
                        this.transcript, !other.getTranscript().isEmpty(), other.transcript);
                this.confidence = visitor.h(this.confidence != 0.0F, this.confidence,
                        other.confidence != 0.0F, other.confidence);
                this.words = visitor.i(this.words, other.words);

                if (visitor == m_2.h_2.a) {
                    this.bitField0 |= other.bitField0;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                f.e.h.g_2 input = (f.e.h.g_2) arg0;
                k_2 extensionRegistry = (k_2)
                        arg1;
                done = false;
                while (!done) { // reading each field of the given protobuf message
                    try {
                        // Reads tags until a tag of 0, or until input.A(tag) returns false for a
                        // tag that no case handles.
                        int tag = input.w();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default:
                                if (!input.A(tag)) {
                                    done = true;
                                }
                                break;
                            // Tags follow the protobuf wire format, field number shifted left 3
                            // ORed with the wire type: 10 = (1<<3)|2 is the length-delimited
                            // transcript, 21 = (2<<3)|5 the 32-bit confidence, and 26 = (3<<3)|2
                            // one embedded WordInfo.
                            case 10: {
                                String s = input.v();

                                // A repeated transcript tag overwrites the earlier value, so the
                                // last one read wins.
                                this.transcript = s;
                                break;
                            }
                            case 21: {

                                this.confidence = input.l();
                                break;
                            }
                            case 26: {
                                // The list is checked before every append, so each WordInfo read
                                // from the stream lands on a list that has passed N0(), and
                                // entries keep stream order.
                                if (!this.words.N0()) {
                                    this.words =
                                            m_2.w(this.words);
                                }
                                this.words.add(input.o(
                                        WordInfo.parser(), extensionRegistry));
                                break;
                            }
                        }
                    } catch (o_2 e) {
                        // The o_2 is given this partly filled message through h and then rethrown
                        // unchecked, so the fields read before the error stay on it.
                        e.h(this);
                        throw new RuntimeException(e);
                    } catch (IOException e) {
                        // A plain IOException is first turned into a new o_2 carrying its message,
                        // so callers see the same exception type either way.
                        o_2 invalidProtocolBufferException = new o_2(e.getMessage());
                        invalidProtocolBufferException.h(this);
                        throw new RuntimeException(invalidProtocolBufferException);
                    }
                }
            }
            // MERGE_FROM_STREAM has no return, so once its loop ends control falls into this case
            // and returns the default instance.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The unlocked check skips the class lock once the parser exists, and the second
                // check inside the lock means threads that race here create at most one parser.
                if (PARSER == null) {
                    synchronized (RecognitionAlternative.class) {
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
     * <pre>
     * Alternative hypotheses (a.k.a. n-best list).
     * </pre>
     */
    public static final class RecognitionAlternativeBuilder extends
            m_2.b<RecognitionAlternative, RecognitionAlternativeBuilder> implements
            MessageLiteOrBuilder {
        /**
         * Starts from the shared default instance; this builder declares no field setters.
         */
        private RecognitionAlternativeBuilder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
