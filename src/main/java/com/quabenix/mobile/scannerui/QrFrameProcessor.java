/*
 * Tries to read a QR code from each NV21 preview frame with ZXing. On the first success it posts
 * the decoded text to the listener on the main thread and ignores every later frame.
 */
package com.quabenix.mobile.scannerui;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import camera.FrameResultListener;

/** Decodes a QR code from a camera preview frame (NV21) and reports its text once per camera start. */
public class QrFrameProcessor {
    public final FrameResultListener listener;
    public final QRCodeReader reader = new QRCodeReader();
    /**
     * Once true it stays true; nothing in this class clears it, so one instance reports at most
     * one code.
     */
    public boolean detected;

    public QrFrameProcessor(FrameResultListener listener) {
        this.listener = listener;
    }

    public void process(byte[] frame, int width, int height) {
        // Frames after a detection return at once without decoding.
        if (detected) return;
        try {
            // Takes the Y plane of the frame as luminance, using the whole width by height as the
            // crop and no horizontal flip; width and height must match the frame's real size.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
            final Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Set before the post so that frames processed while the Runnable is still queued are
            // skipped.
            detected = true;
            // The listener runs on the main looper, so it may touch views directly.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onDetected(result.getText());
                }
            });
        } catch (NotFoundException | com.google.zxing.ChecksumException | com.google.zxing.FormatException e) {
            // No readable code in this frame; the next one is tried.
        }
    }
}
