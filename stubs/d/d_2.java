// Stands in for the closed video-editing SDK's edit task (d.d): one source video with the clip,
// crop and rotation/mirror settings that d.c.a turns into an ffmpeg run.
package d;

public class d_2 {
    final String input;
    float clipStart = -1f;
    float clipLength = -1f;
    boolean cropSet;
    float cropWidth;
    float cropHeight;
    float cropX;
    float cropY;
    int rotation;
    boolean mirror;

    public d_2(String videoPath) {
        this.input = videoPath;
    }

    /**
     * Rotation in degrees (0, 90, 180, 270, clockwise) and whether to flip horizontally.
     */
    public void j(int rotation, boolean mirror) {
        this.rotation = rotation;
        this.mirror = mirror;
    }

    /**
     * Keeps lengthS seconds from startS seconds on.
     */
    public void a(float startS, float lengthS) {
        this.clipStart = startS;
        this.clipLength = lengthS;
    }

    /**
     * Keeps the w x h rectangle whose top-left corner is (x, y), in video pixels.
     */
    public void b(float w, float h, float x, float y) {
        this.cropSet = true;
        this.cropWidth = w;
        this.cropHeight = h;
        this.cropX = x;
        this.cropY = y;
    }
}
