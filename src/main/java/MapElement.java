/*
 * Panels that show images loaded from the classpath. The no-argument constructor builds a terrain
 * strip from one image repeated, while the other constructor scales a named resource to w by h.
 */
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MapElement extends JPanel {
    private Rectangle2D boxCollider = new Rectangle2D.Float();

    //creates the terrain strip
    public MapElement(){
        setLayout(new GridLayout());
        URL terrainImg = getClass().getClassLoader().getResource("terrain.jpeg");
        // The assert only runs when assertions are enabled, so it does not stop a missing resource
        // otherwise.
        assert terrainImg != null;

        // GridLayout() has one row, so the nine terrain labels sit side by side, each asking for
        // 999 by 100.
        for(int i=0; i<9; i++){
            JLabel aux = new JLabel(new ImageIcon(terrainImg));
            aux.setPreferredSize(new Dimension(999, 100));
            add(aux);
        }
    }

    public MapElement(String materialName, int w, int h) {
        URL materialImg = getClass().getClassLoader().getResource(materialName);
        assert materialImg != null;

        ImageIcon imageIcon = new ImageIcon(materialImg); // load the image to a imageIcon
        Image image = imageIcon.getImage(); // transform it
        // Scaling with SCALE_SMOOTH lets one platform image serve every size used.
        Image newimg = image.getScaledInstance(w, h,  java.awt.Image.SCALE_SMOOTH); // scale it the smooth way
        imageIcon = new ImageIcon(newimg);  // transform it back
        JLabel aux = new JLabel(imageIcon);
        add(aux);
    }
}
