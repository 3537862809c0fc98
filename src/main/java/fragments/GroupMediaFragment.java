/*
 * Reads the current conversation from SessionManager, takes that group's stored messages from
 * AudioFileManager and keeps only types IMG, VID and AUD. It hands the result to
 * GroupMediaAdapter, and a tap passes the item at that position to the shared opener in
 * ConversationGroupDetailsFragment.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quabenix.mobile.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.adapters.GroupMediaAdapter;
import app.util.SessionManager;
import conversation.MediaItem;
import storage.AudioFileManager;

/** Every photo, video and audio message of the group, newest first; a tile opens the media viewer. */
public class GroupMediaFragment extends Fragment {
    public final ArrayList<MediaItem> media = new ArrayList<>();
    public GridView grid;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_media, container, false);
        // Cleared first, so a recreated view does not add the same messages twice.
        media.clear();
        for (MediaItem message : AudioFileManager.getInstance().messages(SessionManager.getInstance().getConversation().getGroupId())) {
            if (Arrays.asList("IMG", "VID", "AUD").contains(message.getMediaType())) media.add(message);
        }
        // Higher message ids come first; for example, ids 4, 12 and 9 become 12, 9, 4.
        media.sort((a, b) -> Integer.compare(b.getMessageId(), a.getMessageId()));
        grid = view.findViewById(R.id.grid_group_media);
        grid.setAdapter(new GroupMediaAdapter(media, requireContext()));
        grid.setOnItemClickListener((parent, tile, position, id) -> ConversationGroupDetailsFragment.openMedia(requireActivity(), media.get(position)));
        view.findViewById(R.id.txt_group_media_back).setOnClickListener(v -> requireActivity().onBackPressed());
        return view;
    }
}
