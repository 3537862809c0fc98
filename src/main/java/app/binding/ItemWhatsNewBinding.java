/*
 * Binds a layout whose root is a CardView and exposes its image and two text views as final
 * fields. inflate builds the view tree and passes the root to bind. bind requires all three child
 * views and throws, naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabenix.mobile.R;

public final class ItemWhatsNewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgVideoIncomplete;

  @NonNull
  public final TextView txtWhatsNewContent;

  @NonNull
  public final TextView txtWhatsNewContinue;

  /**
   * Private, so instances exist only after bind has found every child view.
   */
  private ItemWhatsNewBinding(@NonNull CardView rootView, @NonNull ImageView imgVideoIncomplete,
      @NonNull TextView txtWhatsNewContent, @NonNull TextView txtWhatsNewContinue) {
    this.rootView = rootView;
    this.imgVideoIncomplete = imgVideoIncomplete;
    this.txtWhatsNewContent = txtWhatsNewContent;
    this.txtWhatsNewContinue = txtWhatsNewContinue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the layout params for the root, while attaching is done by hand so the
    // method can return the root rather than the parent.
    View root = inflater.inflate(R.layout.item_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWhatsNewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookups run in the order img_video_incomplete, txt_whats_new_content,
    // txt_whats_new_continue. If the first two are both absent, only img_video_incomplete is
    // reported.
    missingId: {
      id = R.id.img_video_incomplete;
      ImageView imgVideoIncomplete = ViewBindings.findChildViewById(rootView, id);
      if (imgVideoIncomplete == null) {
        break missingId;
      }

      id = R.id.txt_whats_new_content;
      TextView txtWhatsNewContent = ViewBindings.findChildViewById(rootView, id);
      if (txtWhatsNewContent == null) {
        break missingId;
      }

      id = R.id.txt_whats_new_continue;
      TextView txtWhatsNewContinue = ViewBindings.findChildViewById(rootView, id);
      if (txtWhatsNewContinue == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new ItemWhatsNewBinding((CardView) rootView, imgVideoIncomplete, txtWhatsNewContent,
          txtWhatsNewContinue);
    }
    // Converts the failed id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
