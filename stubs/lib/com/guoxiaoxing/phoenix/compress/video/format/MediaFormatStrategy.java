// Stand-in for Phoenix video compression (com.guoxiaoxing.phoenix): called members only, written from the app's callers.
package com.guoxiaoxing.phoenix.compress.video.format;

import java.util.Arrays;
import java.util.List;

/** Target of a transcode: the frame fits in longSide x shortSide (either orientation) at the given bit rates. */
public class MediaFormatStrategy {

    private final int longSide;
    private final int shortSide;
    private final int videoKbps;
    private final int audioKbps;

    public MediaFormatStrategy(int longSide, int shortSide, int videoKbps, int audioKbps) {
        this.longSide = longSide;
        this.shortSide = shortSide;
        this.videoKbps = videoKbps;
        this.audioKbps = audioKbps;
    }

    /** ffmpeg output options for this target; never scales up, keeps the aspect ratio and even sizes. */
    public List<String> toFfmpegOptions() {
        String fit = "scale='if(gte(iw,ih),min(" + longSide + ",iw),min(" + shortSide + ",iw))'"
                + ":'if(gte(iw,ih),min(" + shortSide + ",ih),min(" + longSide + ",ih))'"
                + ":force_original_aspect_ratio=decrease,scale=trunc(iw/2)*2:trunc(ih/2)*2";
        return Arrays.asList("-vf", fit, "-c:v", "libx264", "-preset", "veryfast",
                "-b:v", videoKbps + "k", "-maxrate", videoKbps + "k", "-bufsize", 2 * videoKbps + "k",
                "-c:a", "aac", "-b:a", audioKbps + "k", "-movflags", "+faststart");
    }
}
