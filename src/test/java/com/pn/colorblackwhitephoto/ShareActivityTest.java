/*
 * Checks the share screen end to end: a small blue JPEG is written into the app's photo folder and
 * handed over in the "path" extra, as the editor does. The test then reads the chooser that the
 * share button starts and follows the stream Uri back through the content resolver.
 */
package com.pn.colorblackwhitephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;

import com.pn.colorblackwhitephoto.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Test
    public void shareSendsSavedPhotoThroughFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file must sit in the app directory, since that is the folder the FileProvider
        // serves.
        File saved = new File(Utility.getAppDirectory(app), "IMG_20261216_101010.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Intent intent = new Intent(app, ShareActivity.class).putExtra("path", saved.getAbsolutePath())
                .setData(Uri.parse("content://media/external/images/media/1"));
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // A width of 40 shows that the view holds the file decoded from the path.
        assertEquals(40, ((ImageView) activity.findViewById(R.id.imgShare)).getDrawable().getIntrinsicWidth());

        Button share = activity.findViewById(R.id.btnShare);
        assertEquals("Share", share.getText().toString());
        share.performClick();

        // createChooser wraps the send intent, so the chooser is what starts, with the send intent
        // in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the package name plus ".provider", as ShareActivity builds it.
        assertEquals("com.pn.colorblackwhitephoto.provider", stream.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            // Byte-for-byte equality proves that the provider maps the content Uri back to the
            // saved file.
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }
    }
}
