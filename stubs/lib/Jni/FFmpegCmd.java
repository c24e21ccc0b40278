// Stand-in for EpMedia (Jni.FFmpegCmd): hands the command line on to the system ffmpeg binary.
package Jni;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private static volatile Process sProcess;

    /**
     * Runs ffmpeg with the given arguments (without the program name) and waits for it; reports progress
     * against {@code durationUs} (microseconds, 0 = unknown) and then success or failure from the exit code.
     */
    public static void exec(String[] args, long durationUs, OnEditorListener listener) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        for (String arg : args) {
            command.add(arg);
        }
        boolean ok;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            sProcess = process;
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher m = TIME.matcher(line);
                if (durationUs > 0 && m.find()) {
                    double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                            + Double.parseDouble(m.group(3));
                    listener.onProgress((float) Math.min(1d, seconds * 1000000d / durationUs));
                }
            }
            ok = process.waitFor() == 0;
        } catch (IOException e) {
            ok = false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            ok = false;
        } finally {
            sProcess = null;
        }
        if (ok) {
            listener.onProgress(1f);
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    /** Stops the ffmpeg run in progress, if any. */
    public static void exit() {
        Process process = sProcess;
        if (process != null) {
            process.destroy();
        }
    }
}
