/*
 * Fetches the text body of one URL with an HTTP GET in the background and delivers it, or null, to
 * a listener on the UI thread. doInBackground creates a fresh DefaultHttpClient for each run,
 * reads the body line by line, and shuts that client's connection manager down in the finally
 * block. onPostExecute forwards the string to the listener, which has to be set before the task
 * finishes.
 */
package br.com.evmevex.entreriosautoescola.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadTask extends AsyncTask<String, Void, String> {

    DefaultHttpClient httpClient;
    private OnFinishExecutionListener listener;

    @Override
    protected String doInBackground(String... texto) {
        String retorno = null;

        // Exactly one URL argument is required; otherwise no request is made and null is returned.
        if (texto != null && texto.length == 1) {
            try {
                httpClient = new DefaultHttpClient();
                HttpGet request = new HttpGet(texto[0]);
                HttpResponse response = httpClient.execute(request);
                HttpEntity entity = response.getEntity();
                InputStream input = entity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                StringBuilder stringBuilder = new StringBuilder();
                String line = null;
                // readLine strips line terminators, so "\n" is appended to each line: a body of
                // "a\r\nb" becomes "a\nb\n", always ending in a newline when non-empty. Each line
                // is also logged.
                while ((line = reader.readLine()) != null) {
                    Log.i("RetornoRequisicao", line);
                    stringBuilder.append(line + "\n");
                }
                input.close();

                retorno = stringBuilder.toString();
                entity.consumeContent();
                // The finally block still runs after this return, so the connection manager is
                // shut down on success as well as on error.
                return retorno;

            } catch (Exception e) {
                // Any network or read error leaves retorno null, and that null is what the
                // listener receives.
                e.printStackTrace();


            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return retorno;
    }


    protected void onPostExecute(String result) {
        listener.onFinishExecution(result);
    }

    public void setOnFinishExecutionListener(OnFinishExecutionListener listener) {
        this.listener = listener;
    }
}
