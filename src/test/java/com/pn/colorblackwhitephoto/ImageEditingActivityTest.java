package com.pn.colorblackwhitephoto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pn.colorblackwhitephoto.media.MediaStoreStandIn;
import com.pn.colorblackwhitephoto.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The Config line puts RealMediaBitmap in place for every test here, so the editor decodes the
 * real red pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageEditingActivityTest.RealMediaBitmap.class)
public class ImageEditingActivityTest {

    /** Robolectric's MediaStore.Images.Media.getBitmap returns a blank 100 x 100 bitmap: run Android's own. */
    @Implements(MediaStore.Images.Media.class)
    public static class RealMediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            // The reflector with Direct and Static calls the framework's own static method and
            // bypasses this shadow, so the call does not loop back into itself.
            return reflector(MediaReflector.class).getBitmap(resolver, uri);
        }

        @ForType(MediaStore.Images.Media.class)
        interface MediaReflector {
            @Static
            @Direct
            Bitmap getBitmap(ContentResolver resolver, Uri uri);
        }
    }

    /**
     * The side of the test photo, in pixels; the checks sample at SIZE / 4 = 50 and SIZE * 3 / 4 =
     * 150 on the row SIZE / 2 = 100.
     */
    private static final int SIZE = 200;

    private File photo;

    @Before
    public void writeRedPhoto() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so every pixel decodes back as exactly Color.RED, which colourAt
            // relies on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The intent another app sends to edit a photo, resolved as Android resolves it. */
    private Intent editIntent() {
        Intent intent = new Intent(Intent.ACTION_EDIT).setDataAndType(Uri.fromFile(photo), "image/png");
        // Resolving through the package manager proves that the manifest routes ACTION_EDIT with
        // an image/png type to the editor; if no activity matches, resolveActivity returns null
        // and the test fails here.
        intent.setClassName(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return intent;
    }

    private static ImageEditingActivity start(Intent intent) {
        return Robolectric.buildActivity(ImageEditingActivity.class, intent).setup().get();
    }

    private static Bitmap preview(ImageEditingActivity activity) {
        ImageView view = activity.findViewById(R.id.imgBWPreview);
        // The cast holds only while the editor shows its preview as a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** True where the photo's red shows, false where it is gray. */
    private static boolean colourAt(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        // Red, green and blue being equal is taken as gray; any other pixel must be the untouched
        // red exactly, so a tint or a blend fails the assertion.
        if (Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel)) {
            return false;
        }
        assertEquals(Color.RED, pixel);
        return true;
    }

    private static void assertLeftColourRightGray(ImageEditingActivity activity) {
        Bitmap preview = preview(activity);
        assertEquals(SIZE, preview.getWidth());
        assertTrue(colourAt(preview, SIZE / 4, SIZE / 2));
        assertFalse(colourAt(preview, SIZE * 3 / 4, SIZE / 2));
    }

    private static int thumbBackground(RecyclerView strip, int position) {
        // A view holder exists only for a position that is laid out, which is why tap scrolls
        // first.
        View thumb = strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgThumb);
        return ((ColorDrawable) thumb.getBackground()).getColor();
    }

    private static void tap(RecyclerView strip, int position) {
        strip.scrollToPosition(position);
        // Idling the main looper runs the posted layout, so the holder for the position is bound
        // before the click.
        shadowOf(getMainLooper()).idle();
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        // A second idle lets the redraw and highlight change that the click posts finish before
        // the assertions.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensPhotoHandedOverAsData() {
        ImageEditingActivity activity = start(editIntent());

        assertLeftColourRightGray(activity);
        ImageView view = activity.findViewById(R.id.imgBWPreview);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The preview is sized as a square as wide as the screen, whatever the photo's own size.
        assertEquals(screenWidth, view.getLayoutParams().width);
        assertEquals(screenWidth, view.getLayoutParams().height);

        RecyclerView strip = activity.findViewById(R.id.recyclerView);
        // There are 15 stencils, at positions 0 to 14; position 0 is selected when the editor
        // opens, and it splits the photo into a colour left half and a gray right half.
        assertEquals(15, strip.getAdapter().getItemCount());
        assertEquals(Color.WHITE, thumbBackground(strip, 0));
        assertEquals(Color.TRANSPARENT, thumbBackground(strip, 1));
        ImageView firstThumb = strip.getChildAt(0).findViewById(R.id.imgThumb);
        assertNotNull(firstThumb.getDrawable());
    }

    @Test
    public void opensPhotoPassedAsFileAndDeletesIt() {
        ActivityController<ImageEditingActivity> controller = Robolectric.buildActivity(ImageEditingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageEditingActivity.class)
                        .putExtra("file", photo.getAbsolutePath())).setup();

        assertLeftColourRightGray(controller.get());
        // A photo handed over as a file path is read and then the file is deleted.
        assertFalse(photo.exists());

        // recreate builds a new activity from saved state, so the second check passes only if the
        // photo is kept in that state rather than read from the deleted file.
        controller.recreate(); // the device is turned: the photo is kept though its file is gone
        assertLeftColourRightGray(controller.get());
    }

    @Test
    public void editorWithoutPhotoCloses() {
        // With neither intent data nor a "file" extra, the editor has nothing to show and finishes
        // during setup.
        assertTrue(start(new Intent(RuntimeEnvironment.getApplication(), ImageEditingActivity.class)).isFinishing());
    }

    @Test
    public void tappedThumbnailRedrawsPreviewAndTakesHighlight() {
        ImageEditingActivity activity = start(editIntent());
        RecyclerView strip = activity.findViewById(R.id.recyclerView);

        tap(strip, 2); // stencil 3: right half in colour
        assertFalse(colourAt(preview(activity), SIZE / 4, SIZE / 2));
        assertTrue(colourAt(preview(activity), SIZE * 3 / 4, SIZE / 2));
        assertEquals(Color.WHITE, thumbBackground(strip, 2));
        assertEquals(Color.TRANSPARENT, thumbBackground(strip, 0));

        // The frame width comes from the center_square_size dimension; x = frame / 2 on the middle
        // row is taken as a point of the frame, and (100, 100) as a point of the centre.
        int frame = activity.getResources().getDimensionPixelSize(R.dimen.center_square_size);
        tap(strip, 13); // stencil 14: colour centre in a gray frame
        assertTrue(colourAt(preview(activity), SIZE / 2, SIZE / 2));
        assertFalse(colourAt(preview(activity), frame / 2, SIZE / 2));

        // Position 14 inverts stencil 14, so each probe point must flip between colour and gray.
        tap(strip, 14); // centre-in: gray centre in a colour frame
        assertFalse(colourAt(preview(activity), SIZE / 2, SIZE / 2));
        assertTrue(colourAt(preview(activity), frame / 2, SIZE / 2));
        assertEquals(Color.WHITE, thumbBackground(strip, 14));
        assertEquals(Color.TRANSPARENT, thumbBackground(strip, 13));
    }

    @Test
    public void upArrowClosesTheEditor() {
        ImageEditingActivity activity = start(editIntent());

        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesJpegRegistersItAndOpensShareScreen() throws Exception {
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        ImageEditingActivity activity = start(editIntent());
        // The permission is granted after setup but before the click, so the editor takes the save
        // path instead of asking for it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        shadowOf(activity).clickMenuItem(R.id.action_save);
        // The progress view shows at once, because the save itself runs off the main thread.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        // Polls for at most 200 x 10 ms = 2 s, idling the main looper each time so the posted
        // completion can run; it stops as soon as one row is inserted.
        for (int i = 0; i < 200 && media.rows.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertTrue(activity.pref.getBoolean("write_permission", false));
        // The share screen must not start yet; it waits for the snackbar.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Five seconds of looper time is enough for the snackbar to be dismissed and the start of
        // the share screen to run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5)); // the snackbar is dismissed
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("path"));
        assertEquals(Utility.getAppDirectory(activity), saved.getParentFile());
        // IMG_ followed by 8 digits, an underscore, 6 digits and .jpg, for example
        // IMG_20261216_101010.jpg.
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        assertEquals(saved.getAbsolutePath(), media.rows.get(0).getAsString("_data"));
        assertEquals(Uri.parse("content://media/external/images/media/1"), share.getData());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG keeps the photo's own 200 x 200 size, not the screen-wide preview size.
        assertEquals(SIZE, jpeg.getWidth());
        assertEquals(SIZE, jpeg.getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWithoutPermissionOnlyAsksForIt() {
        ImageEditingActivity activity = start(editIntent());

        shadowOf(activity).clickMenuItem(R.id.action_save);

        // Without the permission, the click only requests PERMISSIONS_LIST: no progress shows and
        // no file is written.
        assertArrayEquals(BaseActivity.PERMISSIONS_LIST, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        // getAppDirectory creates the folder, so list() returns an empty array here rather than
        // null.
        assertEquals(0, Utility.getAppDirectory(activity).list().length);
    }
}
