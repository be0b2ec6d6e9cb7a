/*
 * Sends one file and a map of text fields as a multipart/form-data POST on the calling thread. One
 * shared instance holds a single listener, which must be set first. That listener hears initUpload
 * with the file size, onUploadProcess once with the full size after the whole body is written,
 * then onUploadDone, with success only for HTTP 200.
 */
package com.velletec.hfsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads a file with form fields as multipart/form-data, telling its listener how it went.
 */
public class UploadUtil {
    public static final int UPLOAD_SUCCESS_CODE = 1;
    public static final int UPLOAD_FAILURE_CODE = 2;
    private static final UploadUtil instance = new UploadUtil();
    private OnUploadProcessListener listener;

    public interface OnUploadProcessListener {
        /** responseCode: UPLOAD_SUCCESS_CODE or UPLOAD_FAILURE_CODE; message: the server's answer or the error. */
        void onUploadDone(int responseCode, String message);

        void onUploadProcess(int uploadSize);

        void initUpload(int fileSize);
    }

    public static UploadUtil getInstance() {
        return instance;
    }

    public void setOnUploadProcessListener(OnUploadProcessListener listener) {
        this.listener = listener;
    }

    /** Posts the params and the file, under the name fileKey, to requestUrl; runs on the caller's thread. */
    public void uploadFile(File file, String fileKey, String requestUrl, Map params) {
        // A random UUID boundary is unlikely to appear inside the fields or the file bytes.
        String boundary = UUID.randomUUID().toString();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            StringBuilder head = new StringBuilder();
            // Each field becomes its own part: a field uid with value 5 yields --boundary, a
            // Content-Disposition line naming uid, a blank line, then 5. Values are written
            // through their toString.
            for (Object name : params.keySet()) {
                head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"")
                        .append(name).append("\"\r\n\r\n").append(params.get(name)).append("\r\n");
            }
            // The file part is labeled image/png whatever the file holds.
            head.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(fileKey)
                    .append("\"; filename=\"").append(file.getName()).append("\"\r\nContent-Type: image/png\r\n\r\n");
            // File lengths are cast to int for the listener.
            listener.initUpload((int) file.length());
            OutputStream out = connection.getOutputStream();
            out.write(head.toString().getBytes("UTF-8"));
            DevFileUtil.copy(new FileInputStream(file), out);
            // The closing delimiter, ending in two dashes, tells the server that no parts follow.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
            listener.onUploadProcess((int) file.length());
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                listener.onUploadDone(UPLOAD_SUCCESS_CODE, ServerApi.read(connection.getInputStream()));
            } else {
                listener.onUploadDone(UPLOAD_FAILURE_CODE, connection.getResponseMessage());
            }
        } catch (IOException e) {
            LogUtil.error("UploadUtil", e);
            listener.onUploadDone(UPLOAD_FAILURE_CODE, e.getMessage());
        }
    }
}
