// Stand-in for VideoCompress (com.yovenny.videocompress): called members only, written from the app's callers; runs the system ffmpeg.
package com.yovenny.videocompress;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class MediaController {

    private static final MediaController INSTANCE = new MediaController();

    public static MediaController getInstance() {
        return INSTANCE;
    }

    /** Re-encodes the video at a small size (fits 640x640, at most 640x360 for 16:9) on the calling thread. */
    public boolean convertVideo(String sourcePath, String destinationPath) {
        File out = new File(destinationPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        List<String> command = Arrays.asList("ffmpeg", "-nostdin", "-y", "-i", sourcePath,
                "-vf", "scale=640:640:force_original_aspect_ratio=decrease,scale=trunc(iw/2)*2:trunc(ih/2)*2",
                "-c:v", "libx264", "-preset", "veryfast", "-b:v", "900k",
                "-c:a", "aac", "-b:a", "96k", "-movflags", "+faststart", destinationPath);
        try {
            // Needs ffmpeg on the PATH and returns false without it; the library encodes on the
            // device with Android's MediaCodec instead.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            InputStream log = process.getInputStream();
            byte[] buffer = new byte[8192];
            while (log.read(buffer) != -1) {
                // drained so ffmpeg never blocks on a full pipe
            }
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
