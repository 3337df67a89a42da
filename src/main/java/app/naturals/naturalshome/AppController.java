/*
 * Application subclass that sets up process-wide services once at start. onCreate registers
 * Crashlytics with Fabric, then initialises the PreferenceManager singleton with the application
 * context, then maps four built-in typeface names to Lato fonts in assets. Android runs
 * Application.onCreate before any activity is created, so preferences and fonts are ready for the
 * first screen.
 */
package app.naturals.naturalshome;

import android.app.Application;
import android.content.Context;

import app.naturals.naturalshome.utils.FontsOverride;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class AppController extends Application {
    /**
     * Stays null until initSingleton runs inside onCreate, so getContext returns null if called
     * earlier.
     */
    Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        initSingleton();
        initFont();
    }

    public Context getContext() {
        return mContext;
    }

    private void initSingleton() {
        mContext = getApplicationContext();
        // This must run before any PreferenceManager.getInstance() call, because the singleton and
        // its SharedPreferences exist only after this.
        PreferenceManager.initInstance(mContext);
    }

    private void initFont() {
        // Each call replaces the named system typeface with an asset font, so widgets that use
        // that typeface family show the Lato font.
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/Lato-Regular.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/Lato-Semibold.ttf");
        FontsOverride.setDefaultFont(this, "SERIF", "fonts/Lato-Black.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/Lato-Bold.ttf");
    }
}
