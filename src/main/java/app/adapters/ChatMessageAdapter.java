/*
 * Binds chat rows to one layout whose cards are shown or hidden per row, and plays voice clips
 * through a shared MediaPlayer. onBindViewHolder sorts each ConversationItem by its type ("single"
 * or "multiple"), then by whether the sender is currentUserId, then by media type and reply
 * metadata, and fills the matching card; groups go to bindGroupMedia. Clicks go to empty hook
 * methods that a subclass overrides. Audio runs from a play button through onAudioPlayClick,
 * either via AudioDownloadTask and DownloadFinishedCallback or straight into playAudio. The
 * player, duration, handler and preparing flag are adapter fields that stopPlayback, releasePlayer
 * and the completion listeners reset together.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quabenix.mobile.R;

import conversation.ConversationItem;
import diff.ChatDiffCallback;
import conversation.MediaItem;

import app.util.AppHelper;
import app.util.DateHelper;
import app.util.PrefsManager;
import app.util.SessionManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A subclass supplies behaviour by overriding onMediaClick, onItemClick, onItemLongPress,
 * onDownloadClick and onPlaybackReset, which do nothing here.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder> {

    public static final int VIEW_TYPE_SENT     = 0;
    public static final int VIEW_TYPE_RECEIVED = 1;

    /**
     * The caller's list, held by reference. Counts, binding and playback lookups all read it, and
     * updateMessages and playAudio change it in place, so the caller sees those changes too.
     */
    public final ArrayList<ConversationItem> messages;
    /**
     * Starts as the same list object as messages, so in-place changes to messages appear here as
     * well unless this field is reassigned.
     */
    public ArrayList<ConversationItem> displayedMessages;
    /**
     * Scratch state for the row being bound. Each bind of a "single" or "multiple" row overwrites
     * this and currentMessage, and a row of any other type leaves the previous row's values in
     * place.
     */
    public ArrayList<MediaItem> groupMessages;
    public MediaItem currentMessage;

    /**
     * Compared with each item's sender id to pick the own (user) cards or the client cards; for a
     * group only the first item's sender is checked.
     */
    public final int currentUserId;
    public final Context context;


    /**
     * The shared player. stopPlayback, releasePlayer and the completion handlers all
     * set it to null, so any code reading it must allow for null.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Written only by playAudio and left unchanged by stopPlayback, so it reports the last URL
     * handed to the player.
     */
    public String currentAudioUrl; // Track current audio URL
    public int playPosition;
    /**
     * Replaced on each startProgressUpdates call and set to null by its runnable when updating
     * stops; the runnable reschedules through whatever handler this field holds at that moment.
     */
    public Handler handler; // Handler to update the progress bar

    /**
     * Steers playSingleAudio between its two branches; only stopPlayback and releasePlayer set it
     * back to false.
     */
    public boolean isAudioPreparing = false;
    /**
     * Clip length in milliseconds while a clip is prepared, otherwise 0. The progress runnable
     * stops once it reads 0, which is how stopPlayback and the completion listeners end the
     * updates.
     */
    public int duration = 0;
    /**
     * One percent of duration by integer division: a 180000 ms clip gives 1800, and a clip under
     * 100 ms gives 0.
     */
    public int progressStep = 0;
    /**
     * Written on every bind before it is read, so nothing carries over from one row to the next.
     */
    public boolean showDateHeader = false;

    /**
     * The player created here does not survive a first playAudio call: stopPlayback, which
     * playAudio runs first, releases it and leaves the field null until a new player is made.
     */
    public ChatMessageAdapter(Context context, ArrayList<MediaItem> mediaItems ,int currentUserId, ArrayList<ConversationItem> messageList) {
        this.context      = context;
        this.currentUserId = currentUserId;

        this.messages       = messageList;
        this.displayedMessages = messageList;

        // Ids come from getItemId, which returns the index, so an id names a position rather than
        // a message. Inserting a row at index 0 gives every later row a new id.
        setHasStableIds(true);
        mediaPlayer = new MediaPlayer();  // Initialize MediaPlayer
    }

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the index it
     * was first bound at. Visibility left over from an earlier bind of that holder therefore
     * belongs to the same index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Counts messages, not displayedMessages; the two only differ if displayedMessages is
     * reassigned.
     */
    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * The diff is calculated while messages still holds the old rows, and dispatchUpdatesTo runs
     * only after the new rows are in place, so getItemCount already matches the positions the
     * notifications report. The list object itself is kept, so references to it held elsewhere see
     * the new contents.
     */
    public void updateMessages(List<ConversationItem> newList) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ChatDiffCallback(messages, newList));
        messages.clear();
        messages.addAll(newList);
        diffResult.dispatchUpdatesTo(this);
    }


    /**
     * viewType is ignored and every row inflates the same layout; which card a row shows is
     * decided entirely by onBindViewHolder.
     */
    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_chatt_message, parent, false);
        return new MessageViewHolder(v);
    }

    /**
     * Everything runs inside one try block. An exception at any step ends this bind there, for
     * example getString on a missing metadata key, a null caption or a file size that is not a
     * number. The views and click listeners below that step are then not refreshed for this row.
     */
    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // getType picks the source: a "single" row keeps its one MediaItem in currentMessage
            // and an empty group list, and a "multiple" row clears currentMessage and uses the
            // item's media list.
            if (messages.get(position).getType().equalsIgnoreCase("single")) {
                currentMessage = messages.get(position).getMediaItem();
                groupMessages = new ArrayList<>();
            } else if (messages.get(position).getType().equalsIgnoreCase("multiple")) {
                currentMessage = null;
                groupMessages = messages.get(position).getMediaItems();
            }

            // Highlight the message when it is flagged
            if (messages.get(position) != null && messages.get(position).isHighlighted()) {
                // The colour is set in both branches so a holder never keeps a highlight from an
                // earlier bind.
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.blue_transparent_thin));
            } else {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }

            // Metadata is parsed only when currentMessage is set and has metadata. Otherwise the
            // object is empty, has("fk_replyID") is false and the plain layouts are chosen.
            // Metadata that is not valid JSON throws here and ends the bind.
            JSONObject jsonObject = (currentMessage != null && currentMessage.getMetadata() != null) ?
                    new JSONObject(currentMessage.getMetadata()) : new JSONObject();
            // User's Message
            if (currentMessage != null && currentMessage.getSenderId() == currentUserId) {
                // The media type chooses the card. A String switch throws on null, and types other
                // than TXT, IMG, VID and AUD show no message card from this bind.
                switch (currentMessage.getMediaType()) {
                    case "TXT":
                        // A reply row shows the user reply card: the quoted sender comes from
                        // metadata "name" and the preview from metadata "type". The plain user
                        // card and the client reply card are hidden, so only one bubble remains.
                        if (jsonObject.has("fk_replyID")) {
                            holder.userChatMessageCard.setVisibility(View.GONE);
                            holder.clientChatMessageReplyCard.setVisibility(View.GONE);
                            holder.userChatMessageReplyCard.setVisibility(View.VISIBLE);
                            // In a reply row the new message's own text also lives in getFilePath
                            // and is shown above the quoted part.
                            holder.userSentMessageReply.setText(currentMessage.getFilePath());

                            // Handle reply message types
                            if (jsonObject.getString("type").equalsIgnoreCase("TXT")) {
                                holder.userMessageReply.setText(jsonObject.getString("replayToSend"));
                            } else if (jsonObject.getString("type").equalsIgnoreCase("IMG")) {
                                holder.replyToImageUser.setVisibility(View.VISIBLE);
                                if (jsonObject.getString("thumbnailPath").trim().isEmpty()) {
                                    holder.userMessageReply.setText(context.getResources().getString(R.string.photo));
                                } else {
                                    holder.userMessageReply.setText(context.getResources().getString(R.string.photo));
                                }

                                // A thumbnail path containing "/com.example.app/" is read as a
                                // local file and loaded only if that file exists. Any other path
                                // is appended to the "baseurl" preference with no separator added,
                                // so one of the two strings must supply the slash.
                                if (jsonObject.getString("thumbnailPath").contains("/com.example.app/")) {
                                    File imgFile = new File(jsonObject.getString("thumbnailPath"));
                                    if (imgFile.exists()) Glide.with(context).load(imgFile).into(holder.replyToImageUser);
                                } else {
                                    // Glide loads asynchronously, so the picture appears after the
                                    // bind returns; the remaining views are filled without waiting
                                    // for it.
                                    Glide.with(context)
                                            .load(PrefsManager.getInstance().getString("baseurl") + jsonObject.getString("thumbnailPath"))
                                            .into(holder.replyToImageUser);
                                }
                            } else if (jsonObject.getString("type").equalsIgnoreCase("VID")) {
                                holder.replyToImageUser.setVisibility(View.VISIBLE);
                                if (jsonObject.getString("thumbnailPath").trim().isEmpty()) {
                                    holder.userMessageReply.setText(context.getResources().getString(R.string.video));
                                } else {
                                    holder.userMessageReply.setText(context.getResources().getString(R.string.video));
                                }

                                if (jsonObject.getString("thumbnailPath").contains("/com.example.app/")) {
                                    File imgFile = new File(jsonObject.getString("thumbnailPath"));
                                    if (imgFile.exists()) Glide.with(context).load(imgFile).into(holder.replyToImageUser);
                                } else {
                                    Glide.with(context)
                                            .load(PrefsManager.getInstance().getString("baseurl") + jsonObject.getString("thumbnailPath"))
                                            .into(holder.replyToImageUser);
                                }
                            } else if (jsonObject.getString("type").equalsIgnoreCase("AUD")) {
                                // An audio quote makes the label visible and hides the image view,
                                // which an earlier IMG or VID quote on this holder may have shown.
                                holder.userMessageReply.setVisibility(View.VISIBLE);
                                holder.replyToImageUser.setVisibility(View.GONE);
                                holder.userMessageReply.setText(context.getResources().getString(R.string.audio));
                            }

                            // getString throws JSONException when a key is missing. Reply metadata
                            // therefore needs "type" and "name", plus "replayToSend" for TXT
                            // quotes or "thumbnailPath" for IMG and VID quotes.
                            holder.userNameReply.setText(jsonObject.getString("name"));
                            holder.userMessageDateTimeReply.setText(currentMessage.getDateTime());
                        } else {
                            // Plain text: the message text is stored in getFilePath. The user
                            // reply card and the client text card are hidden, so a single bubble
                            // remains.
                            holder.userChatMessageCard.setVisibility(View.VISIBLE);
                            holder.userChatMessageReplyCard.setVisibility(View.GONE);
                            holder.clientChatMessageCard.setVisibility(View.GONE);
                            holder.userMessage.setText(currentMessage.getFilePath());
                            holder.userMessageDateTime.setText(currentMessage.getDateTime());
                        }
                        break;

                    case "IMG":
                        // Media replies quote with a fixed label only (photo here, video and audio
                        // below); no thumbnail is loaded, unlike the TXT reply branch.
                        if (jsonObject.has("fk_replyID")) {
                            holder.clientChatMessageReplyCard.setVisibility(View.GONE);
                            holder.userChatMessageReplyCard.setVisibility(View.VISIBLE);
                            holder.userSentMessageReply.setText(currentMessage.getFilePath());
                            holder.userMessageReply.setText(context.getResources().getString(R.string.photo));
                            holder.userNameReply.setText(jsonObject.getString("name"));
                            holder.userMessageDateTimeReply.setText(currentMessage.getDateTime());
                        } else {
                            holder.userChatSingleMediaCard.setVisibility(View.VISIBLE);

                            // Inline thumbnail data wins: it is decoded by AppHelper.decodeBitmap
                            // and shown with no fetch. Without it, the image comes from the local
                            // file when the path contains "/com.example.app/" and the file exists,
                            // and otherwise from base URL plus path.
                            if (currentMessage.getThumbnailData() != null && !currentMessage.getThumbnailData().isEmpty()) {
                                holder.userSingleGroupChatImage.setImageBitmap(new AppHelper().decodeBitmap(currentMessage.getThumbnailData()));
                            } else {
                                if (currentMessage.getFilePath().contains("/com.example.app/")) {
                                    File imgFile = new File(currentMessage.getFilePath());
                                    if (imgFile.exists())
                                        Glide.with(context).load(imgFile).into(holder.userSingleGroupChatImage);
                                } else {
                                    Glide.with(context)
                                            .load(PrefsManager.getInstance().getString("baseurl") + currentMessage.getFilePath())
                                            .into(holder.userSingleGroupChatImage);
                                }
                            }

                            // Send time and caption are filled only in the non-reply branch; a
                            // reply row shows its date in the reply card instead.
                            holder.userSingleImageSendTime.setText(currentMessage.getDateTime());

                            // A caption that is empty or only whitespace hides the caption view. A
                            // non-blank caption sets the text but leaves the visibility as the
                            // layout or an earlier bind left it.
                            if (currentMessage.getCaption().trim().isEmpty()) {
                                holder.userSingleMediaCaption.setVisibility(View.GONE);
                            } else {
                                holder.userSingleMediaCaption.setText(currentMessage.getCaption());
                            }
                        }
                        break;

                    case "VID":
                        if (jsonObject.has("fk_replyID")) {
                            holder.clientChatMessageReplyCard.setVisibility(View.GONE);
                            holder.userChatMessageReplyCard.setVisibility(View.VISIBLE);
                            holder.userSentMessageReply.setText(currentMessage.getFilePath());
                            holder.userMessageReply.setText(context.getResources().getString(R.string.video));
                            holder.userNameReply.setText(jsonObject.getString("name"));
                            holder.userMessageDateTimeReply.setText(currentMessage.getDateTime());
                        } else {
                            holder.userChatSingleMediaCard.setVisibility(View.VISIBLE);
                            // A video differs from an image here only by the play symbol over the
                            // same image view.
                            holder.userVideoPlaySymbol.setVisibility(View.VISIBLE);

                            if (currentMessage.getThumbnailData() != null && !currentMessage.getThumbnailData().isEmpty()) {
                                holder.userSingleGroupChatImage.setImageBitmap(new AppHelper().decodeBitmap(currentMessage.getThumbnailData()));
                            } else {
                                // For a local video the picture is read from the metadata key
                                // "thumbnailPath", not from the video file. A local video without
                                // that key throws JSONException here and the bind stops.
                                if (currentMessage.getFilePath().contains("/com.example.app/")) {
                                    File imgFile = new File(jsonObject.getString("thumbnailPath"));
                                    if (imgFile.exists())
                                        Glide.with(context).load(imgFile).into(holder.userSingleGroupChatImage);
                                } else {
                                    Glide.with(context)
                                            .load(PrefsManager.getInstance().getString("baseurl") + currentMessage.getFilePath())
                                            .into(holder.userSingleGroupChatImage);
                                }
                            }

                            holder.userSingleImageSendTime.setText(currentMessage.getDateTime());

                            if (currentMessage.getCaption().trim().isEmpty()) {
                                holder.userSingleMediaCaption.setVisibility(View.GONE);
                            } else {
                                holder.userSingleMediaCaption.setText(currentMessage.getCaption());
                            }
                        }
                        break;

                    case "AUD":
                        if (jsonObject.has("fk_replyID")) {
                            holder.clientChatMessageReplyCard.setVisibility(View.GONE);
                            holder.userChatMessageReplyCard.setVisibility(View.VISIBLE);
                            holder.userSentMessageReply.setText(currentMessage.getFilePath());
                            holder.userMessageReply.setText(context.getResources().getString(R.string.audio));
                            holder.userNameReply.setText(jsonObject.getString("name"));
                            holder.userMessageDateTimeReply.setText(currentMessage.getDateTime());
                        } else {
                            // An own audio row has no download step at bind time; onAudioPlayClick
                            // decides later whether to fetch the file first.
                            holder.userChatSingleAudioCard.setVisibility(View.VISIBLE);

                            // The label is the text after the last slash: "media/voice/clip01.m4a"
                            // gives "clip01.m4a". A path with no slash gives the whole path, since
                            // lastIndexOf returns -1 and the substring starts at 0.
                            String fileName = currentMessage.getFilePath().substring(currentMessage.getFilePath().lastIndexOf("/") + 1);
                            holder.userSingleAudioSendTime.setText(currentMessage.getDateTime());
                            holder.userSingleAudioFilename.setText(fileName);

                            // The icon pair follows the row's isPlaying flag, which playAudio sets
                            // for one row and clears for the rest before rebinding.
                            if (messages.get(position).isPlaying()) {
                                holder.singleAudioUserPause.setVisibility(View.VISIBLE);
                                holder.singleAudioUserPlay.setVisibility(View.GONE);
                            } else {
                                holder.singleAudioUserPause.setVisibility(View.GONE);
                                holder.singleAudioUserPlay.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
            // Client Message
            else if (currentMessage != null && currentMessage.getSenderId() != currentUserId) {
                // Client rows mirror the user branch and add the sender's name; IMG and VID rows
                // also offer a download.
                switch (currentMessage.getMediaType()) {
                    case "TXT":
                        if (jsonObject.has("fk_replyID")) {
                            // The client reply card shows both the sender of the reply
                            // (clientNameReplySender) and the quoted name from metadata
                            // (clientNameReply).
                            holder.clientChatMessageReplyCard.setVisibility(View.VISIBLE);
                            holder.userChatMessageReplyCard.setVisibility(View.GONE);
                            holder.clientNameReplySender.setText(currentMessage.getSenderName());
                            holder.clientSentMessageReply.setText(currentMessage.getFilePath());

                            // Handle reply message types
                            if (jsonObject.getString("type").equalsIgnoreCase("TXT")) {
                                holder.clientMessageReply.setText(jsonObject.getString("replayToSend"));
                            } else if (jsonObject.getString("type").equalsIgnoreCase("IMG")) {
                                holder.replyToImageClient.setVisibility(View.VISIBLE);
                                if (jsonObject.getString("thumbnailPath").trim().isEmpty()) {
                                    holder.clientMessageReply.setText(context.getResources().getString(R.string.photo));
                                } else {
                                    holder.clientMessageReply.setText(context.getResources().getString(R.string.photo));
                                }

                                if (jsonObject.getString("thumbnailPath").contains("/com.example.app/")) {
                                    File imgFile = new File(jsonObject.getString("thumbnailPath"));
                                    if (imgFile.exists()) Glide.with(context).load(imgFile).into(holder.replyToImageClient);
                                } else {
                                    Glide.with(context)
                                            .load(PrefsManager.getInstance().getString("baseurl") + jsonObject.getString("thumbnailPath"))
                                            .into(holder.replyToImageClient);
                                }
                            } else if (jsonObject.getString("type").equalsIgnoreCase("VID")) {
                                holder.replyToImageClient.setVisibility(View.VISIBLE);
                                if (jsonObject.getString("thumbnailPath").trim().isEmpty()) {
                                    holder.clientMessageReply.setText(context.getResources().getString(R.string.video));
                                } else {
                                    holder.clientMessageReply.setText(context.getResources().getString(R.string.video));
                                }

                                if (jsonObject.getString("thumbnailPath").contains("/com.example.app/")) {
                                    File imgFile = new File(jsonObject.getString("thumbnailPath"));
                                    if (imgFile.exists()) Glide.with(context).load(imgFile).into(holder.replyToImageClient);
                                } else {
                                    Glide.with(context)
                                            .load(PrefsManager.getInstance().getString("baseurl") + jsonObject.getString("thumbnailPath"))
                                            .into(holder.replyToImageClient);
                                }
                            } else if (jsonObject.getString("type").equalsIgnoreCase("AUD")) {
                                holder.clientMessageReply.setVisibility(View.VISIBLE);
                                holder.replyToImageClient.setVisibility(View.GONE);
                                holder.clientMessageReply.setText(context.getResources().getString(R.string.audio));
                            }

                            holder.clientNameReply.setText(jsonObject.getString("name"));
                            holder.clientMessageDateTimeReply.setText(currentMessage.getDateTime());
                        } else {
                            holder.clientChatMessageCard.setVisibility(View.VISIBLE);
                            holder.userChatMessageCard.setVisibility(View.GONE);
                            // Client text rows also show the sender name above the text.
                            holder.clientName.setText(currentMessage.getSenderName());
                            holder.clientMessage.setText(currentMessage.getFilePath());
                            holder.clientMessageDateTime.setText(currentMessage.getDateTime());
                        }
                        break;

                    case "IMG":
                        // The download layout appears whenever the status is not 1. This check
                        // runs before and regardless of the reply check, so reply rows can show it
                        // too, and nothing in this bind hides it again.
                        if (currentMessage.getDownloadStatus() != 1) {
                            holder.downloadSingleMediaClientLayout.setVisibility(View.VISIBLE);
                            // The size string is parsed as a float and rounded to whole bytes:
                            // "2048.4" gives 2048 and then "2.00 KB". Values above the int range
                            // round to Integer.MAX_VALUE and show as "2.00 GB".
                            String fileSize = formatFileSize(Math.round(Float.parseFloat(currentMessage.getFileSize())));
                            holder.clientSingleMediaDownloadSize.setText(fileSize);
                        }
                        if (jsonObject.has("fk_replyID")) {
                            holder.clientChatMessageReplyCard.setVisibility(View.VISIBLE);
                            holder.userChatMessageReplyCard.setVisibility(View.GONE);
                            holder.clientNameReplySender.setText(currentMessage.getSenderName());
                            holder.clientSentMessageReply.setText(currentMessage.getFilePath());
                            holder.clientMessageReply.setText(context.getResources().getString(R.string.photo));
                            holder.clientNameReply.setText(jsonObject.getString("name"));
                            holder.clientMessageDateTimeReply.setText(currentMessage.getDateTime());
                        } else {
                            holder.clientChatSingleMediaCard.setVisibility(View.VISIBLE);

                            // Same image source order as the user card: inline thumbnail data
                            // first, then the local file, then base URL plus path.
                            if (currentMessage.getThumbnailData() != null && !currentMessage.getThumbnailData().isEmpty()) {
                                holder.clientSingleGroupChatImage.setImageBitmap(new AppHelper().decodeBitmap(currentMessage.getThumbnailData()));
                            } else {
                                if (currentMessage.getFilePath().contains("/com.example.app/")) {
                                    File imgFile = new File(currentMessage.getFilePath());
                                    if (imgFile.exists())
                                        Glide.with(context).load(imgFile).into(holder.clientSingleGroupChatImage);
                                } else {
                                    Glide.with(context)
                                            .load(PrefsManager.getInstance().getString("baseurl") + currentMessage.getFilePath())
                                            .into(holder.clientSingleGroupChatImage);
                                }
                            }

                            holder.clientSingleImageSendTime.setText(currentMessage.getDateTime());
                            holder.singleImageClientName.setText(currentMessage.getSenderName());

                            if (currentMessage.getCaption().trim().isEmpty()) {
                                holder.clientSingleMediaCaption.setVisibility(View.GONE);
                            } else {
                                holder.clientSingleMediaCaption.setText(currentMessage.getCaption());
                            }
                        }
                        break;

                    case "VID":
                        if (currentMessage.getDownloadStatus() != 1) {
                            holder.downloadSingleMediaClientLayout.setVisibility(View.VISIBLE);
                            String fileSize = formatFileSize(Math.round(Float.parseFloat(currentMessage.getFileSize())));
                            holder.clientSingleMediaDownloadSize.setText(fileSize);
                        }
                        if (jsonObject.has("fk_replyID")) {
                            holder.clientChatMessageReplyCard.setVisibility(View.VISIBLE);
                            holder.userChatMessageReplyCard.setVisibility(View.GONE);
                            holder.clientNameReplySender.setText(currentMessage.getSenderName());
                            holder.clientSentMessageReply.setText(currentMessage.getFilePath());
                            holder.clientMessageReply.setText(context.getResources().getString(R.string.video));
                            holder.clientNameReply.setText(jsonObject.getString("name"));
                            holder.clientMessageDateTimeReply.setText(currentMessage.getDateTime());
                        } else {
                            holder.clientChatSingleMediaCard.setVisibility(View.VISIBLE);
                            holder.clientVideoPlaySymbol.setVisibility(View.VISIBLE);

                            if (currentMessage.getThumbnailData() != null && !currentMessage.getThumbnailData().isEmpty()) {
                                holder.clientSingleGroupChatImage.setImageBitmap(new AppHelper().decodeBitmap(currentMessage.getThumbnailData()));
                            } else {
                                if (currentMessage.getFilePath().contains("/com.example.app/")) {
                                    File imgFile = new File(jsonObject.getString("thumbnailPath"));
                                    if (imgFile.exists())
                                        Glide.with(context).load(imgFile).into(holder.clientSingleGroupChatImage);
                                } else {
                                    Glide.with(context)
                                            .load(PrefsManager.getInstance().getString("baseurl") + currentMessage.getFilePath())
                                            .into(holder.clientSingleGroupChatImage);
                                }
                            }

                            holder.clientSingleImageSendTime.setText(currentMessage.getDateTime());
                            holder.singleImageClientName.setText(currentMessage.getSenderName());

                            if (currentMessage.getCaption().trim().isEmpty()) {
                                holder.clientSingleMediaCaption.setVisibility(View.GONE);
                            } else {
                                holder.clientSingleMediaCaption.setText(currentMessage.getCaption());
                            }
                        }
                        break;

                    case "AUD":
                        if (jsonObject.has("fk_replyID")) {
                            holder.clientChatMessageReplyCard.setVisibility(View.VISIBLE);
                            holder.userChatMessageReplyCard.setVisibility(View.GONE);
                            holder.clientNameReplySender.setText(currentMessage.getSenderName());
                            holder.clientSentMessageReply.setText(currentMessage.getFilePath());
                            holder.clientMessageReply.setText(context.getResources().getString(R.string.audio));
                            holder.clientNameReply.setText(jsonObject.getString("name"));
                            holder.clientMessageDateTimeReply.setText(currentMessage.getDateTime());
                        } else {
                            // Client audio rows add the sender's name and use the client seek bar
                            // and icons, which the play listener below passes on.
                            holder.clientChatSingleAudioCard.setVisibility(View.VISIBLE);

                            String fileName = currentMessage.getFilePath().substring(currentMessage.getFilePath().lastIndexOf("/") + 1);
                            holder.clientSingleAudioSendTime.setText(currentMessage.getDateTime());
                            holder.singleAudioClientName.setText(currentMessage.getSenderName());
                            holder.clientSingleAudioFilename.setText(fileName);

                            if (messages.get(position).isPlaying()) {
                                holder.singleAudioClientPause.setVisibility(View.VISIBLE);
                                holder.singleAudioClientPlay.setVisibility(View.GONE);
                            } else {
                                holder.singleAudioClientPause.setVisibility(View.GONE);
                                holder.singleAudioClientPlay.setVisibility(View.VISIBLE);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
            // Group Message
            else if (currentMessage == null && groupMessages.size() > 0) {
                bindGroupMedia(groupMessages, holder);
            }

            // Date header
            if (position == 0) {
                // First item, always show the date header
                showDateHeader = true;
            } else {
                // Taken case by case, these branches reduce to one rule: a row after the first
                // shows a header exactly when DateHelper.isSameDayAndClose is false for that row
                // and the row before it.
                if (position > 0 && position < messages.size() - 1) {
                    ConversationItem previousItem = messages.get(position - 1);
                    showDateHeader = !DateHelper.isSameDayAndClose(messages.get(position).getDate(), previousItem.getDate());

                } else {
                    if (position > 0 && position == messages.size() - 1 && !DateHelper.isSameDayAndClose(messages.get(position).getDate(), messages.get(position - 1).getDate()) && messages.size() > 1) {
                        showDateHeader = true;
                    } else if (position > 0 && position == messages.size() - 1 && DateHelper.isSameDayAndClose(messages.get(position).getDate(), messages.get(position - 1).getDate()) && messages.size() > 1) {
                        // Same day and close to the previous row: no header.
                        showDateHeader = false;
                    } else if (position == messages.size() - 1 && messages.size() - 1 == 1) {
                        showDateHeader = true;
                    } else {
                        showDateHeader = false;
                    }
                }
            }
            // The header text comes from DateHelper.formatTodayOrYesterday on this row's date;
            // rows without a header set the view to GONE, so it takes no space.
            if (showDateHeader) {
                holder.messageDateSort.setVisibility(View.VISIBLE);
                holder.messageDateSort.setText(DateHelper.formatTodayOrYesterday(messages.get(position).getDate()));
            } else {
                holder.messageDateSort.setVisibility(View.GONE);
            }

            // Listeners are set afresh on every bind and replace earlier ones. Each captures the
            // position of this bind, so a row shifted by later inserts reports its old index until
            // it is bound again.
            holder.singleAudioClientPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icons swap at once, before onAudioPlayClick. playAudio later calls
                    // notifyDataSetChanged, and the rebind sets the icons again from the isPlaying
                    // flags.
                    holder.singleAudioClientPause.setVisibility(View.VISIBLE);
                    holder.singleAudioClientPlay.setVisibility(View.GONE);
                    onAudioPlayClick(position, holder.clientSingleAudioSeekBar, holder.singleAudioClientPlay, holder.singleAudioClientPause, holder);
                }
            });

            // The own-row play button follows the same path with the user seek bar and icons.
            holder.singleAudioUserPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.singleAudioUserPause.setVisibility(View.VISIBLE);
                    holder.singleAudioUserPlay.setVisibility(View.GONE);
                    onAudioPlayClick(position, holder.userSingleAudioSeekBar, holder.singleAudioUserPlay, holder.singleAudioUserPause, holder);
                }
            });

            holder.singleAudioClientPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // stopPlayback releases the shared player no matter which row started it, and
                    // resets the seek bar of this row.
                    stopPlayback(holder.clientSingleAudioSeekBar, holder);
                    holder.singleAudioClientPause.setVisibility(View.GONE);
                    holder.singleAudioClientPlay.setVisibility(View.VISIBLE);
                }
            });

            holder.singleAudioUserPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopPlayback(holder.userSingleAudioSeekBar, holder);
                    holder.singleAudioUserPause.setVisibility(View.GONE);
                    holder.singleAudioUserPlay.setVisibility(View.VISIBLE);
                }
            });

            // A tap on the image goes to onMediaClick while SessionManager reports selection mode,
            // and to onItemClick otherwise.
            holder.clientSingleGroupChatImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SessionManager.getInstance().isSelectionMode()) {
                        onMediaClick(position);
                    } else {
                        onItemClick(position);
                    }
                }
            });

            holder.clientSingleGroupChatImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    onItemLongPress(position);
                    return true;
                }
            });

            holder.userSingleGroupChatImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (SessionManager.getInstance().isSelectionMode()) {
                        onMediaClick(position);
                    } else {
                        onItemClick(position);
                    }
                }
            });

            holder.userSingleGroupChatImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongPress(position);
                    return true;
                }
            });

            // Card taps always go to onMediaClick, whether or not selection mode is on.
            holder.clientChatMessageReplyCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMediaClick(position);
                }
            });

            holder.userChatMessageReplyCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMediaClick(position);
                }
            });

            holder.clientChatMessageCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMediaClick(position);
                }
            });

            holder.userChatMessageCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMediaClick(position);
                }
            });

            holder.clientChatMultipleMediaCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMediaClick(position);
                }
            });

            holder.userChatMultipleMediaCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMediaClick(position);
                }
            });

            holder.clientChatSingleMediaCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMediaClick(position);
                }
            });

            holder.userChatSingleMediaCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMediaClick(position);
                }
            });

            holder.clientChatSingleAudioCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMediaClick(position);
                }
            });

            holder.userChatSingleAudioCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMediaClick(position);
                }
            });

            // Every card forwards long presses to onItemLongPress with the bound position.
            holder.clientChatMessageReplyCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongPress(position);
                    return true;
                }
            });

            holder.userChatMessageReplyCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongPress(position);
                    return true;
                }
            });

            holder.clientChatMessageCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongPress(position);
                    return true;
                }
            });

            holder.userChatMessageCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongPress(position);
                    return true;
                }
            });

            holder.clientChatMultipleMediaCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongPress(position);
                    return true;
                }
            });

            holder.userChatMultipleMediaCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongPress(position);
                    return true;
                }
            });

            holder.clientChatSingleMediaCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongPress(position);
                    return true;
                }
            });

            holder.userChatSingleMediaCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongPress(position);
                    return true;
                }
            });

            holder.clientChatSingleAudioCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongPress(position);
                    return true;
                }
            });

            holder.userChatSingleAudioCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongPress(position);
                    return true;
                }
            });

            holder.downloadSingleMediaClientLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No download is started in this class; onDownloadClick receives the bound
                    // position.
                    onDownloadClick(position);
                }
            });
        } catch (Exception ex) {
            // Any failure above is printed and swallowed, and the row stays partly bound.
            ex.printStackTrace();
        }
    }

    /**
     * Resolves every view id of the shared layout once, at creation; binding then only changes
     * content and visibility on these references.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        public TextView clientName,
                clientMessage,
                clientMessageDateTime,
                userMessage,
                userMessageDateTime,
                multipleMediaClientName,
                clientGroupImageSendTime,
                userGroupImageSendTime,
                singleImageClientName,
                clientSingleImageSendTime,
                userSingleImageSendTime,
                clientVideoPlaySymbol,
                userVideoPlaySymbol,
                singleAudioClientName,
                clientSingleAudioSendTime,
                userSingleAudioSendTime,
                clientSingleAudioFilename,
                userSingleAudioFilename,
                clientSingleMediaCaption,
                userSingleMediaCaption,
                singleAudioClientPlay,
                singleAudioClientPause,
                singleAudioUserPlay,
                singleAudioUserPause,
                clientNameReplySender,
                clientNameReply,
                userNameReply,
                clientMessageReply,
                userMessageReply,
                userSentMessageReply,
                clientSentMessageReply,
                userMessageDateTimeReply,
                clientMessageDateTimeReply,
                clientSingleMediaDownloadSize;
        public TextView multimediaUserCount, multimediaCount;
        public TextView messageDateSort;
        public LinearLayout clientChatMessageCard,
                userChatMessageCard,
                clientChatMultipleMediaCard,
                userChatMultipleMediaCard,
                clientChatSingleMediaCard,
                userChatSingleMediaCard,
                clientChatSingleAudioCard,
                userChatSingleAudioCard,
                clientChatMessageReplyCard,
                userChatMessageReplyCard,
                downloadSingleMediaClientLayout;

        public ImageView groupChatImageOne, groupChatImageTwo, groupChatImageThree, groupChatImageFour, clientSingleGroupChatImage, userGroupChatImageOne, userGroupChatImageTwo, userGroupChatImageThree, userGroupChatImageFour, userSingleGroupChatImage, replyToImageUser, replyToImageClient;
        public SeekBar clientSingleAudioSeekBar, userSingleAudioSeekBar;

        /**
         * Each field is set once here and reused on every later bind of this holder.
         */
        public MessageViewHolder(View itemView) {
            super(itemView);
            clientName = itemView.findViewById(R.id.txt_client_name);
            clientMessage = itemView.findViewById(R.id.txt_client_message);
            clientMessageDateTime = itemView.findViewById(R.id.txt_client_message_date_time);
            userMessage = itemView.findViewById(R.id.txt_user_message);
            userMessageDateTime = itemView.findViewById(R.id.txt_user_message_date_time);
            multipleMediaClientName = itemView.findViewById(R.id.txt_multiple_media_client_name);
            clientGroupImageSendTime = itemView.findViewById(R.id.txt_chat_client_group_image_send_time);
            userGroupImageSendTime = itemView.findViewById(R.id.txt_user_group_img_chat_send_time);
            singleImageClientName = itemView.findViewById(R.id.txt_single_image_client_name);
            clientSingleImageSendTime = itemView.findViewById(R.id.txt_client_single_img_chat_send_time);
            userSingleImageSendTime = itemView.findViewById(R.id.txt_user_single_img_chat_send_time);
            clientVideoPlaySymbol = itemView.findViewById(R.id.txt_client_video_play_symbol);
            userVideoPlaySymbol = itemView.findViewById(R.id.txt_user_video_play_symbol);
            singleAudioClientName = itemView.findViewById(R.id.txt_single_audio_client_name);
            clientSingleAudioSendTime = itemView.findViewById(R.id.txt_client_single_audio_chat_send_time);
            userSingleAudioSendTime = itemView.findViewById(R.id.txt_user_single_audio_chat_send_time);
            clientSingleAudioFilename = itemView.findViewById(R.id.txt_client_single_audio_chat_filename);
            userSingleAudioFilename = itemView.findViewById(R.id.txt_user_single_audio_chat_filename);
            clientSingleMediaCaption = itemView.findViewById(R.id.txt_client_single_media_chat_caption);
            userSingleMediaCaption = itemView.findViewById(R.id.txt_user_single_media_chat_caption);
            singleAudioClientPlay = itemView.findViewById(R.id.txt_single_audio_client_play);
            singleAudioClientPause = itemView.findViewById(R.id.txt_single_audio_client_pause);
            singleAudioUserPlay = itemView.findViewById(R.id.txt_single_audio_user_play);
            singleAudioUserPause = itemView.findViewById(R.id.txt_single_audio_user_pause);
            clientNameReplySender = itemView.findViewById(R.id.txt_client_name_reply_sender);
            clientNameReply = itemView.findViewById(R.id.txt_client_name_reply);
            userNameReply = itemView.findViewById(R.id.txt_user_name_reply);
            clientMessageReply = itemView.findViewById(R.id.txt_client_message_reply);
            userMessageReply = itemView.findViewById(R.id.txt_user_message_reply);
            userSentMessageReply = itemView.findViewById(R.id.txt_user_sent_message_reply);
            clientSentMessageReply = itemView.findViewById(R.id.txt_client_sent_message_reply);
            userMessageDateTimeReply = itemView.findViewById(R.id.txt_user_message_date_time_reply);
            clientMessageDateTimeReply = itemView.findViewById(R.id.txt_client_message_date_time_reply);
            clientSingleMediaDownloadSize = itemView.findViewById(R.id.txt_client_single_media_download_size);
            multimediaUserCount = itemView.findViewById(R.id.txt_chat_multimedia_user_count);
            multimediaCount = itemView.findViewById(R.id.txt_chat_multimedia_count);
            messageDateSort = itemView.findViewById(R.id.txt_chat_message_date_sort);
            clientChatMessageCard = itemView.findViewById(R.id.card_client_chat_message);
            userChatMessageCard = itemView.findViewById(R.id.card_user_chat_message);
            clientChatMultipleMediaCard = itemView.findViewById(R.id.card_client_chat_multiple_media);
            userChatMultipleMediaCard = itemView.findViewById(R.id.card_user_chat_multiple_media);
            clientChatSingleMediaCard = itemView.findViewById(R.id.card_client_chat_single_media);
            userChatSingleMediaCard = itemView.findViewById(R.id.card_user_chat_single_media);
            clientChatSingleAudioCard = itemView.findViewById(R.id.card_client_chat_single_audio);
            userChatSingleAudioCard = itemView.findViewById(R.id.card_user_chat_single_audio);
            clientChatMessageReplyCard = itemView.findViewById(R.id.card_client_chat_message_reply);
            userChatMessageReplyCard = itemView.findViewById(R.id.card_user_chat_message_reply);
            downloadSingleMediaClientLayout = itemView.findViewById(R.id.linear_download_single_media_client);
            groupChatImageOne = itemView.findViewById(R.id.img_group_chat_one);
            groupChatImageTwo = itemView.findViewById(R.id.img_group_chat_two);
            groupChatImageThree = itemView.findViewById(R.id.img_group_chat_three);
            groupChatImageFour = itemView.findViewById(R.id.img_group_chat_four);
            clientSingleGroupChatImage = itemView.findViewById(R.id.img_client_single_group_chat_one);
            userGroupChatImageOne = itemView.findViewById(R.id.img_user_group_chat_one);
            userGroupChatImageTwo = itemView.findViewById(R.id.img_user_group_chat_two);
            userGroupChatImageThree = itemView.findViewById(R.id.img_user_group_chat_three);
            userGroupChatImageFour = itemView.findViewById(R.id.img_user_group_chat_four);
            userSingleGroupChatImage = itemView.findViewById(R.id.img_user_single_group_chat_one);
            replyToImageUser = itemView.findViewById(R.id.img_reply_to_image_user);
            replyToImageClient = itemView.findViewById(R.id.img_reply_to_image_client);
            clientSingleAudioSeekBar = itemView.findViewById(R.id.seek_single_audio_client);
            userSingleAudioSeekBar = itemView.findViewById(R.id.seek_single_audio_user);
        }

        /**
         * Adds no menu items.
         */
        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        }
    }

    /**
     * Reads indices 0 to 3 unconditionally, so a group needs at least four items; a shorter one
     * throws IndexOutOfBoundsException, which ends the caller's bind. The first item decides own
     * versus client cards, the send time comes from the last item, and the first four items fill
     * the four image slots in order.
     */
    public final void bindGroupMedia(ArrayList<MediaItem> group, MessageViewHolder holder) {
        MediaItem image1 = group.get(0);
        MediaItem image2 = group.get(1);
        MediaItem image3 = group.get(2);
        MediaItem image4 = group.get(3);
        if (image1.getSenderId() == currentUserId) {
            holder.userChatMultipleMediaCard.setVisibility(View.VISIBLE);
            holder.userGroupImageSendTime.setText(group.get(group.size() - 1).getDateTime());
            // The overflow label counts items beyond the first three: a group of 6 gives "+ 3". It
            // is set for every group but made visible only above four items, so a group of exactly
            // 4 sets "+ 1" without showing it.
            holder.multimediaUserCount.setText("+ " + (group.size() - 3));
            if (group.size() > 4) holder.multimediaUserCount.setVisibility(View.VISIBLE);
            // When an item has inline thumbnail data, or its path lacks "/com.example.app/", the
            // image is fetched from base URL plus file path. Otherwise it is loaded from the local
            // file, and only if that file exists. The same rule repeats for all four slots.
            if (group.get(0).getThumbnailData() != null && !group.get(0).getThumbnailData().isEmpty()) {
                Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(0).getFilePath()).into(holder.userGroupChatImageOne);
            } else {
                if (group.get(0).getFilePath().contains("/com.example.app/")) {
                    File imgFile = new File(group.get(0).getFilePath());
                    if (imgFile.exists()) {
                        Glide.with(context).load(imgFile).into(holder.userGroupChatImageOne);
                    }
                } else {
                    Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(0).getFilePath()).into(holder.userGroupChatImageOne);
                }
            }
            if (group.get(1).getThumbnailData() != null && !group.get(1).getThumbnailData().isEmpty()) {
                Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(1).getFilePath()).into(holder.userGroupChatImageTwo);
            } else {
                if (group.get(1).getFilePath().contains("/com.example.app/")) {
                    File imgFile = new File(group.get(1).getFilePath());
                    if (imgFile.exists()) {
                        Glide.with(context).load(imgFile).into(holder.userGroupChatImageTwo);
                    }
                } else {
                    Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(1).getFilePath()).into(holder.userGroupChatImageTwo);
                }
            }
            if (group.get(2).getThumbnailData() != null && !group.get(2).getThumbnailData().isEmpty()) {
                Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(2).getFilePath()).into(holder.userGroupChatImageThree);
            } else {
                if (group.get(2).getFilePath().contains("/com.example.app/")) {
                    File imgFile = new File(group.get(2).getFilePath());
                    if (imgFile.exists()) {
                        Glide.with(context).load(imgFile).into(holder.userGroupChatImageThree);
                    }
                } else {
                    Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(2).getFilePath()).into(holder.userGroupChatImageThree);
                }
            }
            if (group.get(3).getThumbnailData() != null && !group.get(3).getThumbnailData().isEmpty()) {
                Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(3).getFilePath()).into(holder.userGroupChatImageFour);
            } else {
                if (group.get(3).getFilePath().contains("/com.example.app/")) {
                    File imgFile = new File(group.get(3).getFilePath());
                    if (imgFile.exists()) {
                        Glide.with(context).load(imgFile).into(holder.userGroupChatImageFour);
                    }
                } else {
                    Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(3).getFilePath()).into(holder.userGroupChatImageFour);
                }
            }
        } else {
            if (group.get(0).getSenderId() != currentUserId) {
                holder.clientChatMultipleMediaCard.setVisibility(View.VISIBLE);
                // The client card also names the group's sender, taken from the first item.
                holder.multipleMediaClientName.setText(group.get(0).getSenderName());
                holder.clientGroupImageSendTime.setText(group.get(group.size() - 1).getDateTime());
                holder.multimediaCount.setText("+ " + (group.size() - 3));
                if (group.size() > 4) holder.multimediaCount.setVisibility(View.VISIBLE);
                if (group.get(0).getThumbnailData() != null && !group.get(0).getThumbnailData().isEmpty()) {
                    Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(0).getFilePath()).into(holder.groupChatImageOne);
                } else {
                    if (group.get(0).getFilePath().contains("/com.example.app/")) {
                        File imgFile = new File(group.get(0).getFilePath());
                        if (imgFile.exists()) {
                            Glide.with(context).load(imgFile).into(holder.groupChatImageOne);
                        }
                    } else {
                        Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(0).getFilePath()).into(holder.groupChatImageOne);
                    }
                }
                if (group.get(1).getThumbnailData() != null && !group.get(1).getThumbnailData().isEmpty()) {
                    Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(1).getFilePath()).into(holder.groupChatImageTwo);
                } else {
                    if (group.get(1).getFilePath().contains("/com.example.app/")) {
                        File imgFile = new File(group.get(1).getFilePath());
                        if (imgFile.exists()) {
                            Glide.with(context).load(imgFile).into(holder.groupChatImageTwo);
                        }
                    } else {
                        Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(1).getFilePath()).into(holder.groupChatImageTwo);
                    }
                }
                if (group.get(2).getThumbnailData() != null && !group.get(2).getThumbnailData().isEmpty()) {
                    Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(2).getFilePath()).into(holder.groupChatImageThree);
                } else {
                    if (group.get(2).getFilePath().contains("/com.example.app/")) {
                        File imgFile = new File(group.get(2).getFilePath());
                        if (imgFile.exists()) {
                            Glide.with(context).load(imgFile).into(holder.groupChatImageThree);
                        }
                    } else {
                        Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(2).getFilePath()).into(holder.groupChatImageThree);
                    }
                }
                if (group.get(3).getThumbnailData() != null && !group.get(3).getThumbnailData().isEmpty()) {
                    Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(3).getFilePath()).into(holder.groupChatImageFour);
                } else {
                    if (group.get(3).getFilePath().contains("/com.example.app/")) {
                        File imgFile = new File(group.get(3).getFilePath());
                        if (imgFile.exists()) {
                            Glide.with(context).load(imgFile).into(holder.groupChatImageFour);
                        }
                    } else {
                        Glide.with(context).load(PrefsManager.getInstance().getString("baseurl") + group.get(3).getFilePath()).into(holder.groupChatImageFour);
                    }
                }
            }
        }
    }

    /**
     * Called from card and image taps; position is the index captured at the row's last bind.
     */
    public void onMediaClick(int position) {
        // Empty by default
    }

    /**
     * Called from image taps outside selection mode.
     */
    public void onItemClick(int position) {
        // Empty by default
    }

    /**
     * Called for long presses on any card or image; the listener reports the press as handled.
     */
    public void onItemLongPress(int position) {
        // Empty by default
    }

    /**
     * Called from the download layout shown on client IMG and VID rows.
     */
    public void onDownloadClick(int position) {
        // Empty by default
    }

    /**
     * Converts bytes in steps of 1024 and keeps a larger unit only when the value exceeds 1 of it.
     * 5242880 gives k = 5120 and m = 5, so "5.00 MB"; exactly 1048576 gives k = 1024, and since k
     * / 1024 is not above 1 the result is "1024.00 KB". 0 gives "0.00 KB". Numbers use the default
     * locale's format, which may print a comma as the decimal separator.
     */
    public String formatFileSize(int fileSize) {
        double k = fileSize / 1024.0;
        double m = ((k / 1024) > 1) ? k / 1024 : 0.0;
        double g = ((m / 1024) > 1) ? m / 1024 : 0.0;

        String file = "";
        if (g > 0) {
            file = String.format("%.2f", g) + " GB";
        } else if (m > 0) {
            file = String.format("%.2f", m) + " MB";
        } else {
            file = String.format("%.2f", k) + " KB";
        }
        return file;
    }

    /**
     * Chooses between download and direct play. An item that is not TXT and has status 0 is
     * fetched by an AudioDownloadTask from base URL plus file path, and playback resumes in
     * DownloadFinishedCallback. A TXT item or any other status plays at once, but only for a
     * "single" row.
     */
    public void onAudioPlayClick(int position, SeekBar seekBar, View playView, View pauseView, MessageViewHolder holder) {
        MediaItem mediaItem = messages.get(position).getMediaItem();

        // Audio that has not been downloaded yet is fetched first
        if (!mediaItem.getMediaType().equalsIgnoreCase("TXT") && mediaItem.getDownloadStatus() == 0) {
            // The context and the tag "chatmessage" go to BaseDownloadTask; the rest is kept for
            // the callback.
            AudioDownloadTask t = new AudioDownloadTask(this, context, "chatmessage", mediaItem, position, seekBar, playView, pauseView, holder);
            t.execute(PrefsManager.getInstance().getString("baseurl") + mediaItem.getFilePath());
        } else {
            // Rows other than "single", and single rows without an item, do nothing in this
            // branch.
            if (messages.get(position).getType().equalsIgnoreCase("single") && messages.get(position).getMediaItem() != null) {
                if (messages.get(position).getMediaItem().getThumbnailUrl() != null) {
                    // A thumbnail URL, when set, is used as the full playback address, without the
                    // base URL prefix.
                    playAudio(messages.get(position).getMediaItem().getThumbnailUrl(), seekBar, playView, pauseView, position, holder);
                } else {
                    playAudio(PrefsManager.getInstance().getString("baseurl") + mediaItem.getFilePath(), seekBar, playView, pauseView, position, holder);
                }
            }
        }
    }

    /**
     * Polls once a second, starting one second after the call, and writes playback progress as a
     * percentage into the seek bar. The loop ends, and the field is set to null, when duration is
     * 0 or the bar already reads 100 or more. An exception in a tick, such as reading a released
     * player, is printed and the loop stops without rescheduling.
     */
    public void startProgressUpdates(MediaPlayer audioPlayer, SeekBar seekBar) {
        try {
            // new Handler() binds to the Looper of the calling thread, so this must run on a
            // thread that has one; without one the constructor throws and the exception is
            // printed.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (duration != 0 && seekBar.getProgress() < 100) {
                            int progress = seekBar.getProgress();
                            // Progress is position * 100 / duration, computed in long so that
                            // position * 100 cannot overflow int. At 45000 ms of a 180000 ms clip,
                            // 4500000 / 180000 gives 25.
                            progress = audioPlayer != null ? (int) (((long) audioPlayer.getCurrentPosition() * 100) / duration) : progress;
                            seekBar.setProgress(progress);
                            if (handler != null)
                                handler.postDelayed(this, 1000); // Update every second
                        } else {
                            handler = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook run first by stopPlayback; the holder can be null, since playSingleAudio passes null.
     */
    public void onPlaybackReset(MessageViewHolder v){

    }

    /**
     * Ends whatever the shared player is doing and resets the shared playback state and this seek
     * bar to 0. It does not itself touch the rows' isPlaying flags or the play and pause icons;
     * callers swap those themselves.
     */
    public final void stopPlayback(SeekBar seekBar,MessageViewHolder v) {
        onPlaybackReset(v);
        // Clearing the flag here makes the next playSingleAudio call take its first branch.
        isAudioPreparing = false;
        if (mediaPlayer != null) {
            // A player that is not yet prepared cannot stop; release alone ends it.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // release() runs whether or not stop() succeeded, so the player's resources are freed
            // in either case.
            mediaPlayer.release();
        }
        // A duration of 0 makes the progress runnable stop at its next tick.
        duration = 0;
        progressStep = 0;
        // seekBar must not be null, or this line throws.
        seekBar.setProgress(0);
        // Every later play has to create a new player; playAudio and playSingleAudio create one
        // when the field is null.
        mediaPlayer = null;
    }

    /**
     * Same shutdown as stopPlayback, but without the onPlaybackReset hook or a seek bar, for
     * callers that have no row at hand.
     */
    public void releasePlayer() {
        isAudioPreparing = false;
        if (mediaPlayer != null) {
            // A player that is not yet prepared cannot stop; release alone ends it.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
        }
        duration = 0;
        progressStep = 0;
        mediaPlayer = null;
    }

    /**
     * Returns the URL last passed to playAudio, or null before any playAudio call.
     */
    public String getCurrentAudioUrl(){
        return currentAudioUrl;
    }

    /**
     * This only works while a player exists. After a stop, a release or a completion,
     * the field is null and this call throws.
     */
    public int getPlaybackPosition(){
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * Plays a URL on the shared player without touching row flags, choosing a branch by
     * isAudioPreparing. The first call sets that flag, and it stays true until stopPlayback or
     * releasePlayer, so every later call takes the second branch, which stops the current player
     * and starts a new one. Both branches use synchronous prepare(), which blocks the calling
     * thread until the source is ready.
     */
    public void playSingleAudio(String audioUrl, SeekBar seekBar, View playView, View pauseView){
        if(!isAudioPreparing) {
            isAudioPreparing = true;
            // Set up MediaPlayer to play the audio file
            try {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.prepare();
                // In this branch start() is called only from onPrepared, and the listener is
                // registered after prepare() has returned.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // duration comes from the prepared player in milliseconds and drives the
                        // percentage in startProgressUpdates.
                        duration = mp.getDuration();
                        progressStep = duration / 100;
                        startProgressUpdates(mp, seekBar); // Start progress updates
                    }
                });
                // Handle completion of audio playback to reset the view
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        duration = 0;
                        progressStep = 0;
                        seekBar.setProgress(0); // Reset progress bar
                        playView.setVisibility(View.VISIBLE); // Show play button
                        pauseView.setVisibility(View.GONE); // Hide pause button
                        // Releasing here and nulling the field means the next play call builds a
                        // new player.
                        mp.release();  // Release the player once done
                        mediaPlayer = null;
                    }
                });
            } catch (Exception e) {
            }
        }
        else{
            // stopPlayback gets a null holder here, so onPlaybackReset overrides must accept null.
            // It also clears isAudioPreparing, which the next line sets again.
            stopPlayback(seekBar, null);
            try {
                isAudioPreparing = true;
                // A fresh player is made here, since stopPlayback has just released and nulled the
                // old one.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.prepare();
                // This branch starts playback right after prepare() instead of waiting for
                // onPrepared.
                mediaPlayer.start();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        duration = mp.getDuration();
                        progressStep = duration / 100;
                        startProgressUpdates(mp, seekBar); // Start progress updates
                    }
                });
                // Handle completion of audio playback to reset the view
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        duration = 0;
                        progressStep = 0;
                        seekBar.setProgress(0); // Reset progress bar
                        playView.setVisibility(View.VISIBLE); // Show play button
                        pauseView.setVisibility(View.GONE); // Hide pause button
                        mp.release();  // Release the player once done
                        mediaPlayer = null;
                    }
                });

            } catch (IOException e) {
            }
        }
    }
    /**
     * Main entry for row playback. It stops the current clip, flags this holder's row as playing,
     * rebinds all rows and then prepares the URL asynchronously on a new player; playback,
     * duration and progress updates start only in onPrepared.
     */
    public void playAudio(String audioUrl, SeekBar seekBar, View playView, View pauseView, int position, MessageViewHolder holder) {

        stopPlayback(seekBar, holder);
        // Only the item whose index equals holder.getBindingAdapterPosition() is flagged as playing, and every other flag
        // is cleared. This way the bind shows the pause icon on at most one row.
        for (int i=0;i<messages.size();i++){
            // If the holder is not bound, getBindingAdapterPosition returns NO_POSITION (-1), and
            // no row is flagged.
            if(holder.getBindingAdapterPosition()==i){
                messages.get(i).setPlaying(true);
            }else{
                messages.get(i).setPlaying(false);
            }
        }
        // This full rebind is what moves the pause icon: every visible row re-reads its isPlaying
        // flag in onBindViewHolder.
        notifyDataSetChanged();

        try {
                // Initialize MediaPlayer if it's null
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                } else {
                    mediaPlayer.reset();  // Reset to avoid errors when reusing
                }


            currentAudioUrl=audioUrl;
                // Set up MediaPlayer to play the audio file
                mediaPlayer.setDataSource(audioUrl);
                // prepareAsync returns at once; until onPrepared runs, duration stays 0 and no
                // progress updates are scheduled.
                mediaPlayer.prepareAsync();  //  prepare the audio without freezing the UI
                // Start playback once the media player is prepared
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // duration and progressStep are set here, and startProgressUpdates begins
                        // one-second polling against this seek bar.
                        mediaPlayer.start();
                        duration = mediaPlayer.getDuration();
                        progressStep = duration / 100;
                        startProgressUpdates(mediaPlayer, seekBar);  // Start progress updates
                    }
                });

                // Handle completion of audio playback to reset the view
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        duration = 0;
                        progressStep = 0;
                        // Only the seek bar and views passed to this call are reset; if rows were
                        // rebound meanwhile, these are still the views captured at the tap.
                        seekBar.setProgress(0);
                        playView.setVisibility(View.VISIBLE);
                        pauseView.setVisibility(View.GONE);
                        mediaPlayer.release();
                        mediaPlayer=null;
                    }
                });


        } catch (IOException e) {

        }
    }

}
