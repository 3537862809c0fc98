/*
 * A plain View with no drawing of its own, placed over the camera preview; what it shows comes
 * from its layout attributes.
 */
package com.quabenix.mobile.scannerui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The layer drawn over the camera preview (the scanning frame comes from its background). */
public class GraphicOverlay extends View {

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
