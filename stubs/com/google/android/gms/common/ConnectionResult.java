/*
 * Stand-in for the old Play services' connection result, which no registry serves any more.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
