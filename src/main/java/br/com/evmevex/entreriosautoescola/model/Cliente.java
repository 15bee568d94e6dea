/*
 * Plain mutable record of id, nome, email and telefone, each with a getter and a setter and no
 * checks. An int id defaults to 0 and the strings to null until they are set.
 */
package br.com.evmevex.entreriosautoescola.model;

public class Cliente {
	private int id;
	private String nome;
	private String email;
	private String telefone;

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

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}
}
