/*
 * Backs a filterable list of search results, each drawn from list_item_search as an optional icon
 * and one or two text lines. Callers set the public items list directly, and getItem returns each
 * item's value rather than the SearchItem. The filter leaves items unchanged: it reports the
 * current count and, when that count is above zero, asks attached views to redraw.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class SearchResultsAdapter extends BaseAdapter implements Filterable {

    /**
     * One result row. value is what getItem returns, and an iconResId of 0 means no icon.
     */
    public static final class SearchItem {
        Object value;
        int iconResId;
        String line1;
        String line2;
    }

    /**
     * Caches a row's subviews in the row's tag, so recycled rows skip findViewById.
     */
    static final class ViewHolder {
        ImageView icon;
        TextView line1;
        TextView line2;
    }

    private Context context;
    public List<SearchItem> items;
    private Filter filter = new Filter() {
        @Override
        protected final FilterResults performFiltering(final CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (prefix != null) {
                // Runs on a worker thread under Filter's contract. A null prefix leaves count at
                // 0, so nothing is redrawn.
                results.count = getCount();
            }

            return results;
        }

        @Override
        protected final void publishResults(final CharSequence constraint, final FilterResults results) {
            // Redraws only when items exist, so an empty list is not refreshed by filtering.
            if (results != null && results.count > 0) {
                notifyDataSetChanged();
            }
        }
    };

    public SearchResultsAdapter(Context context) {
        super();

        this.context = context;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(final int position) {
        // Once items is set, positions outside it throw from List.get; null is returned only while
        // items is unset.
        return items != null ? items.get(position).value : null;
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // Unlike getCount, this assumes items is non-null.
        final SearchItem item = items.get(position);
        View itemView = null;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent, so layout params on the root of list_item_search are not
            // applied.
            itemView = LayoutInflater.from(context).inflate(R.layout.list_item_search, null);
            viewHolder = new ViewHolder();

            viewHolder.icon = (ImageView) (itemView.findViewById(R.id.list_item_search_icon));
            viewHolder.line1 = (TextView) (itemView.findViewById(R.id.list_item_search_line1));
            viewHolder.line2 = (TextView) (itemView.findViewById(R.id.list_item_search_line2));

            itemView.setTag(viewHolder);
        } else {
            itemView = convertView;
            viewHolder = (ViewHolder) itemView.getTag();
        }

        if (item.iconResId != 0) {
            viewHolder.icon.setImageResource(item.iconResId);
            viewHolder.icon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, while an empty line2 below is removed entirely
            // with GONE.
            viewHolder.icon.setVisibility(View.INVISIBLE);
        }

        viewHolder.line1.setText(item.line1);
        viewHolder.line2.setText(item.line2);

        // Checked after setText, so a null or empty line2 collapses, and a recycled row shows it
        // again when it has text.
        if (TextUtils.isEmpty(viewHolder.line2.getText())) {
            viewHolder.line2.setVisibility(View.GONE);
        } else {
            viewHolder.line2.setVisibility(View.VISIBLE);
        }

        return itemView;
    }

    @Override
    public final Filter getFilter() {
        return filter;
    }
}
