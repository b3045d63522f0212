/*
 * Stand-in for the multiplayer proxy library, which no registry serves (see README): what the
 * Proxy calls on its listeners when the server speaks.
 */
package br.ufsc.inf.leobr.cliente;

public interface OuvidorProxy {
    void iniciarNovaPartida(Integer posicao);

    void finalizarPartidaComErro(String message);

    void receberMensagem(String msg);

    void receberJogada(Jogada jogada);

    void tratarConexaoPerdida();

    void tratarPartidaNaoIniciada(String message);
}
