/*
 * Shows a grid of photos bundled as app assets and lets the user open one, share it, or set it as
 * the wallpaper. onCreate sizes square thumbnails from the display and hands them to PhotoAdapter.
 * Its view holders send taps to onPhotoSelected and long-press menu choices to
 * onContextItemSelected, where the item id carries the adapter position and the group id carries
 * the action. A wallpaper request first passes a storage-permission check. setAsWallpaper then
 * either streams the asset to WallpaperManager, or copies it to public picture storage through
 * exportPhoto and offers an attach-data chooser. The wallpaperPending flag, set around setStream
 * and cleared by WallpaperReceiver, decides whether a success toast appears.
 */
package com.mivorio.dev637672.app811420;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery155773 extends MivorioActivity implements PhotoListener {
  /**
   * -1 means not yet resolved; onCreate asks GalleryIdResolver only while it still holds -1.
   */
  int galleryIndex = -1;
  PhotoAdapter adapter;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  private int lastPosition = -1;
	/**
	 * Static, so the static nested view holder can read both flags; wallpaperEnabled is computed
	 * once, when the class loads, from DeviceChecks.isRestricted().
	 */
	private static boolean shareEnabled = true;
	private static boolean wallpaperEnabled = !DeviceChecks.isRestricted();
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver(); 
	/**
	 * True only from just before a setStream call until the next wallpaper-changed broadcast or an
	 * IOException from that call.
	 */
	private boolean wallpaperPending = false;
  private int thumbnailSize = 0;
  private int columnCount = 0;
  /**
   * 1 selects a grid with spacing decoration; 0 or any other value gives a vertical linear list.
   */
  private int layoutType = 1;
  /**
   * Set to 2 before a permission request and passed as the request code from the rationale dialog,
   * so it must match the case handled in onRequestPermissionsResult.
   */
  int pendingAction;
  /**
   * Keeps the chosen adapter position across the asynchronous permission request, so the result
   * callback can finish the wallpaper action.
   */
  private int selectedPosition;
	private static MivorioActivity.SettingsHelper settingsHelper = new MivorioActivity.SettingsHelper();

	@Override
	public final String[] getActivityClasses() {
		Resources res = getResources();
		String[] activities = res.getStringArray(R.array.activity_000_classes);
		return activities;
	}
	
	@Override
	protected final String getActivityTitle() {
    return getString(R.string.Gallery155773_activity_title);
	}

	@Override
	protected final boolean isSettingEnabled() {
		return settingsHelper.isEnabled(this, "none");
	}

	@Override
	protected final boolean hasCustomBehavior() {
		
		return false;
	}

  @Override
  protected final void setupContentView() {
    setContentView(R.layout.photo_index_main);
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Register for wallpaper change broadcasts to send a toast
    final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered here and unregistered in onDestroy; the two calls must stay paired, because
    // unregistering a receiver that was never registered throws IllegalArgumentException.
    registerReceiver(wallpaperReceiver, filter);

    if (galleryIndex == -1)
			galleryIndex = GalleryIdResolver.resolve(this);

		setupActivity();

    recyclerView = (RecyclerView) findViewById(R.id.recycler);

    if (recyclerView != null) {
      final WindowManager windowService = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      final Display display = windowService.getDefaultDisplay();
      // Worked example: a 1000x1500 display gives min(333, 500) = 333, then 1000 / 333 = 3
      // columns, but the exact 3.003 is larger, so columns round up to 4. In landscape, 1920x1080
      // gives 360, then 5 columns, rounded up from 5.33 to 6.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      columnCount = display.getWidth() / thumbnailSize;
      final double exactColumnCount = ((double) display.getWidth()) / thumbnailSize;
      if (columnCount < exactColumnCount)
        columnCount++;

      // Recomputed from the rounded-up column count so the columns span the width: 1000 / 4 = 250
      // and 1920 / 6 = 320. Integer division can leave a few pixels over.
      thumbnailSize = display.getWidth() / columnCount;
      recyclerView.setHasFixedSize(true);
      switch (layoutType) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }

      recyclerView.setLayoutManager(layoutManager);

      adapter = new PhotoAdapter(this, thumbnailSize, this);
      // Spacing is added only for the grid layout; the linear layouts get no decoration.
      if (layoutType == 1) {
        final float spacing = 4.0F;
        recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
      }

      recyclerView.setAdapter(adapter);
    }

    // The banner loads whether or not the recycler view was found.
    final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdBanner.load(this, contentAdLayout);
	}


  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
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

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public final void refreshAds() {
    super.refreshAds();
    // Reloads the banner into the same layout that onCreate filled, after the base class refresh.
    final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    AdBanner.load(this, contentAdLayout);
  }

  /**
   * I'm just going to use the context menu on the list
   * 
   * 
   * 
   */
  @Override
  public boolean onContextItemSelected(MenuItem item) {

    // onCreateContextMenu stores the adapter position as the item id. -1 is
    // RecyclerView.NO_POSITION, which the holder reports when it is no longer bound; such items go
    // to the base class.
    int position = item.getItemId();
    if (position == -1) {
      return super.onContextItemSelected(item);
    }

    // Group 1 is set-as-wallpaper and group 3 is share, matching the groups added in
    // onCreateContextMenu. Group 2 is consumed without action, and any other group goes to the
    // base class.
    int groupId = item.getGroupId();
    switch (groupId) {
      case 1:
        if (wallpaperEnabled) {
          // Stored in fields because, when permission is missing, the action finishes later in
          // onRequestPermissionsResult.
          pendingAction = 2;
          selectedPosition = position;
          // Starts as granted and becomes denied only when the check fails, so the wallpaper is
          // set right away only if permission is already held.
          int permitCheck = PackageManager.PERMISSION_GRANTED;
          if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permitCheck = PackageManager.PERMISSION_DENIED;
            // When the platform asks for a rationale, a dialog explains first. Both buttons share
            // one listener, but only the positive button requests permission; cancel drops the
            // pending action.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              String message = getString(R.string.file_save_permission_request);
              // Explain why the permission is needed before requesting it.
              DialogInterface.OnClickListener ackListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (which == DialogInterface.BUTTON_POSITIVE) {
                    ActivityCompat.requestPermissions(Gallery155773.this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingAction);
                  }
                }
              };

              AlertDialog.Builder builder = new AlertDialog.Builder(
                  Gallery155773.this);
              builder.setMessage(message).setPositiveButton(android.R.string.ok, ackListener).setNegativeButton(
                  android.R.string.cancel, ackListener).create().show();
            } else {
              // Request code 2 here and pendingAction in the dialog both lead to case 2 of
              // onRequestPermissionsResult.
              ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
          }

    if (permitCheck == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(selectedPosition);
          }
        }

        break;
      case 2:
        break;
      case 3:
        if (shareEnabled) {
          Intent intent = null;
          final Intent shareIntent = new Intent(Intent.ACTION_SEND);
          shareIntent.setType("image/jpeg");

          // photoPath gives an asset path relative to the assets root, or an empty result when the
          // array entry is empty. It is appended to the provider's content URI, and no chooser
          // starts when there is no path.
          final String assetFile = photoPath(position);
          // Prepend the asset provider path
          if (assetFile != "") {
            shareIntent.putExtra(Intent.EXTRA_STREAM,
                Uri.parse("content://com.mivorio.dev637672.app811420.provider.FileAssetProvider/" + assetFile));

            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
          }

          if (intent != null)
            startActivity(intent);
        }

        break;

      default:
        return super.onContextItemSelected(item);
    }

    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      // grantResults is empty when the request is interrupted, so the wallpaper is set only on an
      // explicit grant for the single requested permission.
      case 2: {
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED)
          setAsWallpaper(selectedPosition);
        return;
      }

      default: {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
      }

    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

	/**
	 * Looks up position in the Gallery155773_photo_files array, while PhotoAdapter shows
	 * thumbnails from Gallery155773_photo_index_files. Adapter positions assume the two arrays
	 * line up entry by entry, and a position past the array end throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String photoPath(int position) {
		Resources res = getResources();
		final String[] photoFiles = res.getStringArray(R.array.Gallery155773_photo_files);
		String photoPath = "";
		if (!"".equals(photoFiles[position])) {
			// Uses the same asset folder prefix as PhotoAdapter.onBindViewHolder, so a thumbnail
			// and its full photo share one directory.
			photoPath = "Gallery155773/gallery_811420_637672_155773/" + photoFiles[position];
		}

		return photoPath;
	}

	private void setAsWallpaper(final int position) {
		if (!wallpaperEnabled)
			return;

		// If running Android before 2.3 without attach-data support, use the set stream method and return
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.supportsSetAs()) {
			if (wallpaperEnabled) {
				String photoPath = photoPath(position);
				if (photoPath != "") {
					try (InputStream is = getResources().getAssets().open(photoPath)) {
						// Set before setStream so that the wallpaper-changed broadcast following
						// this call finds the flag and shows the success toast. An IOException
						// clears it so no toast appears.
						wallpaperPending = true;
						WallpaperManager.getInstance(this).setStream(is);
					} catch (final IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		} else { // Android 2.3 or newer, or attach-data supported
			// the following lines adds the selected image to the database if needed
			if (wallpaperEnabled) {
				String photoPath = photoPath(position);
				if (photoPath != "") {
					Uri uri = exportPhoto(position, wallpaperEnabled);
					String filePath = uri.getPath();
					File photoToAdd = new File(filePath);

					final String data = photoToAdd.getAbsolutePath();
					final String[] proj = { Media._ID };
					final ContentResolver cr = getContentResolver();

					// Looks for an existing media-store row whose DATA column equals the copied
					// file's absolute path, asking only for its _ID.
					Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, proj, Media.DATA + "=? ",
							new String[] { data }, null);
					if (cursor != null && cursor.moveToFirst()) {
						// the image is already in the galleries database, use its index
						int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
						uri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else {
						// if the image was noy found in the galleries database lets add it to the database
						if (photoToAdd.exists()) {
							final ContentValues values = new ContentValues();
							values.put(Media.DATA, data);
							// Registers the copied file as a new image row; insert may return
							// null, in which case no chooser is shown.
							uri = cr.insert(Media.EXTERNAL_CONTENT_URI, values);
						} else
							uri = null;
					}
					if (cursor != null)
						cursor.close();
					
	        if (uri != null) {
	          // The attach-data intent lets the user pick any app that accepts an image, such as a
	          // wallpaper setter. The grant flags let that app open the media-store URI, and
	          // NEW_TASK is set on the chooser.
	          final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
	          wallpaperIntent.setDataAndType(uri, "image/*");
	          wallpaperIntent.putExtra("mimeType", "image/*");
	          wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
	              | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

	          final Intent chooserIntent = Intent.createChooser(wallpaperIntent,
	              getString(R.string.set_as_chooser_title));
	          chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          try {
              startActivity(chooserIntent);
          } catch (final ActivityNotFoundException e) {
            // Fallback order when no app handles the chooser: the system wallpaper chooser if
            // WallpaperSupport reports one, otherwise a direct setStream of the asset, as in the
            // older-platform branch.
            if (WallpaperSupport.hasWallpaperChooser()) {
              WallpaperSupport.showWallpaperChooser(this);
            } else {
              try {
                if (photoPath != "") {
                  try (InputStream is = getResources().getAssets().open(photoPath)) {
                    wallpaperPending = true;
                    WallpaperManager.getInstance(this).setStream(is);
                  } catch (final IOException e2) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException npe) {
                // Nothing left to fall back to
              }
            }
          }
        }
			}
		}
		}
	}

	/**
	 * Worked example: an asset path ending in sunset.png gives the last segment sunset.png and the
	 * extension .png. For a wallpaper the name becomes wallpaper, so the copy is wallpaper.png, or
	 * wallpaper1.png if that already exists. For other uses the original name is kept.
	 */
	private Uri exportPhoto(final int position, final boolean forWallpaper) {
		final String photoPath = photoPath(position);
		if (photoPath == "")
			return null;

		final Uri pathUri = Uri.parse(photoPath);
		if (pathUri == null) {
			return null;
		}

		String filename = pathUri.getLastPathSegment();
		String extension = filename.substring(filename.lastIndexOf("."));
		if (forWallpaper) {
			if (filename == null || "".equals(filename)) {
				filename = "wallpaper";
				extension = ".jpg";
			} else {
				extension = filename.substring(filename.lastIndexOf("."));
				filename = "wallpaper";
			}
		} else if (filename == null || "".equals(filename)) {
			filename = "image";
			extension = ".jpg";
		}

		File photosDir = null;
		// FROYO added getExternalStoragePublicDirectory. Older builds build the same Pictures
		// subfolder path by hand from the storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			photosDir = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Puma Wallpaper");
		else
			photosDir = new File(Environment.getExternalStorageDirectory() + File.separator
					+ "Pictures" + File.separator + "Puma Wallpaper");

		if (!photosDir.exists()) {
			// The result of mkdirs is not checked. If the folder cannot be made, the copy below
			// throws an IOException instead.
			photosDir.mkdirs();
		}

		String photoDirPath = photosDir.getAbsolutePath();
		if (photoDirPath != null) {
			photoDirPath = uniqueFileName(photoDirPath, filename, extension);
		}

		Uri assetUri = null;
		File photoFile = null;
    if (photoDirPath != null) {
      assetUri = Uri.parse(photoDirPath);
      if (assetUri != null)
        photoFile = new File(assetUri.getPath());
    }

    if (photoFile != null) {
			try {
				final AssetManager assetManager = getResources().getAssets();
				// Opens the asset as a file descriptor and copies its bytes into the unique target
				// file.
				final AssetFileDescriptor assetFileDescriptor = assetManager.openFd(photoPath);
				copyStream(assetFileDescriptor, photoFile);
				// Refresh the androids file system so the picker will see the file
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, assetUri));
			} catch (final IOException e) {
				// Deletes whatever part of the file was written, so no truncated image stays in
				// picture storage.
				e.printStackTrace();
				photoFile.delete();
			}
    }

		// The URI is returned even when the copy threw. The partial file is then deleted, and
		// setAsWallpaper, which checks that the file exists, inserts no row.
		return assetUri;
	}

	private static String uniqueFileName(final String parentDirectoryPath, final String filename, final String extension) {
		String newFilename = filename + extension;
		File newFile = new File(parentDirectoryPath, newFilename);
		int fileIndex = 0;

		while (newFile.exists()) {
			fileIndex++;
			newFilename = filename + fileIndex + extension;
			newFile = new File(parentDirectoryPath, newFilename);
		}

		return "file://" + parentDirectoryPath + File.separator + newFilename;
	}

	/**
	 * Copies in 8 KB chunks until read returns -1. Both streams are closed in finally, input
	 * before output. Any IOException from copying or closing is printed and rethrown to
	 * exportPhoto, which deletes the file.
	 */
	private static final void copyStream(final AssetFileDescriptor assetFileDescriptor, final File photoFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			final byte[] buf = new byte[8192];
			inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(photoFile));

			int c = 0;
			while ((c = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, c);
			}
		} catch (final IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}

				if (outputStream != null) {
					outputStream.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Every wallpaper change reaches this receiver, but it shows a toast only when this activity
	 * started a setStream. It then clears the flag, so later changes made elsewhere stay silent.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	/**
	 * Static, so it holds no reference to the activity. The item count and thumbnail names come
	 * from the Gallery155773_photo_index_files array, read once in the constructor.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
    String[] photoPaths;
    private BitmapLoader imageLoader = null;
    private final LayoutInflater inflater;
    private int thumbnailSize;
    private PhotoListener listener;
    int photoArrayRes = R.array.Gallery155773_photo_index_files;
    Resources resources;

    public PhotoAdapter(final Context context, final int thumbSize,
        final PhotoListener clickListener) {
      inflater = LayoutInflater.from(context);
      imageLoader = BitmapLoader.getInstance(context);
      resources = context.getResources();
      photoPaths = resources.getStringArray(photoArrayRes);

      // Every holder this adapter creates uses this size for its square thumbnail.
      thumbnailSize = thumbSize;
      listener = clickListener;
    }

    @Override
    public final int getItemCount() {
      return photoPaths.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      final View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
      final PhotoViewHolder vh = new PhotoViewHolder(view, thumbnailSize, listener);
      return vh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
      PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
      if (viewHolder != null) {
        if (viewHolder.thumbnail != null) {
          // The view is tagged with the path before loading. A drawable returned at once is shown
          // and the tag cleared; a null return leaves the view tagged with the path that the
          // ImageTarget was built for.
          final String photoPath = "Gallery155773/gallery_811420_637672_155773/" + this.photoPaths[index];
          final ImageTarget target = new ImageTarget(viewHolder.thumbnail, photoPath);
          viewHolder.thumbnail.setTag(photoPath);

          final BitmapDrawable drawable = imageLoader.load(photoPath, target);
          if (drawable != null) {
            viewHolder.thumbnail.setImageDrawable(drawable);
            viewHolder.thumbnail.setTag(null);
          }
        }
      }
    }

    // Cache the UI elements to avoid having to do many findViewById calls
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private PhotoListener clickListener;

      /**
       * A context menu is registered only when wallpaper or share is enabled, so a long press
       * shows no empty menu. The thumbnail is forced square at the computed size.
       */
      public PhotoViewHolder(View v, int thumbnailSize, PhotoListener listener) {
        super(v);
        clickListener = listener;
        v.setOnClickListener(this);
        if (wallpaperEnabled || shareEnabled)
          v.setOnCreateContextMenuListener(this);

        thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
          thumbnail.setLayoutParams(layoutParams);
        }
      }

      /**
       * Handle click events for the entrire thumbnail entry, not just the image.
       * 
       * @see android.view.View.OnClickListener#onClick(android.view.View)
       */
      @Override
      public final void onClick(final View v) {
        if (clickListener != null) {
          // Reports the holder's current adapter position, which onPhotoSelected forwards to the
          // content activity.
          final int position = getAdapterPosition();
          clickListener.onPhotoSelected(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v,
          ContextMenu.ContextMenuInfo menuInfo) {
        // Each menu item stores the position as its item id and the action as its group id, 1 or
        // 3; onContextItemSelected decodes them in that form.
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
          menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
          menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
      }
    }
	}

	/**
	 * Loads the content activity by class name and opens it with CLEAR_TOP, passing the position
	 * under the index_position key. If the class cannot be found, the tap does nothing.
	 */
	@Override
	public final void onPhotoSelected(final int position) {
		Intent intent = null;
		try {
			final Class<?> contentClass = Class.forName("com.mivorio.dev637672.app811420.Gallery155773_Content");
			intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (final ClassNotFoundException e) {
			// Content activity is not available; nothing to open
		}
	}

}
