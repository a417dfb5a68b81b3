package com.mivorio.dev623845.app691618;

public final class AppResources {
    public static final class Styleables {
        /**
         * Indices: 0 flags (1 height from width, 2 width from height), 1 height ratio, 2 ancestor id,
         * 3 width ratio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
