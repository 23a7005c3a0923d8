/*
 * Lists the device's audio playlists from MediaStore in a list with an empty-state message,
 * leaving out the one named by playlistName. onActivityCreated wires up the list and adapter. It
 * then starts loader 0 straight away if permission entry 11 is already granted, and otherwise
 * requests it; onPermissionGranted starts the same loader when request code 11 comes back. The
 * loader's cursor goes to PlaylistCursorAdapter, which shows each playlist name both as text and
 * in a LetterBox.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradatro.android.common.ui.view.LetterBox;

public class ExternalPlaylistFragment extends ChildFragment<ParentCallback> implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, PermissionCallbacks {

    private View rootView;
    protected ListView listView;
    protected ResourceCursorAdapter adapter;
    private PlaylistItem selectedItem;

    private String playlistName = "Dradatro Playlist";
    /**
     * A selection clause that excludes the playlist named playlistName; the name is placed between
     * single quotes, and the clause is built from the field's value when the fragment is
     * constructed.
     */
    private String selection = MediaStore.Audio.PlaylistsColumns.NAME + "<>'" + playlistName + "'";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(AppResources.layout.fragment_external_playlist, container, false);
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(AppResources.menu.activity_external_playlist, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up from rootView, so onCreateView must have run first; the ListView
        // shows the empty text whenever the adapter has no rows.
        listView = (ListView) rootView.findViewById(android.R.id.list);
        TextView emptyListText = (TextView) rootView.findViewById(AppResources.id.txtEmptyList);
        emptyListText.setText(AppResources.StringRes2.empty_playlist_external);
        listView.setEmptyView(emptyListText);
        adapter = new PlaylistCursorAdapter(getActivity());
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        PermissionHelper permissionManager = AppConfig2.getInstance().projectConfiguration.getPermissionHelper();
        // The request code 11 given to the requester is the one onPermissionGranted checks;
        // without the permission, no loader starts until that callback arrives.
        if (PermissionHelper.hasPermission(getActivity(), permissionManager.permissions.get(11))) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            new FragmentPermissionRequester(this, 11).request(permissionManager.permissions.get(11), 130);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The projection order fixes the column indexes used elsewhere, with 0 as _ID and 1 as
        // NAME, and rows are sorted by name.
        return new CursorLoader(getActivity(), MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, selection, null, MediaStore.Audio.PlaylistsColumns.NAME);
    }

    @Override
    @SuppressLint("NewApi")
    public void onLoaderReset(Loader loader) {
        // Detaches the cursor without closing it, because the loader owns and closes its own
        // cursors on reset.
        adapter.swapCursor(null);
    }


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        // changeCursor swaps in the new cursor and closes the previous one; the null check guards
        // against a result arriving before the adapter exists.
        if (adapter != null)
            adapter.changeCursor(cursor);
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        Cursor c = adapter.getCursor();
        // Moves the adapter's cursor to the clicked row, so columns 1 and 0 give that playlist's
        // name and id.
        c.moveToPosition(position);
        if (selectedItem != null) {
            final String name = c.getString(1);
            final long playlistId = c.getLong(0);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AppConfig2.getInstance().projectConfiguration.getTrackingReporter().trackScreen(getActivity(), "playlist_selection");
    }

    @Override
    public final void onPermissionGranted(int requestCode) {
        // Only request code 11 starts the loader; any other code is ignored.
        if (11 == requestCode)
            getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public final void onPermissionDenied() {

    }

    public interface PlaylistItem {
    }

    /**
     * Inflates list_item_external_playlist for each row and starts with no cursor and flags 0;
     * rows appear once onLoadFinished supplies a cursor.
     */
    static final class PlaylistCursorAdapter extends ResourceCursorAdapter {

        private final int[] letterBoxColors;

        public PlaylistCursorAdapter(FragmentActivity a) {
            super(a, AppResources.layout.list_item_external_playlist, null, 0);
            // The colors are read once here and handed to each row's LetterBox when that row's
            // holder is first built.
            this.letterBoxColors = a.getResources().getIntArray(AppResources.array.letter_box_colors);
        }

        @Override
        public final void bindView(View view, Context context, Cursor cursor) {

            final ViewHolder viewHolder;

            // The first bind of a row view builds its holder and tags the view with it; later
            // binds of the recycled view reuse the tag and skip findViewById.
            if (view.getTag() == null) {
                viewHolder = new ViewHolder();
                viewHolder.imageView = (LetterBox) view.findViewById(AppResources.id.list_item_external_playlist_image);
                viewHolder.imageView.setLetterBoxColors(letterBoxColors);
                viewHolder.nameView = (TextView) view.findViewById(AppResources.id.list_item_external_playlist_name);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Column 1 is NAME, following the loader's projection, and the same name feeds both
            // the text view and the letter box.
            final String playlistName = cursor.getString(1);
            viewHolder.nameView.setText(playlistName);
            viewHolder.imageView.setText(playlistName);
        }

        public static final class ViewHolder {

            TextView nameView;
            LetterBox imageView;
        }
    }
}
