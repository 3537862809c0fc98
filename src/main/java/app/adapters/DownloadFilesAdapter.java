/*
 * Shows a list of DownloadItem rows, each with a type icon, the file name, a downloaded-of-total
 * size line and a progress bar with its percentage. The list is held by reference from the
 * constructor and there are no update methods, so callers change the items in place and notify the
 * adapter themselves.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quabenix.mobile.R;

import app.download.model.DownloadItem;

import java.util.ArrayList;

public class DownloadFilesAdapter extends RecyclerView.Adapter<DownloadFilesAdapter.DownloadFileViewHolder> {

    public final Context context;
    /**
     * Positions index this list directly, and the adapter never copies or replaces it.
     */
    public final ArrayList<DownloadItem> files;

    public class DownloadFileViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        public final int typeFile;
        public final int noneType;
        public final TextView fileIcon;
        public final TextView fileName;
        public final TextView fileSize;
        public final TextView completeSign;
        public final TextView progressText;
        public final ProgressBar progressBar;
        public final RelativeLayout progressLayout;

        public DownloadFileViewHolder(View v) {
            super(v);
            typeFile = 1;
            noneType = -1;
            fileIcon = v.findViewById(R.id.txt_file_icon);
            fileName = v.findViewById(R.id.txt_download_file_name);
            fileSize = v.findViewById(R.id.txt_download_file_size);
            progressText = v.findViewById(R.id.txt_progress_item_download);
            completeSign = v.findViewById(R.id.txt_download_complete_sign);
            progressBar = v.findViewById(R.id.progress_bar_download_item);
            progressLayout = v.findViewById(R.id.relative_progress_layout_download_item);
            // Registers the holder for long-press context menus, whose callback adds no items.
            v.setOnCreateContextMenuListener(this);
        }


        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        }
    }

    public DownloadFilesAdapter(Context context, ArrayList<DownloadItem> downloadFiles) {
        this.context = context;
        this.files = downloadFiles;
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadFileViewHolder holder, final int position) {
        // Lowercasing makes the match ignore case. Some types get plain characters as the icon,
        // others an HTML entity parsed by Html.fromHtml into spannable text. A type with no case
        // sets nothing, so the icon keeps whatever the recycled holder showed.
        switch (files.get(position).getFileType().toLowerCase()) {
            case "video":
                holder.fileIcon.setText(";");
                break;
            case "audio":
                holder.fileIcon.setText(Html.fromHtml("&#xe005;"), TextView.BufferType.SPANNABLE);
                break;
            case "exel":
                holder.fileIcon.setText(Html.fromHtml("&#xe020;"), TextView.BufferType.SPANNABLE);
                break;
            case "word":
                holder.fileIcon.setText(Html.fromHtml("&#xe01f;"), TextView.BufferType.SPANNABLE);
                break;
            case "ppt":
                holder.fileIcon.setText(Html.fromHtml("&#xe021;"), TextView.BufferType.SPANNABLE);
                break;
            case "pdf":
                holder.fileIcon.setText("`");
                break;
            case "document":
                holder.fileIcon.setText("_");
                break;
            case "html":
                holder.fileIcon.setText("d");
                break;
        }

        holder.fileName.setText(files.get(position).getFileName());
        // Builds the downloaded size, R.string.of, the total size and R.string.downloaded, joined
        // by spaces, e.g. "2 MB", of, "10 MB", downloaded.
        holder.fileSize.setText( files.get(position).getDownloadedSize() +
                " " + context.getResources().getString(R.string.of) +
                " " + files.get(position).getTotalSize() + " " + context.getResources().getString(R.string.downloaded));
        // The boolean overload animates the change and exists only from API level 24.
        holder.progressBar.setProgress(files.get(position).getDownloadPercentage(), true);
        holder.progressText.setText(files.get(position).getDownloadPercentage() + "%");
        // Only a value of exactly 100 hides the progress layout and shows the complete sign; any
        // other shows the progress again, on a row that showed a finished download before.
        if (files.get(position).getDownloadPercentage() == 100) {
            holder.progressLayout.setVisibility(View.GONE);
            holder.completeSign.setVisibility(View.VISIBLE);

        } else {
            holder.progressLayout.setVisibility(View.VISIBLE);
            holder.completeSign.setVisibility(View.GONE);
        }

    }

    @NonNull
    @Override
    public DownloadFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout params and leaves attaching to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_file_list, parent, false);
        return new DownloadFileViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so items added or removed elsewhere show only after a
        // notify call.
        return files.size();
    }
}
