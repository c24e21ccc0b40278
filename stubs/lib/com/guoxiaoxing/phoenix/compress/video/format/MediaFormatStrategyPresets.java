// Stand-in for Phoenix video compression (com.guoxiaoxing.phoenix): called members only, written from the app's callers.
package com.guoxiaoxing.phoenix.compress.video.format;

public class MediaFormatStrategyPresets {

    private MediaFormatStrategyPresets() {
    }

    public static MediaFormatStrategy createAndroid720pStrategy() {
        return new MediaFormatStrategy(1280, 720, 2500, 128);
    }

    public static MediaFormatStrategy createExportPreset960x540Strategy() {
        return new MediaFormatStrategy(960, 540, 1500, 128);
    }

    public static MediaFormatStrategy createAndroid480pFormatStrategy() {
        return new MediaFormatStrategy(854, 480, 1000, 96);
    }
}
