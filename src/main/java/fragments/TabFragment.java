/*
 * The list reads conversations only from the local store. onResume registers the refresh receiver,
 * loads from the store and starts the background fetch service; a refresh broadcast calls
 * loadConversations again, and onPause unregisters the receiver. loadConversations keeps the
 * signed-in learner's rows and rebuilds the filters. showConversations then applies the chosen
 * filter label and the search text to decide the shown rows. SessionManager's return-to-list flag
 * switches the screen between opening a conversation on tap and selecting conversations; in that
 * mode, the send button uploads the preview's files and captions to each selected one.
 */
package fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quabenix.mobile.R;
import com.quabenix.mobile.utils.custom.broadcastreceiver.RefreshConversationDataBroadCastReceiver;
import com.quabenix.mobile.utils.custom.customservices.FetchConversationBackgroundService;

import java.util.ArrayList;
import java.util.Locale;

import app.adapters.ConversationListAdapter;
import app.adapters.FilterDropdownAdapter;
import app.binding.ChatListFragmentBinding;
import app.listeners.ConversationListener;
import app.util.PrefsManager;
import app.util.SessionManager;
import bm.FilterItem;
import conversation.ConversationHome;
import crypto.CryptoUtils;
import navigation.FragmentHost;
import storage.AudioFileManager;
import support.SendFileTask;

/**
 * The Conversation home tab: the learner's conversations from the local store, narrowed by the filter
 * drop-down and the search box. Opening the tab starts the conversation sync; its refresh broadcast
 * reloads the list.
 */
