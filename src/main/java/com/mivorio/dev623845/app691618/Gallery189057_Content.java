/*
 * Shows the photos listed in a gallery string array as swipeable pages, and lets the user toggle
 * captions, share the current photo or set it as wallpaper. onCreate builds a PhotoPagerAdapter
 * that creates one PhotoViewerFragment per position and keeps weak references to live fragments,
 * so page changes and the captions toggle can push caption visibility to them through
 * updateFragment. Sharing copies the asset into app-private storage and hands it out through a
 * FileProvider. The wallpaper path first checks the storage permission, then exports the asset to
 * public Pictures, resolves a MediaStore row and opens a "set as" chooser. The wallpaperSetPending
 * flag is shared with WallpaperSetReceiver so that only wallpaper changes started here show a
 * success toast.
 */
package com.mivorio.dev623845.app691618;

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

public class Gallery189057_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	/**
	 * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy; it reads
	 * and clears wallpaperSetPending.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Static, so every instance of this activity shares one helper for the interstitial decision.
	 */
	private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
	PhotoViewPager pager;
	/**
	 * Always true in this class, so onCreate always jumps to the page index given in the launch
	 * intent when one is present.
	 */
	private boolean scrollToIntentIndex = true;
	/**
	 * Holds request code 2, which the rationale dialog's listener reuses;
	 * onRequestPermissionsResult only handles code 2.
	 */
	private int permissionRequestCode;
	int selectedPosition = -1;
	/**
	 * Read once when the activity is constructed; when false, the wallpaper menu entries are never
	 * offered and setWallpaper does nothing.
	 */
	private boolean wallpaperEnabled = !AppUtils.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * The current caption state, saved and restored under the key "CaptionState" and passed to
	 * each new fragment.
	 */
	private boolean captionsVisible;
	PhotoPagerAdapter pagerAdapter;
	/**
	 * Set to true just before a wallpaper write starts here, and cleared by the receiver's toast
	 * or when the write fails.
	 */
	private boolean wallpaperSetPending = false;
	private ImageLoader imageLoader = null;

	@Override
	protected final int getThemeStyle()
	{
		// Maps the two unpinned theme variants to their pinned counterparts, so this screen always
		// gets a pinned style; any other style passes through unchanged.
		int i = super.getThemeStyle();
		if (i == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			i = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (i == R.style.DetailOverrides_UnpinnedNoImage)
		{
			i = R.style.DetailOverrides_PinnedNoImage;
		}
		return i;
	}

	public Gallery189057_Content()
	{
		// captionsEnabled starts as true, so captions begin visible until onCreate reads any saved
		// state.
		this.captionsVisible = this.captionsEnabled;
		this.imageLoader = null;
	}

	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery189057_activity_title);
	}

	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	protected final String getScreenName()
	{
		return "Photo";
	}

	@Override
	protected final boolean shouldShowInterstitial()
	{
		// Asks the shared helper under the placement name "none" whether an interstitial should be
		// shown.
		return adHelper.shouldShow(this, "none");
	}

	@Override
	public final void refreshAds()
	{
		super.refreshAds();
		// Reloads the content banner into contentAdLayout after the base class has refreshed its
		// own ads.
		AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdFormat.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// Group ids carry the meaning: group 1 is wallpaper and group 3 is share.
		// onContextItemSelected switches on the group id, not the item id.
		if (this.wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (this.shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// A position of -1 means the pager has no current page, so the base class handles the
		// item.
		int position = this.pager.getCurrentItem();
		boolean res;
		if (position == -1)
		{
			res = super.onContextItemSelected(item);
		}
		else switch (item.getGroupId())
		{
			case 1 :
				if (this.wallpaperEnabled)
					checkStoragePermission();
				break;
			// Group 2 is never added to the menu; if it arrives, it is consumed without doing
			// anything.
			case 2:
				break;
			case 3 :
				if (this.shareEnabled)
				{
					Intent chooser = createShareChooser(position);
					if (chooser != null)
						startActivity(chooser);
				}
				break;
			default:
				// Unknown groups return the base class result directly and skip the res = true
				// below.
				return super.onContextItemSelected(item);
		}
		res = true;

		return res;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		MenuItem shareItem;
		if (menu != null)
		{
			// Menu entries for features that are switched off are removed from the inflated menu.
			if (!this.captionsEnabled)
				menu.removeItem(R.id.captions);
			if (!this.wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}
		if (this.shareEnabled)
		{
			// The share item is added in code, not from the menu resource, so it only exists when
			// sharing is enabled.
			shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (shareItem != null)
			{
				// Share stays in the action bar.
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		boolean res = true;

		if (id == R.id.share)
		{
			// Shares the page that is currently shown; when no intent could be built, nothing is
			// started.
			Intent chooser = createShareChooser(this.pager.getCurrentItem());
			if (chooser != null)
				startActivity(chooser);
		}
		else if (id == R.id.set_as_wallpaper)
		{
			checkStoragePermission();
		}
		else if (id != R.id.captions)
		{
			res = super.onOptionsItemSelected(item);
		}
		else
		{
			// The captions toggle updates the current page with animDelayed set to true, and every
			// other page without it.
			this.captionsVisible = !this.captionsVisible;
			int current = this.pager.getCurrentItem();
			updateFragment(current, this.captionsVisible, true);
			int j = 0;
			// Walks every position, but only fragments still reachable through their weak
			// references are updated. For example, with 10 pages and the current page 3, each live
			// fragment other than page 3 gets the new state immediately.
			while (j < this.pagerAdapter.getCount())
			{
				Fragment fragment = null;
				WeakReference<Fragment> fragmentRef = this.pagerAdapter.fragmentRefs.get(j);
				if (fragmentRef != null)
					fragment = fragmentRef.get();
				PhotoViewerFragment photoFragment = (PhotoViewerFragment)fragment;
				if ((j != current) && (photoFragment != null))
					photoFragment.setCaptionsVisible(this.captionsVisible, false);
				j++;
			}
		}
		return res;
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// While scrolling, the page on the left (position) and the page on the right (position +
		// 1) are both partly visible, so both get the caption state. On the last page, position +
		// 1 is out of range and updateFragment ignores it.
		updateFragment(position, this.captionsVisible, false);
		updateFragment(position + 1, this.captionsVisible, false);
	}

	@Override
	public final void onPageSelected(int position)
	{
		// Clears the pager's cached current view before the newly selected page is updated.
		this.pager.currentView = null;
		updateFragment(position, this.captionsVisible, false);
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean shouldShowAds()
	{
		return true;
	}

	@Override
	public void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);

		setupContent();
		// Saved state wins over the default; a bundle without the key yields true.
		this.captionsVisible = (paramBundle != null ? paramBundle.getBoolean("CaptionState", true) : this.captionsEnabled);
		// Must be set before the adapter is created, since getItem passes imageLoader to every
		// fragment.
		this.imageLoader = ImageLoader.getInstance(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver stays registered until onDestroy, so wallpaper changes are seen while the
		// activity is in the background too.
		registerReceiver(this.wallpaperReceiver, filter);
		this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		this.pager = ((PhotoViewPager)findViewById(R.id.pager));
		// 16 dp between pages, e.g. 32 px at density 2.0.
		this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, getResources().getDisplayMetrics()));
		this.pager.setAdapter(this.pagerAdapter);
		// This activity receives the page callbacks that keep caption visibility in sync.
		this.pager.setOnPageChangeListener(this);

		if (this.scrollToIntentIndex)
		{
			Bundle bundle = getIntent().getExtras();
			int index = -1;

			if (bundle != null)
			{
				// The launcher passes the starting page as "index_position"; a missing extra keeps
				// -1 and the pager stays on page 0.
				index = bundle.getInt("index_position", -1);
			}

			if (index != -1)
			{
				// false jumps straight to the page without a smooth scroll animation.
				this.pager.setCurrentItem(index, false);
			}
		}

		AdManager.loadBanner(this, (LinearLayout)findViewById(R.id.contentAdLayout), AdConfig.AdFormat.CONTENT);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver must not outlive the activity.
		unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Code 2 is the storage request sent by checkStoragePermission. On a grant, the wallpaper
		// is set for the page shown now, not the page shown when the request was made.
		if (requestCode != 2)
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		else if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
			setWallpaper(this.pager.getCurrentItem());
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle paramBundle)
	{
		super.onSaveInstanceState(paramBundle);
		// Saved so that a recreated activity keeps the user's caption toggle.
		if (paramBundle != null)
			paramBundle.putBoolean("CaptionState", this.captionsVisible);
	}

	@Override
	protected void onRestoreInstanceState(Bundle paramBundle)
	{
		// The caption state is restored before the base class restores its state.
		if (paramBundle != null)
			this.captionsVisible = paramBundle.getBoolean("CaptionState", true);
		super.onRestoreInstanceState(paramBundle);
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override public void onBackPressed()
	{
		super.onBackPressed();
	}

	private void checkStoragePermission()
	{
		// The request code is stored so the dialog listener below can read it later.
		this.permissionRequestCode = 2;

		// With the permission already held the wallpaper is set at once.
		int permission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
		if (permission != PackageManager.PERMISSION_GRANTED)
		{
			// After an earlier denial, a dialog explains the request first, and only its positive
			// button asks again; otherwise the permission is requested directly with code 2.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
				showMessageDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
				{
					@Override
					public final void onClick(DialogInterface dialog, int which)
					{
						// The same listener also serves the other button, which then does nothing.
						if (which == DialogInterface.BUTTON_POSITIVE)
							ActivityCompat.requestPermissions(
									Gallery189057_Content.this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, permissionRequestCode);
					}
				});
			else
				ActivityCompat.requestPermissions(this, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
		}
		else
		{
			// With the permission already held, the flow goes straight on to the current page.
			setWallpaper(this.pager.getCurrentItem());
		}
	}

	private void setWallpaper(int position)
	{
		if (this.wallpaperEnabled)
		{
			// On API 9 and above, or when the chooser is supported, the "set as" chooser is used
			// and the method returns; the direct setStream below only runs when neither holds.
			if ((Build.VERSION.SDK_INT >= 9) || (WallpaperHelper.isChooserSupported()))
			{
				openSetAsDialog(position);
				return;
			}

			// An empty path means the position has no photo, and nothing is done.
			String photoPath = getPhotoPath(position);
			if (!"".equals(photoPath))
			{
				try
				{
					// The flag is raised before the write so that the ACTION_WALLPAPER_CHANGED
					// broadcast that follows finds it set and shows the success toast.
					this.wallpaperSetPending = true;
					InputStream is = getResources().getAssets().open(photoPath);
					try
					{
						WallpaperManager.getInstance(this).setStream(is);
					}
					finally
					{
						is.close();
					}
				}
				catch (IOException e)
				{
					// The flag is lowered on failure so that a later wallpaper change made
					// elsewhere does not show a success toast.
					wallpaperSetPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void openSetAsDialog(int position)
	{
		if (this.wallpaperEnabled)
		{
			String photoPath = getPhotoPath(position);
			if (!"".equals(photoPath))
			{
				Uri uri = exportPhotoToPictures(position, this.wallpaperEnabled);
				// The file path is turned into a content Uri from MediaStore, which is what the
				// chooser intent carries.
				Uri mediaUri = findMediaUri(this, new File(uri.getPath()));
				// No media row is found when the copy failed.
				if (mediaUri == null)
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				else
				{
					// ACTION_ATTACH_DATA with an image type lets the user pick which app receives
					// the photo, for example a wallpaper setter.
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chosen app start in its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try
					{
						startActivity(chooser);
					}
					catch (ActivityNotFoundException anf)
					{
						// Fallback order when no app accepts the chooser: the system wallpaper
						// picker if one exists, otherwise writing the asset straight to
						// WallpaperManager.
						if (WallpaperHelper.hasWallpaperPicker())
							WallpaperHelper.openWallpaperPicker(this);
						else
						{
							try
							{
								if (!"".equals(photoPath))
								{
									try
									{
										// Raised before the write so the receiver reports the
										// result, as in setWallpaper.
										this.wallpaperSetPending = true;
										InputStream in = getResources().getAssets().open(photoPath);
										try
										{
											WallpaperManager.getInstance(this).setStream(in);
										}
										finally
										{
											in.close();
										}
									}
									catch (IOException e)
									{
										this.wallpaperSetPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
												.show();
									}

								}
							}
							catch (NullPointerException e1)
							{
							}


						}
					}
				}
			}
		}

	}

	private Uri exportPhotoToPictures(int position, boolean wallpaper)
	{
		String photoPath = getPhotoPath(position);
		if (!"".equals(photoPath))
		{
			Uri uri = Uri.parse(photoPath);
			if (uri != null)
			{
				// The last path segment is the asset's file name, for example "cat.jpg"; the
				// extension is taken from its last dot onward.
				String assetName = uri.getLastPathSegment();
				int dotIndex = assetName.lastIndexOf(".");
				String extension = assetName.substring(dotIndex);
				String filenameBase;

				if (wallpaper)
				{
					filenameBase = "wallpaper";

					if (assetName != null && !"".equals(assetName))
					{
						dotIndex = assetName.lastIndexOf(".");
						extension = assetName.substring(dotIndex);
					}
					else
						extension = ".jpg";
				}
				else if (assetName != null && !"".equals(assetName))
					filenameBase = assetName;
				else
				{
					filenameBase = "image";
					extension = ".jpg";
				}

				File baseFolder;
				// FROYO (API 8) added the public Pictures directory call; older releases build the
				// same path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					baseFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Animal Wallpaper");
				}
				else
				{
					baseFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Animal Wallpaper");
				}

				if (!baseFolder.exists())
				{
					baseFolder.mkdirs();
				}

				String targetPath = null;
				String folderPath = baseFolder.getAbsolutePath();
				if (folderPath != null)
				{
					targetPath = uniqueFileName(folderPath, filenameBase, extension);
				}

				Uri targetUri = null;
				File targetFile = null;
				if (targetPath != null)
				{
					// Parsing the string back gives a Uri whose getPath() is the plain filesystem
					// path for the File.
					targetUri = Uri.parse(targetPath);
					if (targetUri != null)
						targetFile = new File(targetUri.getPath());
				}

				if (targetFile != null)
				{
					try
					{
						//copy the asset to the file
						copyAssetToFile(getResources().getAssets().openFd(photoPath), targetFile);
						// The scan broadcast asks the media scanner to index the new file so it
						// can appear in MediaStore.
						sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", targetUri));
					}
					catch (IOException e)
					{
						e.printStackTrace();
						// A failed copy is deleted so that no partial image is left behind.
						targetFile.delete();
					}
				}

				// Returned whether or not the copy succeeded; after an IOException the partial
				// copy is deleted, so no media row is found for it.
				return targetUri;
			}
		}

		return null;
	}

	/**
	 * Returns the MediaStore content Uri for the file. It first looks up a row whose _data column
	 * equals the absolute path and builds EXTERNAL_CONTENT_URI/<id> from it. With no row but an
	 * existing file, it inserts a row holding only the path and returns the new Uri. When neither
	 * holds, it returns null.
	 */
	private static Uri findMediaUri(Context context, File file)
	{
		Uri externalContentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = context.getContentResolver();
		String fileLocation = file.getAbsolutePath();
		Cursor cursor = contentResolver.query(externalContentUri, new String[] { "_id" }, "_data=? ", new String[] { fileLocation }, null);
		if (cursor != null && cursor.moveToFirst())
		{
			int i = cursor.getInt(cursor.getColumnIndex("_id"));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i));
		}
		if (cursor != null)
			cursor.close();

		if(file.exists())
		{
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, fileLocation);
			// The inserted row makes the file reachable by content Uri even before the scanner has
			// indexed it.
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}


		return null;
	}

	private static String uniqueFileName(String folderPath, String filenameBase, String extension)
	{
		String fullName = filenameBase + extension;
		File testFile = new File(folderPath, fullName);
		int i = 0;

		while (testFile.exists())
		{
			// Pre-increment, so the first numbered name uses 1, not 0.
			fullName = filenameBase + ++i + extension;
			testFile = new File(folderPath, fullName);
		}
		return "file://" + folderPath + File.separator + fullName;
	}

	/**
	 * Streams the asset into the destination file through an 8 KB buffer. It closes both streams
	 * in the finally block, and it logs then rethrows any IOException so the caller can delete the
	 * partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor descriptor, File destinationFile) throws IOException
	{
		InputStream input = null;
		OutputStream output = null;

		try
		{
			byte[] buffer = new byte[8192];
			input = new BufferedInputStream(descriptor.createInputStream());
			output = new BufferedOutputStream(new FileOutputStream(destinationFile));

			int bytesRead;
			while ((bytesRead = input.read(buffer)) != -1)
			{
				output.write(buffer, 0, bytesRead);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	private void showMessageDialog(String message, DialogInterface.OnClickListener listener)
	{
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
		// The same listener serves OK and Cancel, so the listener has to check which button was
		// pressed.
		builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
	}

	/**
	 * Copies the asset into app-private files under a name made of the current time in
	 * milliseconds plus the asset's extension, then returns a SEND intent carrying a FileProvider
	 * Uri for that copy. Returns null when sharing is off, the position has no photo, or any step
	 * fails.
	 */
	private Intent buildShareIntent(int position)
	{
		if (this.shareEnabled)
		{
			Intent intent = new Intent("android.intent.action.SEND");
			intent.setType("image/*");
			String photoPath = getPhotoPath(position);
			if (!"".equals(photoPath))
			{
				int i = photoPath.lastIndexOf(".");
				String extension = photoPath.substring(i);
				String fileName = System.currentTimeMillis() + extension;
				File file = new File(getFilesDir(), fileName);
				try
				{
					byte[] buffer = new byte[1024];
					try (InputStream in = getAssets().open(photoPath);
						 FileOutputStream out = new FileOutputStream(file))
					{
						// Copies until read returns 0 or -1, 1 KB at a time.
						while ((i = in.read(buffer, 0, buffer.length)) > 0)
						{
							out.write(buffer, 0, i);
						}
					}

					// The copy lives in app-private storage, so it is handed out through the
					// FileProvider with authority packageName + ".provider", and the receiving
					// app is granted read access.
					Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra("android.intent.extra.STREAM", uri);
					return intent;
				}
				catch (Exception e)
				{
					// Any failure in the copy or the provider lookup yields null, and
					// createShareChooser then returns null, so nothing is started.
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Wraps the share intent in a chooser titled with share_using; null when no intent could be
	 * built.
	 */
	private Intent createShareChooser(int position)
	{
		if (this.shareEnabled)
		{
			Intent intent = buildShareIntent(position);
			if (intent != null)
			{
				return Intent.createChooser(intent, getString(R.string.share_using));
			}
		}

		return null;
	}

	/**
	 * Maps a page position to its asset path under "Gallery189057/gallery_1/". For example, an
	 * entry "a.jpg" at position 0 gives "Gallery189057/gallery_1/a.jpg". Out-of-range positions
	 * and empty entries give "", which every caller checks before going on.
	 */
	private String getPhotoPath(int position)
	{
		String[] photos = getResources().getStringArray(R.array.Gallery189057_photo_files);
		if (position >= 0 && position < photos.length)
		{
			String file = photos[position];
			if (!"".equals(file))
			{
				return "Gallery189057/gallery_1/" + file;
			}
		}
		return "";
	}

	/**
	 * Supplies one PhotoViewerFragment per photo and records the fragment for each position, so
	 * the activity can reach live pages without going through the FragmentManager.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Keyed by page position. The references are weak, so the map does not keep fragments
		 * alive after the pager has released them.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			// The reference is cleared but the map entry stays, so later lookups find an empty
			// reference and skip it.
			WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
			if (fragmentRef != null)
			{
				fragmentRef.clear();
			}
		}

		@Override
		public final int getCount()
		{
			// The page count is the length of the photo file array, read again on each call.
			return getResources().getStringArray(R.array.Gallery189057_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position)
		{
			Resources localResources = getResources();
			if (localResources != null)
			{
				String[] files = localResources.getStringArray(R.array.Gallery189057_photo_files);
				String[] titles = localResources.getStringArray(R.array.Gallery189057_photo_titles);
				String[] captions = localResources.getStringArray(R.array.Gallery189057_photo_captions);
				if (files != null && titles != null && captions != null)
				{
					// Titles and captions are indexed by the same position as files, so both
					// arrays need at least as many entries as the file array.
					return PhotoViewerFragment.newInstance("Gallery189057/gallery_1/" + files[position], titles[position], captions[position], captionsVisible, imageLoader);
				}
			}
			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position)
		{
			// The base class returns the fragment already attached at this position, or creates
			// one through getItem.
			Object item = super.instantiateItem(container, position);
			if(item != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment)item;
				WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
				if (fragmentRef != null)
				{
					fragmentRef.clear();
				}
				// Any earlier reference for this position is replaced with one to the current
				// fragment.
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return item;
		}
	}

	/**
	 * Handles ACTION_WALLPAPER_CHANGED broadcasts by reporting success only for changes started
	 * here.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Only a wallpaper change started here shows the toast; the flag is then cleared so
			// changes made elsewhere stay silent.
			if (wallpaperSetPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}

	/**
	 * Reaches the page's fragment through instantiateItem, which returns the existing fragment for
	 * a live page, and passes the caption state on. Positions outside 0 to count-1 are ignored.
	 */
	private void updateFragment(final int position, final boolean visible, final boolean animDelayed)
	{
		if (position >= 0 && position < pagerAdapter.getCount())
		{
			PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(pager, position);

			if (fragment != null)//now find the fragment and update its visibility
			{
				fragment.setCaptionsVisible(visible, animDelayed);
			}
		}
	}
}
