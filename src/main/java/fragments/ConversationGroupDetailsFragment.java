/*
 * Builds the group details screen from the conversation held in the session. It then fills two
 * lists: the recent-media strip from stored messages, and the member list from stored membership
 * and learner records. fetchMembers sends an encrypted request with the stored client and learner
 * ids, replaces the group's stored members with the portal's answer, and calls showMembers again
 * to redraw the list.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quabenix.mobile.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

import app.adapters.GroupDetailsMediaAdapter;
import app.adapters.MemberListAdapter;
import app.binding.ConversationGroupDetailsBinding;
import app.network.ApiClient;
import app.util.AppHelper;
import app.util.PrefsManager;
import app.util.SessionManager;
import conversation.ConversationHome;
import conversation.ConversationLearner;
import conversation.GroupMember;
import conversation.MediaItem;
import crypto.CryptoUtils;
import navigation.FragmentHost;
import service.ApiCallback;
import storage.AudioFileManager;

/**
 * A group conversation's details: its picture, name, member count and description, its members
 * (from the store, replaced by the portal's current ones) and a strip of its recent media whose last tile opens
 * the full media grid. A media tile opens the media viewer.
 */
public class ConversationGroupDetailsFragment extends Fragment {
    /** Tiles in the recent-media strip; with more media the last one counts the rest. */
    public static final int RECENT_MEDIA_TILES = 4;

    /**
     * Set in onCreateView and used by showMembers, including when showMembers runs from the fetch
     * callback.
     */
    public ConversationGroupDetailsBinding binding;
    public ConversationHome conversation;
    /**
     * members and media are fixed lists handed to the adapters, so they are cleared and refilled
     * in place rather than replaced.
     */
    public final ArrayList<ConversationLearner> members = new ArrayList<>();
    public final ArrayList<MediaItem> media = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ConversationGroupDetailsBinding.inflate(inflater, container, false);
        // The session must already hold a conversation; a null one throws on the next line.
        conversation = SessionManager.getInstance().getConversation();
        binding.txtChatDetailClientName.setText(conversation.getGroupName());
        binding.txtChatDetailGroupMembersCount.setText(conversation.getGroupMemberCount() + " " + getString(R.string.members));
        binding.txtGroupDetailsDescription.setText(conversation.getGroupDescription());
        // Only a non-blank value that does not start with http is decoded as a bitmap; an http URL
        // gets the default image and is not downloaded.
        if (conversation.getProfilePicUrl() == null || conversation.getProfilePicUrl().trim().isEmpty() || conversation.getProfilePicUrl().startsWith("http")) {
            binding.imgConversationDetailProfilePic.setImageResource(R.drawable.community);
        } else {
            binding.imgConversationDetailProfilePic.setImageBitmap(new AppHelper().decodeBitmap(conversation.getProfilePicUrl()));
        }
        binding.txtConversationGroupDetailsBackIcon.setOnClickListener(v -> requireActivity().onBackPressed());
        // The adapter must be set before showMembers runs, because showMembers casts it and
        // notifies it.
        binding.listMembers.setAdapter(new MemberListAdapter(requireContext(), members));

