/*
 * Posts an ad click through RestApiTask and passes the outcome to the adapter's handler.
 * onPostExecute casts the raw result and hands it to onResult. onResult first runs the base
 * class's onPostExecute, then sends a message carrying the returned value. Its arg1 is 1009 when
 * getError() is null and 1010 otherwise.
 */
package com.prirenia.view;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.RestApiResult;

class AdClickTask extends RestApiTask {
    final AdWallAdapter adapter;

    AdClickTask(final AdWallAdapter adWallAdapter, Class<AdCreativeDId> clazz, String method) {
        super(clazz, method);
        adapter = adWallAdapter;
    }

    protected void onResult(final RestApiResult<AdCreativeDId> restApiResult){
    		super.onPostExecute(restApiResult);
        final  Message message= adapter.handler.obtainMessage();
        message.obj= restApiResult.getValue();
        if (restApiResult.getError()==null) {
            message.arg1=1009;
        }else {
        	message.arg1=1010;
		}
        message.sendToTarget();
    }
    @SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result){
    	RestApiResult<AdCreativeDId> restApiResult = (RestApiResult<AdCreativeDId>)result;
    		onResult(restApiResult);
    }
}
