/*
 * Drawing surface that holds both stickmen's x positions (x1 for position 1, x2 for the other) and
 * draws them at y 655. It also draws a one-time bullet animation. walkA and walkD move the local
 * stickman by 20, and updateEnemy sets the opponent's x from a received move. shootAction arms a
 * shot that the next paint traces; paint sets dano, which callers read with getDano and reset with
 * clearDano.
 */
import br.ufsc.inf.leobr.cliente.Jogada;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class PaintablePanel extends JPanel {
    /**
     * Moves come in steps of 20 from these start values, so x1 stays between 0 and 760 and x2
     * between 1040 and 1820.
     */
    public int x1 = 300;
    public int x2 = 1500;
    /**
     * shooting, player, block and x are set by shootAction and used by the next paint; dano holds
     * 50 after a hit until clearDano.
     */
    private boolean shooting = false;
    private int player = -1;
    private int block = -1;
    private int x = -1;
    private int dano = 0;

        public PaintablePanel() {
            setLayout(new BorderLayout());
        }

        //paint players and bullets
        @Override
        public void paint(Graphics g) {
            // The images are read from the classpath again on every paint, and each stickman is
            // scaled to 100 by 120.
            super.paint(g);
            BufferedImage image = null;
            //paint player1
            try {
                URL img = getClass().getClassLoader().getResource("stickman_1.png");
                assert img != null;
                image = ImageIO.read(img);
            } catch (IOException e) {
                e.printStackTrace();
            }
            assert image != null;
            Image newimg = image.getScaledInstance(100, 120,  java.awt.Image.SCALE_SMOOTH);
            g.drawImage(newimg, x1, 655, null);

            //paint player2
            try {
                URL img = getClass().getClassLoader().getResource("stickman_2.png");
                assert img != null;
                image = ImageIO.read(img);
            } catch (IOException e) {
                e.printStackTrace();
            }
            newimg = image.getScaledInstance(100, 120,  java.awt.Image.SCALE_SMOOTH);
            g.drawImage(newimg, x2, 655, null);

            //paints bullets
            if (shooting) {
                try {
                    URL img = getClass().getClassLoader().getResource("Daco_585279.png");
                    assert img != null;
                    image = ImageIO.read(img);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                newimg = image.getScaledInstance(10, 10,  java.awt.Image.SCALE_SMOOTH);
                // The bullet starts at y 670 and moves one pixel up per pixel sideways until y
                // reaches 0, then falls the same way, so it turns after 670 pixels of travel.
                int y = 670;
                boolean descending=false;
                if (player == 1) {
                    // Example with x1 300 and x2 1500: the shot starts at x 395 and reaches y 0 at
                    // x 1065. On the way down it first has y 601 at x 1666, which lies between
                    // 1300 and 1700, so dano becomes 50.
                    x += 95;

                    while(true) {
                        g.drawImage(newimg, x, y, null);
                        // x is the field itself, so the trace uses it up; shootAction must set it
                        // again before the next shot.
                        x += 1;
                        //increase and decrease to make the "sinusoid"
                        if(descending == true){
                            y++;
                        }else{
                            y--;
                        }
                        //the shot stops when it hits the rock, hits the enemy or reaches the ground
                        if(y >= 450 && x>block && x<block+10) break;
                        if(y==0) descending=true;
                        if(y > 600 && x>(x2-200) && x<(x2+200)){
                            dano = 50;
                            break;
                        }
                        // At ground level a miss stops here, leaving dano unchanged.
                        if(y==750) break;
                    }
                } else {
                    // Position 2 fires leftward from 55 pixels left of its x, with mirrored
                    // checks: the block test looks 10 pixels left of block, and the hit zone is
                    // 200 pixels either side of x1.
                    x -= 55;
                    while(true) {
                        g.drawImage(newimg, x, y, null);
                        x -= 1;
                        if(descending == true){
                            y++;
                        }else{
                            y--;
                        }
                        if(y >= 450 && x<block && x>block-10) break;
                        if(y==0) descending=true;
                        if(y > 600 && x>(x1-200) && x<(x1+200)){
                            dano = 50;
                            break;
                        }
                        if(y==750) break;
                    }
                }
                // drawn once: a later repaint must not draw the shot again from where it ended
                shooting = false;
            }
        }

        /**
         * Returns the x of the stickman at the given position; any value other than 1 gives x2.
         */
        public int getLocalX(int player) {
            if (player == 1) return x1;
            return x2;
        }

        //moves players
        public void walkA(int player) {
            if (player == 1) {
                if(x1>=20) {
                    x1 -= 20;
                }
            } else {
                if(x2>=1060) {
                    x2 -= 20;
                }
            }
            repaint();
        }

        public void walkD(int player) {
            if (player == 1) {
                if(x1<=740){
                    x1 += 20;
                }
            } else {
                if(x2<=1800){
                    x2 += 20;
                }
            }
            repaint();
        }

        //updates enemy information
        public void updateEnemy(int player, Jogada jogada) {
            // player is the local position, so the received x moves the other stickman.
            if (player == 1) x2 = ((InfoJogada)jogada).x;
            else x1 = ((InfoJogada)jogada).x;
            repaint();
        }

        public void shootAction(int player) {
            this.player = player;
            shooting = true;
            // block is where a shot at y 450 or lower gets stopped: 790 for position 1's rightward
            // shot and 1010 for the leftward one.
            if (player == 1) { x = x1; block = 790; }
            else { x = x2; block = 1010; }
            repaint();
        }

        public int getDano(){
            return dano;
        }

        public void clearDano(){
            dano = 0;
        }
    }
