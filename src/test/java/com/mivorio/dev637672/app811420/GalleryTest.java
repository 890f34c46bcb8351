/*
 * Tests the gallery grid: one cell per thumbnail file, the images Glide loads into the cells, the
 * tag check in ImageTarget, and opening a photo by tap. ContentTest also uses awaitBitmap and
 * assertSameImage to compare a loaded view against the decoded asset.
 */
package com.mivorio.dev637672.app811420;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private final Gallery155773 gallery = Robolectric.buildActivity(Gallery155773.class).setup().get();
    private final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);

    /** Runs the main looper until Glide has put a bitmap into the view. */
    static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
        // The loop idles the main looper up to 500 times with 10 ms pauses, about five seconds in
        // all. If no bitmap arrives, the cast below fails.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Compares the size and a single pixel, not the whole image.
     */
    static void assertSameImage(Bitmap expected, Bitmap actual) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        assertEquals(expected.getPixel(1, 1), actual.getPixel(1, 1));
    }

    @Test
    public void thumbnailsShowTheAssetsThatGlideLoads() throws Exception {
        String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery155773_photo_index_files);
        assertEquals(thumbnails.length, grid.getAdapter().getItemCount());
        // Idling lets the grid lay out, so view holders exist for
        // findViewHolderForAdapterPosition.
        shadowOf(Looper.getMainLooper()).idle();

        ImageView thumbnail = (ImageView) grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.thumbnail);
        Bitmap expected = BitmapFactory.decodeStream(gallery.getAssets().open(ProviderTest.PHOTOS + thumbnails[2]));
        assertSameImage(expected, awaitBitmap(thumbnail));
    }

    @Test
    public void targetLeavesAViewThatNowShowsAnotherPhoto() {
        ImageView view = new ImageView(gallery);
        view.setTag("other.jpg");
        // The view's tag names another path, so the bitmap must not be set. A null animation is
        // passed, and onResourceReady never reads it.
        new ImageTarget(view, "photo.jpg").onResourceReady(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), null);
        assertNull(view.getDrawable());
    }

    @Test
    public void tapOpensThePhoto() {
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery155773_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position reaches the photo screen as index_position, the extra that
        // ContentTest opens with.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }
}
