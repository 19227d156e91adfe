package com.mivorio.dev623845.app689467;

/**
 * Resource arrays that views read by index.
 */
final class AppResources {
    /**
     * Views read these arrays by index, so the order noted below is what they rely on.
     */
    static final class Styleables {
        /** Indices: 0 flags, 1 height ratio, 2 ancestor id, 3 width ratio. */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
