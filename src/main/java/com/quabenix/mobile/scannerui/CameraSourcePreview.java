/*
 * Hosts a full-size SurfaceView for a CameraSource preview. The camera starts only when both
 * conditions hold: a CameraSource has been handed over through start() and the surface has been
 * created. Whichever happens second triggers cameraSource.start(). The surfaceAvailable flag, kept
 * by the surface callback, records which of the two has happened.
 */
package com.quabenix.mobile.scannerui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

import camera.CameraSource;

/** Shows a CameraSource's preview; the camera starts once the surface exists. */
public class CameraSourcePreview extends FrameLayout {
    public final SurfaceView surfaceView;
    public CameraSource cameraSource;
    /**
     * True between surfaceCreated and surfaceDestroyed; startIfReady reads it to avoid starting
     * the camera without a surface.
     */
    public boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The flag is set before startIfReady so that a source passed to start() earlier
                // begins now. An IOException from the camera is only printed.
                surfaceAvailable = true;
                try {
                    startIfReady();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Clearing the flag stops later start() calls from using a destroyed surface; the
                // camera itself is not stopped here.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The overlay argument is not stored. Calling this before the surface exists only records the
     * source, and surfaceCreated starts it later.
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        startIfReady();
    }

    public void startIfReady() throws IOException {
        // If either the surface or the source is missing, nothing happens. The call that supplies
        // the missing part retries.
        if (surfaceAvailable && cameraSource != null) {
            cameraSource.start(surfaceView.getHolder());
        }
    }

    /**
     * The source reference is kept after stopping, so a newly created surface will call
     * startIfReady and start the same source again.
     */
    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }
}
