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
 * Esta classe representa a comunicacao entre o cliente e o servidor, ela eh
 * responsavel pelo envio das informacoes do cliente, e recebimento da jogada
 * do adversario, cada cliente eh ouvinte de um servidor, atraves do proxy
 * Proxy listener connecting the game window to the proxy; position is -1 until a match starts.
 */
public class NetGames implements OuvidorProxy {

    /**
     * Shared Proxy instance from Proxy.getInstance(); every NetGames built registers itself on it
     * as a listener, so creating more than one means each receives the same callbacks.
     */
    private final Proxy proxy;

    private final JFrame mainFrame;

    /**
     * Stays -1 until iniciarNovaPartida assigns the position received from the server; callers
     * must not read it as a valid turn order before a match starts.
     */
    private int posicao = -1;

    /**
     * Metodo de busca do nome da pessoa
     * @return
     * String, Nome usado referente a pessoa
     */
    public String getNomeJogador() {
        return this.proxy.getNomeJogador();
    }

    /**
     * Busca a posicao do jogador
     * @return
     * Inteiro, 1 para o que inicia e 2 para o que segue
     */
    public int getPosicao() {
        return posicao;
    }

    /**
     * Construtor padrao, ele recebe uma interface, representada por um {@link JFrame}
     * @param mainFrame
     */
    public NetGames(JFrame mainFrame) {
        this.proxy = Proxy.getInstance();
        //adiciona um ouvidor (este mesmo objeto) ao proxy
        // Registration happens in the constructor, before mainFrame is set; a callback arriving in
        // between would see a null frame.
        this.proxy.addOuvinte(this);
        this.mainFrame = mainFrame;
    }

    /**
     * Metodo de conexao com o servidor, ele usa uma nome para o jogo, juntamente
     * com um nome dado ao jogador. Tanto para o servidor quanto para o cliente
     * @param servidor
     * String referente ao nome do servidor em questao
     * @param nome
     * String referente ao nome do jogador em questao
     * @throws ArquivoMultiplayerException
     * Exception capaz de tratar problemas referente ao arquivo em questao
     * @throws JahConectadoException
     * Exception tratadora de conexao. Ela eh usada quando o usuario tenta se conectar
     * a uma conexao ja estabelecida
     * @throws NaoPossivelConectarException
     * Exception tratadora de conexao. Ela eh usada quando o usuario esta impossibilitado
     * de se conectar ao servidor
     */
    public void conectar(String servidor, String nome) throws ArquivoMultiplayerException, JahConectadoException, NaoPossivelConectarException {
        this.proxy.conectar(servidor, nome);
    }

    /**
     * Metodo para desconectar do servidor. Usa apenas a conexao atual
     * @throws NaoConectadoException
     * Exception tratadora de conexao. Ela eh usada para mostrar que o
     * jogador nao eh conectado ao servidor no qual esta sendo usado
     */
    public void desconectar() throws NaoConectadoException {
        this.proxy.desconectar();
    }

    /**
     * Metodo que solicita o inicio da partida com dois jogadores
     * @throws NaoConectadoException
     * Exception tratadora de conexao. Ela eh usada para mostrar que o
     * jogador nao eh conectado ao servidor no qual esta sendo usado
     */
    public void iniciarPartida() throws NaoConectadoException {
        // The 2 is the number of players requested for the match, matching the two-player
        // positions 1 and 2 returned by getPosicao.
        this.proxy.iniciarPartida(2);
    }

    /**
     * Metodo que envia a jogada do cliente para o proxy, atraves dos parametros
     * passados ela enviada ao servidor e depois eh postada para o outro jogador
     * @param x
     * Inteiro que recebe a posicao do tile tocada
     * @param dano
     * Inteiro que recebe o valor do dano causado
     * @param reiniciarPartida
     * Nao utilizado
     */
    public void enviaJogada(int x, int dano, boolean reiniciarPartida) {
        // Only x and dano are sent; reiniciarPartida is ignored, so the remote side never learns
        // about a restart through this call.
        Jogada jogada = new InfoJogada(x,dano);
        try {
            // If no match is in progress the move is dropped; the player is told so.
            this.proxy.enviaJogada(jogada);
        } catch (NaoJogandoException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this.mainFrame, e.getMessage());
        }
    }

    /**
     * Metodo que representa uma nova partida, ele entra em fluxo multiplayer
     * mostrando as posicoes que os jogadores locais ocupam
     * @param posicao
     */
    @Override
    public void iniciarNovaPartida(Integer posicao) {
        // The dialog is modal, so the position is stored and the first turn enabled only after the
        // player presses OK.
        JOptionPane.showMessageDialog(this.mainFrame,
                "Um dos jogadores solicitou o início da partida, você é o " + posicao.toString() + "º a jogar, pressione 'OK' para continuar. Divirtam-se!");
        this.posicao = posicao;
        // Only the player in position 1 toggles into playing state; position 2 waits until
        // receberJogada toggles it after the first remote move. The mainFrame cast requires the
        // frame to be a GameInterface.
        if(getPosicao() == 1){
            ((GameInterface)this.mainFrame).changePlay();
        }
    }

    /**
     * Chamado quando a partida eh finalizada com erro
     * @param message
     */
    @Override
    public void finalizarPartidaComErro(String message) {

    }

    /**
     * Msg recebida multi jogadores
     * @param msg
     */
    @Override
    public void receberMensagem(String msg) {

    }

    /**
     * Metodo que recebe a infocacao da jogada, ele eh usado para verificar o recebimento
     * da jogada do cliente remoto e tambem para saber quando esta habilitado a jogar
     * @param jogada
     * Informacao da jogada
     * Order matters: damage and enemy position first, then controls reset, then the turn flip that
     * allows play.
     */
    @Override
    public void receberJogada(Jogada jogada) {
        ((GameInterface)this.mainFrame).updateEnemy(jogada);
        ((GameInterface)this.mainFrame).configInterface();
        ((GameInterface)this.mainFrame).changePlay();
    }

    /**
     * Metodo que trata a conexao perdida
     */
    @Override
    public void tratarConexaoPerdida() {

    }

    /**
     * Metodo que trata a partida nao iniciada
     * @param message
     */
    @Override
    public void tratarPartidaNaoIniciada(String message) {

    }
}
