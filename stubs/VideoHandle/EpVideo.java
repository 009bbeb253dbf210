// Stands in for the closed video-editing SDK's edit task (VideoHandle.EpVideo): one source video
// with the clip, crop and rotation/mirror settings that EpEditor.exec turns into an ffmpeg run.
package VideoHandle;

public class EpVideo {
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

    public EpVideo(String videoPath) {
        this.input = videoPath;
    }

    /**
     * Rotation in degrees (0, 90, 180, 270, clockwise) and whether to flip horizontally.
     */
    public void rotation(int rotation, boolean mirror) {
        this.rotation = rotation;
        this.mirror = mirror;
    }

    /**
     * Keeps lengthS seconds from startS seconds on.
     */
    public void clip(float startS, float lengthS) {
        this.clipStart = startS;
        this.clipLength = lengthS;
    }

    /**
     * Keeps the w x h rectangle whose top-left corner is (x, y), in video pixels.
     */
    public void crop(float w, float h, float x, float y) {
        this.cropSet = true;
        this.cropWidth = w;
        this.cropHeight = h;
        this.cropX = x;
        this.cropY = y;
    }
}
