/*
 * Shows the bundled asset photos as a grid of square thumbnails. Tapping one opens a content
 * screen at that position, and a long press offers setting it as wallpaper or sharing it.
 * Thumbnails take their names from one string array, while wallpaper and share use another, looked
 * up by the same adapter position. onCreate sizes the grid from the display and wires
 * GalleryAdapter, whose holders report taps back through IntCallback.accept. For wallpaper, the
 * flow goes from onContextItemSelected through the write-permission check to setAsWallpaper, then
 * usually to openWithChooser, which copies the asset into public Pictures and resolves its
 * MediaStore row.
 */
package com.mivorio.dev623845.app691618;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.provider.BaseColumns;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

public class Gallery189057 extends MivorioActivity implements IntCallback {

    /**
     * Static so the static nested ThumbnailHolder can read it. It is computed once when the class
     * loads, so it gates every wallpaper entry point (menu item, setAsWallpaper, openWithChooser)
     * with that single value.
     */
    private static boolean showWallpaperOptions = !AppUtils.isWallpaperDisabled();
    /**
     * Together with showWallpaperOptions, this decides whether thumbnails register a context menu
     * at all.
     */
    private static boolean showShareOption = true;

    /**
     * Shared by all instances of the activity; here it is only consulted by isBannerEnabled.
     */
    private static MivorioActivity.AdHelper adHelper = new MivorioActivity.AdHelper();
    /**
     * Serves both as the permission request code and as the value stored in pendingAction;
     * onRequestPermissionsResult acts only on this code.
     */
    private final static int PERMISSION_REQUEST_WRITE_STORAGE = 2;
    /**
     * Set to the request code before the permission flow starts. The rationale dialog's listener
     * passes it to requestPermissions, so its value decides whether onRequestPermissionsResult
     * recognises the answer.
     */
    int pendingAction;
    /**
     * Holds the menu's position across the asynchronous permission request, so setAsWallpaper can
     * run for the right photo once the grant arrives.
     */
    private int selectedPosition;
    /**
     * -1 means not yet loaded; onCreate fills it from AppConfig only in that case.
     */
    int layoutType = -1;

    private int lastPosition = -1;

    /**
     * True only between a direct WallpaperManager.setStream call and the next WALLPAPER_CHANGED
     * broadcast, or until that set fails. Changes made through the chooser never set it, so they
     * produce no success toast.
     */
    private boolean settingWallpaper = false;
    /**
     * One final instance, so that the object registered in onCreate is the same one unregistered
     * in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Recomputed in onCreate from the display size and passed to the adapter as the square
     * thumbnail size.
     */
    private int columnWidth = 0;
    private int columnCount = 0;

    // 0 - show list item
    // 1 - show grid item
    private int layoutStyle = 1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;

