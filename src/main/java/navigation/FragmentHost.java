package navigation;

import androidx.fragment.app.Fragment;

/** An activity that shows fragments for the screens it hosts. */
public interface FragmentHost {
    void openFragment(Fragment fragment);
}
