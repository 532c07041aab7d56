/*
 * Keeps one static AssetManager, null until setAssetManager stores one; each call replaces it.
 */
package com.evrotia.rge;

import android.content.res.AssetManager;

public class PngManager {
    static AssetManager mManager;
    public static void setAssetManager(AssetManager manager) {
        mManager = manager;
    }
}
