/*
 * Sends POST requests over HttpURLConnection and returns the answer body as UTF-8 text.
 * doPostRequest builds a form body and uploadFile a raw byte body; both go through post, which
 * resolves relative URLs, sets the timeouts and reads the body with readAll. When an I/O step
 * fails, post logs it and returns the text connectionFail builds, so callers get a string in the
 * server's answer shape instead of an exception.
 */
package com.brasanix.forum.android.api.util;

import android.content.Context;

import com.brasanix.base.forum.android.util.MCResource;
import com.brasanix.forum.android.constant.BaseRestfulApiConstant;
import com.brasanix.forum.android.util.MCLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClientUtil implements BaseRestfulApiConstant {

    private static final String TAG = "HttpClientUtil";

    /**
     * POSTs the params form-encoded in UTF-8 and returns the answer's body. A url that is not
     * absolute is taken relative to the forum server's address (mc_forum_base_url). A request
     * that fails answers with the connection_fail error code.
     */
    public static String doPostRequest(String urlString, Map<String, String> params, Context context) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The separator goes before every pair but the first, so {a: "x y", b: null}
                // becomes a=x+y&b=, because URLEncoder writes a space as + and a null value is
                // sent empty.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            return post(urlString, "application/x-www-form-urlencoded; charset=UTF-8",
                    body.toString().getBytes("UTF-8"), context);
        } catch (IOException e) {
            // Only the UTF-8 encoding calls can throw here, with UnsupportedEncodingException,
            // which is an IOException; post catches its own failures.
            return connectionFail();
        }
    }

    /**
     * POSTs a file's bytes to the server's upload path; the stored file's URL, or null when the
     * upload failed.
     */
    public static String uploadFile(String filePath, Context context) {
        File file = new File(filePath);
        // The whole file is read into one array sized from its length; a missing file has length
        // 0, and opening it then throws, giving null.
        byte[] bytes = new byte[(int) file.length()];
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            in.readFully(bytes);
            in.close();
            JSONObject json = new JSONObject(post("upload?name=" + URLEncoder.encode(file.getName(), "UTF-8"),
                    "application/octet-stream", bytes, context));
            // rs must be exactly 1; a body that is not a JSON object, such as an error page,
            // throws JSONException and also gives null.
            return json.optInt(RS) == 1 ? json.optString("url") : null;
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String post(String urlString, String contentType, byte[] body, Context context) {
        // Any URL not starting with "http" gets the base URL put in front with no slash added, so
        // "upload?name=a.amr" becomes the base followed by that text.
        if (!urlString.startsWith("http")) {
            urlString = MCResource.getInstance(context).getString("mc_forum_base_url") + urlString;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urlString).openConnection();
            // A connect wait over 15 s or a read wait over 30 s throws an IOException, handled
            // below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // For status 400 and above the error stream is read, so a server error body comes back
            // as text instead of being thrown.
            return readAll(conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream());
        } catch (IOException e) {
            MCLogUtil.e(TAG, urlString + " " + e);
            return connectionFail();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String connectionFail() {
        // With the shown constants this gives {"rs":0,"errcode":"connection_fail"}.
        return "{\"" + RS + "\":0,\"" + ERROR_CODE + "\":\"" + CONNECTION_FAIL + "\"}";
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
