// Stand-in for EpMedia (VideoHandle): called members only, written from the app's callers.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** @param progress finished part of the work, 0 to 1 */
    void onProgress(float progress);
}
