/*
 * Binds the tab screen layout: a fragment container frame, an icon, a name block with a short
 * description, and a panel of what's-new texts. Both inflate overloads inflate the RelativeLayout
 * root and defer to bind. Bind checks the ten child ids in order and constructs the binding only
 * if all resolve. The root doubles as activityHomeLayout, so getRoot() and that field return the
 * same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabenix.mobile.R;

public final class TabLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is taken from the root rather than searched for, so it can never be the missing
   * view that bind reports.
   */
  @NonNull
  public final RelativeLayout activityHomeLayout;

  @NonNull
  public final FrameLayout frameFragmentContainer;

  @NonNull
  public final ImageView imgAppIcon;

  @NonNull
  public final LinearLayout linearAppName;

  @NonNull
  public final RelativeLayout relativeWhatsNew;

  @NonNull
  public final TextView txtAppName;

  @NonNull
  public final TextView txtAppShortDescription;

  @NonNull
  public final TextView txtWhatsNewContent;

  @NonNull
  public final TextView txtWhatsNewContinue;

  @NonNull
  public final TextView txtWhatsNewLable;

  @NonNull
  public final TextView txtWhatsNewMessage;

  private TabLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityHomeLayout,
      @NonNull FrameLayout frameFragmentContainer, @NonNull ImageView imgAppIcon,
      @NonNull LinearLayout linearAppName, @NonNull RelativeLayout relativeWhatsNew,
      @NonNull TextView txtAppName, @NonNull TextView txtAppShortDescription,
      @NonNull TextView txtWhatsNewContent, @NonNull TextView txtWhatsNewContinue,
      @NonNull TextView txtWhatsNewLable, @NonNull TextView txtWhatsNewMessage) {
    this.rootView = rootView;
    this.activityHomeLayout = activityHomeLayout;
    this.frameFragmentContainer = frameFragmentContainer;
    this.imgAppIcon = imgAppIcon;
    this.linearAppName = linearAppName;
    this.relativeWhatsNew = relativeWhatsNew;
    this.txtAppName = txtAppName;
    this.txtAppShortDescription = txtAppShortDescription;
    this.txtWhatsNewContent = txtWhatsNewContent;
    this.txtWhatsNewContinue = txtWhatsNewContinue;
    this.txtWhatsNewLable = txtWhatsNewLable;
    this.txtWhatsNewMessage = txtWhatsNewMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached screen with no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the result the screen root that bind expects; with
    // true the inflater would hand back the parent.
    View root = inflater.inflate(R.layout.activity_tab_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent. The attach happens after inflation, so the root keeps the
      // layout params it received from the parent in the inflate call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The root cast comes first and runs before any id check, so a wrong root type fails with
    // ClassCastException before any missing-view message.
    missingId: {
      // The root view itself is the home layout.
      RelativeLayout activityHomeLayout = (RelativeLayout) rootView;

      id = R.id.frame_fragment_container;
      // Each lookup searches the root's descendants and returns null on no match, which sends
      // control past the return to the throw.
      FrameLayout frameFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameFragmentContainer == null) {
        break missingId;
      }

      id = R.id.img_app_icon;
      ImageView imgAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAppIcon == null) {
        break missingId;
      }

      id = R.id.linear_app_name;
      LinearLayout linearAppName = ViewBindings.findChildViewById(rootView, id);
      if (linearAppName == null) {
        break missingId;
      }

      id = R.id.relative_whats_new;
      // A nested RelativeLayout under the root is found by the same descendant search; only the
      // root itself is excluded from that search.
      RelativeLayout relativeWhatsNew = ViewBindings.findChildViewById(rootView, id);
      if (relativeWhatsNew == null) {
        break missingId;
      }

      id = R.id.txt_app_name;
      TextView txtAppName = ViewBindings.findChildViewById(rootView, id);
      if (txtAppName == null) {
        break missingId;
      }

      id = R.id.txt_app_short_description;
      TextView txtAppShortDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtAppShortDescription == null) {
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

      // The id is referenced exactly as the layout declares it, so renaming it in the layout means
      // changing this reference too.
      id = R.id.txt_whats_new_lable;
      TextView txtWhatsNewLable = ViewBindings.findChildViewById(rootView, id);
      if (txtWhatsNewLable == null) {
        break missingId;
      }

      id = R.id.txt_whats_new_message;
      TextView txtWhatsNewMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtWhatsNewMessage == null) {
        break missingId;
      }

      return new TabLayoutBinding((RelativeLayout) rootView, activityHomeLayout,
          frameFragmentContainer, imgAppIcon, linearAppName, relativeWhatsNew, txtAppName,
          txtAppShortDescription, txtWhatsNewContent, txtWhatsNewContinue, txtWhatsNewLable,
          txtWhatsNewMessage);
    }
    // For example, a layout where every child exists except txt_whats_new_message passes nine
    // lookups, then reports that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
