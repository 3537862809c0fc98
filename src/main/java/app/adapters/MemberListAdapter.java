/*
 * Lists group members with their name, email and profile picture. A blank picture URL shows a
 * placeholder drawable. Otherwise an ImageLoadTask fetches the URL and falls back to the
 * placeholder when it returns no bitmap.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import bm.ImageLoadTask;
import com.quabenix.mobile.R;
import conversation.ConversationLearner;

import java.util.ArrayList;

/**
 * Adapter for displaying members
 */
public class MemberListAdapter extends BaseAdapter {

    public final Context context;
    public final ArrayList<ConversationLearner> learners;
    /**
     * Holds the picture view of the row most recently built by getView, not of any particular row.
     */
    public ImageView profilePicture;

    /**
     * @param context  : context instance
     * @param learners : List of learners
     */
    public MemberListAdapter(Context context, ArrayList<ConversationLearner> learners) {

        this.context = context;
        this.learners = learners;
    }

    @Override
    public int getCount() {
        return learners.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView.
        View view = View.inflate(context, R.layout.item_member_list, null);
        profilePicture = view.findViewById(R.id.img_profile_pic_member_list);
        TextView nameText = view.findViewById(R.id.txt_member_name);
        TextView emailText = view.findViewById(R.id.txt_member_email);


        // trim makes a whitespace-only URL such as "  " count as blank and show the placeholder;
        // getProfilePicUrl must not be null.
        if (learners.get(position).getProfilePicUrl().trim().isEmpty()) {
            profilePicture.setImageDrawable(context.getResources().getDrawable(R.drawable.profileplaceholder));
        } else {
            // keep this row's image view; the field is overwritten by later rows
            final ImageView profilePic = profilePicture;
            // The URL is used as given, with no base URL prefix.
            ImageLoadTask asyncLoader = new ImageLoadTask(learners.get(position).getProfilePicUrl(), profilePicture) {
                @Override
                public void onPostExecute(Bitmap result) {
                    super.onPostExecute(result);
                    // Only a null result triggers the placeholder; a non-null result gets no
                    // handling here.
                    if (result == null) {
                        profilePic.setImageDrawable(context.getResources().getDrawable(R.drawable.profileplaceholder));
                    }
                }
            };
            asyncLoader.execute();
        }
        nameText.setText(learners.get(position).getName());
        emailText.setText(learners.get(position).getEmail());

        return view;
    }
}
