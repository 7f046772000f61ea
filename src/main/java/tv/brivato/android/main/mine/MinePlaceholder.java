/*
 * An empty package-private class with no fields or methods.
 */
package tv.brivato.android.main.mine;

class MinePlaceholder {
}
