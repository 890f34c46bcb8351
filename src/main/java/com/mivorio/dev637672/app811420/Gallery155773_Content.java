/*
 * Shows the gallery's bundled asset images in a swipeable pager, one fragment per entry of the
 * Gallery155773 photo file array, with options and context menus to toggle captions, share the
 * current image and set it as wallpaper. Caption visibility is one activity-wide flag. It is saved
 * and restored with instance state, read by the adapter when it builds fragments, and pushed to
 * live fragments on page events and toggles through the adapter's weak-reference cache. Sharing
 * builds a content URI under the app's file provider authority from the asset path. Setting the
 * wallpaper first checks storage write permission, then either streams the asset into the
 * wallpaper manager or copies it into the public Pictures folder, looks it up or inserts it in the
 * media store, and opens a "Set As" chooser. A receiver registered in onCreate and unregistered in
 * onDestroy reports completion while a change is pending.
 */
package com.mivorio.dev637672.app811420;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the fragments that display each image.
 */
public class Gallery155773_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one helper is shared by every instance of this activity and outlives activity
     * recreation.
     */
    private static MivorioActivity.SettingsHelper settingsHelper = new MivorioActivity.SettingsHelper();

    /** The view pager hosting each fragment. */
    PhotoViewPager pager;

    /** The page adapter for the view pager. */
    PhotoPagerAdapter pagerAdapter;

    /**
     * Index of the selected photo, with -1 meaning none; the menus work from the pager's own
     * current item instead.
     */
    int selectedIndex = -1;

    /** Determines if the activity will be opened to the index specified by the previous activity. */
    private boolean useIntentIndex = true;

    /**
     * Determines if users will be able to set photos as the device's wallpaper.
     */
    private boolean wallpaperEnabled = (DeviceChecks.isRestricted() == false);

    /** Determines if users will be able to share photos. */
    private boolean shareEnabled = true;

    /** Determines if the captions will be shown when the image is first loaded. */
    private boolean captionsEnabledByDefault = true;

    /**
     * Used to detect when a wallpaper change has completed.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Determines if we're waiting for a wallpaper change to complete.
     */
    private boolean wallpaperPending = false;

    /** Whether captions are currently visible or not. */
    private boolean captionsVisible = captionsEnabledByDefault;

    /**
     * Set in onCreate and handed to every fragment the adapter creates, so it must exist before
     * the pager asks for its first page.
     */
    private BitmapLoader imageLoader = null;

    /** The request code to use if storage permissions are needed. */
    private int storagePermissionRequestCode;

    @Override
    protected final boolean isSettingEnabled() {
        // Queries the shared helper with the key "none"; the result comes entirely from the
        // helper.
        return settingsHelper.isEnabled(this, "none");
    }

    @Override
    protected final int getActivityTheme () {
        int themeForActivity;
        themeForActivity = super.getActivityTheme();

        // Swaps each unpinned detail theme for its pinned counterpart with the same background
        // choice; any other theme passes through unchanged.
        if (themeForActivity == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            themeForActivity = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (themeForActivity == R.style.DetailOverrides_UnpinnedNoImage)
        {
            themeForActivity = R.style.DetailOverrides_PinnedNoImage;
        }

        return themeForActivity;
    }

    @Override
    public final String[] getActivityClasses () {
        // The class list comes straight from the activity_000_classes string array resource.
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle () {
        /// Sets the title for each wallpaper to whatever the activity is set to.
        return getString(R.string.Gallery155773_activity_title);
    }

    @Override
    protected final boolean isDetailActivity () {
        return true;
    }

    @Override
    protected final void setupContentView () {
        // The pager and ad container that onCreate looks up by id come from this layout.
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity();

        /// If we have no saved instance state then we'll create the caption state from the default.
        if (savedInstanceState != null)
        {
            // A restored bundle without the key falls back to true, not to
            // captionsEnabledByDefault.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else
        {
            // On a fresh start captions follow the default, which is true as declared.
            captionsVisible = captionsEnabledByDefault;
        }

        // Must be set before setAdapter below, because the adapter passes this loader into each
        // fragment it builds.
        imageLoader = BitmapLoader.getInstance(this);

        /// Register our receiver to listen for wallpaper change events.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with the unregisterReceiver call in onDestroy; the receiver acts only while
        // wallpaperPending is true.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);

        // Converts 16 dp to pixels for the current screen density, e.g. 16 * 2.0 = 32 px at a
        // density of 2.0; the cast drops any fraction.
        int pageMargin = (int) TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        // The activity receives page events itself, which keeps each newly shown fragment in step
        // with the caption flag.
        pager.setOnPageChangeListener(this);

        // useIntentIndex is private and never changed in this class, so the intent's index is
        // always honored.
        if (useIntentIndex)
        {
            int index = -1;
            Intent fullImageIntent = getIntent();
            Bundle extras = fullImageIntent.getExtras();
            if (extras != null) {
                // Missing extras or a missing key both leave index at -1, which keeps the pager on
                // its first page.
                index = extras.getInt("index_position", -1);
            }

            if (index != -1)
            {
                // Jumps without animation, so the chosen photo appears immediately instead of
                // scrolling past the earlier pages.
                pager.setCurrentItem(index, false);
            }
        }

        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Loads the content-placement ad into the banner container once the layout's views exist.
        AdBanner.load(this, adLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        /** Be sure to unregister our wallpaper change receiver. */
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();

        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Repeats the load from onCreate into the same container and placement.
        AdBanner.load(this, adLayout, AdConfig.Placement.CONTENT);
    }

    /**
     * Creates an intent that will share the photo at the selected index by specifying a file provider URI to the
     * Android sharing intent.
     * @param index The index of the photo to share.
     * @return The completed intent, or null if the photo can't be shared.
     */
    private Intent createShareIntent(int index)
    {
        // Stays null when sharing is off or the index has no file, which lets callers check the
        // result before starting an activity.
        Intent intent = null;

        if (shareEnabled)
        {
            intent = new Intent(Intent.ACTION_SEND);
            // The type is fixed to JPEG whatever the asset's extension is.
            intent.setType("image/jpeg");

            String path = getPhotoPath(index);
            if (path != "") {
                // The stream URI is the provider authority followed by the full asset path, e.g.
                // file "a.jpg" gives
                // ".../provider.FileAssetProvider/Gallery155773/gallery_811420_637672_155773/a.jpg".
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev637672.app811420.provider.FileAssetProvider/" + path));
            }
            else {
                intent = null;
            }

            if (intent != null)
            {
                // Wraps the send intent in a chooser titled with share_using, so the user picks
                // the target app.
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return intent;
    }

    /**
     * Returns the path to the photo file by looking it up in the photo files string array.
     * @param index The index of the requested photo.
     * @return The path to the photo file, or an empty string if there is none.
     */
    private String getPhotoPath (int index)
    {
        String file = "";
        // Reads the resource array on every call; its order defines the page indexes used
        // throughout the activity.
        String [] files =  getResources().getStringArray(R.array.Gallery155773_photo_files);
        // Out-of-range indexes and empty array entries both yield an empty string, which every
        // caller treats as "no photo".
        if ((index >= 0) && (index < files.length) && !"".equals(files[index]))
        {
            // Prefixes the gallery's asset folder, e.g. "x.jpg" becomes
            // "Gallery155773/gallery_811420_637672_155773/x.jpg", the relative form that
            // AssetManager.open and openFd take.
            file = "Gallery155773/gallery_811420_637672_155773/" + files[index];
        }

        return file;
    }

    /**
     * Retrieves the fragment corresponding to the provided index and tells it whether to display captions.
     * @param position The index of the fragment to update.
     * @param showCaptions Whether the captions should be shown.
     * @param animate Whether the caption change should be animated.
     */
    private void updateFragment (int position, boolean showCaptions, boolean animate)
    {
        // Guards against -1 and against the position + 1 that onPageScrolled passes while on the
        // last page.
        if ((position >= 0) && (position < pagerAdapter.getCount()))
        {
            // For a position the FragmentManager already holds, instantiateItem returns that
            // fragment; otherwise it builds one through getItem. Either way it refreshes the weak
            // cache entry.
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null)
            {
                fragment.setCaptionsVisible(showCaptions, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected (int position)
    {
        // Drops the pager's reference to the previous page's view before the new page gets its
        // caption state.
        pager.activeView = null;
        /// Notify only the current fragment.
        updateFragment(position, captionsVisible, false);
    }

    /**
     * Called repeatedly while dragging. The visible page and the page entering from the right both
     * get the current caption state, so captions already match before the swipe settles.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        /// Tell the fragment to show captions, or not.
        updateFragment(position, captionsVisible, false);

        /// Check and see if there's a fragment for the next page over.
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

       // Items are removed after inflation, so the menu resource holds the full set and these
       // flags trim it.
       if (menu != null)
        {
            /// See if they didn't want captions.
            if (captionsEnabledByDefault == false)
            {
                menu.removeItem(R.id.captions);
            }

            /// Remove the wallpaper menu item if not enabled.
            if (wallpaperEnabled == false)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled)
        {
            // The share item is added in code rather than in the menu resource, always shown as an
            // action with the share icon.
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareMenuItem != null)
            {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
            {
                // One flag covers every page, and getItem reads it too, so fragments created later
                // also pick up the new state.
                captionsVisible = !captionsVisible;

                /// Animate the caption change on the current page.
                int currentItem = pager.getCurrentItem();
                // Only the visible page animates the change.
                updateFragment(currentItem, captionsVisible, true);

                /// Update every other cached fragment without animation.
                for (int inx = 0; inx < pagerAdapter.getCount(); inx++) {
                    // Entries never cached, cleared in destroyItem or collected by the garbage
                    // collector give null and are skipped.
                    PhotoViewerFragment fragment = null;
                    WeakReference<Fragment> weakRef = pagerAdapter.fragmentCache.get(inx);
                    if (weakRef != null) {
                        fragment = (PhotoViewerFragment)weakRef.get();
                    }

                    if ((inx != currentItem) && (fragment != null)) {
                        /// Notify the fragment.
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }

                return true;
            }
            case R.id.share:
            {
                startActivity(createShareIntent(pager.getCurrentItem()));
                return true;
            }
            case R.id.set_as_wallpaper:
            {
                // Goes through the permission check first, since the "Set As" route writes a copy
                // into shared storage.
                setWallpaperWithPermission();
                return true;
            }
            default:
            {
                /// forward to super
                return super.onOptionsItemSelected(item);
            }
        }
    }

    private void setWallpaperWithPermission()
    {
        // Kept in a field so the dialog listener can read it later; the value matches the case
        // handled in onRequestPermissionsResult.
        storagePermissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // True when the user has already denied the permission without choosing not to be
            // asked again, so an explanation dialog comes first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Both dialog buttons share this listener; only the positive one requests
                        // the permission, and cancel does nothing more.
                        if (i == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery155773_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    storagePermissionRequestCode);
                        }
                    }
                };
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
            }
            else
            {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }
        else
        {
            // The permission is already held, so the wallpaper is applied at once.
            applyWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
            {
                // An empty result array means the request was interrupted, so nothing is applied;
                // a denial likewise leaves the wallpaper unchanged.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                {
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                // Any other request code is passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled)
        {
            // Group ids select the action in onContextItemSelected: group 1 for wallpaper, group 3
            // for share. The item id is always 0.
            menu.add(1, 0, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled)
        {
            menu.add(3, 0, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        int currentItem = pager.getCurrentItem();

        if (currentItem != -1)
        {
            // Dispatches on group id rather than item id, because every context item added here
            // has id 0; group 2 is consumed without any action.
            switch (item.getGroupId()) {
                case 1:
                    /// Set the photo as wallpaper
                    if (wallpaperEnabled)
                        setWallpaperWithPermission();
                    handled = true;
                    break;
                case 2:
                    handled = true;
                    break;
                case 3:
                    /// Share the photo
                    if (shareEnabled) {
                        // The null check covers createShareIntent returning null when the photo
                        // has no file.
                        Intent intent = createShareIntent(currentItem);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    handled = true;
                    break;
                default:
                    break;
            }
        }

        // Items not handled above, including any the base class added, are passed up.
        if (handled == false)
        {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * Used to set the device's wallpaper. Uses the wallpaper manager directly below API 9 when "Set As" isn't
     * supported, and the "Set As" chooser otherwise.
     * @param index The index of the image to set as the wallpaper.
     */
    private void applyWallpaper(int index)
    {
        // Two routes. Below Gingerbread without "Set As" support, the asset streams straight into
        // WallpaperManager. Otherwise a public copy is made and offered to "Set As" handlers.
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsSetAs()) {
                // Use the wallpaper manager. Don't wait for the completion event.
                String path = getPhotoPath(index);
                if (path != "") {
                    try (InputStream wallpaperImage = getResources().getAssets().open(path)) {
                        // The change is marked pending before setStream, so the WALLPAPER_CHANGED
                        // broadcast that follows shows the success toast.
                        wallpaperPending = true;
                        android.app.WallpaperManager.getInstance(this).setStream(wallpaperImage);
                    } catch (IOException e) {
                        // Clearing the flag on failure keeps a later, unrelated wallpaper change
                        // from showing a success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                    // Otherwise use the "Set As" chooser
                    if (wallpaperEnabled) {
                        String path = getPhotoPath(index);
                        if (path != "") {
                            Uri wallpaperUri = exportPhotoToPictures(index, wallpaperEnabled);
                            File file = new File(wallpaperUri.getPath());

                            // Obtain a media store URI for the exported file
                            String filePath = file.getAbsolutePath();
                            // Looks for an existing media store row whose DATA column equals the
                            // copy's absolute path.
                            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{filePath}, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                // With an existing row, its _ID forms the content URI, e.g. id 42
                                // gives ".../images/media/42".
                                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                                wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                            } else if (file.exists()) {
                                // With no row yet and the copy on disk, a new row pointing at the
                                // file is inserted and its URI is used.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, filePath);
                                wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            } else {
                                // Neither found nor on disk, e.g. the copy failed and was deleted,
                                // so no chooser is shown.
                                wallpaperUri = null;
                            }
                            if (cursor != null) {
                                cursor.close();
                            }

                            Intent intent = null;

                            // Without a media store URI nothing happens
                            if (wallpaperUri != null) {
                                intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                intent.setDataAndType(wallpaperUri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                            }

                            if (intent != null) {
                                // The read and write grants let the chosen app open the media
                                // store item. NEW_TASK is added only after wrapping, so it applies
                                // to the chooser intent.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // If no activity handles the chooser, the system wallpaper chooser
                                // is tried next, and failing that the asset is streamed in
                                // directly.
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // No activity handles the chooser, so fall back.
                                    if (WallpaperSupport.hasWallpaperChooser()) {
                                        WallpaperSupport.showWallpaperChooser(this);
                                    } else {
                                        try {
                                            // Use the wallpaper manager. Don't wait for the completion event.
                                            String wallpaperPath = getPhotoPath(index);
                                            if (wallpaperPath != "") {
                                                try (InputStream wallpaperImage = getResources().getAssets().open(wallpaperPath)) {
                                                    wallpaperPending = true;
                                                    // The same direct route as the pre-Gingerbread
                                                    // branch, with the same pending-flag handling.
                                                    android.app.WallpaperManager.getInstance(this).setStream(wallpaperImage);
                                                } catch (IOException ex1) {
                                                    wallpaperPending = false;
                                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } catch (NullPointerException npe2) {
                                            // We don't have anything else to fall back on
                                        }
                                    }
                                }
                            }
                        }
                    }

            }
        }
    }

    private Uri exportPhotoToPictures(int index, boolean isForWallpaper)
    {
        Uri fileUri = null;
        String localPath = "";

        String photoPath = getPhotoPath(index);
        if (photoPath != "")
        {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String fileNamePrefix = "image";
                String fileExtension = ".jpg";
                // Wallpaper copies are named "wallpaper" plus a counter if needed; other exports
                // take their prefix from the asset's own name.
                if (isForWallpaper) {
                    fileNamePrefix = "wallpaper";
                }
                String lastPathSegment = photoUri.getLastPathSegment();
                if ((lastPathSegment != null) && !"".equals(lastPathSegment)) {
                    // The extension is everything from the last dot of the last segment, e.g.
                    // "beach.png" gives ".png".
                    fileExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    if (!isForWallpaper) {
                        fileNamePrefix = lastPathSegment;
                    }
                }

                File mediaStorageDir;
                // From Froyo on, the public Pictures directory comes from the platform; older
                // releases build the same location under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    /// Starting with Android 2.2, we can use Environment.getExternalStoragePublicDirectory
                    mediaStorageDir = new File(Environment
                        .getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES),
                        File.separator + "Puma Wallpaper");
                } else {
                    /// Before Android 2.2, we need to build the path by hand.
                    String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                    mediaStorageDir = new File(extStorageDirectory + File.separator + "Pictures" + File.separator +
                        "Puma Wallpaper");
                }

                /// Create the storage directory if it does not exist
                if (!mediaStorageDir.exists()) {
                    // mkdirs also creates any missing parent folders.
                    mediaStorageDir.mkdirs();
                }

                localPath = mediaStorageDir.getAbsolutePath();
                if (localPath != null) {
                    localPath = buildUniqueFileUri(localPath, fileNamePrefix, fileExtension);
                }
                if (localPath != null) {
                    fileUri = Uri.parse(localPath);
                    if (fileUri != null) {
                        File file = new File(fileUri.getPath());
                        if (file != null) {
                            try {
                                // openFd works only on assets stored uncompressed in the package;
                                // otherwise it throws an IOException, which is handled below.
                                copyAssetToFile(getResources().getAssets().openFd(photoPath), file);
                                Intent mediaScanIntent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                mediaScanIntent.setData(fileUri);
                                // The scan broadcast lets the media store learn about the new
                                // file, which applyWallpaper then looks up by path.
                                sendBroadcast(mediaScanIntent);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A partial copy is removed, so applyWallpaper registers no file.
                                file.delete();
                            }
                        }
                    }
                }
            }
        }

        return fileUri;
    }

    /**
     * Tries prefix + extension first, then adds a growing counter, e.g. with wallpaper.jpg and
     * wallpaper1.jpg taken it returns wallpaper2.jpg. The existence check and the later write are
     * separate steps.
     */
    private static String buildUniqueFileUri(String localFilePath,
        String filePrefixName,
        String fileExtension) {
        int count = 0;
        String fileName = filePrefixName + fileExtension;
        File destFile = new File(localFilePath, fileName);
        /*
         * Loop until one is found that has not been used .
         */
        while (destFile.exists()) {
            count++;
            fileName = filePrefixName + count + fileExtension;
            destFile = new File(localFilePath, fileName);
        }
        return "file://" + localFilePath + File.separator + fileName;
    }

    private static void copyAssetToFile(AssetFileDescriptor in, File outFile)
        throws IOException {
        InputStream istream = null;
        OutputStream ostream = null;

        try {
            // Copies in 8 KB chunks and writes only bytesRead bytes of each, so the last partial
            // chunk is not padded.
            final byte[] buffer = new byte[8 * 1024];
            int bytesRead;

            istream = new BufferedInputStream(in.createInputStream());
            ostream = new BufferedOutputStream(new FileOutputStream(outFile));

            while ((bytesRead = istream.read(buffer)) != -1) {
                ostream.write(buffer, 0, bytesRead);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // Rethrown after logging so exportPhotoToPictures can delete the partial file.
            throw ioe;
        } finally {
            try {
                if (istream != null) {
                    istream.close();
                }
                if (ostream != null) {
                    // Closing the buffered output also flushes its remaining bytes, so a failure
                    // here is rethrown as a failed copy.
                    ostream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Saved under "CaptionState", the key that both onCreate and onRestoreInstanceState
            // read back.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        /// Restore the caption state before calling through to the base
        if (savedInstanceState != null)
        {
            // Uses the same key and the same fallback of true as onCreate, so both restore paths
            // agree.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Used to detect when a wallpaper change has completed.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The broadcast fires for any wallpaper change. The flag limits the toast to changes
            // this activity started, and clearing it gives one toast per request.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Hosts fragments that display photos on their respective pages.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps page positions to weak references to their fragments, so the caption toggle can
         * reach live fragments without keeping them alive. Entries are replaced in instantiateItem
         * and cleared in destroyItem.
         */
        Map <Integer, WeakReference<Fragment>> fragmentCache =
            new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The page count equals the length of the photo file array, read fresh on each call.
            return getResources().getStringArray(R.array.Gallery155773_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            String photoFiles [] = null;
            String photoTitles[] = null;
            String photoCaptions[] = null;
            Fragment fragment = null;

            Resources resources = getResources();
            if (resources != null)
            {
                photoFiles = resources.getStringArray(R.array.Gallery155773_photo_files);
                photoTitles = resources.getStringArray(R.array.Gallery155773_photo_titles);
                photoCaptions = resources.getStringArray(R.array.Gallery155773_photo_captions);

                // If any of the three arrays is missing, files and titles are nulled so that no
                // fragment is built and null is returned.
                if ((photoFiles == null) || (photoTitles == null) || (photoCaptions == null))
                {
                    photoFiles = null;
                    photoTitles = null;
                }
            }

            // The file, title and caption arrays are indexed in parallel by position, so each
            // needs at least as many entries as the file array.
            if ((photoFiles != null) && (photoTitles != null)) {
                if (fragment == null) {
                    /** Create a new fragment. */
                    fragment = PhotoViewerFragment.newInstance("Gallery155773/gallery_811420_637672_155773/" + photoFiles[position],
                        photoTitles[position],
                        photoCaptions[position],
                        captionsVisible,
                        imageLoader);
                }
            }

            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clears the weak reference but keeps the map entry, so later lookups find a reference
            // whose get returns null.
            WeakReference<Fragment> weakRef = fragmentCache.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base returns the fragment it already holds for this position, otherwise one
            // built through getItem.
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> weakRef = fragmentCache.get(position);
                if (weakRef != null) {
                    // Drops any previous reference before storing the new one for this position.
                    weakRef.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }
}
