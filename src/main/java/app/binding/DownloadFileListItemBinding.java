/*
 * Wraps one row of the download file list: a file icon, name and size texts, a progress bar with
 * its surrounding layout and text, and a completion mark. Both inflate overloads build the row
 * from its layout and hand it to bind. Bind resolves every child by id before constructing the
 * object, so all public fields are non-null for the life of the binding. A row missing any of the
 * seven children makes bind throw rather than return.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quabenix.mobile.R;

public final class DownloadFileListItemBinding implements ViewBinding {
  /**
   * This is the root of the row, returned by getRoot; it is not looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBarDownloadItem;

  @NonNull
  public final RelativeLayout relativeProgressLayoutDownloadItem;

  @NonNull
  public final TextView txtDownloadCompleteSign;

  @NonNull
  public final TextView txtDownloadFileName;

  @NonNull
  public final TextView txtDownloadFileSize;

  @NonNull
  public final TextView txtFileIcon;

  @NonNull
  public final TextView txtProgressItemDownload;

  private DownloadFileListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBarDownloadItem,
      @NonNull RelativeLayout relativeProgressLayoutDownloadItem,
      @NonNull TextView txtDownloadCompleteSign, @NonNull TextView txtDownloadFileName,
      @NonNull TextView txtDownloadFileSize, @NonNull TextView txtFileIcon,
      @NonNull TextView txtProgressItemDownload) {
    this.rootView = rootView;
    this.progressBarDownloadItem = progressBarDownloadItem;
    this.relativeProgressLayoutDownloadItem = relativeProgressLayoutDownloadItem;
    this.txtDownloadCompleteSign = txtDownloadCompleteSign;
    this.txtDownloadFileName = txtDownloadFileName;
    this.txtDownloadFileSize = txtDownloadFileSize;
    this.txtFileIcon = txtFileIcon;
    this.txtProgressItemDownload = txtProgressItemDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadFileListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadFileListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the row root. Attachment, if
    // asked for, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_download_file_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadFileListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.progress_bar_download_item;
      // The lookup searches only below the root, so an id placed on the root LinearLayout itself
      // would not be found here.
      ProgressBar progressBarDownloadItem = ViewBindings.findChildViewById(rootView, id);
      if (progressBarDownloadItem == null) {
        break missingId;
      }

      id = R.id.relative_progress_layout_download_item;
      // Nested views are found too, because the search covers all descendants, not just direct
      // children.
      RelativeLayout relativeProgressLayoutDownloadItem = ViewBindings.findChildViewById(rootView, id);
      if (relativeProgressLayoutDownloadItem == null) {
        break missingId;
      }

      id = R.id.txt_download_complete_sign;
      TextView txtDownloadCompleteSign = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadCompleteSign == null) {
        break missingId;
      }

      id = R.id.txt_download_file_name;
      TextView txtDownloadFileName = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadFileName == null) {
        break missingId;
      }

      id = R.id.txt_download_file_size;
      TextView txtDownloadFileSize = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadFileSize == null) {
        break missingId;
      }

      id = R.id.txt_file_icon;
      TextView txtFileIcon = ViewBindings.findChildViewById(rootView, id);
      if (txtFileIcon == null) {
        break missingId;
      }

      id = R.id.txt_progress_item_download;
      TextView txtProgressItemDownload = ViewBindings.findChildViewById(rootView, id);
      if (txtProgressItemDownload == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven lookups succeed. A different root
      // type throws ClassCastException here rather than the missing-view message.
      return new DownloadFileListItemBinding((LinearLayout) rootView, progressBarDownloadItem,
          relativeProgressLayoutDownloadItem, txtDownloadCompleteSign, txtDownloadFileName,
          txtDownloadFileSize, txtFileIcon, txtProgressItemDownload);
    }
    // For example, in a layout that lacks txt_file_icon, the first five lookups pass and id holds
    // that view's id. The message then ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
