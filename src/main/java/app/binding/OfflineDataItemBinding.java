/*
 * Binds the item_offline_data_list layout to typed view references. inflate() builds the tree and
 * passes its root to bind(), which looks up each of nineteen child views by R.id and hands them to
 * the private constructor to store in final fields. All nineteen are required, so a successful
 * bind() yields a binding whose fields are all non-null, and the first absent ID makes it throw
 * instead. The root must be a LinearLayout and is returned by getRoot().
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabenix.mobile.R;


/**
 * The view references are fixed when bind() runs, so a binding made for one inflated item keeps
 * pointing at that item's views.
 */
public final class OfflineDataItemBinding implements ViewBinding {
  /**
   * This is the view passed to bind(), cast to LinearLayout; it is reachable only through
   * getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null: bind() throws before construction if card_offline_content_indicator_icon is
   * missing. The same holds for each field below.
   */
  @NonNull
  public final CardView cardOfflineContentIndicatorIcon;

  @NonNull
  public final ImageView imgOfflieVideoThumbnail;

  @NonNull
  public final LinearLayout linearNonCompletedExpiaryDays;

  @NonNull
  public final LinearLayout linearOfflineDataDetails;

  @NonNull
  public final LinearLayout linearOfflineNotCompletedDataDetails;

  @NonNull
  public final RelativeLayout relativeIconOfflineData;

  @NonNull
  public final RelativeLayout relativeInactive;

  @NonNull
  public final TextView txtCompleteIconItem;

  @NonNull
  public final TextView txtIconOfflineMenuPopup;

  @NonNull
  public final TextView txtInactiveContent;

  @NonNull
  public final TextView txtOfflineContentIcon;

  @NonNull
  public final TextView txtOfflineContentName;

  @NonNull
  public final TextView txtOfflineContentSeekTime;

  @NonNull
  public final TextView txtOfflineContentStatus;

  @NonNull
  public final TextView txtOfflineNoncompleteContentName;

  @NonNull
  public final TextView txtOfflineNoncompleteContentStatus;

  @NonNull
  public final TextView txtOfflineNoncompleteExpiaryDate;

  @NonNull
  public final TextView txtOfflineOtherContentSeekTime;

  /**
   * Declared as a plain View, so the lookup accepts any view type carrying that ID, and callers
   * get only View methods without a cast.
   */
  @NonNull
  public final View viewInactiveContentBlur;

