/*
 * Maps pager positions 0 to 3 to four fragment types and creates a new instance each time the
 * pager asks. The caller sets the number of tabs.
 */
package app.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.quabenix.mobile.ui.calendar.CalendarFragment;
import com.quabenix.mobile.ui.lmswebview.LMSWebViewFragment;
import com.quabenix.mobile.ui.offlinecontents.OfflineContentFragment;

import fragments.TabFragment;
import androidx.annotation.NonNull;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    public final int tabCount;

    public TabPagerAdapter(@NonNull FragmentManager fm, int tabscount) {
        // The value 1 is FragmentStatePagerAdapter's BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so
        // only the visible tab's fragment is resumed.
        super(fm, 1);
        this.tabCount = tabscount;

    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position above 3 falls through to null, so getItem supplies fragments for at most
        // four tabs.
        switch (position) {
            case 0:
                return new LMSWebViewFragment();
            case 1:
                return new OfflineContentFragment();

            case 2:
                return new CalendarFragment();

            case 3:
                return new TabFragment();

        }
        return null;
    }

}
