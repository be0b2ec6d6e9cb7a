/*
 * Runs a REST request for a WallApkStatus result and, once it completes, hands the result to the
 * base post-execute handling and then has the adapter register its receivers.
 */
package com.prirenia.view;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.RestApiResult;
import com.prirenia.beans.WallApkStatus;

class ApkStatusTask extends RestApiTask {
    final AdWallAdapter adapter;

    ApkStatusTask(final AdWallAdapter adWallAdapter, Class<WallApkStatus> clazz, String method) {
        super(clazz, method);
        adapter = adWallAdapter;
    }

    protected void onResult(final RestApiResult<WallApkStatus> restApiResult){
        // The super call goes to the base class handler, so this class's own onPostExecute
        // override is not re-entered.
        super.onPostExecute(restApiResult);
    		adapter.registerReceivers();
    }
    @SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result)
    {
    	RestApiResult<WallApkStatus> restApiResult = (RestApiResult<WallApkStatus>)result;
    	onResult(restApiResult);
    }
}
