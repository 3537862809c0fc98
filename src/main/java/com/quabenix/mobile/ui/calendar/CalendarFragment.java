/*
 * Shows a CalendarView built in code, with no layout file, and sets it to the current time so
 * today is selected.
 */
package com.quabenix.mobile.ui.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** The Calendar tab: this month, with today selected. */
public class CalendarFragment extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CalendarView calendar = new CalendarView(requireContext());
        // setDate takes milliseconds since the epoch, the same unit System.currentTimeMillis()
        // returns.
        calendar.setDate(System.currentTimeMillis());
        return calendar;
    }
}
