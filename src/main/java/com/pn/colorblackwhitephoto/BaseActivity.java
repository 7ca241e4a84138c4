/*
 * Gives every screen of the app a shared frame: onCreate installs an empty FrameLayout as the
 * content view and prepares the inflater and the default preferences, and subclasses then inflate
 * their own layout into flContainer. Subclasses must call super.onCreate before they use inflater,
 * flContainer or pref, because all three stay null until it has run. The class also holds small
 * helpers for the action bar title, the up arrow, short toasts and the ad request, and it closes
 * the screen when the up arrow is pressed.
 */
package com.pn.colorblackwhitephoto;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pn.colorblackwhitephoto.ads.AdStandIn;

/**
 * Base activity class: subclasses fill {@link #flContainer} with their own layout
 */
@SuppressWarnings("deprecation")
public class BaseActivity extends AppCompatActivity {

    /**
     * permissions that saving a photo needs
     */
    public static final String[] PERMISSIONS_LIST = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set in onCreate; subclasses pass flContainer to it as the parent, so their layout is
     * attached under the shared container.
     */
    protected LayoutInflater inflater;

    /**
     * container of the screen content
     */
    protected FrameLayout flContainer;

    /**
     * The app's default shared preferences, shared by every screen; the editor stores its
     * "write_permission" flag here.
     */
    protected SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flContainer = new FrameLayout(this);
        setContentView(flContainer);
        inflater = getLayoutInflater();
        pref = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * shows the up arrow in the action bar, which closes the screen
     */
    protected void showBackButton() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void setActionTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the action bar gives the up arrow that showBackButton
        // enables, so the screen just finishes instead of going to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves a string resource first, so both overloads end in the same short toast.
     */
    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * hands an ad request to the ad network
     */
    protected void initAd() {
        AdStandIn.request(this);
    }
}
