// Stand-in for kotlin.NotImplementedError (the TODO() error), under the minified name the app uses; the real class is final.
package l;

public class c extends Error {

    public c() {
        super("An operation is not implemented.");
    }
}
