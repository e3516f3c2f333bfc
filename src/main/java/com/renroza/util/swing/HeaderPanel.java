package com.renroza.util.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Header shown at the top of a window: a bold title with two message lines under it on the left,
 * and an icon on the right.
 */
public class HeaderPanel extends JPanel {

	/**
	 * Constructor.
	 * 
	 * @param icon icon shown at the right
	 * @param title title shown in bold
	 * @param message1 first message line under the title
	 * @param message2 second message line under the title
	 */
	public HeaderPanel(final Icon icon, final String title, final String message1,
			final String message2) {
		// 10-pixel gap between the text column and the icon.
		super(new BorderLayout(10, 0));

		JLabel titleLabel = new JLabel(title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

		// GridLayout gives all three rows the height of the tallest one, the bold title, so the
		// lines are evenly spaced.
		JPanel textPanel = new JPanel(new GridLayout(3, 1));
		// Transparent so the white background of the header shows through behind the text.
		textPanel.setOpaque(false);
		textPanel.add(titleLabel);
		textPanel.add(new JLabel(message1));
		textPanel.add(new JLabel(message2));

		setBackground(Color.WHITE);
		// One-pixel grey line along the bottom edge only, then 6 pixels of padding above and below
		// and 10 at the sides.
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY),
				BorderFactory.createEmptyBorder(6, 10, 6, 10)));
		add(textPanel, BorderLayout.CENTER);
		add(new JLabel(icon), BorderLayout.EAST);
	}
}
