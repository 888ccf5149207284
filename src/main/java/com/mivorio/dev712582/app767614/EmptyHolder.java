/*
 * Declares a public final class with no members.
 */
package com.mivorio.dev712582.app767614;

public final class EmptyHolder {
}
