// Stand-in for the platform's hidden com.android.internal.util.Predicate, gone from SDK 35, which Fresco 0.9.0 uses.
package com.android.internal.util;

/** A test on one value. */
public interface Predicate<T> {
    boolean apply(T t);
}
