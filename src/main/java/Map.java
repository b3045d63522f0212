/*
 * Lays out the playing field. A terrain strip sits at the bottom. Above it is the PaintablePanel,
 * holding a centered rock and two platforms on each side. getUpPanel exposes that panel, which
 * draws the stickmen and shots.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class Map extends JPanel {

    private final PaintablePanel upPanel;

    public Map() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(1920, 864));

        //creates the upper panel of the map
        upPanel = new PaintablePanel();

        JPanel leftPlatPanel = new JPanel();
        JPanel rightPlatPanel = new JPanel();

        MapElement rock = new MapElement("rock.png", 350, 500);
        // The rock asks for 410 pixels of height, although its image is scaled to 500.
        rock.setPreferredSize(new Dimension(350, 410));

        MapElement platform1 = new MapElement("platform.png", 220, 60);
        // EmptyBorder takes top, left, bottom and right insets, so each platform's border pushes
        // it down and in from its side.
        Border border1 = new EmptyBorder(50, 100, 0, 0);
        platform1.setBorder(border1);

        MapElement platform2 = new MapElement("platform.png", 220, 60);
        Border border2 = new EmptyBorder(200, 150, 0, 0);
        platform2.setBorder(border2);

        MapElement platform3 = new MapElement("platform.png", 220, 60);
        Border border3 = new EmptyBorder(200, 0, 0, 150);
        platform3.setBorder(border3);

        MapElement platform4 = new MapElement("platform.png", 220, 60);
        Border border4 = new EmptyBorder(50, 0, 0, 100);
        platform4.setBorder(border4);

        leftPlatPanel.add(platform1);
        leftPlatPanel.add(platform2);
        rightPlatPanel.add(platform3);
        rightPlatPanel.add(platform4);

        //prp - para acertar rock
        JPanel prp = new JPanel();
        // Equal 375-pixel struts on both sides keep the rock in the middle of the flow row.
        prp.add(Box.createHorizontalStrut(375));
        prp.add(rock);
        prp.add(Box.createHorizontalStrut(375));

        upPanel.add(prp, BorderLayout.PAGE_END);
        upPanel.add(leftPlatPanel, BorderLayout.WEST);
        upPanel.add(rightPlatPanel, BorderLayout.EAST);
        // The no-argument MapElement is the terrain strip, placed along the bottom.
        add(new MapElement(), BorderLayout.PAGE_END);
        add(upPanel, BorderLayout.CENTER);
    }

    //returns the upper panel of the map
    public PaintablePanel getUpPanel() {
        return upPanel;
    }
}
