/*
 * Stand-in for the analytics service's launch listener (com.flurry.android.b): called once when a
 * session starts.
 */
package com.flurry.android;

public interface b {
    void a();
}
