/*
 * Drives the game window inside the test JVM in place of a user. The constructor redirects
 * System.err, starts a daemon thread that answers every modal dialog, then calls Game.main and
 * finds the frame it built. click and press run on the event thread through invokeAndWait, so they
 * return only after the handler, and any modal dialog it opened, has finished. The dialog thread
 * records each message for waitForMessage. startServer runs Servidor in the same JVM, and Ouvinte
 * queues a Proxy's callbacks so a test can take them one at a time.
 */
import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.OuvidorProxy;
import br.ufsc.inf.leobr.cliente.Proxy;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Test helper: opens the window as Game does, presses OK on every modal dialog (typing the name
 * into the input one), and drives and reads the window's parts.
 */
class WindowDriver {
    /**
     * Written on the event thread by pressOk and read from test threads, hence a thread-safe list;
     * it keeps every message since this driver was built.
     */
    final List<String> messages = new CopyOnWriteArrayList<>();
    /**
     * Receives System.err from the constructor on, so exceptions the window prints can be checked
     * by name; reset() clears it between checks.
     */
    final ByteArrayOutputStream errors = new ByteArrayOutputStream();
    /**
     * Typed into each dialog that has a text field; volatile because the event thread reads it.
     */
    volatile String name = "ana";
    final GameInterface frame;

    WindowDriver() {
        // Redirects System.err for the whole JVM, so a later WindowDriver takes the output over
        // from an earlier one.
        System.setErr(new PrintStream(errors, true));
        Thread presser = new Thread(this::pressOk);
        // A daemon, so its endless loop does not keep the JVM alive.
        presser.setDaemon(true);
        presser.start();
        Game.main(new String[0]);
        // Takes the first GameInterface among all frames this JVM has made; get() throws if
        // Game.main made none.
        frame = (GameInterface) List.of(Frame.getFrames()).stream().filter(f -> f instanceof GameInterface).findFirst().get();
    }

    static void startServer() throws Exception {
        // Servidor.main blocks in its accept loop, so it runs on a daemon thread; if the port is
        // already taken, its bind fails and the thread dies, while the server already on the port
        // still answers the probe.
        Thread server = new Thread(() -> {
            try { Servidor.main(new String[0]); } catch (Exception e) { throw new RuntimeException(e); }
        });
        server.setDaemon(true);
        server.start();
        waitFor(() -> {
            // The probe sends no name, so the server's read fails and it closes the socket without
            // adding a player.
            try (Socket probe = new Socket("localhost", Proxy.PORTA)) { return true; } catch (Exception e) { return false; }
        });
    }

    private void pressOk() {
        while (true) {
            try {
                // Polls every 50 ms; invokeAndWait still runs while a modal dialog is open,
                // because the dialog keeps the event thread dispatching.
                Thread.sleep(50);
                SwingUtilities.invokeAndWait(() -> {
                    for (Window window : Window.getWindows()) {
                        // Each showing JDialog must hold a JOptionPane with an OK button;
                        // otherwise find returns null, the call throws and the thread ends.
                        if (!(window instanceof JDialog) || !window.isShowing()) continue;
                        JOptionPane pane = find((JDialog) window, JOptionPane.class, p -> true);
                        messages.add(String.valueOf(pane.getMessage()));
                        JTextField field = find(pane, JTextField.class, f -> true);
                        if (field != null) field.setText(name);
                        find(pane, JButton.class, b -> b.getText().equals("OK")).doClick();
                    }
                });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        // Depth first in component order, each child tested before its own children; the root
        // itself is never tested, and null means no match.
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 waits of 50 ms, about 10 s, then one last check before failing.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    // clicks a button of the window or an item of the menu Jogo, and returns when its dialogs are closed
    void click(String text) throws Exception {
        // Buttons in the content pane come first; otherwise the items of the first menu are tried
        // by index, and the loop ends only when one has the text.
        AbstractButton button = find(frame.getContentPane(), JButton.class, b -> b.getText().equals(text));
        JMenu menu = frame.getJMenuBar().getMenu(0);
        for (int i = 0; button == null; i++) {
            if (menu.getItem(i).getText().equals(text)) button = menu.getItem(i);
        }
        // doClick runs on the event thread and, when the handler opens a modal dialog, blocks
        // until pressOk closes it.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    // a key press as the window's key listeners get it while the window has the focus
    void press(int keyCode, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            SwingUtilities.invokeAndWait(() -> {
                KeyEvent event = new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
                // Calls keyPressed on each listener directly, so focus does not matter and no key
                // is typed or released.
                for (KeyListener listener : frame.getKeyListeners()) listener.keyPressed(event);
            });
        }
    }

    String hp() {
        // String.valueOf lets a label with null text be skipped rather than throw.
        return find(frame.getContentPane(), JLabel.class, l -> String.valueOf(l.getText()).startsWith("Hp1")).getText();
    }

    String shootButton() {
        // Relies on the shoot button being the only content-pane button besides Sair; its text is
        // Mirar or Atirar.
        return find(frame.getContentPane(), JButton.class, b -> !b.getText().equals("Sair")).getText();
    }

    void waitForMessage(String part) throws InterruptedException {
        // Matches any message recorded since this driver was built, not only those shown after the
        // call.
        waitFor(() -> messages.stream().anyMatch(m -> m.contains(part)));
    }

    /**
     * Records what a Proxy hands its listeners: the position, the move or the message.
     */
    static class Ouvinte implements OuvidorProxy {
        /**
         * Filled on the Proxy's reader thread and drained by test threads.
         */
        final BlockingQueue<Object> recebidos = new LinkedBlockingQueue<>();

        Object proximo() throws InterruptedException {
            // Gives null when nothing arrives within 10 s, which makes the test's assertion fail.
            return recebidos.poll(10, TimeUnit.SECONDS);
        }

        /**
         * Positions are queued as Integer and moves as the received object, while the other
         * recorded events are queued by name; receberMensagem and tratarConexaoPerdida record
         * nothing.
         */
        public void iniciarNovaPartida(Integer posicao) { recebidos.add(posicao); }
        public void finalizarPartidaComErro(String message) { recebidos.add("finalizarPartidaComErro"); }
        public void receberMensagem(String msg) { }
        public void receberJogada(Jogada jogada) { recebidos.add(jogada); }
        public void tratarConexaoPerdida() { }
        public void tratarPartidaNaoIniciada(String message) { recebidos.add("tratarPartidaNaoIniciada"); }
    }
}
