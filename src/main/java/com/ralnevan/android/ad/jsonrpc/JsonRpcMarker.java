/*
 * Marker interface with no methods; implementing it only tags a type.
 */
package com.ralnevan.android.ad.jsonrpc;

public interface JsonRpcMarker {
}
