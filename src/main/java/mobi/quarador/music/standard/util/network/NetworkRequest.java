/*
 * Performs two kinds of HTTP request. sendPostEncrypt encrypts every parameter name and value with
 * CryptoUtil, sends them as a form-encoded POST, and decrypts the reply unless it is the literal
 * fail; it returns null on any error. downloadFileToText builds an address from a string resource
 * by filling in environment and app name placeholders, then returns the response body as text,
 * empty on failure. Both use three-second timeouts and close their readers in finally blocks.
 */
package mobi.quarador.music.standard.util.network;

import android.util.Log;

import quarador.android.a083seankingston.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.crypto.CryptoUtil;

public class NetworkRequest {


    private static String tag = NetworkRequest.class.getSimpleName();

    public static String getBaseUrl() {
        return SysApplication.getServerBaseUrl();
    }


    
    /**
     * Returns the decrypted reply. It returns null if the server answered fail, the connection or
     * stream failed, or decryption threw.
     */
    public static String sendPostEncrypt(String actionUrl, Map<String, String> parameters)
    {   
        URL url;
        HttpURLConnection connection = null;
        
        String result = null;
 
        InputStreamReader isr = null;
        BufferedReader br = null;
        try
        {
            url = new URL(actionUrl);
            
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("POST");
            
            // The 3 s limit covers connecting and each read of the reply.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);

            StringBuilder buffer = new StringBuilder();
            // A parameter whose encryption throws is logged and left out, and the request is still
            // sent without it.
            for(String oriKey:parameters.keySet()){
                String oriValue = parameters.get(oriKey);

                try {
                    String encKey = CryptoUtil.encrypt(oriKey);
                    String encValue = CryptoUtil.encrypt(oriValue);
                    // The separator goes before every pair but the first. For example, pairs a and
                    // b give a=..&b=.. once encrypted and URL-encoded.
                    if (buffer.length() != 0) {
                        buffer.append("&");
                    }
                    // URL-encoding escapes any &, = or + in the encrypted text, so the form pairs
                    // split correctly on the server.
                    buffer.append(URLEncoder.encode(encKey, "UTF-8") + "=" + URLEncoder.encode(encValue, "UTF-8"));
                } catch (Exception e) {
                    Log.e(tag, "sendPostEncrypt - Exception");
                }
            }

            String urlParameters = buffer.toString();
            
            //Send request
            connection.setDoOutput(true);
            // writeBytes keeps only the low byte of each char. That loses nothing here, because
            // URL-encoded text is plain ASCII.
            DataOutputStream wr = new DataOutputStream (connection.getOutputStream());
             
            wr.writeBytes(urlParameters);
            wr.flush();
            wr.close();

            //Get Response
            isr = new InputStreamReader(connection.getInputStream());
            br = new BufferedReader(isr);
            String line = "";
            StringBuilder payload = new StringBuilder();
 
            // readLine drops line breaks, so a multi-line reply is joined into one string before
            // it is decrypted.
            while ((line = br.readLine()) != null) {
              payload.append(line);
            }


            // The comparison is exact: only a body of fail with nothing around it is skipped. An
            // empty body is still passed to decrypt.
            if(!"fail".equals(payload.toString())) {
                result = CryptoUtil.decrypt(payload.toString());
            }
        } catch(SocketTimeoutException e) {
            Log.e(tag, "error: SocketTimeoutException........"+e);
        } catch(IOException e) {
            Log.e(tag, "error: IOException=="+e);
        } catch(Exception e) {
            Log.e(tag, "error: Exception=="+e);
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch(IOException e) {
                    Log.e(tag, "error: IOException=="+e);
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch(IOException e) {
                    Log.e(tag, "error: IOException=="+e);
                }
            }
            
            if(connection!=null) {
                try {
                    connection.disconnect();
                } catch(Exception e) {
                    Log.e(tag, "error: Exception=="+e);
                } 
            }
        }
 
        return result;
    }


    /**
     * Never returns null. On a read failure it returns whatever was gathered before the error,
     * possibly an empty string.
     */
    public static String downloadFileToText(String appName) {
        String env = SysApplication.getEnvName();
        String serverUrlFmt = SysApplication.getInstance().getApplicationContext().getString(R.string.fanboard_download_url);
        // The %%env%% and %%appName%% placeholders in the resource are replaced with the
        // environment name and appName. The result is passed through ServerSettings.url with the
        // key outside.
        String serverUrl = ServerSettings.url("outside", serverUrlFmt.replace("%%env%%", env).replace("%%appName%%", appName));

        InputStream in = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            URL url = new URL(serverUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setReadTimeout(3000);
            urlConnection.setConnectTimeout(3000);

            in = urlConnection.getInputStream();
            br = new BufferedReader(new InputStreamReader(in));
            String tmp;
            while ((tmp = br.readLine()) != null) {
                sb.append(tmp);
            }
        } catch (IOException e) {
            Log.e(tag, "IOException==" + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(tag, "error: IOException==" + e);
                }
            }

            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(tag, "error: IOException==" + e);
                }
            }
        }

        new StringBuilder("downloadFileToText result==").append(sb.toString());
        return sb.toString();
    }

 
}
