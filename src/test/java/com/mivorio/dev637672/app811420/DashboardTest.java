/*
 * Tests the dashboard. A gallery menu item starts that gallery, while an unrelated item falls
 * through. The share item sends the app name through a chooser. The column layout manager sets its
 * span count on each attach.
 */
package com.mivorio.dev637672.app811420;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    private final Dashboard000 dashboard = Robolectric.buildActivity(Dashboard000.class).setup().get();
    private final Menu menu = new MenuBuilder(dashboard);

    @Test
    public void galleryItemOpensTheGalleryAndOtherItemsAreLeft() {
        dashboard.onCreateOptionsMenu(menu);
        // R.id.Gallery155773 matches the entry Gallery155773 through getIdentifier, which is how
        // the started class is chosen.
        assertTrue(dashboard.onOptionsItemSelected(menu.findItem(R.id.Gallery155773)));
        assertEquals(Gallery155773.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // R.id.captions matches no gallery entry, and the dashboard is absent from its own list,
        // so resolve gives -1.
        assertFalse(GalleryIdResolver.handleMenuItem(dashboard, new RoboMenuItem(R.id.captions)));
        assertEquals(-1, GalleryIdResolver.resolve(dashboard));
    }

    @Test
    public void shareItemOffersTheAppByName() {
        dashboard.onCreateOptionsMenu(menu);
        assertTrue(dashboard.onOptionsItemSelected(menu.findItem(R.id.share)));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getString(R.string.app_name)));
    }

    @Test
    @Config(qualifiers = "w1200dp-h1920dp-mdpi")
    public void widerContainerGetsMoreColumnsOnEveryAttach() {
        // Built with 3 columns, the manager must report 5 once attached to a container 1800 pixels
        // wide at mdpi.
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(dashboard, 3);
        RecyclerView container = new RecyclerView(dashboard);
        container.layout(0, 0, 1800, 100);
        // Two attach and detach cycles check that attaching again yields the same count, neither
        // growing it nor resetting it to 3.
        for (int attach = 0; attach < 2; attach++) {
            layoutManager.onAttachedToWindow(container);
            assertEquals(5, layoutManager.getSpanCount());
            layoutManager.onDetachedFromWindow(container, null);
        }
    }
}
