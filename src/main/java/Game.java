/**
 * Starts the game by opening the main window, GameInterface.
 */
public class Game {
    public static void main(String[] args) {
        new GameInterface();
    }
}
