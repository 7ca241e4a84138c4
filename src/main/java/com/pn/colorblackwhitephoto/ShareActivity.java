package com.pn.colorblackwhitephoto;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Share activity class: shows the saved photo and sends it to another app
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater.inflate(R.layout.activity_share, flContainer);

        showBackButton();

        // Only the "path" extra is read; any data Uri on the starting intent is ignored.
        final File file = new File(getIntent().getStringExtra("path"));
        ((ImageView) findViewById(R.id.imgShare)).setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The authority must match the provider declared for this package, and the file
                // must lie under a path that provider serves, which the app directory from Utility
                // does.
                Uri uri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The receiving app gets read access to this one Uri only for as long as it needs
                // it, without a storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, getString(R.string.share)));
            }
        });
    }
}
