/*
 * Declares one placement value.
 */
package com.mivorio.dev637672.app811420;

/**
 * Stand-in for the ad network's settings: only the placement that the screens name.
 */
public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
