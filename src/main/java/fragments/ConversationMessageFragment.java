/*
 * The screen always draws from the local message store. showMessages reads the group's stored
 * messages, groups them into rows and hands them to the adapter. fetchMessages and sendText only
 * call the portal and let storeReply write each returned message into the store before redrawing.
 * The current conversation comes from SessionManager, which this screen and its neighbours also
 * use to pass the chosen media item, its URL, the selected files and the visibility flags. Every
 * chat call goes through request, which adds the ids to a JSON body and seals it with CryptoUtils.
 * The static pickMedia and preview are shared with the conversation list, which passes "list" as
 * the camera source instead of "chat".
 */
package fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quabenix.mobile.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.adapters.ChatMessageAdapter;
import app.media.conversation.ConversationMediaFragment;
import app.network.ApiClient;
import app.util.PrefsManager;
import app.util.SessionManager;
import chat.media.MediaPreviewFragment;
import conversation.ConversationHome;
import conversation.ConversationItem;
import conversation.MediaItem;
import crypto.CryptoUtils;
import navigation.FragmentHost;
import service.ApiCallback;
import storage.AudioFileManager;

/**
 * One conversation's messages: the transcript from the store, refreshed from the portal, a text box
 * that sends, and media chosen on the device handed to the preview to be sent. A tap on a photo,
 * video or audio message opens it in the media viewer.
 */
public class ConversationMessageFragment extends Fragment {
    /**
     * Request code for the picker started by the attach button; onActivityResult here and in
     * TabFragment react only to this code.
     */
    public static final int PICK_MEDIA = 41;

