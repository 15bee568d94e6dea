/*
 * Downloads one image in the background and hands the decoded Bitmap, or null, to a listener on
 * the UI thread. doInBackground reads the single URL argument and decodes its stream.
 * onPostExecute then passes the result to the listener, which has to be set through
 * setOnFinishExecutionListener before the task finishes.
 */
package br.com.evmevex.entreriosautoescola.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    DefaultHttpClient httpClient;
    private OnFinishExecutionListener listener;

    @Override
    protected Bitmap doInBackground(String... texto) {
        Bitmap retorno = null;


        // Only exactly one URL is used; zero or several arguments skip the download and return
        // null.
        if (texto != null && texto.length == 1) {
            try {
                URL myurl = new URL(texto[0]);
                InputStream entrada = myurl.openConnection().getInputStream();
                // decodeStream yields null when the bytes are not an image, and any connection or
                // read failure is caught below, so both cases reach the listener as null.
                retorno = BitmapFactory.decodeStream(entrada);
                entrada.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return retorno;
    }


    protected void onPostExecute(Bitmap result) {
        listener.onFinishBitmapExecution(result);
    }

    public void setOnFinishExecutionListener(OnFinishExecutionListener listener) {
        this.listener = listener;
    }
}
