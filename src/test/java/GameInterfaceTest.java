/*
 * Checks the window that Game.main opens when no server is listening. It covers the layout and
 * starting values, shows that connect, start and disconnect fail by printing the library's
 * exceptions to System.err while the window stays up, and confirms that keys and Mirar do nothing
 * without a turn. It also checks that Sair ends the JVM. All tests share the one window opened in
 * open, and none relies on another's order.
 */
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The window as Game opens it, with no server running.
 */
class GameInterfaceTest {
    static WindowDriver window;

    @BeforeAll
    static void open() {
        window = new WindowDriver();
    }

    @Test
    void opensFullScreenWithMapLabelButtonsAndMenu() throws Exception {
        GameInterface frame = window.frame;
        assertEquals("The Stickmen War", frame.getTitle());
        // Game puts the frame in full-screen mode on the default screen device.
        assertEquals(frame, GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow());
        assertEquals("Hp1: 100 Hp2: 100", window.hp());
        assertEquals("Mirar", window.shootButton());
        assertNotNull(WindowDriver.find(frame.getContentPane(), JButton.class, b -> b.getText().equals("Sair")));
        assertEquals("Jogo", frame.getJMenuBar().getMenu(0).getText());
        // Item 1 of the Jogo menu; WindowDriver.click falls back to these items when no button has
        // the text.
        assertEquals("Iniciar Partida", frame.getJMenuBar().getMenu(0).getItem(1).getText());
        // Starting stickman positions: 300 on the left side, 1500 on the right.
        assertEquals(300, frame.getMap().getUpPanel().x1);
        assertEquals(1500, frame.getMap().getUpPanel().x2);
        // The images are read as class-path resources, so each must be found through the class
        // loader.
        for (String image : new String[] {"rock.png", "platform.png", "terrain.jpeg", "stickman_1.png", "stickman_2.png", "Daco_585279.png"}) {
            assertNotNull(getClass().getClassLoader().getResource(image), image);
        }
    }

    @Test
    void connectingWithNoServerPrintsTheErrorAndGoesOn() throws Exception {
        window.click("Conectar");
        // The name is asked before connecting, and the failure comes only after the answer.
        window.waitForMessage("Nome do jogador:");
        assertTrue(window.errors.toString().contains("NaoPossivelConectarException"));
        assertTrue(window.frame.isShowing());
    }

    @Test
    void startingAndDisconnectingUnconnectedPrintNaoConectado() throws Exception {
        // Cleared first so each check sees only what the following click printed.
        window.errors.reset();
        window.click("Iniciar Partida");
        assertTrue(window.errors.toString().contains("NaoConectadoException"));
        window.errors.reset();
        window.click("Desconectar");
        assertTrue(window.errors.toString().contains("NaoConectadoException"));
    }

    @Test
    void offTurnNothingMovesNorAims() throws Exception {
        // No match was started, so canPlay is false: neither key moves x1 and Mirar does not
        // switch the button to Atirar.
        window.press(KeyEvent.VK_D, 1);
        window.press(KeyEvent.VK_A, 1);
        window.click("Mirar");
        assertEquals(300, window.frame.getMap().getUpPanel().x1);
        assertEquals("Mirar", window.shootButton());
    }

    @Test
    void sairEndsTheProgram() throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        // Runs main of this class in a child JVM with the same class path, so the exit that Sair
        // causes cannot end the test run.
        Process game = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "GameInterfaceTest").inheritIO().start();
        assertTrue(game.waitFor(30, TimeUnit.SECONDS));
        // Status 0 shows that Sair exited the program; had it not, main's own exit after 20 s
        // gives 1.
        assertEquals(0, game.exitValue());
    }

    // run by sairEndsTheProgram as a program of its own: starts the game, then presses Sair
    public static void main(String[] args) throws Exception {
        WindowDriver driver = new WindowDriver();
        // Queued on the event thread so the click happens after the window is built.
        SwingUtilities.invokeLater(() -> WindowDriver.find(driver.frame.getContentPane(), JButton.class, b -> b.getText().equals("Sair")).doClick());
        Thread.sleep(20000);
        System.exit(1);
    }
}
