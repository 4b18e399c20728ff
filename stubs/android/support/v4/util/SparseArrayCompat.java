/*
 * Stand-in for the support library's android.support.v4.util.SparseArrayCompat, as the etsy grid
 * calls it: the platform's android.util.SparseArray does the work.
 */
package android.support.v4.util;

public class SparseArrayCompat<E> extends android.util.SparseArray<E> {
}
