import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.OuvidorProxy;
import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Proxy listener connecting the game window to the proxy; position is -1 until a match starts.
 */
public class NetGames implements OuvidorProxy {

	private final Proxy proxy;
	private final JFrame mainFrame;
	private int posicao = -1;
	public String getNomeJogador() { return proxy.getNomeJogador(); }
	public int getPosicao() { return posicao; }

	//adiciona um ouvidor (este mesmo objeto) ao proxy
	public NetGames(JFrame mainFrame) {
		this.proxy = Proxy.getInstance();
		this.proxy.addOuvinte(this);
		this.mainFrame = mainFrame;
	}


    public void conectar(String servidor, String nome) throws ArquivoMultiplayerException, JahConectadoException, NaoPossivelConectarException {
		this.proxy.conectar(servidor, nome);
	}

	public void desconectar() throws NaoConectadoException {
		this.proxy.desconectar();
	}

	public void iniciarPartida() throws NaoConectadoException {
		// Requests a match for exactly two players.
		this.proxy.iniciarPartida(2);
	}

	/**
	 * The restart flag is ignored; only x and damage are sent.
	 */
	public void enviaJogada(int x, int dano, boolean reiniciarPartida) {
		Jogada jogada = new InfoJogada(x, dano);
		try {
			this.proxy.enviaJogada(jogada);
		} catch (NaoJogandoException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Position 1 moves first, so only that side flips canPlay to true here.
	 */
	public void iniciarNovaPartida(Integer posicao) {
		JOptionPane.showMessageDialog(this.mainFrame, "Um dos jogadores solicitou o início da partida, você é o "
				+ posicao.toString() + "º a jogar, pressione 'OK' para continuar. Divirtam-se!");
		this.posicao = posicao;
		if (this.getPosicao() == 1) { ((GameInterface)mainFrame).changePlay(); }
	}


    public void finalizarPartidaComErro(String message) {

    }

	public void receberMensagem(String msg) {}

	/**
	 * Order matters: damage and enemy position first, then controls reset, then the turn flip that
	 * allows play.
	 */
	public void receberJogada(Jogada jogada) {
		((GameInterface)mainFrame).updateEnemy(jogada);
		((GameInterface)mainFrame).configInterface();
		((GameInterface)mainFrame).changePlay();
	}

	public void tratarConexaoPerdida() {

	}

	public void tratarPartidaNaoIniciada(String message) {

	}
}
