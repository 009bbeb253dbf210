// Stands in for the closed video-editing SDK's runner (VideoHandle.EpEditor): hands each job to
// Debian's ffmpeg binary in a background thread, so the outputs are real video files.
package VideoHandle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import Jni.VideoUitls;
import video.ProcessListener;

/**
 * Turns an EpVideo into an ffmpeg command line and returns at once, while a thread named "ffmpeg"
 * runs `ffmpeg -y`. A clip seeks with -ss before -i and its length becomes the progress total;
 * otherwise the total comes from VideoUitls.getDuration. Crop sizes are rounded down to even,
 * rotation is reduced modulo 360 to transposes or a double flip, and mirror adds hflip. Each
 * time=H:M:S in stderr reports elapsed over total, capped at 1, unless the total is 0 or less. The
 * listener is called on that thread: exit 0 gives onProgress(1) then onSuccess, and any other exit
 * or an I/O error gives onFailure.
 */
public class EpEditor {
    static final String FFMPEG = "ffmpeg";
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * The output of a task: the file ffmpeg writes.
     */
    public static class OutputOption {
        final String path;

        public OutputOption(String path) {
            this.path = path;
        }
    }

    /**
     * Runs `ffmpeg -y` with the given arguments, each passed on as one. durationUs is the input's
     * duration in microseconds, against which progress is measured.
     */
    public static void execCmd(String[] args, long durationUs, ProcessListener listener) {
        run(Arrays.asList(args), durationUs, listener);
    }

    /**
     * Runs the task (clip, crop, rotation and mirror) into the output.
     */
    public static void exec(EpVideo task, OutputOption out, ProcessListener listener) {
        List<String> args = new ArrayList<>();
        long durationUs;
        if (task.clipStart >= 0 && task.clipLength > 0) {
            args.add("-ss");
            args.add(seconds(task.clipStart));
            args.add("-i");
            args.add(task.input);
            args.add("-t");
            args.add(seconds(task.clipLength));
            durationUs = (long) (task.clipLength * 1_000_000L);
        } else {
            args.add("-i");
            args.add(task.input);
            durationUs = VideoUitls.getDuration(task.input);
        }
        List<String> filters = new ArrayList<>();
        if (task.cropSet) {
            // yuv420p encoders take even sizes only
            int w = ((int) task.cropWidth) & ~1;
            int h = ((int) task.cropHeight) & ~1;
            filters.add("crop=" + w + ":" + h + ":" + (int) task.cropX + ":" + (int) task.cropY);
        }
        switch (((task.rotation % 360) + 360) % 360) {
            case 90:
                filters.add("transpose=1");
                break;
            case 180:
                filters.add("hflip");
                filters.add("vflip");
                break;
            case 270:
                filters.add("transpose=2");
                break;
            default:
                break;
        }
        if (task.mirror) {
            filters.add("hflip");
        }
        if (!filters.isEmpty()) {
            args.add("-vf");
            args.add(String.join(",", filters));
        }
        args.add(out.path);
        run(args, durationUs, listener);
    }

    private static String seconds(float s) {
        return String.format(Locale.ROOT, "%.3f", s);
    }

    private static void run(List<String> args, long durationUs, ProcessListener listener) {
        List<String> command = new ArrayList<>();
        command.add(FFMPEG);
        command.add("-y");
        command.addAll(args);
        Thread thread = new Thread(() -> {
            int exit;
            try {
                Process process = new ProcessBuilder(command)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .start();
                process.getOutputStream().close();
                readProgress(process.getErrorStream(), durationUs, listener);
                exit = process.waitFor();
            } catch (IOException e) {
                exit = -1;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                exit = -1;
            }
            if (exit == 0) {
                listener.onProgress(1f);
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }, "ffmpeg");
        thread.start();
    }

    /**
     * ffmpeg ends its progress lines with '\r', so lines are split on both '\r' and '\n'.
     */
    private static void readProgress(InputStream err, long durationUs, ProcessListener listener)
            throws IOException {
        Reader reader = new InputStreamReader(err, StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
        int ch;
        while ((ch = reader.read()) != -1) {
            if (ch == '\r' || ch == '\n') {
                report(line, durationUs, listener);
                line.setLength(0);
            } else {
                line.append((char) ch);
            }
        }
        report(line, durationUs, listener);
    }

    private static void report(CharSequence line, long durationUs, ProcessListener listener) {
        if (durationUs <= 0) {
            return;
        }
        Matcher m = TIME.matcher(line);
        if (!m.find()) {
            return;
        }
        double us = (Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1_000_000d;
        listener.onProgress((float) Math.min(1d, us / durationUs));
    }
}
