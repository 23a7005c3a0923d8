package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the stored search history of one search field, newest first. Each field keeps its own
 * history under its cache key. The filter narrows the list to the queries that contain the typed
 * text; empty text shows the whole history.
 */
public class SearchHistoryAdapter extends BaseAdapter implements Filterable {
    private static final String PREFERENCES_NAME = "search_history";
    /**
     * Older queries beyond this count are dropped when a new one is added.
     */
    private static final int MAX_QUERIES = 10;

    private final Context context;
    private final String cacheKey;
    private final SharedPreferences preferences;
    private final List<String> history;
    private List<String> shown;
    private Filter filter;

    public SearchHistoryAdapter(Context context, String cacheKey) {
        this.context = context;
        this.cacheKey = cacheKey;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.history = load();
        this.shown = new ArrayList<>(history);
    }

    private List<String> load() {
        List<String> queries = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(cacheKey, "[]"));
            for (int i = 0; i < array.length(); i++) {
                queries.add(array.getString(i));
            }
        } catch (JSONException e) {
            // A history that can't be read starts over empty.
            queries.clear();
        }
        return queries;
    }

    /**
     * Puts the query at the top of the history, removing an earlier copy, and stores it.
     */
    public void addQuery(String query) {
        // The filter reads the history on its own thread.
        synchronized (history) {
            history.remove(query);
            history.add(0, query);
            while (history.size() > MAX_QUERIES) {
                history.remove(history.size() - 1);
            }
            preferences.edit().putString(cacheKey, new JSONArray(history).toString()).apply();
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public String getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new HistoryFilter();
        }
        return filter;
    }

    /**
     * Keeps the queries that contain the typed text, ignoring case.
     */
    private final class HistoryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String typed = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
            List<String> matches = new ArrayList<>();
            synchronized (history) {
                for (String query : history) {
                    if (query.toLowerCase(Locale.getDefault()).contains(typed)) {
                        matches.add(query);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            shown = (List<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
