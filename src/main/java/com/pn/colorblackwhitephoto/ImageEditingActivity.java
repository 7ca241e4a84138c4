/*
 * Lets the user take a photo, passed as the intent's data URI or as a "file" path extra, and apply
 * one of 15 black-and-white stencils to it. The color photo is kept in originalBmp, which is
 * retained across configuration changes. Tapping a thumbnail in a horizontal RecyclerView renders
 * a composite of full color plus grayscale areas into the shared field result and shows it in a
 * square preview. onCreate renders stencil 1 at once, so result is set before the user can press
 * Save. Save writes result to a JPEG on an AsyncTask, registers it with MediaStore, and opens
 * ShareActivity once the snackbar is dismissed.
 */
package com.pn.colorblackwhitephoto;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pn.colorblackwhitephoto.utils.L;
import com.pn.colorblackwhitephoto.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Image editing activity class
 */
@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.M)
@SuppressLint("SimpleDateFormat")
public class ImageEditingActivity extends BaseActivity {

    /**
     * BW paint class to draw rect and polygon
     */
    private Paint mBWPaint, mPaint;

    /**
     * Original bitmap which is select by user
     */
    private Bitmap originalBmp;

    /**
     * Selected bitmap for the rect or poly
     */
    private Bitmap mBitmap;

    /**
     * Result bitmap object to save into the file
     */
    Bitmap result;

    /**
     * width of screen
     */
    private int sWidth;

    /**
     * view to show the preview of selected image
     */
    private ImageView imgBWView;

    /**
     * selected stencil index for the grid
     */
    private int selIndex = 0;

    /**
     * progress view
     */
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // inflater and flContainer are not declared in this class, so they come from BaseActivity;
        // the editor layout is placed inside that inherited container.
        inflater.inflate(R.layout.activity_main, flContainer);

        showBackButton();
        setActionTitle("");

        Intent intent = getIntent();
        // With no extras, bundle is null and the containsKey call below throws. The catch absorbs
        // the exception and the null check then finishes the activity.
        Bundle bundle = intent.getExtras();

        try {
            Uri dataUri = getIntent().getData();
            if (dataUri != null) {
                // The bitmap is copied to a mutable ARGB_8888 bitmap so that every later Canvas
                // draw and crop sees the same pixel format.
                originalBmp = MediaStore.Images.Media.getBitmap(this.getContentResolver(), dataUri).copy(Bitmap.Config.ARGB_8888, true);
            } else {
                // The passed file is deleted once decoded, so a recreated editor (e.g. after
                // rotation) takes the photo kept by onRetainCustomNonConfigurationInstance.
                originalBmp = (Bitmap) getLastCustomNonConfigurationInstance();
                if (originalBmp == null && bundle.containsKey("file")) {
                    String filePath = bundle.getString("file");
                    // decodeFile returns null for a file it cannot decode, so copy throws here;
                    // the catch and the null check below handle that case.
                    originalBmp = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options()).copy(Bitmap.Config.ARGB_8888, true);
                    // delete the passed source file
                    File _file = new File(filePath);
                    if (_file.exists()) {
                        _file.delete();
                    }
                }
            }

