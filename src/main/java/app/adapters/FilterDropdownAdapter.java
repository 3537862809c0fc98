/*
 * Renders a dropdown of FilterItem rows, each showing its name. A selected row shows a selection
 * icon on a separator-colored background. Any other row hides the icon and gets a white
 * background.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import bm.FilterItem;

import com.quabenix.mobile.R;

import java.util.ArrayList;

/**
 * Filter dropdown adapter
 */
public class FilterDropdownAdapter extends BaseAdapter {

    /**
     * Filter items
     */
    public final ArrayList<FilterItem> items;

    /**
     * Context
     */
    public final Context context;


    /**
     * @param items : List of filters
     * @param context : Context instance
     */
    public FilterDropdownAdapter(ArrayList<FilterItem> items, Context context) {
        this.items = items;
        this.context = context;
    }


    @Override
    public int getCount() {
        return items.size();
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
        // Each call inflates a new row and ignores convertView, so both branches below set the
        // icon visibility and the background.
        View view = View.inflate(context, R.layout.item_filter_dropdown, null);

        TextView filterTitle = view.findViewById(R.id.txt_filter_name);
        TextView selectIcon = view.findViewById(R.id.txt_icon_filter_selected);
        LinearLayout filterItem = view.findViewById(R.id.linar_filter_dropdown);

        filterTitle.setText(items.get(position).getName());
        // isSelected is read on every getView, so a changed flag only shows after the list is
        // redrawn, for example after notifyDataSetChanged.
        if (items.get(position).isSelected()) {
            selectIcon.setVisibility(View.VISIBLE);
            filterItem.setBackgroundColor(context.getResources().getColor(R.color.separator_line));
        } else {
            filterItem.setBackgroundColor(context.getResources().getColor(R.color.white));
            selectIcon.setVisibility(View.GONE);
        }
        return view;
    }


}
