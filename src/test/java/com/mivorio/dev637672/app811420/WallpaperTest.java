/*
 * Robolectric tests of the gallery's set-as-wallpaper context menu action and its
 * WRITE_EXTERNAL_STORAGE handling. Each test gets a freshly started Gallery155773 from the field
 * initialisers and picks a thumbnail through setAsWallpaper. It then checks one of three things:
 * the permission request, the photo copied under the public Pictures folder together with its
 * media-store insert and ACTION_ATTACH_DATA chooser, or the toast shown on
 * ACTION_WALLPAPER_CHANGED. The @Before hook runs ahead of every click, so any export's insert is
 * recorded rather than refused.
 */
package com.mivorio.dev637672.app811420;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * JUnit builds a new test instance for each test method, so every test starts from its own
     * created, started and resumed activity with no leftover requests or dialogs.
     */
    private final Gallery155773 gallery = Robolectric.buildActivity(Gallery155773.class).setup().get();
    /**
     * The granted test reads the first entry of this folder as the directory that holds the
     * exported photo.
     */
    private final File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    @Before
    public void recordMediaStoreInserts() {
        // Robolectric's fake media store refuses the _data column, as Android 10 did; without a
        // provider the resolver records the gallery's insert and answers with a row URI.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
    }

    /** The gallery's context menu item for a thumbnail: group 1 sets the wallpaper. */
    private boolean setAsWallpaper(int position) {
        // The item id carries the thumbnail position, so position 1 picks the second photo, which
        // the granted test compares with photo_2.jpg.
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(1);
        return gallery.onContextItemSelected(item);
    }

    private void assertRequested() {
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Request code 2 is the one the denied test replays into onRequestPermissionsResult.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
    }

    @Test
    public void grantedExportsThePhotoAndOffersItToSetAs() throws Exception {
        // Granting before the click skips the request, so the export runs straight away.
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setAsWallpaper(1);

        File exported = new File(pictures.listFiles()[0], "wallpaper.jpg");
        assertArrayEquals(ProviderTest.read(gallery.getAssets().open(ProviderTest.PHOTOS + "photo_2.jpg")),
                ProviderTest.read(new FileInputStream(exported)));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        ShadowContentResolver.InsertStatement row = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0);
        // The recorded insert must point the _data column at the exported file's absolute path and
        // target the external images table.
        assertEquals(exported.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        // The chooser's data is the row URI the resolver answered for that insert, so it is the
        // external images URI followed by a row id.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // Exporting the same photo again keeps the first file and writes under the next name,
        // wallpaper1.jpg.
        setAsWallpaper(1);
        assertTrue(new File(pictures.listFiles()[0], "wallpaper1.jpg").exists());
    }

    @Test
    public void deniedRequestsThePermissionAndExportsNothing() {
        // Without a grant the click only asks for the permission, and the check also passes if
        // Pictures was never created.
        setAsWallpaper(0);
        assertRequested();
        assertFalse(pictures.exists() && pictures.list().length > 0);

        // An empty results array counts as a denial, so the replayed callback must still leave
        // Pictures empty.
        gallery.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[0]);
        assertFalse(pictures.exists() && pictures.list().length > 0);
    }

    @Test
    public void rationaleDialogRequestsFromItsPositiveButton() {
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        setAsWallpaper(0);
        // When a rationale is due, the gallery shows its dialog first and requests nothing yet.
        assertEquals(null, shadowOf(gallery).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertRequested();
    }

    @Test
    public void toastShowsOnceForTheAppsOwnWallpaper() {
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A wallpaper change that the app did not cause must not show a toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // No app takes the Set As chooser, so the WallpaperManager sets the photo.
        shadowOf(gallery.getApplication()).checkActivities(true);
        setAsWallpaper(0);
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // The second broadcast checks that one export gives one toast, not one for each change.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
