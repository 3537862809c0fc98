/*
 * Wraps the views of the SCORM player fragment layout in a typed holder. Either inflate overload
 * turns the layout resource into a view tree and hands its root to bind. bind looks up four views
 * by resource ID: an action bar container, the course name and back icon text views, and a web
 * view. The holder keeps these with the root as final fields, so a binding exists only when every
 * view was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabenix.mobile.R;

public final class FragmentScormPlayerBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the given view to LinearLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat linearActionbarOfflineCoursePlayer;

  @NonNull
  public final TextView txtCourseNamePlayer;

  @NonNull
  public final TextView txtScormPlayerBackIcon;

  @NonNull
  public final WebView webviewScormPlayer;

  private FragmentScormPlayerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat linearActionbarOfflineCoursePlayer,
      @NonNull TextView txtCourseNamePlayer, @NonNull TextView txtScormPlayerBackIcon,
      @NonNull WebView webviewScormPlayer) {
    this.rootView = rootView;
    this.linearActionbarOfflineCoursePlayer = linearActionbarOfflineCoursePlayer;
    this.txtCourseNamePlayer = txtCourseNamePlayer;
    this.txtScormPlayerBackIcon = txtScormPlayerBackIcon;
    this.webviewScormPlayer = webviewScormPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScormPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScormPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the parent still supplies the root's
    // layout params while the caller decides whether to attach; when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_scorm_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScormPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id first, so a null result breaks out of the block with id
    // still naming that view, and the exception below reports its resource name instead of a bare
    // number.
    missingId: {
      id = R.id.linear_actionbar_offline_course_player;
      LinearLayoutCompat linearActionbarOfflineCoursePlayer = ViewBindings.findChildViewById(rootView, id);
      if (linearActionbarOfflineCoursePlayer == null) {
        break missingId;
      }

      id = R.id.txt_course_name_player;
      TextView txtCourseNamePlayer = ViewBindings.findChildViewById(rootView, id);
      if (txtCourseNamePlayer == null) {
        break missingId;
      }

      id = R.id.txt_scorm_player_back_icon;
      TextView txtScormPlayerBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtScormPlayerBackIcon == null) {
        break missingId;
      }

      id = R.id.webview_scorm_player;
      WebView webviewScormPlayer = ViewBindings.findChildViewById(rootView, id);
      if (webviewScormPlayer == null) {
        break missingId;
      }

      return new FragmentScormPlayerBinding((LinearLayout) rootView, linearActionbarOfflineCoursePlayer,
          txtCourseNamePlayer, txtScormPlayerBackIcon, webviewScormPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
