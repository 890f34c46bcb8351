/*
 * Tests the photo screen opened at position 2. It covers the page shown, caption toggling across
 * the pages the pager keeps, the caption state after recreation, and sharing through the provider.
 * Pages are reached through the adapter's fragmentCache after idling the main looper, so pending
 * fragment work has run. On each page, child 0 is the photo, child 1 the title and child 2 the
 * caption, as PhotoViewerFragment builds them.
 */
package com.mivorio.dev637672.app811420;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentTest {
    /**
     * index_position 2 is the third photo, whose asset is photo_3.jpg, so positions count from
     * zero and file names from one.
     */
    private final ActivityController<Gallery155773_Content> controller = Robolectric.buildActivity(
            Gallery155773_Content.class, new Intent().putExtra("index_position", 2)).setup();
    private Gallery155773_Content content = controller.get();

    private ViewGroup page(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) content.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    private void pressMenuItem(int id) {
        // A fresh MenuBuilder is filled by the activity's own onCreateOptionsMenu, so the item ids
        // are those of the real menu.
        Menu menu = new MenuBuilder(content);
        content.onCreateOptionsMenu(menu);
        assertTrue(content.onOptionsItemSelected(menu.findItem(id)));
    }

    private void assertCaptions(int visibility, int... positions) {
        for (int position : positions) {
            assertEquals(visibility, page(position).getChildAt(1).getVisibility());
            assertEquals(visibility, page(position).getChildAt(2).getVisibility());
        }
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleAndCaption() throws Exception {
        assertEquals(2, content.pager.getCurrentItem());
        ViewGroup page = page(2);
        assertEquals(content.getResources().getStringArray(R.array.Gallery155773_photo_titles)[2],
                ((TextView) page.getChildAt(1)).getText().toString());
        assertEquals(content.getResources().getStringArray(R.array.Gallery155773_photo_captions)[2],
                ((TextView) page.getChildAt(2)).getText().toString());
        GalleryTest.assertSameImage(
                BitmapFactory.decodeStream(content.getAssets().open(ProviderTest.PHOTOS + "photo_3.jpg")),
                GalleryTest.awaitBitmap((ImageView) page.getChildAt(0)));
    }

    @Test
    public void captionsItemTogglesEveryCachedPage() {
        pressMenuItem(R.id.captions);
        // Only the pages the pager has built so far are checked; after the press they must all
        // hide.
        assertCaptions(View.INVISIBLE, 1, 2);
        // Page 0 is reached after the press, and the next line expects it hidden as well.
        content.pager.setCurrentItem(0, false);
        assertCaptions(View.INVISIBLE, 0);
        pressMenuItem(R.id.captions);
        // A second press shows the captions again on the pages now held.
        assertCaptions(View.VISIBLE, 0, 1);
    }

    @Test
    public void hiddenCaptionsSurviveRecreation() {
        pressMenuItem(R.id.captions);
        // recreate() rebuilds the activity and its fragments; both the current item and the hidden
        // captions must come back.
        content = controller.recreate().get();
        assertEquals(2, content.pager.getCurrentItem());
        assertCaptions(View.INVISIBLE, 2);
    }

    @Test
    public void shareSendsTheCurrentPhotoThroughTheProvider() {
        pressMenuItem(R.id.share);
        Intent chooser = shadowOf(content).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(ProviderTest.BASE + ProviderTest.PHOTOS + "photo_3.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
