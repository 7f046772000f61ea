/*
 * Declares an empty package-private class with no fields or methods.
 */
package tv.brivato.android.main.mine.activity;

class MineActivityPlaceholder {
}
