/*
 * Binds the fragment_conversation layout to typed view references. inflate() builds the view tree
 * and passes its root to bind(), which looks up each child by its R.id and only then calls the
 * private constructor to store the results in final fields. Twenty-one views are required, and the
 * first one found missing makes bind() throw. Four select-contact views (edtSelectContactData,
 * txtCloseSelectContactDataIcon, txtLableSelectContacts, txtSelectContactSearch) are optional and
 * are left null when absent. The root must be a LinearLayout, and getRoot() hands it back to the
 * caller.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabenix.mobile.R;


/**
 * Every field is final and set once by the private constructor, so a binding reflects the view
 * tree as it was when bind() ran. Views added or replaced afterwards are not picked up.
 */
public final class ChatListFragmentBinding implements ViewBinding {
  /**
   * This is the view passed to bind(), already cast to LinearLayout; it is private and exposed
   * only through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnGetOfflineCourses;

  @NonNull
  public final AppCompatEditText edtSearchConversationData;

  @Nullable
  public final AppCompatEditText edtSelectContactData;

  @NonNull
  public final ImageView imgConversationHomeProfilePic;

  @NonNull
  public final AppCompatImageView imgPortalLogoChatListPage;

  @NonNull
  public final LinearLayoutCompat linearActionbarChatListFragment;

  @NonNull
  public final LinearLayout linearChatFilterSpinner;

  @NonNull
  public final LinearLayout linearChatListFilters;

  @NonNull
  public final LinearLayout linearSelectedContacts;

  /**
   * bind() checks only that this ListView and the RecyclerView below exist; nothing here attaches
   * an adapter to either.
   */
  @NonNull
  public final ListView listChatlistTypes;

  @NonNull
  public final RecyclerView recyclerChatlistData;

  @NonNull
  public final RelativeLayout relativeChatLists;

  @NonNull
  public final RelativeLayout relativeNoChatlistData;

  @NonNull
  public final TextView txtBackSelectedContacts;

  @NonNull
  public final TextView txtCameraChatList;

  @NonNull
  public final TextView txtChatSearch;

  @NonNull
  public final TextView txtCloseSearchConversationDataIcon;

  /**
   * Nullable for the same reason as edtSelectContactData: its lookup in bind() has no null check.
   */
  @Nullable
  public final TextView txtCloseSelectContactDataIcon;

  @NonNull
  public final TextView txtFilterSelectedChatType;

  /**
   * Also optional; it is null when txt_lable_select_contacts is not in the bound tree.
   */
  @Nullable
  public final TextView txtLableSelectContacts;

  @NonNull
  public final TextView txtNoRecordFoundChatList;

  @NonNull
  public final TextView txtOpenFilterDownArrow;

  @NonNull
  public final TextView txtSearchNewGroup;

  /**
   * Optional as well, and the last of the four fields that bind() may leave null.
   */
  @Nullable
  public final TextView txtSelectContactSearch;

  @NonNull
  public final TextView txtSendFileToSelectedGroup;

