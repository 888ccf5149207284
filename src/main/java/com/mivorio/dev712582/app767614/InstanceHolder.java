package com.mivorio.dev712582.app767614;

/**
 * Singleton whose only instance is held by {@link Holder#INSTANCE}.
 */
public final class InstanceHolder {

    // private instantiation
    private InstanceHolder() {
    }

    /**
     * The nested holder is initialized only on first access to INSTANCE, giving lazy,
     * JVM-synchronized creation.
     */
    static final class Holder {

        public static final InstanceHolder INSTANCE = new InstanceHolder();
    }
}
