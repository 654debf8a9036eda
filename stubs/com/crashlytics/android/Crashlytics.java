/*
 * Stand-in for the Crashlytics crash reporting kit, which no registry serves with this API. It is
 * a kit for Fabric.with and reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