  /**
   * Private, so instances come only from bind(), which has already checked every required
   * argument. The constructor validates nothing and simply assigns each view to its field.
   */
  private ChatListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnGetOfflineCourses,
      @NonNull AppCompatEditText edtSearchConversationData,
      @Nullable AppCompatEditText edtSelectContactData,
      @NonNull ImageView imgConversationHomeProfilePic,
      @NonNull AppCompatImageView imgPortalLogoChatListPage,
      @NonNull LinearLayoutCompat linearActionbarChatListFragment,
      @NonNull LinearLayout linearChatFilterSpinner, @NonNull LinearLayout linearChatListFilters,
      @NonNull LinearLayout linearSelectedContacts, @NonNull ListView listChatlistTypes,
      @NonNull RecyclerView recyclerChatlistData, @NonNull RelativeLayout relativeChatLists,
      @NonNull RelativeLayout relativeNoChatlistData, @NonNull TextView txtBackSelectedContacts,
      @NonNull TextView txtCameraChatList, @NonNull TextView txtChatSearch,
      @NonNull TextView txtCloseSearchConversationDataIcon,
      @Nullable TextView txtCloseSelectContactDataIcon,
      @NonNull TextView txtFilterSelectedChatType,
      @Nullable TextView txtLableSelectContacts, @NonNull TextView txtNoRecordFoundChatList,
      @NonNull TextView txtOpenFilterDownArrow, @NonNull TextView txtSearchNewGroup,
      @Nullable TextView txtSelectContactSearch,
      @NonNull TextView txtSendFileToSelectedGroup) {
    this.rootView = rootView;
    this.btnGetOfflineCourses = btnGetOfflineCourses;
    this.edtSearchConversationData = edtSearchConversationData;
    this.edtSelectContactData = edtSelectContactData;
    this.imgConversationHomeProfilePic = imgConversationHomeProfilePic;
    this.imgPortalLogoChatListPage = imgPortalLogoChatListPage;
    this.linearActionbarChatListFragment = linearActionbarChatListFragment;
    this.linearChatFilterSpinner = linearChatFilterSpinner;
    this.linearChatListFilters = linearChatListFilters;
    this.linearSelectedContacts = linearSelectedContacts;
    this.listChatlistTypes = listChatlistTypes;
    this.recyclerChatlistData = recyclerChatlistData;
    this.relativeChatLists = relativeChatLists;
    this.relativeNoChatlistData = relativeNoChatlistData;
    this.txtBackSelectedContacts = txtBackSelectedContacts;
    this.txtCameraChatList = txtCameraChatList;
    this.txtChatSearch = txtChatSearch;
    this.txtCloseSearchConversationDataIcon = txtCloseSearchConversationDataIcon;
    this.txtCloseSelectContactDataIcon = txtCloseSelectContactDataIcon;
    this.txtFilterSelectedChatType = txtFilterSelectedChatType;
    this.txtLableSelectContacts = txtLableSelectContacts;
    this.txtNoRecordFoundChatList = txtNoRecordFoundChatList;
    this.txtOpenFilterDownArrow = txtOpenFilterDownArrow;
    this.txtSearchNewGroup = txtSearchNewGroup;
    this.txtSelectContactSearch = txtSelectContactSearch;
    this.txtSendFileToSelectedGroup = txtSendFileToSelectedGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false). With no parent, the root's layout_ attributes
   * have no container to build LayoutParams from, and nothing is attached.
   */
  @NonNull
  public static ChatListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView
   * directly.
   */
  @NonNull
  public static ChatListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so the parent is used only to build
    // the root's layout parameters. Because of this, the inflater returns the layout's own root
    // rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_conversation, parent, false);
    // Attaching happens before bind(), so if a required view is missing, the root is already
    // inside parent when the exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds the freshly inflated root; the checks in bind() can make this call throw.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the expected IDs, not only one produced by inflate().
   * rootView must itself be a LinearLayout, or the cast in the return statement fails with
   * ClassCastException.
   */
  @NonNull
  public static ChatListFragmentBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first one missing is reported by its ID.
    int id;
    // A missing required view breaks out of this labeled block and skips the return. id then still
    // holds that view's ID, which the code after the block turns into the exception message.
    missingId: {
      id = R.id.btn_get_offline_courses;
      AppCompatButton btnGetOfflineCourses = ViewBindings.findChildViewById(rootView, id);
      if (btnGetOfflineCourses == null) {
        break missingId;
      }

      id = R.id.edt_search_conversation_data;
      AppCompatEditText edtSearchConversationData = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchConversationData == null) {
        break missingId;
      }

      // No null check here, so an absent edt_select_contact_data is passed on as null. Reassigning
      // id is harmless: the next required lookup overwrites it before any break can happen, so an
      // optional ID never appears in the error message.
      id = R.id.edt_select_contact_data;
      AppCompatEditText edtSelectContactData = ViewBindings.findChildViewById(rootView, id);

      // Example: if edt_select_contact_data is absent but this view is present, bind() carries on.
      // If this view is absent, id holds img_conversation_home_profile_pic when the break happens.
      id = R.id.img_conversation_home_profile_pic;
      ImageView imgConversationHomeProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (imgConversationHomeProfilePic == null) {
        break missingId;
      }

      id = R.id.img_portal_logo_chat_list_page;
      AppCompatImageView imgPortalLogoChatListPage = ViewBindings.findChildViewById(rootView, id);
      if (imgPortalLogoChatListPage == null) {
        break missingId;
      }

      id = R.id.linear_actionbar_chat_list_fragment;
      LinearLayoutCompat linearActionbarChatListFragment = ViewBindings.findChildViewById(rootView, id);
      if (linearActionbarChatListFragment == null) {
        break missingId;
      }

      id = R.id.linear_chat_filter_spinner;
      LinearLayout linearChatFilterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (linearChatFilterSpinner == null) {
        break missingId;
      }

      id = R.id.linear_chat_list_filters;
      LinearLayout linearChatListFilters = ViewBindings.findChildViewById(rootView, id);
      if (linearChatListFilters == null) {
        break missingId;
      }

      id = R.id.linear_selected_contacts;
      LinearLayout linearSelectedContacts = ViewBindings.findChildViewById(rootView, id);
      if (linearSelectedContacts == null) {
        break missingId;
      }

      id = R.id.list_chatlist_types;
      ListView listChatlistTypes = ViewBindings.findChildViewById(rootView, id);
      if (listChatlistTypes == null) {
        break missingId;
      }

      id = R.id.recycler_chatlist_data;
      RecyclerView recyclerChatlistData = ViewBindings.findChildViewById(rootView, id);
      if (recyclerChatlistData == null) {
        break missingId;
      }

      id = R.id.relative_chat_lists;
      RelativeLayout relativeChatLists = ViewBindings.findChildViewById(rootView, id);
      if (relativeChatLists == null) {
        break missingId;
      }

      id = R.id.relative_no_chatlist_data;
      RelativeLayout relativeNoChatlistData = ViewBindings.findChildViewById(rootView, id);
      if (relativeNoChatlistData == null) {
        break missingId;
      }

      id = R.id.txt_back_selected_contacts;
      TextView txtBackSelectedContacts = ViewBindings.findChildViewById(rootView, id);
      if (txtBackSelectedContacts == null) {
        break missingId;
      }

      id = R.id.txt_camera_chat_list;
      TextView txtCameraChatList = ViewBindings.findChildViewById(rootView, id);
      if (txtCameraChatList == null) {
        break missingId;
      }

      id = R.id.txt_chat_search;
      TextView txtChatSearch = ViewBindings.findChildViewById(rootView, id);
      if (txtChatSearch == null) {
        break missingId;
      }

      id = R.id.txt_close_search_conversation_data_icon;
      TextView txtCloseSearchConversationDataIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtCloseSearchConversationDataIcon == null) {
        break missingId;
      }

      // Optional lookup, like edt_select_contact_data, so the result may be null.
      id = R.id.txt_close_select_contact_data_icon;
      TextView txtCloseSelectContactDataIcon = ViewBindings.findChildViewById(rootView, id);

      id = R.id.txt_filter_selected_chat_type;
      TextView txtFilterSelectedChatType = ViewBindings.findChildViewById(rootView, id);
      if (txtFilterSelectedChatType == null) {
        break missingId;
      }

      // Optional; the view is stored as found, null or not.
      id = R.id.txt_lable_select_contacts;
      TextView txtLableSelectContacts = ViewBindings.findChildViewById(rootView, id);

      id = R.id.txt_no_record_found_chat_list;
      TextView txtNoRecordFoundChatList = ViewBindings.findChildViewById(rootView, id);
      if (txtNoRecordFoundChatList == null) {
        break missingId;
      }

      id = R.id.txt_open_filter_down_arrow;
      TextView txtOpenFilterDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (txtOpenFilterDownArrow == null) {
        break missingId;
      }

      id = R.id.txt_search_new_group;
      TextView txtSearchNewGroup = ViewBindings.findChildViewById(rootView, id);
      if (txtSearchNewGroup == null) {
        break missingId;
      }

      // Last optional lookup; only txt_send_file_to_selected_group is checked after it.
      id = R.id.txt_select_contact_search;
      TextView txtSelectContactSearch = ViewBindings.findChildViewById(rootView, id);

      id = R.id.txt_send_file_to_selected_group;
      TextView txtSendFileToSelectedGroup = ViewBindings.findChildViewById(rootView, id);
      if (txtSendFileToSelectedGroup == null) {
        break missingId;
      }

      // Reached only when all twenty-one required lookups have succeeded. The cast to LinearLayout
      // is the only check on the root view's own type.
      return new ChatListFragmentBinding((LinearLayout) rootView, btnGetOfflineCourses,
          edtSearchConversationData, edtSelectContactData, imgConversationHomeProfilePic,
          imgPortalLogoChatListPage, linearActionbarChatListFragment, linearChatFilterSpinner,
          linearChatListFilters, linearSelectedContacts, listChatlistTypes, recyclerChatlistData,
          relativeChatLists, relativeNoChatlistData, txtBackSelectedContacts, txtCameraChatList,
          txtChatSearch, txtCloseSearchConversationDataIcon, txtCloseSelectContactDataIcon,
          txtFilterSelectedChatType, txtLableSelectContacts, txtNoRecordFoundChatList,
          txtOpenFilterDownArrow, txtSearchNewGroup, txtSelectContactSearch,
          txtSendFileToSelectedGroup);
    }
    // Runs only after a break. getResourceName returns the full name in package:type/entry form,
    // so a missing search field yields a message ending in id/edt_search_conversation_data.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces the failure at bind time with the view named, rather than as a null field access
    // later on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
