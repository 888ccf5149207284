/*
 * Stand-in for an ad network SDK that no registry serves (see StandInAdNetwork): never fills.
 */
package com.mivorio.dev712582.app767614;

final class SecondaryAdNetwork extends StandInAdNetwork {
}
