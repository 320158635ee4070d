/* Stand-in for Phoenix's MediaFormatStrategyPresets (library not served): only the preset this app uses. */
package com.guoxiaoxing.phoenix.compress.video.format;

public final class MediaFormatStrategyPresets {
    private MediaFormatStrategyPresets() {
    }

    public static MediaFormatStrategy createAndroid720pStrategy() {
        return new MediaFormatStrategy();
    }
}
