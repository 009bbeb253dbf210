// Stands in for the closed video-editing SDK's progress listener (package `video`).
package video;

/**
 * Told how a video job goes: progress from 0 to 1 while ffmpeg runs, then success or failure.
 * Called on the job's background thread.
 */
public interface ProcessListener {
    void onProgress(float progress);

    void onSuccess();

    void onFailure();
}
