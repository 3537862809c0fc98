/*
 * Gives typed access to the views of the recovery screen layout: a button, an edit text, an image,
 * two LinearLayoutCompat containers and a text view. Inflate creates the ConstraintLayout screen
 * and passes it to bind. Bind looks up the six children in a fixed order and constructs the
 * binding only when all are present. Fields are final and set once in the private constructor, so
 * a binding keeps pointing at the tree it was made from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabenix.mobile.R;

public final class RecoverPasswordOtpUsernameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnRecoverPasswordSendOtp;

  @NonNull
  public final AppCompatEditText edtRecoverPasswordOtpUsername;

  @NonNull
  public final AppCompatImageView imgPortalLogoRecoverOtp;

  @NonNull
  public final LinearLayoutCompat linearActionbarRecoverPasswordOtpUsername;

  @NonNull
  public final LinearLayoutCompat linearOrgUrl;

  @NonNull
  public final AppCompatTextView txtRecoverPasswordWithLink;

  private RecoverPasswordOtpUsernameBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRecoverPasswordSendOtp,
      @NonNull AppCompatEditText edtRecoverPasswordOtpUsername,
      @NonNull AppCompatImageView imgPortalLogoRecoverOtp,
      @NonNull LinearLayoutCompat linearActionbarRecoverPasswordOtpUsername,
      @NonNull LinearLayoutCompat linearOrgUrl,
      @NonNull AppCompatTextView txtRecoverPasswordWithLink) {
    this.rootView = rootView;
    this.btnRecoverPasswordSendOtp = btnRecoverPasswordSendOtp;
    this.edtRecoverPasswordOtpUsername = edtRecoverPasswordOtpUsername;
    this.imgPortalLogoRecoverOtp = imgPortalLogoRecoverOtp;
    this.linearActionbarRecoverPasswordOtpUsername = linearActionbarRecoverPasswordOtpUsername;
    this.linearOrgUrl = linearOrgUrl;
    this.txtRecoverPasswordWithLink = txtRecoverPasswordWithLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecoverPasswordOtpUsernameBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false; the returned screen is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecoverPasswordOtpUsernameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root. With true it would return
    // the parent instead, and bind would search for children under the wrong view.
    View root = inflater.inflate(R.layout.activity_recover_password_otp_username, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecoverPasswordOtpUsernameBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // A break jumps past the return to the exception, so the constructor runs only when every
    // lookup found its view.
    missingId: {
      id = R.id.btn_recover_password_send_otp;
      AppCompatButton btnRecoverPasswordSendOtp = ViewBindings.findChildViewById(rootView, id);
      if (btnRecoverPasswordSendOtp == null) {
        break missingId;
      }

      id = R.id.edt_recover_password_otp_username;
      AppCompatEditText edtRecoverPasswordOtpUsername = ViewBindings.findChildViewById(rootView, id);
      if (edtRecoverPasswordOtpUsername == null) {
        break missingId;
      }

      id = R.id.img_portal_logo_recover_otp;
      AppCompatImageView imgPortalLogoRecoverOtp = ViewBindings.findChildViewById(rootView, id);
      if (imgPortalLogoRecoverOtp == null) {
        break missingId;
      }

      id = R.id.linear_actionbar_recover_password_otp_username;
      // The variable type fixes the result type of the generic lookup. A view with this id but a
      // different class fails with ClassCastException, not the missing-view message.
      LinearLayoutCompat linearActionbarRecoverPasswordOtpUsername = ViewBindings.findChildViewById(rootView, id);
      if (linearActionbarRecoverPasswordOtpUsername == null) {
        break missingId;
      }

      id = R.id.linear_org_url;
      LinearLayoutCompat linearOrgUrl = ViewBindings.findChildViewById(rootView, id);
      if (linearOrgUrl == null) {
        break missingId;
      }

      id = R.id.txt_recover_password_with_link;
      AppCompatTextView txtRecoverPasswordWithLink = ViewBindings.findChildViewById(rootView, id);
      if (txtRecoverPasswordWithLink == null) {
        break missingId;
      }

      return new RecoverPasswordOtpUsernameBinding((ConstraintLayout) rootView,
          btnRecoverPasswordSendOtp, edtRecoverPasswordOtpUsername, imgPortalLogoRecoverOtp,
          linearActionbarRecoverPasswordOtpUsername, linearOrgUrl, txtRecoverPasswordWithLink);
    }
    // The local variable missingId is separate from the block label of the same name, because Java
    // keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, since the later lookups were skipped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