    /**
     * Set from SessionManager in onCreateView, so request, showMessages and the chat calls need
     * the view to have been created first.
     */
    public ConversationHome conversation;
    public ChatMessageAdapter adapter;
    /**
     * The adapter is given this list when it is built, and openMedia reads the tapped row from it
     * by position.
     */
    public final ArrayList<ConversationItem> items = new ArrayList<>();
    public RecyclerView recycler;
    public EditText messageInput;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_messages, container, false);
        // Reads the conversation chosen on the list and records that the message screen, not the
        // list, is now the visible one.
        conversation = SessionManager.getInstance().getConversation();
        SessionManager.getInstance().setConversationVisible(true);
        SessionManager.getInstance().setConversationListVisible(false);
        ((TextView) view.findViewById(R.id.txt_conversation_name)).setText(conversation.getGroupName());
        view.findViewById(R.id.txt_conversation_back).setOnClickListener(v -> requireActivity().onBackPressed());
        // The header opens the group's details; back from there returns here.
        view.findViewById(R.id.txt_conversation_name).setOnClickListener(v -> {
            // The flags are swapped before the details open, so the session marks the info screen
            // as visible instead of this one.
            SessionManager.getInstance().setConversationVisible(false);
            SessionManager.getInstance().setConversationInfoVisible(true);
            ((FragmentHost) requireActivity()).openFragment(new ConversationGroupDetailsFragment());
        });
        messageInput = view.findViewById(R.id.edt_conversation_message);
        view.findViewById(R.id.txt_send_message).setOnClickListener(v -> sendText());
        // The picked files come back through onActivityResult under PICK_MEDIA.
        view.findViewById(R.id.txt_attach_media).setOnClickListener(v -> startActivityForResult(pickMedia(), PICK_MEDIA));

        recycler = view.findViewById(R.id.recycler_conversation_messages);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with an empty list and gets the learner id. Both kinds of click lead
        // to openMedia, which ignores rows that are not photo, video or audio.
        adapter = new ChatMessageAdapter(requireContext(), new ArrayList<>(), conversation.getLearnerId(), items) {
            @Override
            public void onItemClick(int position) {
                openMedia(position);
            }

            @Override
            public void onMediaClick(int position) {
                openMedia(position);
            }
        };
        recycler.setAdapter(adapter);
        // Stored messages show at once; fetchMessages then asks the portal, and storeReply redraws
        // when the reply arrives.
        showMessages();
        fetchMessages();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's player is released together with the view that showed it.
        adapter.releasePlayer();
    }

    /**
     * The stored messages, oldest first, as transcript rows: four or more photos and videos in a row
     * from one sender, none with a caption, share one media card; every other message is a row.
     */
    public void showMessages() {
        // Sorting by message id gives the oldest-first order, so the order the store returns them
        // in does not matter.
        ArrayList<MediaItem> stored = AudioFileManager.getInstance().messages(conversation.getGroupId());
        stored.sort((a, b) -> Integer.compare(a.getMessageId(), b.getMessageId()));
        ArrayList<ConversationItem> rows = new ArrayList<>();
        // i advances only inside the loop: past the whole run when a media card is built, or by
        // one otherwise.
        for (int i = 0; i < stored.size(); ) {
            int end = i;
            while (end < stored.size() && tile(stored.get(end)) && stored.get(end).getSenderId() == stored.get(i).getSenderId()) end++;
            ConversationItem row = new ConversationItem();
            // Example: five uncaptioned photos from sender 7 (ids 1 to 5) followed by a text give
            // end - i = 5 at i = 0, so one "multiple" row holds ids 1 to 5 and i jumps to 5. The
            // text then becomes a "single" row. Three such photos would give three single rows.
            if (end - i >= 4) {
                row.type = "multiple";
                row.mediaItems = new ArrayList<>(stored.subList(i, end));
                // The card is dated by its last, newest message.
                row.date = stored.get(end - 1).getDateTime();
                i = end;
            } else {
                row.type = "single";
                row.mediaItem = stored.get(i);
                row.date = stored.get(i).getDateTime();
                i++;
            }
            rows.add(row);
        }
        adapter.updateMessages(rows);
        // Keeps the newest row in view after each redraw; skipped when there are no rows, since
        // position -1 is not valid.
        if (!rows.isEmpty()) recycler.scrollToPosition(rows.size() - 1);
    }

    /**
     * True for photos and videos whose caption is null or blank; only these may be merged into a
     * media card.
     */
    static boolean tile(MediaItem message) {
        return Arrays.asList("IMG", "VID").contains(message.getMediaType())
                && (message.getCaption() == null || message.getCaption().trim().isEmpty());
    }

    /** The learner's ids and this conversation, sealed as the chat calls take them. */
    String request(JSONObject extra) throws Exception {
        // clientid and learnerid are stored sealed in preferences, so they are decrypted first.
        // They are then put beside the caller's fields in the same JSONObject, which is changed in
        // place, and the whole body is sealed again. A failure in either step is thrown to the
        // caller.
        return CryptoUtils.encrypt(extra.put("clientId", CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")))
                .put("learnerId", CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")))
                .put("groupId", String.valueOf(conversation.getGroupId())).put("groupType", conversation.getGroupType()).toString());
    }

    /** Stores each message of a sealed reply (one message or an array of them) and shows the transcript. */
    ApiCallback storeReply() {
        return new ApiCallback() {
            @Override
            public void onResult(Object response, Boolean hasBody) {
                try {
                    String reply = CryptoUtils.decrypt(response.toString());
                    // A reply starting with "[" after trimming is read as an array; anything else
                    // is read as one message and wrapped, so the loop below handles both shapes.
                    JSONArray received = reply.trim().startsWith("[") ? new JSONArray(reply) : new JSONArray().put(new JSONObject(reply));
                    for (int i = 0; i < received.length(); i++) {
                        // Each element is mapped by Gson onto a fresh MediaItem before it is
                        // merged with any stored copy.
                        MediaItem message = new Gson().fromJson(received.getJSONObject(i).toString(), MediaItem.class);
                        // A message stored again keeps its downloaded copy: its local path and download status.
                        for (MediaItem stored : AudioFileManager.getInstance().messages(message.getGroupId())) {
                            if (stored.getMessageId() == message.getMessageId()) {
                                message.setLocalPath(stored.getLocalPath());
                                message.setDownloadStatus(stored.getDownloadStatus());
                            }
                        }
                        // updateMedia writes the merged message to the store; its result callback
                        // is not used here.
                        AudioFileManager.getInstance().updateMedia(message, type -> {});
                    }
                    // The reply can arrive after the fragment has left its activity, so the redraw
                    // runs only while it is still added.
                    if (isAdded()) showMessages();
                } catch (Exception e) {
                    // A reply that fails to decrypt or parse is dropped after printing; messages
                    // stored before the failure stay stored.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable error) {
            }
        };
    }

    /**
     * Asks the portal for this group's messages with a body holding only the ids from request; the
     * reply goes through storeReply just like a sent message's reply.
     */
    public void fetchMessages() {
        try {
            ApiClient.getInstance().fetchConversationHistory(String.class, request(new JSONObject()), storeReply());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Sends the typed text; an empty text is not sent. */
    public void sendText() {
        String text = messageInput.getText().toString().trim();
        if (text.isEmpty()) return;
        try {
            // The box is cleared only after the send call is made without throwing. If building or
            // sealing the body fails, the text stays for another try. The stored reply makes the
            // sent message appear.
            ApiClient.getInstance().sendConversationMessage(String.class, request(new JSONObject().put("text", text)), storeReply());
            messageInput.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens a photo, video or audio message in the media viewer. */
    public void openMedia(int position) {
        // A "single" row carries mediaItem; a media card carries only mediaItems, so a card opens
        // at its first message.
        MediaItem message = items.get(position).getMediaItem();
        if (message == null && !items.get(position).getMediaItems().isEmpty()) message = items.get(position).getMediaItems().get(0);
        // Text and any other type do nothing.
        if (message == null || !Arrays.asList("IMG", "VID", "AUD").contains(message.getMediaType())) return;
        SessionManager.getInstance().setMediaItem(message);
        // The viewer gets the item and a full URL, built as the stored base URL followed by the
        // message's file path.
        SessionManager.getInstance().setMediaUrl(PrefsManager.getInstance().getString("baseurl") + message.getFilePath());
        ((FragmentHost) requireActivity()).openFragment(new ConversationMediaFragment());
    }

    /** Asks the device for photos, videos or audio, several at a time. */
    public static Intent pickMedia() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*", "audio/*"}).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    }

    /**
     * Media chosen on the device is copied into the app's cache and handed to the preview, which
     * sends it here ("chat") or returns it to the conversation list ("list") as the camera source says.
     */
    public static void preview(Fragment from, Intent data, String cameraSource) {
        ArrayList<Uri> chosen = new ArrayList<>();
        // Several picks arrive as ClipData, while a single pick may arrive only through getData,
        // so both are read.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) chosen.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            chosen.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : chosen) {
            // Fallback name, used if the provider gives no display name.
            String name = uri.getLastPathSegment();
            // Asks the provider for the display name; try-with-resources closes the cursor.
            try (Cursor cursor = from.requireContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
            } catch (Exception ignored) {
                // The name stays the URI's last segment.
            }
            // The nanoTime prefix keeps two picks with the same name apart in the cache, and new
            // File(name).getName() drops any directory part. For example, "a/b.jpg" becomes a name
            // of the form "<nanos>-b.jpg".
            File copy = new File(from.requireContext().getCacheDir(), System.nanoTime() + "-" + new File(name).getName());
            try (InputStream in = from.requireContext().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte blocks until read returns no more bytes.
                for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
                // A path is added only once its copy has finished; a file whose copy fails is left
                // out of the selection.
                paths.add(copy.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Nothing opens when no file could be copied.
        if (paths.isEmpty()) return;
        SessionManager.getInstance().setSelectedMedia(paths);
        // Captions are reset so the preview starts empty for the new selection;
        // TabFragment.sendToSelected later reads them by file index.
        SessionManager.getInstance().saveCaptions(new ArrayList<>());
        // The camera source tells the preview where the media goes next.
        SessionManager.getInstance().setCameraSource(cameraSource);
        ((FragmentHost) from.requireActivity()).openFragment(new MediaPreviewFragment());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick from this screen's attach button opens the preview, with source
        // "chat".
        if (requestCode == PICK_MEDIA && resultCode == Activity.RESULT_OK && data != null) preview(this, data, "chat");
    }
}
