/*
 * Receives download results on the UI thread, text through onFinishExecution and images through
 * onFinishBitmapExecution.
 */
package br.com.evmevex.entreriosautoescola.util;

import android.graphics.Bitmap;

public interface OnFinishExecutionListener {
    public void onFinishExecution(String retorno);

    public void onFinishBitmapExecution(Bitmap retorno);
}
