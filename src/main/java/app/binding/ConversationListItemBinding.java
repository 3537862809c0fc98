/*
 * Wraps one conversation list row in typed fields. Both inflate overloads build the row from its
 * layout and end in bind, which looks up each required child by id and keeps it in a final field,
 * so callers can fill in the row without repeated lookups. If any required child is absent, bind
 * throws instead of returning a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabenix.mobile.R;

public final class ConversationListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardChatListProfilePic;

  /**
   * This is the same object as the root view, exposed under its layout id.
   */
  @NonNull
  public final RelativeLayout chatRowContainer;

  @NonNull
  public final ImageView imgProfilePicChatList;

  @NonNull
  public final RelativeLayout relProfilePic;

  @NonNull
  public final TextView txtChatDateNTime;

  @NonNull
  public final TextView txtChatGroupName;

  @NonNull
  public final TextView txtChatLastMessage;

  @NonNull
  public final TextView txtChatSelected;

  @NonNull
  public final TextView txtChatUnreadCount;

  private ConversationListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cardChatListProfilePic, @NonNull RelativeLayout chatRowContainer,
      @NonNull ImageView imgProfilePicChatList, @NonNull RelativeLayout relProfilePic,
      @NonNull TextView txtChatDateNTime, @NonNull TextView txtChatGroupName,
      @NonNull TextView txtChatLastMessage, @NonNull TextView txtChatSelected,
      @NonNull TextView txtChatUnreadCount) {
    this.rootView = rootView;
    this.cardChatListProfilePic = cardChatListProfilePic;
    this.chatRowContainer = chatRowContainer;
    this.imgProfilePicChatList = imgProfilePicChatList;
    this.relProfilePic = relProfilePic;
    this.txtChatDateNTime = txtChatDateNTime;
    this.txtChatGroupName = txtChatGroupName;
    this.txtChatLastMessage = txtChatLastMessage;
    this.txtChatSelected = txtChatSelected;
    this.txtChatUnreadCount = txtChatUnreadCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes the inflater return the row itself, not the parent.
    // When attaching is requested, addView does it afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_conversation_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // The labeled block works as a forward jump: each break skips the return and lands on the
    // error path, while success returns from inside the block.
    missingId: {
      id = R.id.card_chat_list_profile_pic;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no descendant has the id.
      CardView cardChatListProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (cardChatListProfilePic == null) {
        break missingId;
      }

      // The root view itself is the row container.
      RelativeLayout chatRowContainer = (RelativeLayout) rootView;

      id = R.id.img_profile_pic_chat_list;
      // For example, if the card is found but this image is not, id now holds
      // img_profile_pic_chat_list and the later text views are never looked up.
      ImageView imgProfilePicChatList = ViewBindings.findChildViewById(rootView, id);
      if (imgProfilePicChatList == null) {
        break missingId;
      }

      id = R.id.rel_profile_pic;
      RelativeLayout relProfilePic = ViewBindings.findChildViewById(rootView, id);
      if (relProfilePic == null) {
        break missingId;
      }

      id = R.id.txt_chat_date_n_time;
      TextView txtChatDateNTime = ViewBindings.findChildViewById(rootView, id);
      if (txtChatDateNTime == null) {
        break missingId;
      }

      id = R.id.txt_chat_group_name;
      TextView txtChatGroupName = ViewBindings.findChildViewById(rootView, id);
      if (txtChatGroupName == null) {
        break missingId;
      }

      id = R.id.txt_chat_last_message;
      TextView txtChatLastMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtChatLastMessage == null) {
        break missingId;
      }

      id = R.id.txt_chat_selected;
      TextView txtChatSelected = ViewBindings.findChildViewById(rootView, id);
      if (txtChatSelected == null) {
        break missingId;
      }

      id = R.id.txt_chat_unreadCount;
      TextView txtChatUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (txtChatUnreadCount == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as chatRowContainer. The cast
      // cannot fail here because it already succeeded above.
      return new ConversationListItemBinding((RelativeLayout) rootView, cardChatListProfilePic,
          chatRowContainer, imgProfilePicChatList, relProfilePic, txtChatDateNTime, txtChatGroupName,
          txtChatLastMessage, txtChatSelected, txtChatUnreadCount);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
