/*
 * Plain mutable record of id, nome, email, login and senha, each with an unchecked getter and
 * setter. MenuTest fills only the id before handing it to InstrutorDAO.inserir, so the other
 * fields may be null.
 */
package br.com.evmevex.entreriosautoescola.model;

public class Instrutor {
	private int id;
	private String nome;
	private String email;
	private String login;
	private String senha;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}
}
