/*
 * Owns one camera from start to stop. start opens it, resets the processor's detected flag, binds
 * the preview to the surface and installs a callback that passes each frame's bytes and the
 * preview size to the processor. stop undoes this, and release also drops the processor. start and
 * stop are synchronized on the instance, so they cannot interleave.
 */
package camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

import com.quabenix.mobile.scannerui.GraphicOverlay;
import com.quabenix.mobile.scannerui.QrFrameProcessor;

/** Runs the back camera's preview and hands each preview frame to the frame processor. */
@SuppressWarnings("deprecation")
public class CameraSource {
    public final Activity activity;
    public final GraphicOverlay graphicOverlay;
    public Camera camera;
    public QrFrameProcessor frameProcessor;

    public CameraSource(Activity activity, GraphicOverlay graphicOverlay) {
        this.activity = activity;
        this.graphicOverlay = graphicOverlay;
    }

    public void setMachineLearningFrameProcessor(QrFrameProcessor processor) {
        this.frameProcessor = processor;
    }

    /** Opens the camera if needed and starts its preview on the holder's surface. */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        // Calling start while the camera is open does nothing, so the surface is not bound a
        // second time.
        if (camera != null) return;
        try {
            // Camera.open() opens the first back-facing camera and returns null if the device has
            // none, hence the null check below. A camera in use elsewhere throws a
            // RuntimeException, which is rethrown as IOException.
            camera = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("Camera unavailable", e);
        }
        if (camera == null) throw new IOException("No camera");
        // A camera started again after a code was read looks for the next one.
        if (frameProcessor != null) frameProcessor.detected = false;
        camera.setPreviewDisplay(holder);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera previewCamera) {
                Camera.Size size = previewCamera.getParameters().getPreviewSize();
                // The field is read on every frame, so setting or clearing the processor takes
                // effect from the next frame.
                if (frameProcessor != null && data != null) {
                    frameProcessor.process(data, size.width, size.height);
                }
            }
        });
        camera.startPreview();
    }

    public synchronized void stop() {
        if (camera != null) {
            // The callback is removed before stopPreview and release, so no frame is delivered for
            // a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void release() {
        stop();
        frameProcessor = null;
    }
}
