/*
 * Null-tolerant static readers for data-binding expressions. Each takes an observable that may be
 * null and returns a plain value, a string or a View visibility constant, falling back to false,
 * null, 0 or GONE when the observable is null. Most methods are aliases of getBooleanValue,
 * getCharSequenceValue, getStringValue or getVisibilityFromBoolean.
 */
package city.drill.app.binding;

import android.view.View;

public class ObservableValues {

    public static int getVisibilityFromBoolean(Boolean value) {
        // Only TRUE gives VISIBLE; false and null both give GONE, never INVISIBLE.
        return value != null && value ? View.VISIBLE : View.GONE;
    }

    public static Boolean getBooleanValue(BooleanObservable observable) {
        // A null observable reads as FALSE, but a held null value is returned as null.
        return observable == null ? Boolean.FALSE : observable.getValue();
    }

    public static int getVisibility(BooleanObservable observable) {
        return getVisibilityFromBoolean(observable == null ? null : observable.getValue());
    }

    public static String getStringValue(StringObservable value) {
        return value == null ? null : value.getValue();
    }

    public static CharSequence getCharSequenceValue(CharSequenceObservable observable) {
        return observable == null ? null : observable.getValue();
    }

    public static int getIntValue(IntObservable observable) {
        // Unboxing here needs a non-null held value; getValue(ObservableValue<Integer>) below maps
        // a null value to 0 as well.
        return observable == null ? 0 : observable.getValue();
    }

    public static int getObservableIntValue(ObservableValue<Integer> observable) {
        return observable == null ? 0 : observable.getValue();
    }

    public static boolean getBoolean(BooleanObservable observable) {
        // TRUE.equals turns both a null observable and a null value into false.
        return Boolean.TRUE.equals(getBooleanValue(observable));
    }

    public static boolean getValue(BooleanObservable observable) {
        return getBoolean(observable);
    }

    public static boolean isTrue(BooleanObservable observable) {
        return getBoolean(observable);
    }

    public static boolean toBoolean(BooleanObservable observable) {
        return getBoolean(observable);
    }

    public static CharSequence getValue(CharSequenceObservable observable) {
        return getCharSequenceValue(observable);
    }

    public static CharSequence getText(CharSequenceObservable observable) {
        return getCharSequenceValue(observable);
    }

    public static CharSequence toText(CharSequenceObservable observable) {
        return getCharSequenceValue(observable);
    }

    public static String getString(CharSequenceObservable observable) {
        CharSequence value = getCharSequenceValue(observable);
        // toString flattens any spans, so styled text comes back as its plain characters.
        return value == null ? null : value.toString();
    }

    public static String getString(StringObservable observable) {
        return getStringValue(observable);
    }

    /** A missing observable or value reads as 0. */
    public static int getValue(ObservableValue<Integer> observable) {
        return observable == null || observable.getValue() == null ? 0 : observable.getValue();
    }

    public static int toVisibility(BooleanObservable observable) {
        return getVisibility(observable);
    }

    public static int toVisibility(boolean visible) {
        // The primitive is boxed, so the result is only VISIBLE or GONE.
        return getVisibilityFromBoolean(visible);
    }

    public static int getVisibleFromBoolean(boolean visible) {
        return getVisibilityFromBoolean(visible);
    }

    public static int visibilityOf(boolean visible) {
        return getVisibilityFromBoolean(visible);
    }
}
