/*
 * Shows the media chosen in the session in a swipeable pager with one caption per item, then
 * either uploads them one at a time or hands them back to the tab screen. Captions live in a list
 * indexed like mediaPaths. The page-change listener and the text watcher keep the entry at
 * currentPosition in step with the edit box, and the list is saved back to SessionManager. Sending
 * pads captions to the media count, then sendMedia starts an upload whose completion callback
 * starts the next, so uploads run strictly in order. The host activity must implement
 * FragmentHost.
 */
package chat.media;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapters.MediaPreviewPagerAdapter;
import app.binding.FragmentMediaPreviewBinding;
import app.util.PrefsManager;
import app.util.SessionManager;

import dialog.LoadingDialog;
import support.SendFileTask;

import com.quabenix.mobile.R;

import fragments.TabFragment;

import conversation.ConversationHome;

import crypto.CryptoUtils;

import navigation.FragmentHost;

import java.util.ArrayList;

public class MediaPreviewFragment extends Fragment {


    public MediaPreviewPagerAdapter pagerAdapter;
    /**
     * Binding class instance for the fragment layout.
     */
    public FragmentMediaPreviewBinding binding;
    /**
     * Paths of the media to preview and send, taken from SessionManager; captions below is read by
     * the same indices.
     */
    public ArrayList<String> mediaPaths;
    public FragmentHost listener;
    /**
     * Index of the next item to upload. It is reset to 0 before a send run and advanced only in
     * the upload task's completion callback.
     */
    public int sendIndex = 0;
    /**
     * Pager page whose caption the edit box currently shows; every caption read and write in this
     * class uses it as the index.
     */
    public int currentPosition = 0;
    /**
     * Caption for each media path at the same index; sendMedia reads captions.get(i) for
     * mediaPaths.get(i), so it must be at least as long before a send.
     */
    public ArrayList<String> captions;
    /**
     * Shown when each upload starts and dismissed when it finishes, so it stays up across a
     * multi-item send.
     */
    public LoadingDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ConstraintLayout constraintLayout;
        binding = FragmentMediaPreviewBinding.inflate(inflater, container, false);
        constraintLayout = binding.getRoot();
        // Must run before sendMedia, which reads the base URL and learner id from PrefsManager.
        PrefsManager.initializeInstance(getActivity());
        progressDialog = new LoadingDialog(getActivity(), R.color.ulms_theam_blue_colour);
        captions = new ArrayList<>();
        mediaPaths = SessionManager.getInstance().getSelectedMedia();
        // Captions saved in the session are reused, and the first one is shown. Otherwise one
        // empty caption is added per path, so setting a caption by page position stays in range.
        // Saved captions are padded the same way when more media were chosen since.
        if (SessionManager.getInstance().getCaptions() != null && SessionManager.getInstance().getCaptions().size() > 0) {
            captions = SessionManager.getInstance().getCaptions();
            binding.edtMediaCaption.setText(captions.get(0));
            while (captions.size() < mediaPaths.size()) {
                captions.add("");
            }
        } else {
            for (int i = 0; i < mediaPaths.size(); i++) {
                captions.add("");
            }
        }

        pagerAdapter = new MediaPreviewPagerAdapter(getActivity(), mediaPaths) {
            @Override
            public void releaseResources() {
                super.releaseResources();
            }
        };
        binding.pagerMediaPreview.setAdapter(pagerAdapter);
        // The pager keeps one page on each side of the visible page alive.
        binding.pagerMediaPreview.setOffscreenPageLimit(1);

        // Back discards the whole selection: the local lists are replaced, and the session's
        // selected media and saved captions are emptied before leaving.
        binding.txtBackMediapreview.setOnClickListener(v -> {
            captions = new ArrayList<>();
            mediaPaths = new ArrayList<>();
            SessionManager.getInstance().getSelectedMedia().clear();
            SessionManager.getInstance().saveCaptions(captions);
            getActivity().onBackPressed();
        });

