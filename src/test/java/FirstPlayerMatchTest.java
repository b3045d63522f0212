/*
 * Plays a full two-player match from the window's side through the Servidor server. The window
 * connects as "ana", a second Proxy in this JVM connects as "bia", and the window asks for the
 * match, so the server makes the window position 1. The window is worked only through WindowDriver
 * clicks and key presses, while bia is driven by direct Proxy calls and read back from the
 * doOponente queue. The static fields carry the connection and the match from test to test, so the
 * tests pass only in their Order.
 */
import br.ufsc.inf.leobr.cliente.Proxy;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A match played to a win by the window in position 1 against a second Proxy driven here, through
 * the stand-in server; each test goes on from where the one before left the match.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FirstPlayerMatchTest {
    static WindowDriver window;
    /**
     * Registered on the same shared Proxy the window's NetGames uses, so it records the window's
     * own callbacks, such as the refusal to start a match alone.
     */
    static WindowDriver.Ouvinte windowProxy = new WindowDriver.Ouvinte();
    /**
     * A second Proxy with its own socket, so the server counts two players inside one JVM.
     */
    static Proxy oponente = new Proxy();
    static WindowDriver.Ouvinte doOponente = new WindowDriver.Ouvinte();

    @BeforeAll
    static void open() throws Exception {
        // The server must listen before the window connects; startServer returns only once its
        // port takes a connection.
        WindowDriver.startServer();
        window = new WindowDriver();
        Proxy.getInstance().addOuvinte(windowProxy);
        oponente.addOuvinte(doOponente);
    }

    static PaintablePanel map() {
        return window.frame.getMap().getUpPanel();
    }

    @Test
    @Order(1)
    void conectarJoinsTheServerOnceUnderTheName() throws Exception {
        // The name dialog is answered with the driver's default name, "ana".
        window.click("Conectar");
        assertEquals("ana", Proxy.getInstance().getNomeJogador());
        // A second connect meets the Proxy's check on an open socket; the window prints the
        // exception into the driver's captured System.err.
        window.click("Conectar");
        assertTrue(window.errors.toString().contains("JahConectadoException"));
    }

    @Test
    @Order(2)
    void aloneTheMatchDoesNotStart() throws Exception {
        // With one player connected, the server's count (1) is below the 2 asked for, so only
        // tratarPartidaNaoIniciada comes back and the turn stays off.
        window.click("Iniciar Partida");
        assertEquals("tratarPartidaNaoIniciada", windowProxy.proximo());
        assertFalse(window.frame.canPlay());
    }

    @Test
    @Order(3)
    void withTwoTheOneWhoAsksIsFirstToPlay() throws Exception {
        oponente.conectar("localhost", "bia");
        // The one who asks gets position 1, so the window is first and bia, the other connected
        // player, is second.
        window.click("Iniciar Partida");
        window.waitForMessage("você é o 1º a jogar");
        assertEquals(2, doOponente.proximo());
        // changePlay runs on the Proxy's reader thread only after the presser closes the modal
        // position dialog, so the turn is awaited, not asserted at once.
        WindowDriver.waitFor(window.frame::canPlay);
    }

    @Test
    @Order(4)
    void movesTwentyPixelsAPressWithinItsSide() throws Exception {
        // Each D press adds 20 to x1: 300 becomes 320.
        window.press(KeyEvent.VK_D, 1);
        assertEquals(320, map().x1);
        // 30 more presses would reach 920, but x1 stops at 760, the right edge of position 1's
        // side.
        window.press(KeyEvent.VK_D, 30);
        assertEquals(760, map().x1);
        // 38 presses (760 / 20) reach 0; the two extra presses leave x1 there.
        window.press(KeyEvent.VK_A, 40);
        assertEquals(0, map().x1);
        // 15 × 20 = 300 puts the stickman back at its start, where later tests expect it.
        window.press(KeyEvent.VK_D, 15);
        assertEquals(300, map().x1);
    }

    @Test
    @Order(5)
    void mirarLocksMovement() throws Exception {
        window.click("Mirar");
        window.waitForMessage("Você está mirando e não pode mais se movimentar!");
        assertEquals("Atirar", window.shootButton());
        // While aiming, a press leaves x1 at 300.
        window.press(KeyEvent.VK_A, 1);
        assertEquals(300, map().x1);
    }

    @Test
    @Order(6)
    void atirarHitsAndSendsTheMove() throws Exception {
        window.click("Atirar");
        window.waitForMessage("Você atirou! Aguarde o oponente.");
        // From x1 300, with bia still at 1500, the shot hits for 50.
        assertEquals("Hp1: 100 Hp2: 50", window.hp());
        InfoJogada jogada = (InfoJogada) doOponente.proximo();
        assertEquals(300, jogada.x);
        assertEquals(50, jogada.dano);
        assertFalse(window.frame.canPlay());
    }

    @Test
    @Order(7)
    void aReceivedMoveMovesTheOpponentAndGivesTheTurnBack() throws Exception {
        // bia may send because its Proxy marked a match in progress; the move puts bia at 1800
        // with no damage, resets the button and gives the turn back.
        oponente.enviaJogada(new InfoJogada(1800, 0));
        WindowDriver.waitFor(window.frame::canPlay);
        assertEquals(1800, map().x2);
        assertEquals("Hp1: 100 Hp2: 50", window.hp());
        assertEquals("Mirar", window.shootButton());
        window.press(KeyEvent.VK_D, 1);
        assertEquals(320, map().x1);
        window.press(KeyEvent.VK_A, 1);
    }

    @Test
    @Order(8)
    void aMissAfterTheOpponentMovedCountsNoDamage() throws Exception {
        // 23 × 20 = 460 takes x1 from 300 to exactly the 760 edge.
        window.press(KeyEvent.VK_D, 23);
        assertEquals(760, map().x1);
        window.click("Mirar");
        // From 760, against bia at 1800, the shot does no damage.
        window.click("Atirar");
        assertEquals(0, ((InfoJogada) doOponente.proximo()).dano);
        assertEquals("Hp1: 100 Hp2: 50", window.hp());
        oponente.enviaJogada(new InfoJogada(1800, 0));
        WindowDriver.waitFor(window.frame::canPlay);
        // 460 back down to 300, the spot test 6 hit from.
        window.press(KeyEvent.VK_A, 23);
    }

    @Test
    @Order(9)
    void aSecondHitWinsAndThenNothingPlays() throws Exception {
        window.click("Mirar");
        window.click("Atirar");
        // From 300 the shot hits again for 50, taking Hp2 from 50 to 0.
        window.waitForMessage("Parabéns, você ganhou!!");
        assertEquals("Hp1: 100 Hp2: 0", window.hp());
        assertEquals(50, ((InfoJogada) doOponente.proximo()).dano);
        oponente.enviaJogada(new InfoJogada(1800, 0));
        // The turn still comes back after the win, but neither D nor Mirar has any effect.
        WindowDriver.waitFor(window.frame::canPlay);
        window.press(KeyEvent.VK_D, 1);
        window.click("Mirar");
        assertEquals(300, map().x1);
        assertEquals("Mirar", window.shootButton());
    }

    @Test
    @Order(10)
    void desconectarEndsTheMatchForTheOpponent() throws Exception {
        // Closing the window's socket makes the server end bia's match with
        // finalizarPartidaComErro.
        window.click("Desconectar");
        assertEquals("finalizarPartidaComErro", doOponente.proximo());
    }
}
