/**
 * Holds one stickman's hit points, starting from the constructor value and then replaced by
 * setLife or lowered by decreaseLife.
 */
public class Player {
    private int hp;
    private boolean turn;
    private int side;

    public Player(int hp) {
        this.hp = hp;
    }

    public void decreaseLife(int life){
        this.hp -= life;
    }


    //getters and setters
    public void setLife(int life){
        this.hp = life;
    }

    public int getLife() {
        return this.hp;
    }

    public int getPlayerSide() {
        return this.side;
    }

}
