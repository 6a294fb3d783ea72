// Stand-in for rx.Scheduler (RxJava 1), under the minified name the app uses; a real Scheduler that hands on to a
// real one.
package p;

public class i_2 extends rx.Scheduler {
    protected final rx.Scheduler real;

    protected i_2(rx.Scheduler real) {
        this.real = real;
    }

    /** Views a real Scheduler under the minified type. */
    public static i_2 of(rx.Scheduler s) {
        return s instanceof i_2 ? (i_2) s : new i_2(s);
    }

    @Override
    public Worker createWorker() {
        return real.createWorker();
    }

    @Override
    public long now() {
        return real.now();
    }
}
