/*
 * Builds one pager page in code as a vertical layout, with the photo filling the height left above
 * the title and caption lines. State that must outlive the fragment lives in its arguments bundle.
 * setCaptionsVisible writes its flag back there, so a recreated page starts with the captions as
 * they were last shown. The image comes from the shared BitmapLoader, at once when it is held,
 * else later through an ImageTarget bound to the view's tag.
 */
package com.mivorio.dev637672.app811420;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One page of the content screen: the full photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private BitmapLoader loader;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, BitmapLoader loader) {
        Bundle args = new Bundle();
        args.putString(PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The loader is a plain field, not an argument, so a fragment the system recreates has
        // none, and onCreateView then falls back to the shared instance.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        ImageView photoView = new ImageView(getActivity());
        // Height 0 with weight 1 gives the photo all the height the two text views leave.
        layout.addView(photoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        titleView = new TextView(getActivity());
        titleView.setText(args.getString(TITLE));
        layout.addView(titleView);
        captionView = new TextView(getActivity());
        captionView.setText(args.getString(CAPTION));
        layout.addView(captionView);
        // Passing false applies the saved state at once, without the fade.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

        // Registers the photo with the activity, so a long press opens the activity's context menu
        // for it.
        getActivity().registerForContextMenu(photoView);

        if (loader == null) {
            loader = BitmapLoader.getInstance(getActivity());
        }
        String path = args.getString(PATH);
        // The tag is set before loading so ImageTarget can tell whether this view still shows this
        // path when the bitmap arrives.
        photoView.setTag(path);
        // On a miss load() returns null, and the image arrives later through the target.
        BitmapDrawable drawable = loader.load(path, new ImageTarget(photoView, path));
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
        }
        return layout;
    }

    /** Shows or hides the title and caption, with a short fade when animate is true. */
    public void setCaptionsVisible(boolean show, boolean animate) {
        // The flag is written first, so it is kept even when the views do not exist yet; those
        // null views are then skipped.
        getArguments().putBoolean(CAPTIONS_VISIBLE, show);
        for (View view : new View[] { titleView, captionView }) {
            if (view == null) {
                continue;
            }
            if (animate) {
                AlphaAnimation fade = show ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0);
                // The fade lasts 300 ms.
                fade.setDuration(300);
                view.startAnimation(fade);
            }
            // INVISIBLE rather than GONE keeps the text's space, so the photo does not resize when
            // captions are toggled.
            view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
