package com.prirenia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A package added or removed: the rows show their buttons anew. */
class PackageChangeReceiver extends BroadcastReceiver {
    final AdWallAdapter adapter;

    PackageChangeReceiver(final AdWallAdapter adWallAdapter) {
        adapter = adWallAdapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        adapter.notifyDataSetChanged();
    }
}
