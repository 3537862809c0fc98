package com.quabenix.mobile.ui.lmswebview;

import androidx.fragment.app.Fragment;

/** A home tab page; its screen is filled by its own issue. */
public class LMSWebViewFragment extends Fragment {
}
