/*
 * Connects the fragment_media_preview layout to typed fields. inflate builds the views and passes
 * the root to bind, which looks up each of five required children by id. bind creates the binding
 * only when all five are found and throws otherwise. The object holds just these views and returns
 * the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.quabenix.mobile.R;

/** View binding for fragment_media_preview: the pager of chosen media, its caption and actions. */
public final class FragmentMediaPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText edtMediaCaption;

  @NonNull
  public final ViewPager pagerMediaPreview;

  @NonNull
  public final TextView txtBackMediapreview;

  @NonNull
  public final TextView txtGalleryMediapreview;

  @NonNull
  public final TextView txtSendMediapreview;

  private FragmentMediaPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edtMediaCaption,
      @NonNull ViewPager pagerMediaPreview, @NonNull TextView txtBackMediapreview,
      @NonNull TextView txtGalleryMediapreview, @NonNull TextView txtSendMediapreview) {
    this.rootView = rootView;
    this.edtMediaCaption = edtMediaCaption;
    this.pagerMediaPreview = pagerMediaPreview;
    this.txtBackMediapreview = txtBackMediapreview;
    this.txtGalleryMediapreview = txtGalleryMediapreview;
    this.txtSendMediapreview = txtSendMediapreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout's own root, which bind casts;
    // when attachToParent is set, the root is added to parent afterwards.
    View root = inflater.inflate(R.layout.fragment_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id first, so a break leaves the id of the first view not found.
    // The order is caption, pager, back, gallery, send.
    missingId: {
      id = R.id.edt_media_caption;
      EditText edtMediaCaption = ViewBindings.findChildViewById(rootView, id);
      if (edtMediaCaption == null) {
        break missingId;
      }

      id = R.id.pager_media_preview;
      ViewPager pagerMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (pagerMediaPreview == null) {
        break missingId;
      }

      id = R.id.txt_back_mediapreview;
      TextView txtBackMediapreview = ViewBindings.findChildViewById(rootView, id);
      if (txtBackMediapreview == null) {
        break missingId;
      }

      id = R.id.txt_gallery_mediapreview;
      TextView txtGalleryMediapreview = ViewBindings.findChildViewById(rootView, id);
      if (txtGalleryMediapreview == null) {
        break missingId;
      }

      id = R.id.txt_send_mediapreview;
      TextView txtSendMediapreview = ViewBindings.findChildViewById(rootView, id);
      if (txtSendMediapreview == null) {
        break missingId;
      }

      // The cast expects the layout's top element to be a ConstraintLayout; any other root type
      // throws ClassCastException.
      return new FragmentMediaPreviewBinding((ConstraintLayout) rootView, edtMediaCaption,
          pagerMediaPreview, txtBackMediapreview, txtGalleryMediapreview, txtSendMediapreview);
    }
    // The id becomes its resource name, in the form package:id/entry, for the message, and the
    // missing view is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
