/*
 * Stand-in for the multiplayer proxy library, which no registry serves (see README).
 */
package br.ufsc.inf.leobr.cliente.exception;

public class NaoConectadoException extends Exception {
    public NaoConectadoException(String message) {
        super(message);
    }
}
