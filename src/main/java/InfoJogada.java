/*
 * A move sent to the opponent: the shooter's x and the damage dealt.
 */
import br.ufsc.inf.leobr.cliente.Jogada;

public class InfoJogada implements Jogada {
    public int x, dano;

    public InfoJogada(int x, int dano) { this.x = x; this.dano = dano; }
}