  /**
   * Private, so instances come only from bind() after every argument has been checked. The
   * constructor itself only assigns.
   */
  private OfflineDataItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardOfflineContentIndicatorIcon,
      @NonNull ImageView imgOfflieVideoThumbnail,
      @NonNull LinearLayout linearNonCompletedExpiaryDays,
      @NonNull LinearLayout linearOfflineDataDetails,
      @NonNull LinearLayout linearOfflineNotCompletedDataDetails,
      @NonNull RelativeLayout relativeIconOfflineData, @NonNull RelativeLayout relativeInactive,
      @NonNull TextView txtCompleteIconItem, @NonNull TextView txtIconOfflineMenuPopup,
      @NonNull TextView txtInactiveContent, @NonNull TextView txtOfflineContentIcon,
      @NonNull TextView txtOfflineContentName, @NonNull TextView txtOfflineContentSeekTime,
      @NonNull TextView txtOfflineContentStatus, @NonNull TextView txtOfflineNoncompleteContentName,
      @NonNull TextView txtOfflineNoncompleteContentStatus,
      @NonNull TextView txtOfflineNoncompleteExpiaryDate,
      @NonNull TextView txtOfflineOtherContentSeekTime, @NonNull View viewInactiveContentBlur) {
    this.rootView = rootView;
    this.cardOfflineContentIndicatorIcon = cardOfflineContentIndicatorIcon;
    this.imgOfflieVideoThumbnail = imgOfflieVideoThumbnail;
    this.linearNonCompletedExpiaryDays = linearNonCompletedExpiaryDays;
    this.linearOfflineDataDetails = linearOfflineDataDetails;
    this.linearOfflineNotCompletedDataDetails = linearOfflineNotCompletedDataDetails;
    this.relativeIconOfflineData = relativeIconOfflineData;
    this.relativeInactive = relativeInactive;
    this.txtCompleteIconItem = txtCompleteIconItem;
    this.txtIconOfflineMenuPopup = txtIconOfflineMenuPopup;
    this.txtInactiveContent = txtInactiveContent;
    this.txtOfflineContentIcon = txtOfflineContentIcon;
    this.txtOfflineContentName = txtOfflineContentName;
    this.txtOfflineContentSeekTime = txtOfflineContentSeekTime;
    this.txtOfflineContentStatus = txtOfflineContentStatus;
    this.txtOfflineNoncompleteContentName = txtOfflineNoncompleteContentName;
    this.txtOfflineNoncompleteContentStatus = txtOfflineNoncompleteContentStatus;
    this.txtOfflineNoncompleteExpiaryDate = txtOfflineNoncompleteExpiaryDate;
    this.txtOfflineOtherContentSeekTime = txtOfflineOtherContentSeekTime;
    this.viewInactiveContentBlur = viewInactiveContentBlur;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). Without a parent, the root's layout_ attributes cannot
   * be turned into LayoutParams, and the view is left unattached.
   */
  @NonNull
  public static OfflineDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false, since attaching calls parent.addView.
   */
  @NonNull
  public static OfflineDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the call returns the item's own root. When a parent is given,
    // it only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_offline_data_list, parent, false);
    // Attaching precedes bind(), so a missing view throws after the root is already inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView need not come from inflate(), but it must be a LinearLayout, or the cast in the
   * return statement throws ClassCastException.
   */
  @NonNull
  public static OfflineDataItemBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first one missing is reported by its ID.
    int id;
    // Unlike a binding with optional views, every lookup here is followed by a null check, so any
    // absent ID breaks out of the block with id still set to it.
    missingId: {
      id = R.id.card_offline_content_indicator_icon;
      CardView cardOfflineContentIndicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardOfflineContentIndicatorIcon == null) {
        break missingId;
      }

      id = R.id.img_offlie_video_thumbnail;
      ImageView imgOfflieVideoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgOfflieVideoThumbnail == null) {
        break missingId;
      }

      id = R.id.linear_non_completed_expiary_days;
      LinearLayout linearNonCompletedExpiaryDays = ViewBindings.findChildViewById(rootView, id);
      if (linearNonCompletedExpiaryDays == null) {
        break missingId;
      }

      id = R.id.linear_offline_data_details;
      LinearLayout linearOfflineDataDetails = ViewBindings.findChildViewById(rootView, id);
      if (linearOfflineDataDetails == null) {
        break missingId;
      }

      id = R.id.linear_offline_not_completed_data_details;
      LinearLayout linearOfflineNotCompletedDataDetails = ViewBindings.findChildViewById(rootView, id);
      if (linearOfflineNotCompletedDataDetails == null) {
        break missingId;
      }

      id = R.id.relative_icon_offline_data;
      RelativeLayout relativeIconOfflineData = ViewBindings.findChildViewById(rootView, id);
      if (relativeIconOfflineData == null) {
        break missingId;
      }

      id = R.id.relative_inactive;
      RelativeLayout relativeInactive = ViewBindings.findChildViewById(rootView, id);
      if (relativeInactive == null) {
        break missingId;
      }

      id = R.id.txt_complete_icon_item;
      TextView txtCompleteIconItem = ViewBindings.findChildViewById(rootView, id);
      if (txtCompleteIconItem == null) {
        break missingId;
      }

      id = R.id.txt_icon_offline_menu_popup;
      TextView txtIconOfflineMenuPopup = ViewBindings.findChildViewById(rootView, id);
      if (txtIconOfflineMenuPopup == null) {
        break missingId;
      }

      id = R.id.txt_inactive_content;
      TextView txtInactiveContent = ViewBindings.findChildViewById(rootView, id);
      if (txtInactiveContent == null) {
        break missingId;
      }

      id = R.id.txt_offline_content_icon;
      TextView txtOfflineContentIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtOfflineContentIcon == null) {
        break missingId;
      }

      id = R.id.txt_offline_content_name;
      TextView txtOfflineContentName = ViewBindings.findChildViewById(rootView, id);
      if (txtOfflineContentName == null) {
        break missingId;
      }

      id = R.id.txt_offline_content_seek_time;
      TextView txtOfflineContentSeekTime = ViewBindings.findChildViewById(rootView, id);
      if (txtOfflineContentSeekTime == null) {
        break missingId;
      }

      id = R.id.txt_offline_content_status;
      TextView txtOfflineContentStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtOfflineContentStatus == null) {
        break missingId;
      }

      id = R.id.txt_offline_noncomplete_content_name;
      TextView txtOfflineNoncompleteContentName = ViewBindings.findChildViewById(rootView, id);
      if (txtOfflineNoncompleteContentName == null) {
        break missingId;
      }

      id = R.id.txt_offline_noncomplete_content_status;
      TextView txtOfflineNoncompleteContentStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtOfflineNoncompleteContentStatus == null) {
        break missingId;
      }

      // This ID is spelled with a capital E, unlike the field name. The R.id reference must match
      // the layout's ID exactly.
      id = R.id.txt_offline_noncomplete_Expiary_date;
      TextView txtOfflineNoncompleteExpiaryDate = ViewBindings.findChildViewById(rootView, id);
      if (txtOfflineNoncompleteExpiaryDate == null) {
        break missingId;
      }

      id = R.id.txt_offline_other_content_seek_time;
      TextView txtOfflineOtherContentSeekTime = ViewBindings.findChildViewById(rootView, id);
      if (txtOfflineOtherContentSeekTime == null) {
        break missingId;
      }

      // The final required lookup; reaching the return below means all nineteen views were found.
      id = R.id.view_inactive_content_blur;
      View viewInactiveContentBlur = ViewBindings.findChildViewById(rootView, id);
      if (viewInactiveContentBlur == null) {
        break missingId;
      }

      // Passes the views in the same order as the constructor's parameters, so reordering either
      // side must be done in step.
      return new OfflineDataItemBinding((LinearLayout) rootView, cardOfflineContentIndicatorIcon,
          imgOfflieVideoThumbnail, linearNonCompletedExpiaryDays, linearOfflineDataDetails,
          linearOfflineNotCompletedDataDetails, relativeIconOfflineData, relativeInactive,
          txtCompleteIconItem, txtIconOfflineMenuPopup, txtInactiveContent, txtOfflineContentIcon,
          txtOfflineContentName, txtOfflineContentSeekTime, txtOfflineContentStatus,
          txtOfflineNoncompleteContentName, txtOfflineNoncompleteContentStatus,
          txtOfflineNoncompleteExpiaryDate, txtOfflineOtherContentSeekTime, viewInactiveContentBlur);
    }
    // Runs only after a break. Example: if txt_inactive_content is the first absent view, id holds
    // it, and getResourceName yields a name in package:id/txt_inactive_content form.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view by name at bind time instead of leaving a null reference for later
    // code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
