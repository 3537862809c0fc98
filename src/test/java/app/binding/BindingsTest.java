package app.binding;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewbinding.ViewBinding;

import com.quabenix.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingInflatesItsLayoutAndFindsItsViews() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        Class<?>[] bindings = {ChatListFragmentBinding.class, ChatListHeaderBinding.class, ConversationGroupDetailsBinding.class,
                ConversationListItemBinding.class, ConversationMediaPlayerBinding.class, DownloadFileListItemBinding.class,
                FragmentMediaPreviewBinding.class, FragmentScormPlayerBinding.class, ItemWhatsNewBinding.class, MainImageBinding.class,
                OfflineContentBinding.class, OfflineDataItemBinding.class, RecoverPasswordOtpUsernameBinding.class,
                SplashScreenBinding.class, TabLayoutBinding.class};
        for (Class<?> binding : bindings) {
            ViewBinding bound = (ViewBinding) binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, null, false);
            assertNotNull(binding.getSimpleName(), bound.getRoot());
        }
    }
}
