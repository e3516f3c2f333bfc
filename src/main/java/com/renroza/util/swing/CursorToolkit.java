package com.renroza.util.swing;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JRootPane;

/**
 * Shows the wait cursor over a window through the glass pane of its root pane.
 */
public final class CursorToolkit {
	/** listener that makes the glass pane catch the mouse while the wait cursor is shown. */
	private static final MouseAdapter MOUSE_BLOCKER = new MouseAdapter() {
	};

	/**
	 * Private constructor, only static methods.
	 */
	private CursorToolkit() {
		super();
	}

	/**
	 * Shows the wait cursor over the window of the given root pane.
	 * 
	 * @param rootPane root pane of the window
	 */
	public static void startWaitCursor(final JRootPane rootPane) {
		Component glassPane = rootPane.getGlassPane();
		// An empty adapter is enough: a glass pane with any mouse listener takes the clicks, so
		// the window below ignores the mouse until stopWaitCursor.
		glassPane.addMouseListener(MOUSE_BLOCKER);
		glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		glassPane.setVisible(true);
	}

	/**
	 * Restores the normal cursor over the window of the given root pane.
	 * 
	 * @param rootPane root pane of the window
	 */
	public static void stopWaitCursor(final JRootPane rootPane) {
		Component glassPane = rootPane.getGlassPane();
		glassPane.setCursor(Cursor.getDefaultCursor());
		glassPane.setVisible(false);
		// Removed so the glass pane no longer catches clicks if it is shown again later.
		glassPane.removeMouseListener(MOUSE_BLOCKER);
	}
}
