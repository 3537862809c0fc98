package com.quabenix.mobile.ui.calendar;

import androidx.fragment.app.Fragment;

/** A home tab page; its screen is filled by its own issue. */
public class CalendarFragment extends Fragment {
}