        binding.txtSendMediapreview.setOnClickListener(v -> {
            // On the last page, nonblank text with more than one caption is written at
            // currentPosition, or appended when that index is past the end; otherwise the box text
            // is appended. For example, with 3 paths, captions ["a","b",""] and "c" typed on page
            // 2, index 2 becomes "c".
            if (currentPosition + 1 == mediaPaths.size()) {
                if (!binding.edtMediaCaption.getText().toString().trim().isEmpty() && captions.size() > 1) {
                    if (currentPosition <= captions.size() - 1) {
                        captions.set(currentPosition, binding.edtMediaCaption.getText().toString());
                    } else {
                        captions.add(binding.edtMediaCaption.getText().toString());
                    }

                } else {
                    captions.add(binding.edtMediaCaption.getText().toString());
                }
            } else if (!binding.edtMediaCaption.getText().toString().trim().isEmpty() && currentPosition + 1 < mediaPaths.size()) {
                for (int i = 0; i < mediaPaths.size(); i++) {
                    if (i == currentPosition && captions.size() > currentPosition) {
                        captions.set(i, binding.edtMediaCaption.getText().toString());
                    } else if (i == currentPosition && captions.size() < currentPosition) {
                        captions.add(binding.edtMediaCaption.getText().toString());
                    }
                }
            }
            SessionManager.getInstance().saveCaptions(captions);

            // With the "list" camera source nothing is uploaded here: captions are already saved,
            // and the tab screen is opened with the return-to-list flag set.
            if (SessionManager.getInstance().getCameraSource().equalsIgnoreCase("list")) {
                SessionManager.getInstance().setReturnToList(true);
                listener.openFragment(new TabFragment());

            } else {
                if (mediaPaths != null && mediaPaths.size() > 0) {

                    // Pads captions so every index sendMedia uses is in range; for example, 3
                    // paths with 1 caption gives count 2 and ends with 3 captions.
                    if (captions.size() == 0) {
                        for (int i = 0; i < mediaPaths.size(); i++) {
                            captions.add("");
                        }
                    } else if (captions.size() < mediaPaths.size()) {
                        int count = mediaPaths.size() - captions.size();
                        for (int i = 0; i < count; i++) {
                            captions.add("");
                        }
                    }

                    // Restarts at the first item; each later item is started from the previous
                    // upload's completion callback, not from this loop.
                    sendIndex = 0;
                    try {
                        sendMedia(sendIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }

        });

        // Going back to the gallery clears the current selection, so it asks for confirmation
        // first; with 5 or more items a message is shown instead and nothing is cleared.
        binding.txtGalleryMediapreview.setOnClickListener(v -> {
            if (mediaPaths.size() < 5) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(getActivity().getResources().getString(R.string.label_alert))
                        .setMessage("This action will remove the selected media. Do you want to proceed?")
                        .setPositiveButton(getActivity().getResources().getString(R.string.label_ok), (dialog, which)-> {
                                    {
                                        dialog.dismiss();
                                        ArrayList<String> selectedMedia = new ArrayList<>();
                                        captions = new ArrayList<>();
                                        SessionManager.getInstance().setSelectedMedia(selectedMedia);
                                        SessionManager.getInstance().saveCaptions(captions);
                                        getActivity().onBackPressed();
                                    }
                                }
                        ).
                        setNegativeButton(getActivity().getResources().getString(R.string.cancel), (dialog, which) -> dialog.dismiss()).
                        show();
            } else {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.cant_share_media_message), Toast.LENGTH_LONG).show();
            }
        });

        binding.pagerMediaPreview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the edit box text for the page being left, or "" if it is blank. Text
                // equal to that page's stored caption is not stored again. The new page's caption
                // is then loaded into the box.
                String caption = binding.edtMediaCaption.getText().toString().trim();
                if (!caption.isEmpty() && !caption.equals(captions.get(currentPosition))) {
                    captions.set(currentPosition, caption);
                } else if (caption.isEmpty()) {
                    captions.set(currentPosition, "");
                }
                // The old page's caption is stored before the index moves, so the write above
                // lands on the page being left.
                currentPosition = position;
                // setText fires the text watcher for the new page; since the text equals that
                // page's stored caption, the watcher writes nothing.
                binding.edtMediaCaption.setText(captions.get(currentPosition));
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        binding.edtMediaCaption.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Captions are stored trimmed, matching the trimmed compare in onPageSelected.
                String caption = s.toString().trim();
                // Keeps the current page's caption in step with typing. It writes only in range
                // and only when the text differs from this page's caption.
                if (currentPosition < captions.size() && !caption.equals(captions.get(currentPosition))) {
                    captions.set(currentPosition, caption);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return constraintLayout;
    }


    /**
     * Uploads mediaPaths.get(sendIndex) with captions.get(sendIndex), so sendIndex must be below
     * both sizes. The learner id goes as stored, already encrypted.
     */
    public void sendMedia(int sendIndex) throws Exception {

        // Get Conversation Data bean from Session Manager
        ConversationHome homeData = SessionManager.getInstance().getConversation();

        // Call send file chat message api
        new SendFileTask(getActivity(), homeData, mediaPaths.get(sendIndex), PrefsManager.getInstance().getString("baseurl") + "/rest/mobilechat/chat/sendFileMessage", PrefsManager.getInstance().getString("learnerid"), captions.get(sendIndex)) {

            // Completion of one upload drives the next: the dialog is dismissed, the index
            // advanced, and either the next item is sent or the run is finished.
            @Override public void onPostExecute(final String success) {

                super.onPostExecute(success);
                progressDialog.dismiss();

                MediaPreviewFragment.this.sendIndex++;

                if (MediaPreviewFragment.this.sendIndex < mediaPaths.size()) {
                    try {
                        sendMedia(MediaPreviewFragment.this.sendIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // After the last item, the local lists, the session's selected media and the
                    // saved captions are all emptied, so a later visit starts with no selection.
                    captions = new ArrayList<>();
                    mediaPaths = new ArrayList<>();
                    SessionManager.getInstance().getSelectedMedia().clear();
                    SessionManager.getInstance().saveCaptions(captions);
                    ComponentActivity activity = getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    // A second back step follows the first; each is guarded because getActivity()
                    // is null once the fragment is detached.
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            }

            // Runs before each upload, so the dialog is shown once per item and hidden again in
            // onPostExecute.
            @Override public void onPreExecute() {
                super.onPreExecute();
                progressDialog.show();
            }
        }.execute("");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentHost or this cast throws ClassCastException;
        // the listener is used by the send button in list mode.
        listener = (FragmentHost) context;
    }

}
