/*
 * Stand-in for the multiplayer proxy library, which no registry serves (see README).
 */
package br.ufsc.inf.leobr.cliente.exception;

public class JahConectadoException extends Exception {
    public JahConectadoException(String message) {
        super(message);
    }
}
