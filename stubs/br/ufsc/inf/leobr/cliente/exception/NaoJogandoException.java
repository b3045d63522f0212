/*
 * Stand-in for the multiplayer proxy library, which no registry serves (see README).
 */
package br.ufsc.inf.leobr.cliente.exception;

public class NaoJogandoException extends Exception {
    public NaoJogandoException(String message) {
        super(message);
    }
}
