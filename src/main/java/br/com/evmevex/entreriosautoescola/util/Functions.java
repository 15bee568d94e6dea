/*
 * Static helpers that the screens share: a short toast, taking the first word of a name, a network
 * check and UTF-8 URL encoding.
 */
package br.com.evmevex.entreriosautoescola.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Functions {

	public static void exibeToast(Context context, String mensagem) {
		Toast.makeText(context, mensagem, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns the first word of a full name.
	 */
	public static String primeiroNome(String nome) {
		// Trimming first stops leading spaces from producing an empty first element, so "  first
		// second " gives "first". Blank input gives "", and null throws.
		return nome.trim().split("\\s+")[0];
	}

	/**
	 * True when there is an active network that is available and connected.
	 */
	public static boolean verificaConexao(Context context) {
		ConnectivityManager conectivtyManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo rede = conectivtyManager.getActiveNetworkInfo();
		return rede != null && rede.isAvailable() && rede.isConnected();
	}

	public static String urlEncode(String texto) {
		try {
			return URLEncoder.encode(texto, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run. The
			// exception is rethrown unchecked so that callers need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
