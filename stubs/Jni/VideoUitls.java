// Stands in for the closed video-editing SDK's native helper (Jni.VideoUitls): the duration of a video,
// read here with Debian's ffprobe.
package Jni;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class VideoUitls {
    static final String FFPROBE = "ffprobe";

    /**
     * Duration of the media file in microseconds, or 0 when ffprobe cannot read it.
     */
    public static long getDuration(String path) {
        try {
            Process process = new ProcessBuilder(FFPROBE, "-v", "error",
                    "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path)
                    .redirectErrorStream(true)
                    .start();
            String line;
            String value = null;
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                while ((line = reader.readLine()) != null) {
                    if (value == null && !line.trim().isEmpty()) {
                        value = line.trim();
                    }
                }
            }
            if (process.waitFor() != 0 || value == null) {
                return 0;
            }
            return (long) (Double.parseDouble(value) * 1_000_000L);
        } catch (Exception e) {
            return 0;
        }
    }
}
