/*
 * Sends the traffic report built by AdWallAdapter.reportTraffic and passes its outcome to the
 * adapter's handler. onPostExecute casts the raw result and hands it to onResult. onResult runs
 * the base onPostExecute, then sends a message with what 1004 and the returned value as obj. Its
 * arg1 is 1006 when getError() is null and 1005 otherwise.
 */
package com.prirenia.view;

import android.os.Message;

import com.prirenia.api.RestApiTask;
import com.prirenia.beans.AdCreativeDId;
import com.prirenia.beans.RestApiResult;

class AdShowTask extends RestApiTask {
    final AdWallAdapter adapter;

    AdShowTask(final AdWallAdapter adWallAdapter, Class<AdCreativeDId> clazz, String method) {
        super(clazz, method);
        adapter = adWallAdapter;
    }

   protected void onResult(final RestApiResult<AdCreativeDId> restApiResult){
	   super.onPostExecute(restApiResult);

       Message message = adapter.handler.obtainMessage();
       message.what=1004;
       message.obj=restApiResult.getValue();
       if (restApiResult.getError()==null) {
           message.arg1=1006;
       }else {
       	message.arg1=1005;
		}
       message.sendToTarget();
   }
    @SuppressWarnings("unchecked")
  @Override
	protected void onPostExecute(Object result)
    {
    	RestApiResult<AdCreativeDId> restApiResult = (RestApiResult<AdCreativeDId>)result;
    	onResult(restApiResult);
    }
    

}
