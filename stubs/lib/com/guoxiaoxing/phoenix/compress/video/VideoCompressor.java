// Stand-in for Phoenix video compression (com.guoxiaoxing.phoenix): called members only, written from the app's callers; runs the system ffmpeg.
package com.guoxiaoxing.phoenix.compress.video;

import com.guoxiaoxing.phoenix.compress.video.format.MediaFormatStrategy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoCompressor {

    private static final VideoCompressor INSTANCE = new VideoCompressor();

    public static VideoCompressor with() {
        return INSTANCE;
    }

    /**
     * Transcodes {@code inPath} into {@code outPath} on the calling thread.
     *
     * @return outPath when ffmpeg succeeded, null when it failed
     * @throws IOException when ffmpeg can't be started or read
     */
    public String syncTranscodeVideo(String inPath, String outPath, MediaFormatStrategy strategy) throws IOException {
        File out = new File(outPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        command.add("-y");
        command.add("-i");
        command.add(inPath);
        command.addAll(strategy.toFfmpegOptions());
        command.add(outPath);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        InputStream log = process.getInputStream();
        byte[] buffer = new byte[8192];
        while (log.read(buffer) != -1) {
            // drained so ffmpeg never blocks on a full pipe
        }
        try {
            return process.waitFor() == 0 ? outPath : null;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            throw new IOException("transcode interrupted", e);
        }
    }
}
