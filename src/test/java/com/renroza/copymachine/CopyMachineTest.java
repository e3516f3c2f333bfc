/*
 * Tests the copy job in two ways: through the program's Swing window, which is built from a
 * settings file written into a temporary folder, and through a `CopyEngine` built directly by the
 * `engine` helper. The window tests press the Copy button on the event thread and poll until
 * either an error dialog or the finish message appears. Later lookups depend on `closeWindows`
 * disposing every frame after each test, so that `window` only finds the frame of the current
 * test. `Recorder` turns engine callbacks into a list of event names, which the tests compare as a
 * whole.
 */
package com.renroza.copymachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.renroza.util.io.FileSystem;

/**
 * The copy job through the program as main() starts it, and the engine rules it rests on. Opens real
 * windows, so it needs a display (Xvfb).
 */
public class CopyMachineTest {

	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(Constants.MSG_BUNDLE);

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File src;
	private File dst;

	@Before
	public void setUp() throws IOException {
		// The test later reads the saved settings and the log file from this root, so it expects
		// the program to resolve them against `user.dir`.
		System.setProperty("user.dir", tmp.getRoot().getPath());
		src = tmp.newFolder("src");
		dst = tmp.newFolder("dst");
	}

	@After
	public void closeWindows() {
		// Disposed frames are still returned by `getFrames`, which is why `window()` also checks
		// `isDisplayable`.
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			frames[i].dispose();
		}
	}

	@Test
	public void copiesSelectedTypesFlatRenamedAndSkipsNamesInDestination() throws Exception {
		// Expected outcome: both song files are copied flat and renamed song→track, keeping their
		// extension case. `old.mp3` is skipped because `dst` already holds a file of that name in
		// a subfolder, and `notes.txt` is not an mp3.
		write(new File(src, "song1.MP3"), "one");
		write(new File(src, "sub/song2.mp3"), "two");
		write(new File(src, "sub/deeper/old.mp3"), "new content");
		write(new File(src, "notes.txt"), "text");
		write(new File(dst, "kept/old.mp3"), "old content");
		// a link back to the source folder is listed once, not followed again
		Files.createSymbolicLink(new File(src, "sub/loop").toPath(), src.toPath());
		// The settings select mp3 files, set a free space of 0 and rename "song" to "track"; clear
		// is always written as "no".
		writeSettings("mp3", "0", "song", "track");

		CopyMachine copyMachine = new CopyMachine();
		// The four written files make up the expected source count.
		assertEquals(4, copyMachine.getSourceFiles().size());
		// the file handler of copymachine.log must outlive a collection
		System.gc();
		copyMachine.copy();

		// `track1.MP3` shows that type matching ignores case while the copied name keeps it.
		assertEquals(Arrays.asList(new String[] {"kept/old.mp3", "track1.MP3", "track2.mp3"}), namesIn(dst));
		assertEquals("two", read(new File(dst, "track2.mp3")));
		assertEquals("old content", read(new File(dst, "kept/old.mp3")));
		Properties saved = new Properties();
		saved.load(new FileInputStream(new File(tmp.getRoot(), Constants.PROPERTIES_FILE_NAME)));
		// "clear=no" was read as false and is written back as "false"
		assertEquals("false", saved.getProperty(Constants.PROPERTY_CLEAR));
		assertEquals(src.getPath(), saved.getProperty(Constants.PROPERTY_SOURCE_PATH));
		assertEquals("mp3", saved.getProperty(Constants.PROPERTY_FILE_TYPES));
		// The destination held one file, `kept/old.mp3`, before copying, hence the count 1.
		assertTrue(read(new File(tmp.getRoot(), Constants.LOG_FILE_NAME)).indexOf(
				Constants.LMSG_FILES_FOUND_IN + 1 + " in " + dst.getCanonicalPath()) > -1);

		// a second run skips the renamed names now in the destination
		write(new File(dst, "track1.MP3"), "played");
		copyMachine.copy();
		assertEquals("played", read(new File(dst, "track1.MP3")));
	}

	@Test
	public void emptySourceFolderGivesNoFilesMessage() throws Exception {
		// settings without the rename keys are still saved
		writeSettings("mp3", "0", null, null);

		// The source folder is empty, so there is nothing to copy.
		new CopyMachine().copy();

		// The output must consist of exactly the no-files message and one line separator.
		assertEquals(BUNDLE.getString(Constants.UI_MSG_NO_FILES) + Constants.LINE_SEPARATOR, outputText());
	}

	@Test
	public void clearingEmptiesDestinationBeforeCopying() throws IOException {
		write(new File(src, "a.mp3"), "new");
		write(new File(dst, "a.mp3"), "old");
		write(new File(dst, "sub/b.txt"), "old");

		// Clear is on, so `sub/b.txt` and the old `a.mp3` must be gone and only the new copy left.
		engine(true, 0, null).copy();

		assertEquals(Arrays.asList(new String[] {"a.mp3"}), namesIn(dst));
		assertEquals("new", read(new File(dst, "a.mp3")));
	}

	@Test
	public void stopEndsRunAfterCurrentFile() throws IOException {
		write(new File(src, "a.mp3"), "a");
		write(new File(src, "b.mp3"), "b");
		write(new File(src, "c.mp3"), "c");
		// A one-element array lets the anonymous listener reach the engine, which is assigned only
		// after the listener is created.
		final CopyEngine[] engine = new CopyEngine[1];
		List events = new ArrayList();
		engine[0] = engine(false, 0, new Recorder(events) {
			public void startingToCopyingFile(File file) {
				super.startingToCopyingFile(file);
				// Stop is requested as soon as the first file starts, so the test expects that
				// file still copied and the run to end with "finished".
				engine[0].stopCurrentOperation();
			}
		});

		engine[0].copy();

		assertEquals(1, namesIn(dst).size());
		assertEquals("finished", events.get(events.size() - 1));
	}

	@Test
	public void preservedSpaceOfAllFreeSpaceStopsAsOutOfSpace() throws IOException {
		write(new File(src, "a.mp3"), "a");
		List events = new ArrayList();

		// Reserving all usable space leaves no room even for a one-byte file.
		engine(false, dst.getUsableSpace(), new Recorder(events)).copy();

		// No "file …" event occurs: the engine reports out of space before starting any file.
		assertEquals(Arrays.asList(new String[] {"start", "outOfSpace", "finished"}), events);
		assertTrue(namesIn(dst).isEmpty());
	}

	@Test
	public void copiesFileLargerThanOneChannelTransfer() throws IOException {
		// one transferTo call moves at most 2^31 - 1 bytes
		long size = (1L << 31) + 2;
		// Room is needed for both the source and the copy; otherwise the test is skipped, not
		// failed.
		Assume.assumeTrue(dst.getUsableSpace() > 2 * size);
		RandomAccessFile file = new RandomAccessFile(new File(src, "big.mp3"), "rw");
		// `setLength` gives the file its full size without writing any content.
		file.setLength(size);
		file.close();

		engine(false, 0, null).copy();

		assertEquals(size, new File(dst, "big.mp3").length());
	}

	@Test
	public void copyButtonShowsErrorForFailedCopyAndForNonNumericFreeSpace() throws Exception {
		write(new File(src, "a.mp3"), "a");
		// The settings point at a destination folder that does not exist, which makes the copy
		// fail.
		dst = new File(tmp.getRoot(), "missing");
		writeSettings("mp3", "0", "", "");
		new CopyMachine();
		// The window is disposed before the second `CopyMachine` so that `window()` finds the new
		// one.
		assertEquals(BUNDLE.getString(Constants.UI_ERROR_COPY_GENERAL), pressCopy());
		closeWindows();

		// A free space of "abc" cannot be parsed as a number.
		writeSettings("mp3", "abc", "", "");
		new CopyMachine();
		assertEquals(BUNDLE.getString(Constants.UI_ERROR_NON_NUMERIC_VALUE), pressCopy());
		// The non-numeric value stops the run before the missing destination is created.
		assertFalse(dst.exists());
	}

	@Test
	public void copyButtonTakesFreeSpaceBeyondIntRange() throws Exception {
		write(new File(src, "a.mp3"), "a");
		// 4294967296 is 2^32, beyond the int range, so the value must be read as a long.
		writeSettings("mp3", "4294967296", "", "");
		new CopyMachine();

		// Null means the finish message appeared and no error dialog was shown.
		assertEquals(null, pressCopy());
		assertEquals(Arrays.asList(new String[] {"a.mp3"}), namesIn(dst));
	}

	/**
	 * Presses Copy as a user would and waits for an error dialog, whose message it returns after
	 * closing it, or for the end of the copy, when it returns null.
	 */
	private static String pressCopy() throws Exception {
		final AbstractButton copy = (AbstractButton) find(window(), JButton.class,
				BUNDLE.getString(Constants.UI_COPY_BUTTON_LABEL));
		// The click runs through `invokeLater` so this thread keeps polling while a modal error
		// dialog blocks the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				copy.doClick();
			}
		});
		// It polls at most 100 times, 100 ms apart, for about ten seconds in all.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				if (windows[j] instanceof JDialog && windows[j].isVisible()) {
					// The message is taken from the pane before the dialog is disposed.
					JOptionPane pane = (JOptionPane) find(windows[j], JOptionPane.class, null);
					windows[j].dispose();
					return (String) pane.getMessage();
				}
			}
			if (outputText().indexOf(BUNDLE.getString(Constants.UI_MSG_COPY_FINISH)) > -1) {
				return null;
			}
		}
		throw new AssertionError("neither an error dialog nor the end of the copy");
	}

	private CopyEngine engine(boolean clear, long preservedSpace, CopyEngineStatusListener listener) {
		// The engine gets every file under `src`, the mp3 type and empty rename strings.
		CopyEngine engine = new CopyEngine(new FileSystem(src).getFilesRecursivly(),
				Arrays.asList(new String[] {"mp3"}), dst, clear, preservedSpace, new RenamePolicy("", ""));
		if (listener != null) {
			engine.addStatusListener(listener);
		}
		return engine;
	}

	private void writeSettings(String types, String freeSpace, String from, String to) throws IOException {
		Properties props = new Properties();
		props.setProperty(Constants.PROPERTY_SOURCE_PATH, src.getPath());
		props.setProperty(Constants.PROPERTY_DESTINATION_PATH, dst.getPath());
		props.setProperty(Constants.PROPERTY_FILE_TYPES, types);
		props.setProperty(Constants.PROPERTY_CLEAR, "no");
		props.setProperty(Constants.PROPERTY_FREE_SPACE, freeSpace);
		// A null target leaves out both rename keys, as `emptySourceFolderGivesNoFilesMessage`
		// needs.
		if (to != null) {
			props.setProperty(Constants.PROPERTY_RENAME_FROM, from);
			props.setProperty(Constants.PROPERTY_RENAME_TO, to);
		}
		FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), Constants.PROPERTIES_FILE_NAME));
		props.store(out, null);
		out.close();
	}

	/** Text of the output tab of the open window, once the queued appends have run. */
	private static String outputText() throws Exception {
		// This empty task returns only after the events queued before it, such as output appends,
		// have run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		return ((JTextArea) find(window(), JTextArea.class, null)).getText();
	}

	private static CopyMachineUi window() {
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof CopyMachineUi && frames[i].isDisplayable()) {
				return (CopyMachineUi) frames[i];
			}
		}
		throw new AssertionError("no CopyMachine window");
	}

	/** The first component of the type below the container, and with the text if one is given. */
	private static Component find(Container container, Class type, String text) {
		Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			// The text is checked only when one is given, and only through `AbstractButton`, so a
			// text is passed only together with a button type.
			if (type.isInstance(children[i])
					&& (text == null || text.equals(((AbstractButton) children[i]).getText()))) {
				return children[i];
			}
			// The search is depth-first and returns the first match found.
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Paths below the folder, '/'-separated and sorted. */
	private static List namesIn(File dir) {
		List names = new ArrayList();
		List files = new FileSystem(dir).getFilesRecursivly();
		for (int i = 0; i < files.size(); i++) {
			String path = ((File) files.get(i)).getPath();
			// The folder prefix and its separator are removed, e.g. `dst/kept/old.mp3` becomes
			// `kept/old.mp3`.
			names.add(path.substring(dir.getPath().length() + 1).replace(File.separatorChar, '/'));
		}
		Collections.sort(names);
		return names;
	}

	private static void write(File file, String content) throws IOException {
		// Parent folders are created first so that nested paths such as `sub/deeper` can be
		// written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes("UTF-8"));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** Records the engine's events by name. */
	private static class Recorder implements CopyEngineStatusListener {
		private final List events;

		Recorder(List events) {
			this.events = events;
		}

		public void startingCopyOperation() {
			events.add("start");
		}

		public void finishedCopyOperation() {
			events.add("finished");
		}

		public void startingToCopyingFile(File file) {
			events.add("file " + file.getName());
		}

		/**
		 * Nothing is recorded here, so the event lists hold only start, file, outOfSpace and
		 * finished entries.
		 */
		public void finishedCopyingFile(File file) {
		}

		public void outOfSpace() {
			events.add("outOfSpace");
		}
	}
}
