package com.prirenia.api;

import android.os.AsyncTask;

import com.prirenia.beans.RestApiResult;
import com.prirenia.util.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * execute(body, url) sends the JSON body to the url with the given method; the answer, read into
 * the result class, or the error reaches onPostExecute as a RestApiResult.
 */
public class RestApiTask<T> extends AsyncTask<Object, Void, RestApiResult<T>> {
    private final Class<T> clazz;
    private final String method;

    public RestApiTask(Class<T> clazz, String method) {
        this.clazz = clazz;
        this.method = method;
    }

    /** Object parameters: the raw subclasses' execute passes an Object[]. */
    @Override
    protected RestApiResult<T> doInBackground(Object... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL((String) params[1]).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(((String) params[0]).getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            T value = mapper.readValue(in, clazz);
            in.close();
            return new RestApiResult<T>(value, null);
        } catch (Exception e) {
            LogUtil.log("RestApiTask", params[1] + ": " + e);
            return new RestApiResult<T>(null, e);
        }
    }
}
