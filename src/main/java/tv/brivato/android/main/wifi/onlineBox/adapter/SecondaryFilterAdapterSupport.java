/*
 * Declares an empty package-private class with no fields or methods.
 */
package tv.brivato.android.main.wifi.onlineBox.adapter;

class SecondaryFilterAdapterSupport {
}
