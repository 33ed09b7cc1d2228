/*
 * Performs a blocking GET. httpGet sends the request and, on status 200, hands the response stream
 * to readStream, which buffers it whole and decodes it to a String.
 */
package cn.torvovio.application.clockwallpaper;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    public static final String TAG = "HttpHelper";

    /**
     * Reads until end of stream in 1024-byte steps, closes both streams and decodes the bytes with
     * the platform default charset. On any exception it logs, attempts to close the input and
     * returns null.
     */
    public static String readStream(InputStream inStream) {
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            inStream.close();
            byte[] data = outStream.toByteArray();
            return new String(data);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            try {
                inStream.close();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static String httpGet(String address) {
        try {
            URL url = new URL(address);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 5000 ms, and a timeout lands in the catch
            // below, which returns an empty string.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            connection.setUseCaches(true);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.addRequestProperty("Connection", "Keep-Alive");

            connection.connect();

            int response_code = connection.getResponseCode();
            // Only 200 counts as success. Every other code, including other 2xx codes, falls
            // through to the empty-string return, while a readStream failure here passes on null.
            if (response_code == 200) {
                InputStream inputStream = connection.getInputStream();
                String result = readStream(inputStream);
                Log.e(TAG, "Get方式请求成功，result--->" + result);
                return result;
            } else {
                Log.e(TAG, "Get方式请求失败");
            }
            connection.disconnect();

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return "";
    }
}