    /**
     * A non-static inner class so it can read and clear the activity's settingWallpaper flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (settingWallpaper) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared on the first broadcast, so one direct set gives exactly one toast.
                settingWallpaper = false;
            }
        }
    }

    private Uri copyPhotoToStorage(final int position, final boolean isWallpaper) {

        // Need to copy to external storage first.
        String photoPath = getPhotoPath(position);
        Uri result = null;
        if (!"".equals(photoPath)) {
            Uri uri = Uri.parse(photoPath);
            if (uri != null) {
                String docDir = null;
                String downloadDir = null;
                final String baseName = uri.getLastPathSegment();
                // The suffix runs from the last dot, e.g. "dog.jpg" gives ".jpg".
                String suffix = baseName.substring(baseName.lastIndexOf("."));
                String prefix = baseName;
                // Wallpaper copies use the fixed prefix, so repeated sets yield wallpaper.jpg,
                // wallpaper1.jpg, wallpaper2.jpg and so on.
                if (isWallpaper) {
                    prefix = "wallpaper";
                    if (baseName != null && !"".equals(baseName)) {
                        suffix = baseName.substring(baseName.lastIndexOf("."));
                    } else {
                        suffix = ".jpg";
                    }
                } else if (baseName == null || "".equals(baseName)) {
                    prefix = "image";
                    suffix = ".jpg";
                }

                // API 8 and later ask the platform for the public Pictures directory; older
                // versions build the same location from the external storage root.
                if (Build.VERSION.SDK_INT >= 8) {
                    docDir = Environment.getExternalStoragePublicDirectory(
                             Environment.DIRECTORY_PICTURES).getAbsolutePath();
                    // Subfolder in Pictures
                     downloadDir = docDir + File.separator + "Cute Animal Wallpaper";
                } else {
                     docDir = Environment.getExternalStorageDirectory()
                             + File.separator + "Pictures";
                     String appRootDir = "Cute Animal Wallpaper";
                     downloadDir = docDir + File.separator + appRootDir;
                }
                // If the folder still can't be created, the FileOutputStream in copyAssetToFile
                // fails, and the catch below deletes the target.
                final File dl = new File (downloadDir);
                if (!dl.exists()) {
                    dl.mkdirs();
                }
                String filePath = dl.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFileUri(filePath, prefix, suffix);
                }
                if (filePath != null) {
                    result = Uri.parse(filePath);
                }
                File tmpFile = null;
                if (result != null) {
                    tmpFile = new File(result.getPath());
                }
                if (tmpFile != null) {
                    try {
                        // openFd throws an IOException for an asset stored compressed. That is
                        // only logged; a partial copy is deleted, so no media row is found for it.
                        AssetFileDescriptor descriptor = getResources().getAssets().openFd(photoPath);
                        copyAssetToFile(descriptor, tmpFile);
                        // The scan runs asynchronously, which is why findMediaUri may find no row
                        // yet and insert one itself.
                        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                        sendBroadcast(i);
                    } catch (IOException e) {
                        e.printStackTrace();
                        tmpFile.delete();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the MediaStore content Uri for an image file. If the file is not indexed by MediaStore yet
     * but exists, it is inserted and the new Uri is returned; otherwise null is returned.
     */
    private static Uri findMediaUri(final Context context, final File file) {
        final String path = file.getAbsolutePath();
        // Matches the DATA column against the exact absolute path, and only the first matching row
        // is used.
        final Cursor cursor = context.getContentResolver().query(
                Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {BaseColumns._ID},
                Images.ImageColumns.DATA + "=? ",
                new String[] {path}, null);
        // Look up the file in MediaStore.
        Uri result = null;
        if (cursor != null && cursor.moveToFirst()) {
            final int idIndex = cursor.getColumnIndex(BaseColumns._ID);
            final int id = cursor.getInt(idIndex);
            // The row id is appended to the images collection Uri, e.g. id 42 gives the collection
            // Uri followed by "/42".
            result = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            // Insert this file so it shows up in MediaStore.
            final ContentValues values = new ContentValues();
            values.put(Images.ImageColumns.DATA, path);
            result = context.getContentResolver().
                    insert(Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Closed after either branch, including the insert path, since the cursor is no longer
        // needed there.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    private static String uniqueFileUri(String directory, String prefix, String suffix) {
        String result = null;
        int n = 0;
        File file = new File(directory, prefix + suffix);
        while (file.exists()) {
            file = new File(directory, prefix + ++n + suffix);
        }
        // n == 0 leaves the number out, so the first copy keeps the bare prefix+suffix name.
        result = "file://" + directory + File.separator + prefix + ( n == 0 ? "" : n) + suffix;
        return result;
    }

    /**
     * Streams the asset into target in 8 KB chunks. Errors are printed and rethrown so the caller
     * can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File target) throws IOException {
        final int TEMP_BUFFER_SIZE = 8192;
        InputStream istream = null;
        OutputStream ostream = null;

        try {
            byte[] temp = new byte[TEMP_BUFFER_SIZE];
            // Prepare input and output streams.
            istream = new BufferedInputStream(descriptor.createInputStream());
            ostream = new BufferedOutputStream(new FileOutputStream(target));

            // Actual work of coping bytes.
            while (true) {
                final int n = istream.read(temp);
                if (n == -1) {
                    break;
                }
                // Writes only the n bytes just read; the final chunk is usually shorter than the
                // buffer.
                ostream.write(temp, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last bytes, so a failure here also
            // means an incomplete file and is rethrown like a copy error.
            try {
                if (istream != null) {
                    istream.close();
                }
                if (ostream != null) {
                    ostream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads the string array on every call. An empty entry yields "", which every caller treats as
     * "no photo". A position outside the array throws. For example, the entry "dog.jpg" becomes
     * "Gallery189057/gallery_1/dog.jpg", a path relative to the assets root, as used with
     * AssetManager and the share provider.
     */
    private String getPhotoPath(final int position) {
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery189057_photo_files);
        String photoPath = "";

        if (!photoPath.equals(photoFiles[position])) {
            // retrieve the file name at position and build path
            photoPath = "Gallery189057/gallery_1/" + photoFiles[position];
        }
        return photoPath;
    }

    private void setAsWallpaper(final int position) {
        if (!showWallpaperOptions) {
            return;
        }

        // On API 9 and later, or when the helper reports chooser support, the chooser flow
        // replaces the direct set below.
        if (Build.VERSION.SDK_INT >= 9 || WallpaperHelper.isChooserSupported()) {
            openWithChooser(position);
            return;
        }

        String photoPath = getPhotoPath(position);
        if (!"".equals(photoPath)) {
            try {
                // Set before setStream so that the WALLPAPER_CHANGED broadcast the set triggers
                // finds it true. It is cleared on failure so a later unrelated change shows no
                // toast.
                settingWallpaper = true;
                final AssetManager assets = getResources().getAssets();
                final InputStream in = assets.open(photoPath);
                try {
                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    wallpaperManager.setStream(in);
                } finally {
                    // Closes the asset stream whether or not setStream succeeded.
                    in.close();
                }
            } catch (IOException e) {
                settingWallpaper = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Hands the photo to any app that accepts ATTACH_DATA (typically "set as" targets). If no such
     * app exists, it falls back to the helper's picker, or else to the same direct set as
     * setAsWallpaper.
     */
    private void openWithChooser(final int position) {
        if (!showWallpaperOptions) {
            return;
        }
        String photoPath = getPhotoPath(position);

        if (photoPath == null || photoPath.equals("")) {
            return;
        }
        // Always true here because of the early return above, so the copy is always named with the
        // wallpaper prefix.
        boolean isWallpaper = showWallpaperOptions;

        Uri uri = copyPhotoToStorage(position, isWallpaper);
        // The chooser needs a content Uri, so the copied file is looked up in MediaStore, or
        // inserted there.
        Uri mediaUri = findMediaUri(this, new File(uri.getPath()));
        if (mediaUri == null) {
            // Cannot set a wallpaper without at least a media uri, e.g. when the copy failed.
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }

        Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
        i.setDataAndType(mediaUri, "image/*");
        i.putExtra("mimeType", "image/*");
        // Both grant flags let the chosen app open the media Uri without holding storage
        // permission itself.
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(i,
                getString(R.string.set_as_chooser_title));
        // NEW_TASK starts the chooser in its own task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException anf) {
            // Fall back to the helper's wallpaper picker if available.
            if (WallpaperHelper.hasWallpaperPicker()) {
                WallpaperHelper.openWallpaperPicker(this);
                return;
            }
            // Otherwise set the wallpaper directly.
            try {
                if (!"".equals(photoPath)) {
                    try {
                        // Same flag handling as in setAsWallpaper, so the receiver toasts only for
                        // this direct set.
                        settingWallpaper = true;
                        final AssetManager assets = getResources().getAssets();
                        final InputStream in = assets.open(photoPath);
                        try {
                            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(in);
                        } finally {
                            in.close();
                        }
                    } catch (IOException ioe) {
                        settingWallpaper = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (NullPointerException ex) {

            }
        }
    }


    /**
     * Reads the thumbnail names once, at construction, from the index array. Item count is that
     * array's length, and each item is a square image inside the index_grid_entry layout.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        int photoArrayId = R.array.Gallery189057_photo_index_files;
        String[] photoFiles;
        Resources resources;

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private int thumbnailSize;
        private IntCallback clickListener;

        public GalleryAdapter(final Context context,
                              final int thumbnailSize,
                              final IntCallback clickListener) {
            this.inflater = LayoutInflater.from(context);
            // A single shared loader obtained from the context, used to fetch each thumbnail
            // drawable by its asset path.
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(photoArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // get the viewholder for this view
            ThumbnailHolder vh = (ThumbnailHolder) holder;

            if (vh != null && vh.thumbnail != null) {
                // Build the image path
                String thumbnailPath = "Gallery189057" + "/" + "gallery_1" + "/" + photoFiles[position];

                // Load the image and set it on the ImageView
                ImageRequest request = new ImageRequest(vh.thumbnail, thumbnailPath);
                // The tag records which path this view is waiting for. It is cleared only when the
                // loader hands back a drawable at once; otherwise the view keeps its tag and
                // current image.
                vh.thumbnail.setTag(thumbnailPath);
                BitmapDrawable drawable = imageLoader.getDrawable(thumbnailPath, request);
                if (drawable != null) {
                    vh.thumbnail.setImageDrawable(drawable);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Makes the whole item clickable and, when either menu option is enabled, long-pressable.
         * The image is resized to the square size computed by the activity.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private IntCallback itemClickListener;

            public ThumbnailHolder(View itemView,  int thumbnailSize, IntCallback itemClickListener) {
                super(itemView);
                this.itemClickListener = itemClickListener;
                itemView.setOnClickListener(this);

                if (showWallpaperOptions || showShareOption) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                // Cast the view as an ImageView
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or laid out again; accept receives whatever value it returns.
                    itemClickListener.accept(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and the group id selects the
                // action (1 wallpaper, 3 share); onContextItemSelected reads both back.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if(showWallpaperOptions) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if(showShareOption) {
                    menu.add(3,         position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Looks up the content activity by name at run time and starts it with the tapped position in
     * "index_position". If the class can't be found, nothing happens.
     */
    @Override
    public final void accept(int position) {

        // Send an intent to launch the content activity
        Intent intent = null;

        Class<?> contentClass = null;
        try {
            contentClass = Class.forName("com.mivorio.dev623845.app691618.Gallery189057_Content");
            intent = new Intent(this, contentClass);
            // CLEAR_TOP means that if the content activity is already in the task, the activities
            // above it are cleared, so taps don't stack copies.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException ex) {

        }
    }

    @Override
    protected final boolean shouldShowAds() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery189057_activity_title);
    }

    @Override
    protected final boolean isBannerEnabled() {
        // Decided by the shared helper with the "none" key.
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void setupAdLayout() {
        super.setupAdLayout();

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The same ad setup is also run at the end of onCreate.
        AdManager.setup(this, adLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean result = true;

        // The item id carries the adapter position, set in onCreateContextMenu; -1 means no
        // position and goes to the superclass.
        final int position = item.getItemId();

        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: { // Set as wallpaper

                    if (showWallpaperOptions) {
                        // Both values are stored before the permission check, because a grant
                        // arrives later in onRequestPermissionsResult, which reads
                        // selectedPosition.
                        pendingAction = PERMISSION_REQUEST_WRITE_STORAGE;
                        selectedPosition = position;
                        boolean writePermission = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED;

                        if (!writePermission) {
                            String reason = null;

                            // True when the user has denied before. The dialog's two buttons share
                            // one listener, and only the positive button goes on to request the
                            // permission.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                reason = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener =
                                        new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialog,
                                                              final int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery189057.this,
                                                    new String[]{Manifest.permission
                                                            .WRITE_EXTERNAL_STORAGE},
                                                    pendingAction);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(reason)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSION_REQUEST_WRITE_STORAGE);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set immediately.
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                }
                // Group 2 is never added to the menu; it is consumed and returns true.
                case 2:
                    break;
                case 3: { // Share
                    if (showShareOption) {
                        Intent shareIntent = null;
                        if (showShareOption) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (!"".equals(photoPath)) {
                                // Points at the asset through the app's content provider instead
                                // of copying it, e.g. the provider authority followed by
                                // "/Gallery189057/gallery_1/dog.jpg". The MIME type is fixed to
                                // JPEG whatever the extension.
                                String uriString = "content://" +
                                                   "com.mivorio.dev623845.app691618" +
                                                   ".provider.FileAssetProvider/" + photoPath;

                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uriString));
                                shareIntent = Intent.createChooser(shareIntent,
                                        getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        } else {
                            shareIntent = null;
                        }
                        // An empty photo path leaves this null, so nothing starts, though the
                        // method still returns true.
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                }
                // Any other group is passed to the superclass.
                default:
                    result = super.onContextItemSelected(item);
            }
        }
        else {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Register a receiver to let us know when a new wallpaper is set.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the content is built and unregistered in onDestroy, so the receiver
        // lives exactly as long as the activity.
        registerReceiver(wallpaperReceiver, filter);

        // Get the control values
        if (layoutType == -1) {
            layoutType = AppConfig.getLayoutType(this);
        }
        setupContent();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                              .getDefaultDisplay();
            // Columns are at most a third of the shorter side, and the count is rounded up so the
            // columns fill the width. For 1080×1920: width min(360, 640) = 360, count 3, no
            // remainder, final width 360. For 1000×1920: width 333, count 3, remainder, so 4
            // columns, final width 250. For 1920×1080: width 360, count 5, becomes 6, final width
            // 320.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (double) display.getWidth() / (double) columnWidth) {
                columnCount += 1;
            }
            columnWidth = display.getWidth() / columnCount;

            // optimization
            recyclerView.setHasFixedSize(true);

            // LinearLayoutManager for list layout style
            switch (layoutStyle) {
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

            // The computed column width becomes the square thumbnail size, and the activity itself
            // receives taps through IntCallback.
            adapter = new GalleryAdapter(this, columnWidth, this);

            if (layoutStyle == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdManager.setup(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
                                           final int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_WRITE_STORAGE) {
            // Only one permission is requested, so only the first result is checked; a denial
            // simply does nothing.
            if (grantResults.length > 0 && grantResults[0] ==
                    PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(selectedPosition);
            }
        } else {
            // Other request codes are left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
