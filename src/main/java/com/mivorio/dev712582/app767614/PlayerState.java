/*
 * Holds a package-private enum of four playback states.
 */
package com.mivorio.dev712582.app767614;

public final class PlayerState {

    enum State {
        Stopped, Preparing, Playing, Paused
    };
}
