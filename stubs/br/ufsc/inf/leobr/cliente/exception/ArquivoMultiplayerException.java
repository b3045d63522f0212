/*
 * Stand-in for the multiplayer proxy library, which no registry serves (see README); this
 * stand-in has no settings file, so it never throws this.
 */
package br.ufsc.inf.leobr.cliente.exception;

public class ArquivoMultiplayerException extends Exception {
}
