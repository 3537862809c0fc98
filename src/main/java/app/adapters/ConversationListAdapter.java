/*
 * Binds a list of ConversationHome rows into a RecyclerView, one layout per row, showing the group
 * name, a last-message preview, an unread badge, a time and a profile picture. The constructor and
 * updateConversations tell the ConversationListener whether the list is empty. updateConversations
 * replaces the list and lets DiffUtil dispatch only the rows that changed, keyed by group id.
 * onBindViewHolder picks the preview from media that the AudioFileManager singleton holds, or else
 * from the conversation's own last-message fields. A downloaded profile picture is stored back on
 * the conversation as an encoded string and saved through AudioFileManager, so later binds can
 * decode it instead of downloading it.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.quabenix.mobile.R;
import com.quabenix.mobile.ui.offlinecontents.OfflineContentFragment;

import callbacks.UpdateCallback;
import app.listeners.ConversationListener;
import storage.AudioFileManager;
import conversation.ConversationHome;
import conversation.MediaItem;
import bm.ImageLoadTask;
import app.util.AppHelper;
import app.util.DateHelper;
import app.util.SessionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.ConversationViewHolder> {

    /**
     * Used only for resources (strings, colors, drawables) while binding.
     */
    public final Context context;
    /**
     * Every position the adapter receives indexes into this list; setConversations and
     * updateConversations replace it.
     */
    public ArrayList<ConversationHome> conversations;
    /**
     * Receives onEmpty or onNotEmpty from the constructor and from updateConversations.
     */
    public ConversationListener listener;
    public OfflineContentFragment offlineFragment;

    /**
     * Returns the adapter's own list, not a copy, so changes made through it reach the rows only
     * if the caller notifies the adapter.
     */
    public ArrayList<ConversationHome> getConversations() {
        return conversations;
    }

    /**
     * Stable ids are enabled, and the id is the row's group, the key that updateConversations diffs
     * by, so a row keeps its id when it moves.
     */
    @Override
    public long getItemId(int position) {
        return conversations.get(position).getGroupId();
    }

    /** Every row has the same view type, so any holder can be rebound to any row. */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Looks up the row's views once, so that each rebind only sets their values.
     */
    public class ConversationViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        public final TextView groupName;
        public final TextView lastMessage;
        public final TextView unreadCount;
        public final TextView dateTime;
        public final ImageView profilePic;
        public final TextView selectedSign;

        public ConversationViewHolder(View v) {
            super(v);
            groupName = v.findViewById(R.id.txt_chat_group_name);
            lastMessage = v.findViewById(R.id.txt_chat_last_message);
            dateTime = v.findViewById(R.id.txt_chat_date_n_time);
            unreadCount = v.findViewById(R.id.txt_chat_unreadCount);
            profilePic = v.findViewById(R.id.img_profile_pic_chat_list);
            selectedSign = v.findViewById(R.id.txt_chat_selected);
        }

        /**
         * Adds no menu items.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        }
    }

    /**
     * Reports emptiness at once, so the listener must be non-null and ready to act before the
     * adapter is attached.
     */
    public ConversationListAdapter(Context context, ArrayList<ConversationHome> conversations, ConversationListener conversationListener) {
        this.context = context;
        this.conversations = conversations;
        this.listener = conversationListener;
        if (conversations.isEmpty()) {
            conversationListener.onEmpty();
        } else {
            conversationListener.onNotEmpty();
        }
        // RecyclerView rejects this call once the adapter has observers, so it has to run here,
        // before the adapter is attached.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Any exception during binding is caught and printed, and binding stops at that point.
        try {
            // A position outside the list binds nothing and leaves the holder as it was.
            if (position >= 0 && position < conversations.size()) {
                holder.groupName.setText(conversations.get(position).getGroupName());
                // Finds the latest stored media item for this conversation, keyed by group,
                // learner, conversation and role.
                MediaItem latestMedia = AudioFileManager.getInstance().findLatestMedia(
                        conversations.get(position).getGroupId(),
                        conversations.get(position).getLearnerId(),
                        conversations.get(position).getConversationId(),
                        conversations.get(position).getUserRole()
                );

                // Only the size of this list is used below, as a test for whether any item is
                // stored for the same keys.
                ArrayList<MediaItem> unreadMedia = AudioFileManager.getInstance().findMediaItems(
                        conversations.get(position).getGroupId(),
                        conversations.get(position).getLearnerId(),
                        conversations.get(position).getConversationId(),
                        conversations.get(position).getUserRole()
                );

                // Picks the preview source. If the latest media has text, the list is non-empty
                // and its message id differs from the conversation's last group message id, the
                // stored media wins. If there is no text and the list is empty, the conversation's
                // own fields are used. If there is no text but the list is non-empty, empty
                // strings are used. In any other case all three stay null, and the branch at the
                // final else reads the conversation's fields.
                String lastMessageText = null;
                String lastMessageType = null;
                String senderName = null;
                if (latestMedia.getText() != null && unreadMedia.size()>0 && latestMedia.getMessageId() != conversations.get(position).getLastGroupMessageId()) {
                    lastMessageText = latestMedia.getText();
                    lastMessageType = latestMedia.getMediaType();
                    senderName = latestMedia.getSenderName();

                } else if (latestMedia.getText() == null && unreadMedia.size()==0) {
                    lastMessageText = conversations.get(position).getLastMessage();
                    lastMessageType = conversations.get(position).getLastMessageType();
                    senderName =conversations.get(position).getSenderName();
                }
                else if(latestMedia.getText() == null && unreadMedia.size()>0){
                    // Empty strings rather than null make the type switch below run on "" and
                    // match no case, so the text view keeps its previous text unless the
                    // conversation's last message is also blank.
                    lastMessageText = "";
                    lastMessageType = "";
                    senderName = "";
                }

                // Status is compared ignoring case: "active" shows a preview, "dormant" shows a
                // dormant notice, and any other value shows an inactive notice.
                if (conversations.get(position).getStatus().equalsIgnoreCase("active")) {
                    // With neither the conversation nor the chosen preview holding a message, the
                    // literal text "null" counting as none, the row shows membership instead of a
                    // message.
                    if (conversations.get(position).getLastMessage().trim().isEmpty() &&
                            (lastMessageText == null || lastMessageText.equalsIgnoreCase("null") || lastMessageText.trim().isEmpty())) {
                        // Learners see R.string.member. Other roles see the count and
                        // R.string.members, e.g. a count of 5 gives "5 " followed by that string.
                        if (conversations.get(position).getUserRole().equalsIgnoreCase("LEARNER")) {
                            holder.lastMessage.setText(context.getResources().getString(R.string.member));
                        } else {
                            holder.lastMessage.setText(conversations.get(position).getGroupMemberCount() + " " + context.getResources().getString(R.string.members));
                        }
                    } else if (lastMessageType != null) {
                        // Type codes TXT, IMG, VID and AUD map to the message text or a photo,
                        // video or audio label. Learners see it bare, and other roles see it after
                        // the sender name and ": ", e.g. sender "S" and TXT "hi" give "S: hi". Any
                        // other code leaves the text unchanged.
                        switch (lastMessageType) {
                            case "TXT":
                                if (conversations.get(position).getUserRole().equalsIgnoreCase("LEARNER")) {
                                    holder.lastMessage.setText(lastMessageText);
                                } else {
                                    holder.lastMessage.setText(senderName + ": " + lastMessageText);
                                }
                                break;
                            case "IMG":
                                if (conversations.get(position).getUserRole().equalsIgnoreCase("LEARNER")) {
                                    holder.lastMessage.setText(context.getResources().getString(R.string.photo));
                                } else {
                                    holder.lastMessage.setText(senderName + ": " + context.getResources().getString(R.string.photo));
                                }
                                break;
                            case "VID":
                                if (conversations.get(position).getUserRole().equalsIgnoreCase("LEARNER")) {
                                    holder.lastMessage.setText(context.getResources().getString(R.string.video));
                                } else {
                                    holder.lastMessage.setText(senderName + ": " + context.getResources().getString(R.string.video));
                                }
                                break;
                            case "AUD":
                                if (conversations.get(position).getUserRole().equalsIgnoreCase("LEARNER")) {
                                    holder.lastMessage.setText(context.getResources().getString(R.string.audio));
                                } else {
                                    holder.lastMessage.setText(senderName + ": " + context.getResources().getString(R.string.audio));
                                }
                                break;
                        }
                    } else {
                        // Applies the same mapping as above, but to the conversation's own type,
                        // message and sender.
                        String type = conversations.get(position).getLastMessageType();
                        switch (type) {
                            case "TXT":
                                if (conversations.get(position).getUserRole().equalsIgnoreCase("LEARNER")) {
                                    holder.lastMessage.setText(conversations.get(position).getLastMessage());
                                } else {
                                    holder.lastMessage.setText(conversations.get(position).getSenderName() + ": " +
                                            conversations.get(position).getLastMessage());
                                }
                                break;
                            case "IMG":
                                if (conversations.get(position).getUserRole().equalsIgnoreCase("LEARNER")) {
                                    holder.lastMessage.setText(context.getResources().getString(R.string.photo));
                                } else {
                                    holder.lastMessage.setText(conversations.get(position).getSenderName() + ": " +
                                            context.getResources().getString(R.string.photo));
                                }
                                break;
                            case "VID":
                                if (conversations.get(position).getUserRole().equalsIgnoreCase("LEARNER")) {
                                    holder.lastMessage.setText(context.getResources().getString(R.string.video));
                                } else {
                                    holder.lastMessage.setText(conversations.get(position).getSenderName() + ": " +
                                            context.getResources().getString(R.string.video));

                                }
                                break;
                            case "AUD":
                                if (conversations.get(position).getUserRole().equalsIgnoreCase("LEARNER")) {
                                    holder.lastMessage.setText(context.getResources().getString(R.string.audio));
                                } else {
                                    holder.lastMessage.setText(conversations.get(position).getSenderName() + ": " +
                                            context.getResources().getString(R.string.audio));
                                }
                                break;
                        }

                    }

                } else if (conversations.get(position).getStatus().equalsIgnoreCase("dormant")) {
                    // The red color is set only in the dormant and inactive branches.
                    holder.lastMessage.setTextColor(context.getResources().getColor(R.color.app_red));
                    holder.lastMessage.setText(context.getResources().getString(R.string.dormant_member));

                } else {
                    // Reached for every status other than active and dormant, ignoring case.
                    holder.lastMessage.setTextColor(context.getResources().getColor(R.color.app_red));
                    holder.lastMessage.setText(context.getResources().getString(R.string.inactive_member));
                }
               // --------------------- Last message done ---------------------

                // --------------------- Show unread message alert / messages ---------------------
                if (conversations.get(position).getUnreadCount() == 0) {
                    // A zero count hides the badge. Any other count shows it with the number.
                    holder.unreadCount.setVisibility(View.GONE);

                } else {
                    holder.unreadCount.setVisibility(View.VISIBLE);
                    // Concatenating with "" turns the int into text. Passing the bare int to
                    // setText would be taken as a resource id.
                    holder.unreadCount.setText("" + conversations.get(position).getUnreadCount());
                }

                // DateHelper turns the last message date into the row's time text.
                holder.dateTime.setText(DateHelper.formatMessageTime(conversations.get(position).getLastMessageDate()));

                if (conversations.get(position).getProfilePicUrl().trim().isEmpty()) {
                    holder.profilePic.setImageDrawable(context.getResources().getDrawable(R.drawable.community));

                } else if (conversations.get(position).getProfilePicUrl().contains("https://")) {
                    // The image loads in the background. The holder first keeps whatever image it
                    // already had. The image is kept on this conversation, wherever it has moved.
                    final ConversationHome conversation = conversations.get(position);
                    // The superclass handles the result first. A failed load then falls back to
                    // the community drawable.
                    new ImageLoadTask(conversations.get(position).getProfilePicUrl(), holder.profilePic) {
                        @Override
                        public void onPostExecute(Bitmap result) {
                            super.onPostExecute(result);
                            if (result == null) {
                                holder.profilePic.setImageDrawable(context.getResources().getDrawable(R.drawable.community));

                            } else {
                                // Replaces the URL with the encoded bitmap and stamps lastUpdated,
                                // then saves the conversation through AudioFileManager with a
                                // callback that does nothing, so later binds decode it.
                                conversation.setProfilePicUrl(new AppHelper().encodeBitmap(result));
                                conversation.setLastUpdated(DateHelper.formatShortDate(
                                        new Date().toLocaleString()));
                                AudioFileManager.getInstance().updateConversation(conversation, new UpdateCallback() {
                                    @Override
                                    public void onComplete(Class classname) {
                                    }
                                });

                            }
                        }
                    }.execute();
                } else {
                    holder.profilePic.setImageBitmap(new AppHelper().decodeBitmap(
                            conversations.get(position).getProfilePicUrl()));
                }

                // Shows or hides the selection mark on each bind, so a recycled holder does not
                // keep another row's state.
                if (conversations.get(position).isSelected()) {
                    holder.selectedSign.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedSign.setVisibility(View.GONE);
                }


                // Runs after the unread-count step, so that offline mode or a guest user hides the
                // badge whatever the count.
                if(SessionManager.getInstance().isOfflineMode() ||SessionManager.getInstance().isGuestUser()){
                    holder.unreadCount.setVisibility(View.GONE);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ConversationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout params. attachToRoot is false because
        // RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_list, parent, false);
        return new ConversationViewHolder(v);
    }

    public void onItemMoved(int position) {
    }

    public void onItemChanged(int position) {
    }

    public void onItemRemoved(int position) {
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the current list, so replacing it without notifying leaves
        // the view out of step.
        return conversations.size();
    }

    /**
     * Swaps the list reference without notifying the adapter or the listener. The caller has to
     * notify it.
     */
    public void setConversations(ArrayList<ConversationHome> arrayListConversationListHomes) {
        this.conversations = arrayListConversationListHomes;

    }

    public void updateConversations(List<ConversationHome> newList) {
        try {
            // A null or empty new list, or no current list, returns at once, leaving the rows and
            // the listener untouched.
            if (newList == null || newList.isEmpty() || conversations == null) {
                return;
            }
            // The diff runs on the calling thread and reads conversations, so it has to finish
            // before conversations is replaced below.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return conversations.size();
                }

                @Override
                public int getNewListSize() {
                    return newList.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    final ConversationHome oldParam = conversations.get(oldItemPosition);
                    final ConversationHome newParam = newList.get(newItemPosition);

                    // Row identity is the group id, the same key getItemId returns, so a row that
                    // moves keeps its stable id.
                    return  oldParam.getGroupId() ==  newParam.getGroupId();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    final ConversationHome oldParam = conversations.get(oldItemPosition);
                    final ConversationHome newParam = newList.get(newItemPosition);
                    // Only role, conversation id, unread count and last message decide whether a
                    // row is rebound. Changes to other fields, such as status or picture, do not
                    // rebind it. Objects.equals lets either last message be null.
                    return oldParam.getUserRole().equals(newParam.getUserRole()) &&
                            oldParam.getConversationId() ==  newParam.getConversationId() &&
                            oldParam.getUnreadCount() == newParam.getUnreadCount() &&
                            Objects.equals(oldParam.getLastMessage(), newParam.getLastMessage());

                }
            });
            // The new list is installed, then its emptiness is reported before the updates are
            // dispatched.
            conversations = new ArrayList<>(newList);
            if (conversations.isEmpty()) {
                listener.onEmpty();

            } else {
                listener.onNotEmpty();

            }
            // Dispatches after the copy is installed, because the rebinds it triggers read
            // conversations. Because it is a copy, later changes to newList do not reach the
            // adapter.
            diffResult.dispatchUpdatesTo(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


}
