package fragments;

import androidx.fragment.app.Fragment;

/** The Conversation home tab page; its screen is filled by its own issue. */
public class TabFragment extends Fragment {
}
