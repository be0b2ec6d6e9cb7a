/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.prirenia.util.network;

class NetworkMarker {
}
