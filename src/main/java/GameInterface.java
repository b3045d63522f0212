/*
 * Main window of a two-player, turn-based shooting game. It builds the map, a shoot button, an HP
 * label and a menu that connects, starts and leaves a match through NetGames. While canPlay is
 * true and the game is not finished, A and D move the local stickman. The first press of the
 * button switches to aiming, which drops movement, and the second press shoots. After a shot the
 * enemy's HP is lowered here and the move is sent on; the opponent's move arrives in updateEnemy,
 * and configInterface restores movement and aiming for the next turn.
 */
import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GameInterface extends JFrame {
    /**
     * Both players are tracked on each machine: player1 is position 1 and player2 the other
     * position, as shoot and updateEnemy decide by netgames.getPosicao().
     */
    private Player player1, player2;
    private boolean canPlay = false;                //checks whether this player can play
    private final NetGames netgames;                //the connection between gamePlay classes
    private final Map map;                          //map containing the game
    private final JButton shootButton;              //button to aim and shoot
    /**
     * Shows both HP values and is rewritten after every shot and every received move.
     */
    private JLabel hp;
    private boolean finished = false;               //checks if a player had won



    public GameInterface() {
        super("The Stickmen War");

        //creates each player with full HP
        this.player1 = new Player(100);
        this.player2 = new Player(100);

        //netgames connects to our proxy
        netgames = new NetGames(this);
        JMenuBar menuBar = new JMenuBar();
        JMenu upMenu = new JMenu("Jogo");

        JMenuItem menuConectar = new JMenuItem("Conectar");
        menuConectar.addActionListener(e -> conectar());

        JMenuItem menuIniciarPartida = new JMenuItem("Iniciar Partida");
        menuIniciarPartida.addActionListener(e -> iniciarPartida());

        JMenuItem menuDesconectar = new JMenuItem("Desconectar");
        menuDesconectar.addActionListener(e -> desconectar());

        upMenu.add(menuConectar);
        upMenu.add(menuIniciarPartida);
        upMenu.add(menuDesconectar);
        menuBar.add(upMenu);

        setJMenuBar(menuBar);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

        JPanel menu1 = new JPanel();
        menu1.setLayout(new BorderLayout());
        menu1.setPreferredSize(new Dimension(1920, 150));

        //shootButton and exitButton
        shootButton = new MenuButton("Mirar");
        shootButton.addActionListener(e -> aim());
        JButton exitButton = new MenuButton("Sair");
        exitButton.addActionListener(e -> closeInterface());

        //HP
        hp = new JLabel("Hp1: " + this.player1.getLife() + " Hp2: " + this.player2.getLife() );
        hp.setFont(new Font("Manjari", Font.BOLD, 80));

        //positions
        menu1.add(this.shootButton, BorderLayout.WEST);
        menu1.add(Box.createHorizontalStrut(20));
        menu1.add(hp);
        menu1.add(exitButton, BorderLayout.EAST);

        //creates the game map
        map = new Map();

        mainPanel.add(map);
        mainPanel.add(menu1);
        add(mainPanel);

        //uses the anonymous class created on moveListener to check the keys during the gameplay
        addKeyListener(moveListener());
        setVisible(true);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);


        GraphicsEnvironment gfxEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gfxDev = gfxEnv.getDefaultScreenDevice();
        gfxDev.setFullScreenWindow(this);
        // The frame needs focus for its key listener to receive A and D.
        requestFocusInWindow();
    }

    public Map getMap() {
        return map;
    }

    public boolean canPlay() {
        return canPlay;
    }

    /**
     * Called when a received move brings the local player's HP to zero or below; finished then
     * blocks aiming, shooting and moving.
     */
    public void setFinished() {
        this.finished = true;
        JOptionPane.showMessageDialog(this, "Você perdeu!");
    }

    /**
     * Flips the turn flag; shoot calls it right after firing, which ends this side's turn.
     */
    public void changePlay() {
        canPlay = !canPlay;
    }



    private void conectar() {
        try {
            String playerName = JOptionPane.showInputDialog(this, "Nome do jogador:");
            // Connects to a server on the same machine under the entered name.
            netgames.conectar("localhost", playerName);
        } catch (ArquivoMultiplayerException | JahConectadoException | NaoPossivelConectarException e) {
            e.printStackTrace();
            // the player is told why the connection failed
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }

    private void iniciarPartida() {
        try {
            netgames.iniciarPartida();
        } catch (NaoConectadoException e) { e.printStackTrace(); JOptionPane.showMessageDialog(this, e.getMessage());}
    }

    private void desconectar() {
        try {
            netgames.desconectar();
        } catch (NaoConectadoException e) { e.printStackTrace(); JOptionPane.showMessageDialog(this, e.getMessage());}
    }

    //turns off the game
    private void closeInterface() {
        System.exit(0);
    }


//changes back to initial conditions
    public void configInterface() {
        // Adds the move listener back unless it is still there, as on position 2's first turn.
        if (getKeyListeners().length == 0) addKeyListener(moveListener());
        // Swaps the shoot action back to aim. The button holds exactly one action listener,
        // because each swap removes index 0 before adding a new one.
        shootButton.removeActionListener(shootButton.getActionListeners()[0]);
        shootButton.setText("Mirar");
        shootButton.addActionListener(e-> aim());

        //enable to be pressed again
        shootButton.setEnabled(true);

        // Gives focus back to the frame so that A and D reach the key listener again.
        requestFocusInWindow();
    }

    private void aim() {
        // Ignored outside this player's turn or after the match has ended.
        if (!canPlay() || finished) return;
        // Drops the movement listener, so A and D do nothing until configInterface adds it back.
        removeKeyListener(getKeyListeners()[0]);
        shootButton.removeActionListener(shootButton.getActionListeners()[0]);
        shootButton.setText("Atirar");
        shootButton.addActionListener(e -> shoot());
        JOptionPane.showMessageDialog(this, "Você está mirando e não pode mais se movimentar!");
    }

    private void shoot() {
        if (!canPlay() || finished) return;
        // Disabled so the shot cannot be fired twice in one turn; configInterface enables it
        // again.
        shootButton.setEnabled(false);
        // Only queues a repaint; the bullet path and its damage are worked out in the panel's
        // paint.
        getMap().getUpPanel().shootAction(netgames.getPosicao());
        JOptionPane.showMessageDialog(this, "Você atirou! Aguarde o oponente.");
        changePlay();

        // The damage is 50 on a hit and 0 otherwise, and it is set by the paint queued above. It
        // is read after the modal dialog, which keeps Swing dispatching events so that paint can
        // run first.
        int damage = getMap().getUpPanel().getDano();

        // Position 1 shoots at player2 and any other position at player1; with 100 HP and 50 per
        // hit, the second hit wins.
        if(netgames.getPosicao()==1){
            player2.setLife(player2.getLife()-damage);
            if (player2.getLife() <= 0){
                JOptionPane.showMessageDialog(this, "Parabéns, você ganhou!!");
                this.finished = true;
            }

        }else{
            player1.setLife(player1.getLife()-damage);
            if (player1.getLife() <= 0){
                JOptionPane.showMessageDialog(this, "Parabéns, você ganhou!!");
                this.finished = true;
            }
        }
        this.hp.setText("Hp1: " + this.player1.getLife() + " Hp2: " + this.player2.getLife() );

        // Sends the shooter's x and the damage so the opponent can place this stickman and lower
        // its own HP. clearDano then resets the damage, so a later miss reports 0.
        netgames.enviaJogada(getMap().getUpPanel().getLocalX(netgames.getPosicao()),damage, false);
        getMap().getUpPanel().clearDano();

    }

//checks A and D pressed to move the local player
    private KeyAdapter moveListener() {
        return new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (!canPlay() || finished)
                    return;
                if (e.getKeyCode() == KeyEvent.VK_A)
                    getMap().getUpPanel().walkA(netgames.getPosicao());
                else if (e.getKeyCode() == KeyEvent.VK_D)
                    getMap().getUpPanel().walkD(netgames.getPosicao());
            }
        };
    }

    /**
     * Applies the opponent's move, which must be an InfoJogada: its x places the enemy and its
     * dano is taken from the local player's HP.
     */
    public void updateEnemy(Jogada jogada) {
        //pinta o adversario

        getMap().getUpPanel().updateEnemy(netgames.getPosicao(), jogada);

        // At position 1 the local player is player1, so incoming damage goes there; otherwise it
        // goes to player2.
        if(netgames.getPosicao()==1){
            player1.setLife(player1.getLife()-((InfoJogada) jogada).dano);
            if(player1.getLife()<=0){
                this.setFinished();
            }
            this.hp.setText("Hp1: " + this.player1.getLife() + " Hp2: " + this.player2.getLife() );
        }else{
            player2.setLife(player2.getLife()-((InfoJogada) jogada).dano);
            if(player2.getLife()<=0){
                this.setFinished();
            }
            this.hp.setText("Hp1: " + this.player1.getLife() + " Hp2: " + this.player2.getLife() );
        }

    }
}
