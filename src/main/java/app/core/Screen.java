package app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.heartrate.pro.R;

/**
 * One page of a fixed walkthrough: an image, a title and a message, all given as resource ids in
 * the arguments made by Builder.
 */
public class Screen extends Fragment
{
    private static final String KEY_IMAGE = "imageRes";
    private static final String KEY_TITLE = "titleRes";
    private static final String KEY_MESSAGE = "messageRes";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View root = inflater.inflate(R.layout.fragment_tutorial, container, false);
        final Bundle args = getArguments();
        ((ImageView) root.findViewById(R.id.fragment_tutorial_image)).setImageResource(args.getInt(KEY_IMAGE));
        ((TextView) root.findViewById(R.id.fragment_tutorial_title)).setText(args.getInt(KEY_TITLE));
        ((TextView) root.findViewById(R.id.fragment_tutorial_description)).setText(args.getInt(KEY_MESSAGE));
        return root;
    }

    /**
     * Collects the page's resources; build() gives the argument bundle.
     */
    public static final class Builder
    {
        public int imageRes;
        public int titleRes;
        public int messageRes;

        public Bundle build()
        {
            final Bundle b = new Bundle();
            b.putInt(KEY_IMAGE, imageRes);
            b.putInt(KEY_TITLE, titleRes);
            b.putInt(KEY_MESSAGE, messageRes);
            return b;
        }
    }
}
