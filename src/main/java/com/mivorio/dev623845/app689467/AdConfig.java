package com.mivorio.dev623845.app689467;

public final class AdConfig {
    private AdConfig() {}

    /** Where on a screen an ad area sits. */
    public enum Position {
        /**
         * The only position defined; AdHelper.loadAds takes it as its third argument.
         */
        CONTENT
    }
}
