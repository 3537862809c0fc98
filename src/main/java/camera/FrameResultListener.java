/*
 * One-method listener that receives only the raw text of a found code; no format or position is
 * passed.
 */
package camera;

/** Receives the text of a code found in a camera frame. */
public interface FrameResultListener {
    void onDetected(String rawValue);
}
