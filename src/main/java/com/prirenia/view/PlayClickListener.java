/*
 * Handles a row's try button. It finds the package of the creative at its position and passes it
 * to AdWallAdapter.launchApp, along with the launcher activity's class name, or null when the
 * package has no launch intent.
 */
package com.prirenia.view;

import android.content.Intent;
import android.view.View;

/** The try button: starts the installed app's launcher activity. */
class PlayClickListener implements View.OnClickListener {
    final AdWallAdapter adapter;
    /**
     * Fixed when the listener is made, so each binding of a row needs a new listener.
     */
    final int position;

    PlayClickListener(final AdWallAdapter adWallAdapter, final int position) {
        adapter = adWallAdapter;
        this.position = position;
    }

    @Override
    public void onClick(final View view) {
        String packageName = adapter.creatives.get(position).getPackageName();
        Intent launcher = adapter.context.getPackageManager().getLaunchIntentForPackage(packageName);
        adapter.launchApp(packageName, launcher == null ? null : launcher.getComponent().getClassName());
    }
}
