/*
 * Holds a student's fields (id, id_cliente, nome, email, renach, telefone, cpf) with plain getters
 * and setters. It also decides where navigation goes. entrar asks UsuarioDAO for the stored
 * student. When one exists it starts the destination activity. When none exists it shows an alert
 * and a toast, and only the alert's OK button moves on to TelaLogin.
 */
package br.com.evmevex.entreriosautoescola.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import br.com.evmevex.entreriosautoescola.R;
import br.com.evmevex.entreriosautoescola.TelaLogin;
import br.com.evmevex.entreriosautoescola.util.Functions;

public class Usuario {
	private int id;
	private int id_cliente;
	private String nome;
	private String email;
	private String renach;
	private String telefone;
	private String cpf;

	/**
	 * Opens the destination screen when a student is stored. Otherwise it shows an alert whose OK
	 * button leads to login, plus a toast with the same message.
	 */
	public static void entrar(final Activity activity, Class<?> origem, Class<?> destino) {
		// A null result from obter() is the only sign that no student is stored. The check runs on
		// every call, so a login or logout done on another screen counts at the next tap.
		if (new UsuarioDAO(activity).obter() != null) {
			activity.startActivity(new Intent(activity, destino));
		} else {
			AlertDialog.Builder alertaLoginESenha = new AlertDialog.Builder(activity);
			alertaLoginESenha.setTitle(activity.getResources().getString(R.string.atencao));
			alertaLoginESenha.setMessage(activity.getResources().getString(R.string.usuarionaologado));
			// This neutral button is the only button on the alert, which is why the tests press
			// BUTTON_NEUTRAL to reach the login screen.
			alertaLoginESenha.setNeutralButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					activity.startActivity(new Intent(activity, TelaLogin.class));
				}
			});
			alertaLoginESenha.show();
			// The toast is shown right after the dialog and carries the same text; MenuTest checks
			// both.
			Functions.exibeToast(activity, activity.getResources().getString(R.string.usuarionaologado));
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId_Cliente() {
		return id_cliente;
	}

	public void setId_Cliente(int id_cliente) {
		this.id_cliente = id_cliente;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRenach() {
		return renach;
	}

	public void setRenach(String renach) {
		this.renach = renach;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}
}
