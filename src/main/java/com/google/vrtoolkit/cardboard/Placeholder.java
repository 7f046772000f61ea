/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.google.vrtoolkit.cardboard;

class Placeholder {
}