public class TabFragment extends Fragment implements ConversationListener {
    /**
     * Null until onCreateView runs; loadConversations checks it before touching any view.
     */
    public ChatListFragmentBinding binding;
    public ConversationListAdapter adapter;
    /** All, Unread, then one filter for each conversation type the learner has. */
    public final ArrayList<FilterItem> filters = new ArrayList<>();
    /**
     * Replaced, not cleared, on each load. It holds every conversation of the learner before
     * filtering, and sendToSelected and onEmpty read it.
     */
    public ArrayList<ConversationHome> conversations = new ArrayList<>();
    /**
     * Created once with the fragment and registered only between onResume and onPause.
     */
    public RefreshConversationDataBroadCastReceiver refreshReceiver = new RefreshConversationDataBroadCastReceiver(this::loadConversations);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ChatListFragmentBinding.inflate(inflater, container, false);
        binding.recyclerChatlistData.setLayoutManager(new LinearLayoutManager(getContext()));
        // The click handler is set on each bind, so a tap follows the mode SessionManager reports
        // at the moment of the tap.
        adapter = new ConversationListAdapter(requireContext(), new ArrayList<>(), this) {
            @Override
            public void onBindViewHolder(@NonNull ConversationViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.itemView.setOnClickListener(v -> {
                    // A row that moved without a rebind is at its holder's position, not the bound one.
                    ConversationHome conversation = getConversations().get(holder.getBindingAdapterPosition());
                    // In select mode a tap toggles the row's selected flag and redraws only that
                    // row instead of opening it.
                    if (!SessionManager.getInstance().isReturnToList()) {
                        openConversation(conversation);
                    } else {
                        conversation.selected = !conversation.selected;
                        notifyItemChanged(holder.getBindingAdapterPosition());
                    }
                });
            }
        };
        binding.recyclerChatlistData.setAdapter(adapter);
        binding.listChatlistTypes.setAdapter(new FilterDropdownAdapter(filters, requireContext()));
        binding.listChatlistTypes.setVisibility(View.GONE);
        // Tapping the header toggles the filter drop-down between shown and hidden.
        binding.linearChatFilterSpinner.setOnClickListener(v -> binding.listChatlistTypes.setVisibility(
                binding.listChatlistTypes.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        binding.listChatlistTypes.setOnItemClickListener((parent, view, position, id) -> {
            // Exactly one filter is marked selected, and the label set next is what
            // showConversations actually filters by.
            for (int i = 0; i < filters.size(); i++) filters.get(i).selected = i == position;
            binding.txtFilterSelectedChatType.setText(filters.get(position).getName());
            binding.listChatlistTypes.setVisibility(View.GONE);
            showConversations();
        });
        // Media taken from the list goes to the preview, then back here to choose its conversations.
        binding.txtCameraChatList.setOnClickListener(v -> startActivityForResult(ConversationMessageFragment.pickMedia(), ConversationMessageFragment.PICK_MEDIA));
        // The select-mode controls appear only while the return-to-list flag is set.
        int selecting = SessionManager.getInstance().isReturnToList() ? View.VISIBLE : View.GONE;
        for (View view : new View[]{binding.linearSelectedContacts, binding.txtLableSelectContacts, binding.txtSendFileToSelectedGroup, binding.txtBackSelectedContacts}) {
            view.setVisibility(selecting);
        }
        binding.txtSendFileToSelectedGroup.setOnClickListener(v -> sendToSelected());
        binding.txtBackSelectedContacts.setOnClickListener(v -> {
            // The flag is cleared before going back, so taps open conversations again.
            SessionManager.getInstance().setReturnToList(false);
            requireActivity().onBackPressed();
        });
        binding.edtSearchConversationData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-filters the loaded list; the store is not read again.
                showConversations();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for the action named by the refresh string resource.
        IntentFilter refresh = new IntentFilter(getString(R.string.refresh_conversation_broadcast));
        // From TIRAMISU on, the registration states the export flag, and this receiver is marked
        // not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(refreshReceiver, refresh, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(refreshReceiver, refresh);
        }
        // Loads from the store at once instead of waiting for the first refresh.
        loadConversations();
        // Started on every resume; a foreground service started this way must call startForeground
        // itself soon after it starts.
        ContextCompat.startForegroundService(requireContext(), new Intent(requireContext(), FetchConversationBackgroundService.class));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is live only while the tab is
        // resumed.
        requireContext().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConversationMessageFragment.PICK_MEDIA && resultCode == Activity.RESULT_OK && data != null) {
            // Same picker result as on the message screen, but with source "list", so the preview
            // comes back here for conversations to be chosen.
            ConversationMessageFragment.preview(this, data, "list");
        }
    }

    /** Uploads the previewed media, each file with its caption, to every selected conversation, then leaves. */
    public void sendToSelected() {
        // The selection is copied because the session's list is cleared when the last upload
        // finishes.
        ArrayList<String> paths = new ArrayList<>(SessionManager.getInstance().getSelectedMedia());
        ArrayList<String> captions = SessionManager.getInstance().getCaptions();
        // A one-element array lets every task callback share and count down the number of open
        // uploads.
        int[] pending = {0};
        for (ConversationHome conversation : conversations) {
            // With no conversation selected, no upload starts and the screen stays as it is.
            if (!conversation.isSelected()) continue;
            // One upload per file per selected conversation: 2 files to 3 conversations start 6
            // tasks, and pending counts to 6.
            for (int i = 0; i < paths.size(); i++) {
                pending[0]++;
                new SendFileTask(requireContext(), conversation, paths.get(i), PrefsManager.getInstance().getString("baseurl")
                        + "/rest/mobilechat/chat/sendFileMessage", PrefsManager.getInstance().getString("learnerid"),
                        i < captions.size() ? captions.get(i) : "") {
                    @Override
                    public void onPostExecute(String reply) {
                        super.onPostExecute(reply);
                        // Only the task that brings the count to 0 clears the session and goes
                        // back, and only while the fragment is still added.
                        if (--pending[0] == 0 && isAdded()) {
                            SessionManager.getInstance().getSelectedMedia().clear();
                            SessionManager.getInstance().saveCaptions(new ArrayList<>());
                            SessionManager.getInstance().setReturnToList(false);
                            // Leaves this list and the preview under it.
                            requireActivity().onBackPressed();
                            requireActivity().onBackPressed();
                        }
                    }
                }.execute("");
            }
        }
    }

    /** A row tap opens that conversation's messages. */
    public void openConversation(ConversationHome conversation) {
        // The message screen reads this conversation back from SessionManager in its onCreateView,
        // so it must be set before that screen opens.
        SessionManager.getInstance().setConversation(conversation);
        ((FragmentHost) requireActivity()).openFragment(new ConversationMessageFragment());
    }

    /** Reads the learner's conversations from the store and rebuilds the filters from them. */
    public void loadConversations() {
        // Nothing is done without a view binding.
        if (binding == null) return;
        int learnerId;
        try {
            // The stored learner id is sealed. If it cannot be decrypted or parsed, -1 is used,
            // and only conversations whose learner id is -1 are then kept.
            learnerId = Integer.parseInt(CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")));
        } catch (Exception e) {
            learnerId = -1;
        }
        conversations = new ArrayList<>();
        // Reads every stored conversation record and keeps only this learner's.
        for (ConversationHome conversation : AudioFileManager.getInstance().records("conversation", ConversationHome.class)) {
            if (conversation.getLearnerId() == learnerId) conversations.add(conversation);
        }
        // The chosen filter's name survives the rebuild; if none is selected, All is chosen.
        String chosen = getString(R.string.filter_all);
        for (FilterItem filter : filters) if (filter.selected) chosen = filter.getName();
        filters.clear();
        addFilter(getString(R.string.filter_all), chosen);
        addFilter(getString(R.string.filter_unread), chosen);
        for (ConversationHome conversation : conversations) {
            boolean known = false;
            // Each group type is added once, in the order first met. A type whose name equals the
            // All or Unread label is not added a second time.
            for (FilterItem filter : filters) known |= filter.getName().equals(conversation.getGroupType());
            if (!known) addFilter(conversation.getGroupType(), chosen);
        }
        // If the chosen type no longer exists, the label still shows it, no filter is marked
        // selected, and showConversations finds no rows for it.
        binding.txtFilterSelectedChatType.setText(chosen);
        showConversations();
    }

    /**
     * Marks the new filter selected when its name equals the chosen one.
     */
    void addFilter(String name, String chosen) {
        FilterItem filter = new FilterItem();
        filter.name = name;
        filter.selected = name.equals(chosen);
        filters.add(filter);
    }

    /** Shows the conversations that pass the chosen filter and whose name holds the search text. */
    public void showConversations() {
        // The filter is read back from the label text, which is the only filter state
        // showConversations uses.
        String filter = binding.txtFilterSelectedChatType.getText().toString();
        String search = binding.edtSearchConversationData.getText().toString().trim().toLowerCase(Locale.ROOT);
        ArrayList<ConversationHome> shown = new ArrayList<>();
        for (ConversationHome conversation : conversations) {
            // Unread keeps rows with an unread count above 0; any other label keeps rows whose
            // group type equals it. Example: label "Course" and search "bio" keep a Course
            // conversation named "Biology 1".
            boolean passes = filter.equals(getString(R.string.filter_all))
                    || (filter.equals(getString(R.string.filter_unread)) ? conversation.getUnreadCount() > 0 : filter.equals(conversation.getGroupType()));
            if (passes && conversation.getGroupName().toLowerCase(Locale.ROOT).contains(search)) shown.add(conversation);
        }
        // A full reset is used when the old or new list is empty, so the switch between the empty
        // state and the list runs; otherwise updateConversations receives the new rows.
        if (shown.isEmpty() || adapter.getConversations().isEmpty()) {
            adapter.setConversations(shown);
            adapter.notifyDataSetChanged();
            if (shown.isEmpty()) onEmpty(); else onNotEmpty();
        } else {
            adapter.updateConversations(shown);
        }
    }

    /** Nothing to show: the empty state when the learner has no conversations, else the no-result text. */
    @Override
    public void onEmpty() {
        binding.recyclerChatlistData.setVisibility(View.GONE);
        binding.relativeNoChatlistData.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
        binding.txtNoRecordFoundChatList.setVisibility(conversations.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onNotEmpty() {
        // Called by showConversations when rows appear after an empty list; it shows the list and
        // hides both empty texts.
        binding.recyclerChatlistData.setVisibility(View.VISIBLE);
        binding.relativeNoChatlistData.setVisibility(View.GONE);
        binding.txtNoRecordFoundChatList.setVisibility(View.GONE);
    }
}
