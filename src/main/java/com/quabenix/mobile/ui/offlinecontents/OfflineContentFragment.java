package com.quabenix.mobile.ui.offlinecontents;

import androidx.fragment.app.Fragment;

/** A home tab page; its screen is filled by its own issue. */
public class OfflineContentFragment extends Fragment {
}
