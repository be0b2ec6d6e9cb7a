/*
 * Loads resources from an apk shipped among the app's assets and looks up layouts and ids by name
 * in it. loadApk copies the apk into the app's files directory, opens it through a new
 * AssetManager and wraps that in Resources. inflate and getId need that same loader instance,
 * because getInstance returns a new one on every call and resources stays null until loadApk
 * succeeds.
 */
package com.velletec.hfsdk.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The SDK's own resources, from a resource apk among the app's assets.
 */
public class ResourceLoader {
    private final Context context;
    private Resources resources;
    private String packageName;

    private ResourceLoader(Context context) {
        this.context = context;
    }

    public static ResourceLoader getInstance(Context context) {
        return new ResourceLoader(context);
    }

    /** Copies the asset apk to the app's files (again if refresh) and opens its resources. */
    public void loadApk(String assetName, String packageName, boolean refresh) {
        this.packageName = packageName;
        File file = new File(context.getFilesDir(), assetName);
        try {
            // The copy is kept across runs unless refresh is set, so a changed asset needs refresh
            // to reach the file.
            if (refresh || !file.exists()) {
                FileOutputStream out = new FileOutputStream(file);
                DevFileUtil.copy(context.getAssets().open(assetName), out);
                out.close();
            }
            // AssetManager has no public constructor or addAssetPath in the SDK, so both are
            // reached through reflection.
            AssetManager assets = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, file.getPath());
            Resources base = context.getResources();
            // The host's display metrics and configuration make density and locale qualifiers in
            // the apk resolve as they would for the app.
            resources = new Resources(assets, base.getDisplayMetrics(), base.getConfiguration());
        } catch (Exception e) {
            LogUtil.error("ResourceLoader", e);
        }
    }

    /** Inflates the apk's layout of that name. */
    public View inflate(String name) {
        // Views inflated through this context read their attributes from the apk's resources, not
        // the host's.
        Context wrapper = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        return LayoutInflater.from(context).cloneInContext(wrapper)
                .inflate(resources.getIdentifier(name, "layout", packageName), null);
    }

    /** The apk's id of that name. */
    public int getId(String name) {
        // getIdentifier gives 0 when packageName has no id of that name.
        return resources.getIdentifier(name, "id", packageName);
    }
}
