/*
 * Holds the three texts shown in one list row, a title, a description and a duration, as a plain
 * bean with getters and setters. With the empty constructor every field starts as null.
 */
package br.com.evmevex.entreriosautoescola.util;

public class ItemListView {
    private String textoTitulo;
    private String textoDescricao;
    private String textoDuracao;

    public ItemListView() {
    }

    /**
     * Sets all three texts at once, in the order title, description, duration.
     */
    public ItemListView(String titulo, String descricao, String duracao) {
        this.textoTitulo = titulo;
        this.textoDescricao = descricao;
        this.textoDuracao = duracao;
    }

    public String getTextoTitulo() {
        return textoTitulo;
    }

    public void setTextoTitulo(String textoTitulo) {
        this.textoTitulo = textoTitulo;
    }

    public String getTextoDescricao() {
        return textoDescricao;
    }

    public void setTextoDescricao(String textoDescricao) {
        this.textoDescricao = textoDescricao;
    }

    public String getTextoDuracao() {
        return textoDuracao;
    }

    public void setTextoDuracao(String textoDuracao) {
        this.textoDuracao = textoDuracao;
    }
}
