/*
 * Plays a match from the side of the window in position 2. The window connects first, then a
 * second Proxy connects as bia and asks for the match, which makes bia position 1. In this
 * position the window moves x2 on the map rather than x1, its hits lower Hp1, and bia's hits lower
 * Hp2. Each test relies on the static state the previous ones left.
 */
import br.ufsc.inf.leobr.cliente.Proxy;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * A match lost by the window in position 2: the second Proxy driven here asks for the match and
 * plays first; each test goes on from where the one before left the match.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SecondPlayerMatchTest {
    static WindowDriver window;
    static Proxy oponente = new Proxy();
    static WindowDriver.Ouvinte doOponente = new WindowDriver.Ouvinte();

    @BeforeAll
    static void open() throws Exception {
        WindowDriver.startServer();
        window = new WindowDriver();
        oponente.addOuvinte(doOponente);
        // The window joins the server before bia, yet the server gives position 1 to whoever asks.
        window.click("Conectar");
        oponente.conectar("localhost", "bia");
    }

    static PaintablePanel map() {
        return window.frame.getMap().getUpPanel();
    }

    @Test
    @Order(1)
    void whenTheOtherAsksThisWindowIsSecondAndWaits() throws Exception {
        oponente.iniciarPartida(2);
        assertEquals(1, doOponente.proximo());
        window.waitForMessage("você é o 2º a jogar");
        // Without the turn, neither A nor Mirar has an effect: x2 stays at 1500.
        window.press(KeyEvent.VK_A, 1);
        window.click("Mirar");
        assertEquals(1500, map().x2);
        assertEquals("Mirar", window.shootButton());
    }

    @Test
    @Order(2)
    void aReceivedMoveGivesTheTurnAndOneStepAPress() throws Exception {
        // bia's move (x 300, no damage) hands the turn to the window.
        oponente.enviaJogada(new InfoJogada(300, 0));
        WindowDriver.waitFor(window.frame::canPlay);
        window.press(KeyEvent.VK_D, 1);
        // One press moves x2 by 20, from 1500 to 1520.
        assertEquals(1520, map().x2);
        window.click("Mirar");
        assertEquals("Atirar", window.shootButton());
        window.press(KeyEvent.VK_D, 1);
        // After Mirar, D no longer moves the stickman.
        assertEquals(1520, map().x2);
    }

    @Test
    @Order(3)
    void hitsFromItsSideAndSendsTheMove() throws Exception {
        window.click("Atirar");
        assertEquals("Hp1: 50 Hp2: 100", window.hp());
        InfoJogada jogada = (InfoJogada) doOponente.proximo();
        // The move carries the window's own x2, 1520.
        assertEquals(map().x2, jogada.x);
        assertEquals(50, jogada.dano);
    }

    @Test
    @Order(4)
    void receivedDamageToZeroLosesAndThenNothingPlays() throws Exception {
        // bia's move carries its new x, 760, and 50 damage, which lowers the window's Hp2 to 50.
        oponente.enviaJogada(new InfoJogada(760, 50));
        WindowDriver.waitFor(window.frame::canPlay);
        assertEquals(760, map().x1);
        assertEquals("Hp1: 50 Hp2: 50", window.hp());
        window.click("Mirar");
        window.click("Atirar");
        // From 1520 against bia at 760, the window misses.
        assertEquals(0, ((InfoJogada) doOponente.proximo()).dano);
        oponente.enviaJogada(new InfoJogada(760, 50));
        window.waitForMessage("Você perdeu!");
        // Polled, so the check does not depend on whether the label changes before or after the
        // loss dialog.
        WindowDriver.waitFor(() -> window.hp().equals("Hp1: 50 Hp2: 0"));
        int x2 = map().x2;
        window.press(KeyEvent.VK_A, 1);
        window.click("Mirar");
        // After the loss, A and Mirar change nothing.
        assertEquals(x2, map().x2);
        assertEquals("Mirar", window.shootButton());
    }
}
