/*
 * Stand-in for the multiplayer proxy library, which no registry serves (see README): a move that
 * crosses the network, so it is serializable.
 */
package br.ufsc.inf.leobr.cliente;

import java.io.Serializable;

public interface Jogada extends Serializable {
}