        // Cleared first, so a recreated view does not list the same media twice.
        media.clear();
        for (MediaItem message : AudioFileManager.getInstance().messages(conversation.getGroupId())) {
            // Only IMG, VID and AUD messages count as media; text messages, other types and a null
            // type are left out.
            if (Arrays.asList("IMG", "VID", "AUD").contains(message.getMediaType())) media.add(message);
        }
        // Descending message id: ids 5, 9 and 7 become 9, 7, 5.
        media.sort((a, b) -> Integer.compare(b.getMessageId(), a.getMessageId()));
        binding.gridRecentMedia.setNumColumns(RECENT_MEDIA_TILES);
        binding.gridRecentMedia.setAdapter(new GroupDetailsMediaAdapter(media, requireContext(), RECENT_MEDIA_TILES, media.size()));
        binding.gridRecentMedia.setOnItemClickListener((parent, view, position, id) -> {
            if (media.size() > RECENT_MEDIA_TILES && position >= RECENT_MEDIA_TILES - 2) {
                ((FragmentHost) requireActivity()).openFragment(new GroupMediaFragment());
            } else {
                openMedia(requireActivity(), media.get(position));
            }
        });
        // Stored members show at once; fetchMembers later replaces them with the portal's list.
        showMembers();
        fetchMembers();
        return binding.getRoot();
    }

    /** Opens one message's media in the viewer. */
    public static void openMedia(androidx.fragment.app.FragmentActivity activity, MediaItem message) {
        // The message and its URL are put in the session before the viewer fragment is opened.
        SessionManager.getInstance().setMediaItem(message);
        // The stored baseurl preference is followed directly by filePath, with no separator added.
        SessionManager.getInstance().setMediaUrl(PrefsManager.getInstance().getString("baseurl") + message.getFilePath());
        ((FragmentHost) activity).openFragment(new app.media.conversation.ConversationMediaFragment());
    }

    /** The group's stored members, each with the learner details stored for them. */
    public void showMembers() {
        members.clear();
        // For each membership of this group, every stored learner with the same learnerId is
        // added, so the list follows membership order; a member with no learner record is left
        // out.
        for (GroupMember member : AudioFileManager.getInstance().records("member", GroupMember.class)) {
            if (member.getGroupId() != conversation.getGroupId()) continue;
            for (ConversationLearner learner : AudioFileManager.getInstance().records("learner", ConversationLearner.class)) {
                if (learner.getLearnerId() == member.getLearnerId()) members.add(learner);
            }
        }
        ((MemberListAdapter) binding.listMembers.getAdapter()).notifyDataSetChanged();
    }

    /** Asks the portal for the group's members, stores them and shows them. */
    public void fetchMembers() {
        try {
            // The ids are stored encrypted in preferences, so they are decrypted here and the
            // whole request is encrypted again; a failure in any of these steps goes to the catch
            // below and no request is sent.
            JSONObject request = new JSONObject().put("clientId", CryptoUtils.decrypt(PrefsManager.getInstance().getString("clientid")))
                    .put("learnerId", CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")))
                    .put("groupId", String.valueOf(conversation.getGroupId()));
            ApiClient.getInstance().fetchGroupMembers(String.class, CryptoUtils.encrypt(request.toString()), new ApiCallback() {
                @Override
                public void onResult(Object response, Boolean hasBody) {
                    try {
                        // The reply is itself encrypted text whose JSON holds the members array; a
                        // missing members key throws before any stored member is removed.
                        JSONArray received = new JSONObject(CryptoUtils.decrypt(response.toString())).getJSONArray("members");
                        // The portal's members replace the stored ones, so one who left is gone.
                        AudioFileManager.getInstance().removeGroupMembers(conversation.getGroupId());
                        for (int i = 0; i < received.length(); i++) {
                            JSONObject one = received.getJSONObject(i);
                            GroupMember member = new GroupMember();
                            member.setLearnerId(one.getInt("learnerId"));
                            member.setClientId(one.getInt("clientId"));
                            // groupId and groupType come from the open conversation, not from the
                            // reply.
                            member.setGroupId(conversation.getGroupId());
                            member.setGroupType(conversation.getGroupType());
                            AudioFileManager.getInstance().insertGroupMember(member, type -> {});
                            ConversationLearner learner = new ConversationLearner();
                            learner.setLearnerId(one.getInt("learnerId"));
                            learner.setClientId(one.getInt("clientId"));
                            // Every field read with getString or getInt must be present; the first
                            // missing one throws, and the members after it are not stored.
                            learner.setName(one.getString("name"));
                            learner.setFirstName(one.getString("firstName"));
                            learner.setEmail(one.getString("email"));
                            learner.setProfilePicUrl(one.getString("profilePic"));
                            AudioFileManager.getInstance().insertConversationLearner(learner, type -> {});
                        }
                        // The reply can arrive after the fragment has left its activity; in that
                        // case isAdded skips the redraw, but the store has still been updated.
                        if (isAdded()) showMembers();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
