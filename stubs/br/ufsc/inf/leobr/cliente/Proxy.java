/*
 * Stand-in for the multiplayer proxy library, which no registry serves (see README): the client
 * side, talking over TCP to the stand-in server (stubs/Servidor.java) and calling its listeners
 * from the server's messages. Each message is an Object[] {type, value}.
 */
package br.ufsc.inf.leobr.cliente;

import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Proxy {
    // the port the stand-in server listens on
    public static final int PORTA = 41900;

    private static Proxy instance;

    private final List<OuvidorProxy> ouvintes = new CopyOnWriteArrayList<>();
    private Socket socket;
    private ObjectOutputStream saida;
    private String nomeJogador;
    private volatile boolean jogando = false;

    public static synchronized Proxy getInstance() {
        if (instance == null) instance = new Proxy();
        return instance;
    }

    public void addOuvinte(OuvidorProxy ouvinte) {
        ouvintes.add(ouvinte);
    }

    public String getNomeJogador() {
        return nomeJogador;
    }

    public synchronized void conectar(String servidor, String nome) throws ArquivoMultiplayerException, JahConectadoException, NaoPossivelConectarException {
        if (socket != null) throw new JahConectadoException("Já conectado como " + nomeJogador);
        Socket novo = null;
        try {
            novo = new Socket(servidor, PORTA);
            saida = new ObjectOutputStream(novo.getOutputStream());
            saida.writeObject(new Object[] {"conectar", nome});
            saida.flush();
            ObjectInputStream entrada = new ObjectInputStream(novo.getInputStream());
            socket = novo;
            nomeJogador = nome;
            Socket lido = novo;
            // the server's messages are read, and the listeners called, on this thread
            Thread leitor = new Thread(() -> ouvir(lido, entrada), "Proxy-" + nome);
            leitor.setDaemon(true);
            leitor.start();
        } catch (IOException e) {
            try { if (novo != null) novo.close(); } catch (IOException ignored) { }
            throw new NaoPossivelConectarException("Servidor " + servidor + ":" + PORTA + " não responde: " + e.getMessage());
        }
    }

    public synchronized void desconectar() throws NaoConectadoException {
        if (socket == null) throw new NaoConectadoException("Não conectado");
        try { socket.close(); } catch (IOException ignored) { }
        limpar();
    }

    public synchronized void iniciarPartida(int numeroJogadores) throws NaoConectadoException {
        if (socket == null) throw new NaoConectadoException("Não conectado");
        enviar("iniciarPartida", numeroJogadores);
    }

    public synchronized void enviaJogada(Jogada jogada) throws NaoJogandoException {
        if (!jogando) throw new NaoJogandoException("Nenhuma partida em andamento");
        enviar("jogada", jogada);
    }

    private void enviar(String tipo, Object valor) {
        try {
            saida.writeObject(new Object[] {tipo, valor});
            saida.flush();
        } catch (IOException e) {
            // a broken connection is reported by the reading thread
            e.printStackTrace();
        }
    }

    private void limpar() {
        socket = null;
        saida = null;
        jogando = false;
    }

    private void ouvir(Socket lido, ObjectInputStream entrada) {
        try {
            while (true) {
                Object[] mensagem = (Object[]) entrada.readObject();
                String tipo = (String) mensagem[0];
                // set before the listeners run, so a move can be sent as soon as they return
                if (tipo.equals("iniciarNovaPartida")) jogando = true;
                if (tipo.equals("finalizarPartidaComErro")) jogando = false;
                for (OuvidorProxy ouvinte : ouvintes) {
                    switch (tipo) {
                        case "iniciarNovaPartida" -> ouvinte.iniciarNovaPartida((Integer) mensagem[1]);
                        case "tratarPartidaNaoIniciada" -> ouvinte.tratarPartidaNaoIniciada((String) mensagem[1]);
                        case "receberJogada" -> ouvinte.receberJogada((Jogada) mensagem[1]);
                        case "finalizarPartidaComErro" -> ouvinte.finalizarPartidaComErro((String) mensagem[1]);
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            synchronized (this) {
                // closed by desconectar: nothing was lost
                if (socket != lido) return;
                limpar();
            }
            for (OuvidorProxy ouvinte : ouvintes) ouvinte.tratarConexaoPerdida();
        }
    }
}
