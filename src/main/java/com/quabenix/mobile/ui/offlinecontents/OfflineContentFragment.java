/*
 * Lists the learner's rows from two local tables, filtered by the search box, with a sync action.
 * onResume reloads content from AudioFileManager, keeping only rows whose learner id matches the
 * decrypted stored id. showContent rebuilds the shown list from content on every search change and
 * drives the adapter and empty states. syncProgress sends each unsynced row to the portal. Each
 * reply marks the row synced and reloads, so synced rows drop out of the next sync.
 */
package com.quabenix.mobile.ui.offlinecontents;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.binding.OfflineContentBinding;
import app.binding.OfflineDataItemBinding;
import app.network.ApiClient;
import app.player.OfflineMediaPlayerFragment;
import app.util.PrefsManager;
import app.util.SessionManager;
import crypto.CryptoUtils;
import device.DeviceStatus;
import navigation.FragmentHost;
import service.ApiCallback;
import storage.AudioFileManager;
import track.ReferenceTrack;

/**
 * The Offline tab: the learner's content in the local store (media as DeviceStatus rows, documents as
 * ReferenceTrack rows), narrowed by the search box. A media row opens the offline player; the sync
 * view sends progress saved offline to the portal.
 */
public class OfflineContentFragment extends Fragment {
    public OfflineContentBinding binding;
    /** The learner's rows, DeviceStatus or ReferenceTrack, and those the search leaves. */
    public final List<Object> content = new ArrayList<>();
    /**
     * The adapter reads only this list; it always holds a subset of content in the same order.
     */
    public final List<Object> shown = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept in a field because showContent and the sync callbacks use it after
        // this method returns.
        binding = OfflineContentBinding.inflate(inflater, container, false);
        binding.recyclerOfflineData.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerOfflineData.setAdapter(new OfflineItemAdapter());
        binding.edtSearchOfflineData.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit refilters the list from content, so removing text brings rows back
                // without reloading.
                showContent();
            }
        });
        binding.relativeSyncData.setOnClickListener(v -> syncProgress());
        // The sync spinner starts hidden and appears only while a sync request is pending.
        binding.progressSyncOfflineData.setVisibility(View.GONE);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadContent();
    }

    public void loadContent() {
        content.clear();
        int learnerId;
        // The stored learner id is decrypted and parsed as an int. For example, a stored value
        // that decrypts to "42" keeps only rows whose getLearnerId() is 42.
        try {
            learnerId = Integer.parseInt(CryptoUtils.decrypt(PrefsManager.getInstance().getString("learnerid")));
        } catch (Exception e) {
            // If decrypting or parsing fails, -1 is used, so only rows stored with learner id -1
            // would match.
            learnerId = -1;
        }
        // Media rows come from the "video" store and documents from the "reference" store; media
        // are listed first.
        for (DeviceStatus media : AudioFileManager.getInstance().records("video", DeviceStatus.class)) {
            if (media.getLearnerId() == learnerId) content.add(media);
        }
        for (ReferenceTrack reference : AudioFileManager.getInstance().records("reference", ReferenceTrack.class)) {
            if (reference.getLearnerId() == learnerId) content.add(reference);
        }
        showContent();
    }

    /**
     * Any item that is not a DeviceStatus is cast to ReferenceTrack, so content must hold only
     * these two types.
     */
    static String title(Object item) {
        return item instanceof DeviceStatus ? ((DeviceStatus) item).getTitle() : ((ReferenceTrack) item).getReferenceName();
    }

    /** Shows the rows whose title holds the search text, or the empty state that fits. */
    public void showContent() {
        // The search is trimmed and lowercased in Locale.ROOT, matching the title check below. An
        // empty search is contained in every title, so it shows all rows.
        String search = binding.edtSearchOfflineData.getText().toString().trim().toLowerCase(Locale.ROOT);
        shown.clear();
        for (Object item : content) {
            // String.valueOf turns a null title into "null", so such a row still shows and, for
            // example, matches the search "nul".
            if (String.valueOf(title(item)).toLowerCase(Locale.ROOT).contains(search)) shown.add(item);
        }
        // No content shows the empty-store view; content with nothing matching shows the
        // no-search-result view; the list shows only when something matches.
        binding.relativeNoOfflineData.setVisibility(content.isEmpty() ? View.VISIBLE : View.GONE);
        binding.relativeNoOfflineDataBySearch.setVisibility(!content.isEmpty() && shown.isEmpty() ? View.VISIBLE : View.GONE);
        binding.recyclerOfflineData.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
        binding.recyclerOfflineData.getAdapter().notifyDataSetChanged();
    }

    /** Opens the offline player on a media row. */
    public void play(DeviceStatus media) {
        // The player reads its media from SessionManager. The host activity must implement
        // FragmentHost, or the cast on the next call throws ClassCastException.
        SessionManager.getInstance().setCurrentMedia(media);
        SessionManager.getInstance().setPlayerClosed(false);
        ((FragmentHost) requireActivity()).openFragment(new OfflineMediaPlayerFragment());
    }

    /** Sends every row saved offline (sync status 0) to the portal, and marks those it took as synced. */
    public void syncProgress() {
        // One request goes out per row with sync status 0, all without waiting for each other.
        // Each reply hides the spinner, so it disappears at the first reply even if others are
        // still pending.
        Gson gson = new Gson();
        for (Object item : content) {
            try {
                // Rows whose sync status is not 0 are skipped, so rows marked after an earlier
                // sync are not sent again.
                if (item instanceof DeviceStatus && ((DeviceStatus) item).getSyncStatus() == 0) {
                    DeviceStatus media = (DeviceStatus) item;
                    binding.progressSyncOfflineData.setVisibility(View.VISIBLE);
                    // The row is serialised to JSON with Gson, encrypted, and sent. On reply the
                    // row is handed back to the store through saveProgress with true.
                    ApiClient.getInstance().pushDeviceStatus(DeviceStatus.class, CryptoUtils.encrypt(gson.toJson(media)),
                            synced(() -> AudioFileManager.getInstance().saveProgress(true, media, type -> {})));
                } else if (item instanceof ReferenceTrack && ((ReferenceTrack) item).getSyncStatus() == 0) {
                    ReferenceTrack reference = (ReferenceTrack) item;
                    binding.progressSyncOfflineData.setVisibility(View.VISIBLE);
                    ApiClient.getInstance().pushSessionStatus(ReferenceTrack.class, CryptoUtils.encrypt(gson.toJson(reference)),
                            synced(() -> {
                                // The reference row is marked synced in memory first and then
                                // written back with the new status.
                                reference.setSyncStatus(1);
                                AudioFileManager.getInstance().insertReferenceTrack(reference, type -> {});
                            }));
                }
            } catch (Exception e) {
                // A failure on one row, for example in encryption, is printed and the loop moves
                // on to the next row.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the callback shared by both row kinds. markSynced runs only for a non-null response,
     * and the list reloads after every reply.
     */
    ApiCallback synced(Runnable markSynced) {
        return new ApiCallback() {
            @Override
            public void onResult(Object response, Boolean isCached) {
                if (response != null) markSynced.run();
                // Views are touched only while the binding is set.
                if (binding != null) {
                    binding.progressSyncOfflineData.setVisibility(View.GONE);
                    loadContent();
                }
            }

            @Override
            public void onError(Throwable error) {
                // On error the row keeps sync status 0, so the next tap on sync sends it again.
                if (binding != null) binding.progressSyncOfflineData.setVisibility(View.GONE);
            }
        };
    }

    class OfflineItemAdapter extends RecyclerView.Adapter<OfflineItemAdapter.Row> {
        class Row extends RecyclerView.ViewHolder {
            final OfflineDataItemBinding item;

            Row(OfflineDataItemBinding item) {
                super(item.getRoot());
                this.item = item;
            }
        }

        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Row(OfflineDataItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            Object item = shown.get(position);
            row.item.txtOfflineContentName.setText(title(item));
            if (item instanceof DeviceStatus) {
                DeviceStatus media = (DeviceStatus) item;
                row.item.txtOfflineContentStatus.setText(media.getStatus());
                // The resume position is in milliseconds and shown as minutes and seconds. For
                // example, 125000 becomes 125 seconds and shows "02:05"; 6000 seconds shows
                // "100:00", since minutes are not capped.
                int seconds = media.getResumePosition() / 1000;
                row.item.txtOfflineContentSeekTime.setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
                row.item.getRoot().setOnClickListener(v -> play(media));
            } else {
                ReferenceTrack reference = (ReferenceTrack) item;
                row.item.txtOfflineContentStatus.setText(reference.getReferenceStatus());
                row.item.txtOfflineContentSeekTime.setText(reference.getContentSeekTime());
                // Rows are recycled, so the click listener a media row set earlier is cleared;
                // reference rows do nothing on tap.
                row.item.getRoot().setOnClickListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
