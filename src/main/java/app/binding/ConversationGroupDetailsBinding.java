/*
 * Binds the views of the group-details layout into one object of final, typed fields, so callers
 * reach them without their own id lookups. Either inflate overload builds the view tree from the
 * layout and passes its root to bind. bind finds each id under that root, checks the required
 * views and builds the instance through the private constructor. bind can also be called directly
 * on a root that was inflated elsewhere. Two learner cards and the learner detail image may be
 * absent and are stored as null. If any other view is absent, bind throws and names the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabenix.mobile.R;

public final class ConversationGroupDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field, cardLearnerProfilePic and imgLearnerProfilePicDetails are the only views that bind
   * does not check. Each is null when the layout lacks its id, so callers must test it before use.
   */
  @Nullable
  public final CardView cardLearnerDetailsProfilePic;

  @Nullable
  public final CardView cardLearnerProfilePic;

  @NonNull
  public final GridView gridRecentMedia;

  @NonNull
  public final ImageView imgConversationDetailProfilePic;

  @Nullable
  public final ImageView imgLearnerProfilePicDetails;

  @NonNull
  public final AppCompatImageView imgPortalLogoGroupDetailPage;

  @NonNull
  public final ImageView imgProfilePicDetails;

  @NonNull
  public final LinearLayoutCompat linearActionbarGroupDetailFragment;

  @NonNull
  public final LinearLayout linearDescription;

  @NonNull
  public final LinearLayout linearMedia;

  @NonNull
  public final LinearLayout linearMembers;

  @NonNull
  public final ListView listMembers;

  @NonNull
  public final RelativeLayout relativeProfileBg;

  @NonNull
  public final TextView txtChatDetailClientName;

  @NonNull
  public final TextView txtChatDetailGroupMembersCount;

  @NonNull
  public final TextView txtConversationGroupDetailsBackIcon;

  @NonNull
  public final TextView txtGroupDetailsDescription;

  private ConversationGroupDetailsBinding(@NonNull LinearLayout rootView,
      @Nullable CardView cardLearnerDetailsProfilePic, @Nullable CardView cardLearnerProfilePic,
      @NonNull GridView gridRecentMedia, @NonNull ImageView imgConversationDetailProfilePic,
      @Nullable ImageView imgLearnerProfilePicDetails,
      @NonNull AppCompatImageView imgPortalLogoGroupDetailPage,
      @NonNull ImageView imgProfilePicDetails,
      @NonNull LinearLayoutCompat linearActionbarGroupDetailFragment,
      @NonNull LinearLayout linearDescription, @NonNull LinearLayout linearMedia,
      @NonNull LinearLayout linearMembers, @NonNull ListView listMembers,
      @NonNull RelativeLayout relativeProfileBg, @NonNull TextView txtChatDetailClientName,
      @NonNull TextView txtChatDetailGroupMembersCount,
      @NonNull TextView txtConversationGroupDetailsBackIcon,
      @NonNull TextView txtGroupDetailsDescription) {
    this.rootView = rootView;
    this.cardLearnerDetailsProfilePic = cardLearnerDetailsProfilePic;
    this.cardLearnerProfilePic = cardLearnerProfilePic;
    this.gridRecentMedia = gridRecentMedia;
    this.imgConversationDetailProfilePic = imgConversationDetailProfilePic;
    this.imgLearnerProfilePicDetails = imgLearnerProfilePicDetails;
    this.imgPortalLogoGroupDetailPage = imgPortalLogoGroupDetailPage;
    this.imgProfilePicDetails = imgProfilePicDetails;
    this.linearActionbarGroupDetailFragment = linearActionbarGroupDetailFragment;
    this.linearDescription = linearDescription;
    this.linearMedia = linearMedia;
    this.linearMembers = linearMembers;
    this.listMembers = listMembers;
    this.relativeProfileBg = relativeProfileBg;
    this.txtChatDetailClientName = txtChatDetailClientName;
    this.txtChatDetailGroupMembersCount = txtChatDetailGroupMembersCount;
    this.txtConversationGroupDetailsBackIcon = txtConversationGroupDetailsBackIcon;
    this.txtGroupDetailsDescription = txtGroupDetailsDescription;
  }

  /**
   * Returns the same LinearLayout that bind received, which is the view to add to a hierarchy or
   * use as a screen's content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes are not resolved against any
   * container, and the root stays detached.
   */
  @NonNull
  public static ConversationGroupDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationGroupDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it. attach is false so
    // that the inflater does not add the view itself; with attach set, the inflater would return
    // the parent rather than this root.
    View root = inflater.inflate(R.layout.fragment_conversation_group_details, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationGroupDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each required lookup writes its id before the check, so on break the id names the view that
    // failed. Optional lookups also write id but never break, so the reported id is always a
    // required one. Example: if list_members is absent, the block exits there and the text views
    // after it are never looked up.
    missingId: {
      id = R.id.card_learner_details_profile_pic;
      // There is no null check here, so a missing card reaches the constructor as null.
      CardView cardLearnerDetailsProfilePic = ViewBindings.findChildViewById(rootView, id);
      id = R.id.card_learner_profile_pic;
      CardView cardLearnerProfilePic = ViewBindings.findChildViewById(rootView, id);
      id = R.id.grid_recent_media;
      // The assignment casts the found view to GridView, so a view of another class under this id
      // throws ClassCastException instead of being reported as missing.
      GridView gridRecentMedia = ViewBindings.findChildViewById(rootView, id);
      if (gridRecentMedia == null) {
        break missingId;
      }

      id = R.id.img_conversation_detail_profile_pic;
      ImageView imgConversationDetailProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (imgConversationDetailProfilePic == null) {
        break missingId;
      }

      id = R.id.img_learner_profile_pic_details;
      ImageView imgLearnerProfilePicDetails = ViewBindings.findChildViewById(rootView, id);
      id = R.id.img_portal_logo_group_detail_page;
      AppCompatImageView imgPortalLogoGroupDetailPage = ViewBindings.findChildViewById(rootView, id);
      if (imgPortalLogoGroupDetailPage == null) {
        break missingId;
      }

      id = R.id.img_profile_pic_details;
      ImageView imgProfilePicDetails = ViewBindings.findChildViewById(rootView, id);
      if (imgProfilePicDetails == null) {
        break missingId;
      }

      id = R.id.linear_actionbar_group_detail_fragment;
      LinearLayoutCompat linearActionbarGroupDetailFragment = ViewBindings.findChildViewById(rootView, id);
      if (linearActionbarGroupDetailFragment == null) {
        break missingId;
      }

      id = R.id.linear_description;
      LinearLayout linearDescription = ViewBindings.findChildViewById(rootView, id);
      if (linearDescription == null) {
        break missingId;
      }

      id = R.id.linear_media;
      LinearLayout linearMedia = ViewBindings.findChildViewById(rootView, id);
      if (linearMedia == null) {
        break missingId;
      }

      id = R.id.linear_members;
      LinearLayout linearMembers = ViewBindings.findChildViewById(rootView, id);
      if (linearMembers == null) {
        break missingId;
      }

      id = R.id.list_members;
      ListView listMembers = ViewBindings.findChildViewById(rootView, id);
      if (listMembers == null) {
        break missingId;
      }

      id = R.id.relative_profile_bg;
      RelativeLayout relativeProfileBg = ViewBindings.findChildViewById(rootView, id);
      if (relativeProfileBg == null) {
        break missingId;
      }

      id = R.id.txt_chat_detail_client_name;
      TextView txtChatDetailClientName = ViewBindings.findChildViewById(rootView, id);
      if (txtChatDetailClientName == null) {
        break missingId;
      }

      id = R.id.txt_chat_detail_group_members_count;
      TextView txtChatDetailGroupMembersCount = ViewBindings.findChildViewById(rootView, id);
      if (txtChatDetailGroupMembersCount == null) {
        break missingId;
      }

      id = R.id.txt_conversation_group_details_back_icon;
      TextView txtConversationGroupDetailsBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtConversationGroupDetailsBackIcon == null) {
        break missingId;
      }

      id = R.id.txt_group_details_description;
      TextView txtGroupDetailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtGroupDetailsDescription == null) {
        break missingId;
      }

      // The cast requires the root of the bound tree to be a LinearLayout. Any other root type
      // throws ClassCastException here, even after every lookup has succeeded.
      return new ConversationGroupDetailsBinding((LinearLayout) rootView, cardLearnerDetailsProfilePic, cardLearnerProfilePic, gridRecentMedia, imgConversationDetailProfilePic, imgLearnerProfilePicDetails, imgPortalLogoGroupDetailPage, imgProfilePicDetails, linearActionbarGroupDetailFragment, linearDescription, linearMedia, linearMembers, listMembers, relativeProfileBg, txtChatDetailClientName, txtChatDetailGroupMembersCount, txtConversationGroupDetailsBackIcon, txtGroupDetailsDescription);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For a missing
    // list_members, the message ends in id/list_members rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