            // Keeps the left half, for example 500x800 of a 1000x800 photo. getStencilLayer and
            // onBWCenterIn overwrite mBitmap before they use it.
            if (originalBmp != null)
                mBitmap = Bitmap.createBitmap(originalBmp, 0, 0, originalBmp.getWidth() / 2, originalBmp.getHeight());

        } catch (Exception e) {
            e.printStackTrace();
            showToast(e.getMessage());
        }

        // Without a decoded photo there is nothing to draw the stencils over.
        if (originalBmp == null) {
            finish();
            return;
        }

        progress = findViewById(R.id.progress);
        imgBWView = findViewById(R.id.imgBWPreview);

        // Display width in pixels; the preview is forced to a square of that size, for example
        // 1080x1080.
        sWidth = getWindowManager().getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams vl = imgBWView.getLayoutParams();
        vl.width = sWidth;
        vl.height = sWidth;
        imgBWView.setLayoutParams(vl);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        List<Integer> iList = new ArrayList<>();
        Resources resources = getResources();

        // Looks up drawables a1 to a15 by name, giving thumbnail positions 0 to 14; getIdentifier
        // yields 0 when a name is not found.
        for (int i = 0; i < 15; i++) {
            iList.add(resources.getIdentifier("a" + (i + 1), "drawable", getPackageName()));
        }

        // create an Object for Adapter
        final RecyclerViewDemoAdapter adapter = new RecyclerViewDemoAdapter(iList);

        // set the adapter object to the Recyclerview
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // selIndex drives the highlight in onBindViewHolder; notifyDataSetChanged rebinds
                // every row so the old highlight is cleared.
                selIndex = position;
                // The last thumbnail uses onBWCenterIn. Positions 0 to 13 map to stencil indexes 1
                // to 14 in getStencilLayer.
                if (position == 14) {
                    onBWCenterIn();
                } else {
                    onBWStencil(position + 1);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Matches the initial selIndex of 0, because position 0 maps to stencil 1.
        onBWStencil(1);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Handed back by getLastCustomNonConfigurationInstance in the next onCreate, so the
        // recreated editor needs neither the deleted file nor a second decode.
        return originalBmp;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // result is set only by onBWStencil or onBWCenterIn, so Save needs a rendered stencil
            // first.
            if (result == null) {
                L.e("result object is null");
                showToast(R.string.something_goes_wrong);
                return true;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // This branch only asks for permission and does not start the save task.
                    requestPermissions(PERMISSIONS_LIST, 1001);
                } else {
                    // Records once in pref that write permission has been seen as granted.
                    if (!pref.contains("write_permission")) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("write_permission", true);
                        editor.commit();
                    }
                    new SaveImageTask().execute();
                }
            } else {
                new SaveImageTask().execute();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * save selected image
     */
    private class SaveImageTask extends AsyncTask<Void, Void, Void> {

        /**
         * Files are named IMG_ plus a yyyyMMdd_HHmmss timestamp plus .jpg, so two saves within the
         * same second target the same file and the second overwrites the first.
         */
        private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        private File file;
        private Bitmap bitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Reads the result field when the task runs, so the stencil shown at that moment
                // is the one written.
                bitmap = Bitmap.createBitmap(result).copy(Bitmap.Config.ARGB_8888, true);
                file = new File(Utility.getAppDirectory(ImageEditingActivity.this), "IMG_" + sdf.format(new Date()) + ".jpg");
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // Quality 95. A false return from compress is turned into an IOException so
                    // that the catch deletes the file.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos)) {
                        throw new IOException("JPEG compression failed");
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                // A partly written file is deleted: onPostExecute treats a missing file as the
                // failure signal.
                e.printStackTrace();
                // file stays null if getAppDirectory or the File constructor threw, so there is
                // nothing to delete.
                if (file != null) {
                    file.delete();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progress.setVisibility(View.GONE);

            // Success is judged by the file existing on disk.
            if (file != null && file.exists()) {
                ContentValues values = new ContentValues();
                // Registers the saved file's path and name so the gallery can find it; insert
                // returns the content URI passed on to ShareActivity.
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                final Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                L.e(uri.toString());

                initAd();

                // Navigation waits for onDismissed, so the share screen opens only after the
                // snackbar times out or is swiped away; finish then removes the editor from the
                // back stack.
                Snackbar.make(findViewById(android.R.id.content), "File saved " + file.getAbsolutePath(), Snackbar.LENGTH_SHORT).setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        super.onDismissed(snackbar, event);
                        Intent intent = new Intent(ImageEditingActivity.this, ShareActivity.class);
                        intent.putExtra("path", file.getAbsolutePath());
                        intent.setData(uri);
                        startActivity(intent);
                        finish();
                    }
                }).show();
            } else {
                showToast("Something goes wrong!");
            }
        }
    }

    /**
     * Lets the adapter report thumbnail taps back to the activity.
     */
    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    public class RecyclerViewDemoAdapter extends RecyclerView.Adapter<RecyclerViewDemoAdapter.ListItemViewHolder> {

        private List<Integer> items;
        private MyClickListener myClickListener;

        /**
         * The list is kept by reference, not copied.
         */
        RecyclerViewDemoAdapter(List<Integer> modelData) {
            if (null == modelData) {
                throw new IllegalArgumentException("modelData must not be null");

            }
            items = modelData;
        }

        public final class ListItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private ImageView imgThumb;

            ListItemViewHolder(View cellView) {
                super(cellView);
                imgThumb = cellView.findViewById(R.id.imgThumb);
                cellView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // getPosition is the deprecated form of the holder's adapter position, the value
                // mapped to a stencil in onCreate.
                myClickListener.onItemClick(getPosition(), v);
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_items, parent, false);
            return new ListItemViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ListItemViewHolder holder, int position) {

            // - get data from your itemsData at this position
            // - replace the contents of the view with that itemsData
            if (position == selIndex) {
                // A white background marks the selected thumbnail; every other thumbnail gets a
                // transparent one.
                holder.imgThumb.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                holder.imgThumb.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            holder.imgThumb.setImageResource(items.get(position));
        }

        // Return the size of your itemsData (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Must be called before any thumbnail is tapped, since onClick calls the listener with no
         * null check.
         */
        void setOnItemClickListener(MyClickListener myClickListener) {
            this.myClickListener = myClickListener;
        }
    }

    /**
     * Draws the stencil with the given index over the original photo
     *
     * @param index stencil index
     */
    private void onBWStencil(int index) {

        // Builds the preview and the bitmap that Save writes: the color photo is drawn first, then
        // the stencil layer from getStencilLayer on top. The color shows through wherever
        // getStencilLayer cleared the layer.
        result = Bitmap.createBitmap(originalBmp.getWidth(),
                originalBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        c.drawBitmap(originalBmp, 0, 0, null);
        // The layer has the photo's size and is drawn at 0,0, so it covers every pixel except the
        // ones it cleared.
        c.drawBitmap(getStencilLayer(index), 0, 0, null);

        imgBWView.setImageBitmap(result);
    }

    /**
     * Returns a full-size grayscale copy of originalBmp with one shape cleared to transparency,
     * chosen by index 1 to 14. Any other index matches no case and leaves the whole layer gray.
     * Both paints are built on the first call and reused after that.
     */
    private Bitmap getStencilLayer(int index) {
        Bitmap temp = null;
        // Converted to whole pixels; only case 14 uses it.
        int aWidth = (int) getResources().getDimension(R.dimen.center_square_size);
        if (mBWPaint == null) {
            mBWPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            mBWPaint.setAntiAlias(true);
            mBWPaint.setDither(true);
            mBWPaint.setColorFilter(getColorFilter());
        }

        if (mPaint == null) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setDither(true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setAlpha(0);
            // CLEAR erases every pixel under the drawn shape to full transparency, whatever the
            // paint's color.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        // Same size as the photo, so each case's coordinates below span the whole image.
        mBitmap = Bitmap.createBitmap(originalBmp);
        temp = Bitmap.createBitmap(originalBmp.getWidth(),
                originalBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(temp);
        // The grayscale filter on mBWPaint turns the copy gray before any shape is cleared.
        tempCanvas.drawBitmap(mBitmap, 0, 0, mBWPaint);

        Path path = new Path();

        switch (index) {
            case 1:
                // Every rectangle case clears its area to color; with a 1000x800 photo, case 1
                // clears (0,0)-(500,800), the left half.
                tempCanvas.drawRect(new Rect(0, 0, mBitmap.getWidth() / 2, mBitmap.getHeight()), mPaint);
                break;
            case 2:
                // Case 2 on 1000x800 clears (250,0)-(750,800), a vertical middle band; case 3
                // clears the right half.
                tempCanvas.drawRect(new Rect(mBitmap.getWidth() / 4, 0, mBitmap.getWidth() - mBitmap.getWidth() / 4, mBitmap.getHeight()), mPaint);
                break;
            case 3:
                tempCanvas.drawRect(new Rect(mBitmap.getWidth() / 2, 0, mBitmap.getWidth(), mBitmap.getHeight()), mPaint);
                break;
            case 4:
                tempCanvas.drawRect(new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight() / 2), mPaint);
                break;
            case 5:
                // Case 5 on 1000x800 clears (0,200)-(1000,600), a horizontal middle band; cases 4
                // and 6 clear the top and bottom halves.
                tempCanvas.drawRect(new Rect(0, mBitmap.getHeight() / 4, mBitmap.getWidth(), mBitmap.getHeight() - mBitmap.getHeight() / 4), mPaint);
                break;
            case 6:
                tempCanvas.drawRect(new Rect(0, mBitmap.getHeight() / 2, mBitmap.getWidth(), mBitmap.getHeight()), mPaint);
                break;
            case 7:
                // Path cases only build an outline here; the shared close and drawPath after the
                // switch clear it. Case 7 is the top-left triangle (0,0), (w,0), (0,h).
                path.moveTo(0, 0);
                path.lineTo(mBitmap.getWidth(), 0);
                path.lineTo(0, mBitmap.getHeight());
                break;
            case 8:
                // Repeating the start point adds nothing, so case 8 is the bottom-right triangle
                // (w,0), (0,h), (w,h).
                path.moveTo(mBitmap.getWidth(), 0);
                path.lineTo(mBitmap.getWidth(), 0);
                path.lineTo(0, mBitmap.getHeight());
                path.lineTo(mBitmap.getWidth(), mBitmap.getHeight());
                break;
            case 9:
                // Case 9 is a triangle with its apex at the top center and the bottom edge as its
                // base.
                path.moveTo(mBitmap.getWidth() / 2, 0);
                path.lineTo(mBitmap.getWidth() / 2, 0);
                path.lineTo(0, mBitmap.getHeight());
                path.lineTo(mBitmap.getWidth(), mBitmap.getHeight());
                break;
            case 10:
                // Case 10 has the top edge as its base and its apex at the bottom center.
                path.moveTo(0, 0);
                path.lineTo(0, 0);
                path.lineTo(mBitmap.getWidth() / 2, mBitmap.getHeight());
                path.lineTo(mBitmap.getWidth(), 0);
                break;
            case 11:
                // Case 11 links (0,0), (w,0), (w/2,h), (0,h), (w/2,0), an outline that crosses
                // itself; the path's fill rule decides which parts are cleared.
                path.moveTo(0, 0);
                path.lineTo(0, 0);
                path.lineTo(mBitmap.getWidth(), 0);
                path.lineTo(mBitmap.getWidth() / 2, mBitmap.getHeight());
                path.lineTo(0, mBitmap.getHeight());
                path.lineTo(mBitmap.getWidth() / 2, 0);
                break;
            case 12:
                // Case 12 is a slanted band (0,0), (w/2,0), (w,h), (w/2,h).
                path.moveTo(0, 0);
                path.lineTo(0, 0);
                path.lineTo(mBitmap.getWidth() / 2, 0);
                path.lineTo(mBitmap.getWidth(), mBitmap.getHeight());
                path.lineTo(mBitmap.getWidth() / 2, mBitmap.getHeight());
                path.lineTo(0, 0);
                break;
            case 13:
                // On 1000x800, case 13's first band runs from (0,0) and (250,0) to (1000,600),
                // (1000,800), (750,800), (0,200), along the main diagonal; it is drawn right away.
                path.moveTo(0, 0);
                path.lineTo(0, 0);
                path.lineTo(mBitmap.getWidth() / 4, 0);
                path.lineTo(mBitmap.getWidth(), mBitmap.getHeight() - mBitmap.getHeight() / 4);
                path.lineTo(mBitmap.getWidth(), mBitmap.getHeight());
                path.lineTo(mBitmap.getWidth() - mBitmap.getWidth() / 4, mBitmap.getHeight());
                path.lineTo(0, mBitmap.getHeight() / 4);
                path.close();
                tempCanvas.drawPath(path, mPaint);
                // A fresh path, so the shared drawPath after the switch draws only the second
                // band, which runs from the top-right corner to the bottom-left.
                path = new Path();
                path.moveTo(0, 0);
                path.lineTo(0, 0);
                path.lineTo(mBitmap.getWidth() - mBitmap.getWidth() / 4, 0);
                path.lineTo(mBitmap.getWidth(), 0);
                path.lineTo(mBitmap.getWidth(), mBitmap.getHeight() / 4);
                path.lineTo(mBitmap.getWidth() / 4, mBitmap.getHeight());
                path.lineTo(0, mBitmap.getHeight());
                path.lineTo(0, mBitmap.getHeight() - mBitmap.getHeight() / 4);
                path.lineTo(mBitmap.getWidth() - mBitmap.getWidth() / 4, 0);
                break;
            case 14:
                // On 1000x800 with aWidth 100, case 14 clears (100,100)-(900,700): a color center
                // inside a gray frame.
                tempCanvas.drawRect(new Rect(aWidth, aWidth, mBitmap.getWidth() - aWidth, mBitmap.getHeight() - aWidth), mPaint);
                break;
        }

        // Rectangle cases leave the path empty, so this draw clears nothing for them; for path
        // cases, close joins the last point back to the first.
        path.close();
        tempCanvas.drawPath(path, mPaint);

        return temp;
    }

    /**
     * center out photo
     */
    @SuppressWarnings("unused")
    private void onBWCenterOut() {

        int aWidth = (int) getResources().getDimension(R.dimen.center_square_size);
        int bWidth = originalBmp.getWidth();
        // The inner crop starts at (aWidth,aWidth) with size (w-2a)x(h-2a); on 1000x800 with
        // aWidth 100 that is 800x600 at (100,100). createBitmap throws if either size is not
        // positive.
        int bHeight = originalBmp.getHeight() - 2 * aWidth;

        // Here result is a local variable, so this grayscale-frame version changes only the
        // preview, never the bitmap that Save writes.
        Bitmap result = Bitmap.createBitmap(originalBmp.getWidth(), originalBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);

        Paint paint = new Paint();
        ColorFilter filter = getColorFilter();
        paint.setColorFilter(filter);
        c.drawBitmap(originalBmp, 0, 0, paint);
        mBitmap = Bitmap.createBitmap(originalBmp, aWidth, aWidth, bWidth - 2 * aWidth, bHeight);
        c.drawBitmap(mBitmap, aWidth, aWidth, null);

        imgBWView.setImageBitmap(result);
    }

    /**
     * center in photo
     */
    private void onBWCenterIn() {

        // The reverse of stencil 14: the frame stays in color and the inner (w-2a)x(h-2a) area is
        // drawn gray. It sets the result field, so Save writes this version.
        int aWidth = (int) getResources().getDimension(R.dimen.center_square_size);
        int bWidth = originalBmp.getWidth();
        int bHeight = originalBmp.getHeight() - 2 * aWidth;

        result = Bitmap.createBitmap(originalBmp.getWidth(), originalBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        c.drawBitmap(originalBmp, 0, 0, null);

        mBitmap = Bitmap.createBitmap(originalBmp, aWidth, aWidth, bWidth - 2 * aWidth, bHeight);
        Paint paint = new Paint();
        ColorFilter filter = getColorFilter();
        paint.setColorFilter(filter);
        // The gray crop is drawn back at the offset it was cut from, so it lines up exactly over
        // the color photo.
        c.drawBitmap(mBitmap, aWidth, aWidth, paint);
        imgBWView.setImageBitmap(result);
    }

    private ColorFilter getColorFilter() {
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 maps each pixel to its gray value; each call builds a new filter.
        colorMatrix.setSaturation(0);
        return new ColorMatrixColorFilter(colorMatrix);
    }
}
