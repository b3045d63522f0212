/*
 * Stand-in for the multiplayer proxy library, which no registry serves (see README).
 */
package br.ufsc.inf.leobr.cliente.exception;

public class NaoPossivelConectarException extends Exception {
    public NaoPossivelConectarException(String message) {
        super(message);
    }
}
