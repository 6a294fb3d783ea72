// Stand-in for com.jakewharton.byteunits.DecimalByteUnit (ByteUnits), under the minified name the app uses; the
// constants the app uses, handing on to the real enum in the served jar.
package f.f.a;

public enum b {
    MEGABYTES, GIGABYTES;

    private final com.jakewharton.byteunits.DecimalByteUnit real = com.jakewharton.byteunits.DecimalByteUnit.valueOf(name());

    /** toBytes(long). */
    public long b(long size) {
        return real.toBytes(size);
    }
}
