/*
 * Plain stand-in of the game server that the multiplayer proxy library reaches (see README):
 * takes players by name, starts a match of N when asked, relays each move to the other players
 * of the match and ends the match when one of them leaves. Listens on this machine only.
 */
import br.ufsc.inf.leobr.cliente.Proxy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Servidor {
    // connected players, in the order they connected
    private static final List<Jogador> jogadores = new ArrayList<>();

    private static class Jogador {
        String nome;
        ObjectOutputStream saida;
        List<Jogador> partida = List.of();

        synchronized void enviar(String tipo, Object valor) {
            try {
                saida.writeObject(new Object[] {tipo, valor});
                saida.flush();
            } catch (IOException e) {
                // the player's own thread sees the broken connection and removes it
            }
        }
    }

    public static void main(String[] args) throws IOException {
        try (ServerSocket servidor = new ServerSocket(Proxy.PORTA, 50, InetAddress.getLoopbackAddress())) {
            System.out.println("Servidor ouvindo na porta " + Proxy.PORTA);
            while (true) {
                Socket socket = servidor.accept();
                try {
                    // the name is read here, so players join in the order they connected
                    ObjectInputStream entrada = new ObjectInputStream(socket.getInputStream());
                    Jogador jogador = new Jogador();
                    jogador.nome = (String) ((Object[]) entrada.readObject())[1];
                    synchronized (jogadores) {
                        // joined before the player hears back, so its next request finds it
                        jogador.saida = new ObjectOutputStream(socket.getOutputStream());
                        jogador.saida.flush();
                        jogadores.add(jogador);
                    }
                    new Thread(() -> atender(socket, jogador, entrada)).start();
                } catch (IOException | ClassNotFoundException e) {
                    socket.close();
                }
            }
        }
    }

    private static void atender(Socket socket, Jogador jogador, ObjectInputStream entrada) {
        try (socket) {
            while (true) {
                Object[] mensagem = (Object[]) entrada.readObject();
                synchronized (jogadores) {
                    tratar(jogador, (String) mensagem[0], mensagem[1]);
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            synchronized (jogadores) {
                jogadores.remove(jogador);
                for (Jogador outro : jogador.partida) {
                    if (outro != jogador && outro.partida == jogador.partida) {
                        outro.partida = List.of();
                        outro.enviar("finalizarPartidaComErro", jogador.nome + " saiu da partida");
                    }
                }
            }
        }
    }

    private static void tratar(Jogador jogador, String tipo, Object valor) {
        switch (tipo) {
            case "iniciarPartida" -> {
                int numeroJogadores = (Integer) valor;
                if (jogadores.size() < numeroJogadores) {
                    jogador.enviar("tratarPartidaNaoIniciada", "Jogadores conectados insuficientes");
                    return;
                }
                // the one who asked is position 1, the others follow in the order they connected
                List<Jogador> partida = new ArrayList<>(List.of(jogador));
                for (Jogador outro : jogadores) {
                    if (outro != jogador && partida.size() < numeroJogadores) partida.add(outro);
                }
                for (int i = 0; i < partida.size(); i++) {
                    partida.get(i).partida = partida;
                    partida.get(i).enviar("iniciarNovaPartida", i + 1);
                }
            }
            case "jogada" -> {
                for (Jogador outro : jogador.partida) {
                    if (outro != jogador) outro.enviar("receberJogada", valor);
                }
            }
        }
    }
}
