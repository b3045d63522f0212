/*
 * Large-text JButton, 250 by 216, without a focus outline, used for the menu actions.
 */
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JButton;

public class MenuButton extends JButton {
    public MenuButton(String text) {
        super(text);
        setFocusPainted(false);
        setPreferredSize(new Dimension(250, 216));
        setFont(new Font("Manjari", Font.BOLD, 80));
    }
}
