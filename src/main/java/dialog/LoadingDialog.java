/*
 * A dialog that cannot be cancelled, whose only content is an indeterminate progress bar tinted
 * from a colour resource. The window background is transparent, so only the spinner shows, and
 * showLoading and hideLoading just show and dismiss it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

/** A spinner shown over the screen while a request runs, tinted with the given colour. */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int colorResId) {
        super(context);
        // Back presses and outside taps leave it open, so whoever shows it must call hideLoading.
        setCancelable(false);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(context, colorResId)));
        setContentView(progressBar);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showLoading() {
        show();
    }

    public void hideLoading() {
        dismiss();
    }
}
