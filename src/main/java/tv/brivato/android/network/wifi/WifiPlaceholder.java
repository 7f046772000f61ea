/*
 * Declares an empty package-private class with no fields or methods.
 */
package tv.brivato.android.network.wifi;

class WifiPlaceholder {
}
