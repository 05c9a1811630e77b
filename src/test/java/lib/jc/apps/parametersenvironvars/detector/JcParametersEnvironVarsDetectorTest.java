/*
 * Tests the detector's main by running it on its own thread with standard output captured, closing
 * any dialog it shows, and checking the printed text. Every test goes through run, which polls
 * open windows every 50 ms until main's thread ends and then restores System.out. The static
 * dialogSeen flag carries state from run to the clipboard test.
 */
package lib.jc.apps.parametersenvironvars.detector;

import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JDialog;

import org.junit.Test;

public class JcParametersEnvironVarsDetectorTest {

	/**
	 * Set by run whenever it closes a showing dialog; only the clipboard test resets and reads it.
	 */
	private static boolean dialogSeen;

	// Runs main on its own thread, closing the dialog it shows, and returns what it printed.
	private static String run(String... args) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		Thread t = new Thread(() -> JcParametersEnvironVarsDetector.main(args));
		t.start();
		try {
			while (t.isAlive()) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						dialogSeen = true;
						w.dispose();
					}
				}
				// The timeout makes the window scan repeat every 50 ms while main is still
				// running.
				t.join(50);
			}
		} finally {
			// Restored in finally so a failure here doesn't leave later tests writing into the
			// buffer.
			System.setOut(stdout);
		}
		return out.toString();
	}

	@Test
	public void parameters() throws Exception {
		// An argument containing a space is expected in quotes, both in its indexed line and on
		// the All line.
		assertTrue(run("a", "b c").contains("2 Commandline Parameters:\n\t0:\ta\n\t1:\t\"b c\"\nAll:\ta \"b c\"\n\n"));
		String out = run();
		assertTrue(out.contains("0 Commandline Parameters:\n\n"));
		assertFalse(out.contains("All:"));
	}

	@Test
	public void environmentAndPropertiesSortedByName() throws Exception {
		// TreeMap iterates in key order, so the expected entries come out sorted by name.
		Map<Object, Object> properties = new TreeMap<Object, Object>(System.getProperties());
		String out = run();
		assertSection(out, "Environmental Variables", new TreeMap<Object, Object>(System.getenv()));
		assertSection(out, "System Properties", properties);
	}

	private static void assertSection(String out, String title, Map<Object, Object> sorted) {
		// Each entry must be found after the one before it, so order is enforced: if key B sorts
		// after A, B's line must appear beyond A's.
		int at = out.indexOf("\n" + sorted.size() + " " + title + ":\n");
		assertTrue(title, at >= 0);
		for (Map.Entry<Object, Object> e : sorted.entrySet()) {
			int next = out.indexOf("\t" + e.getKey() + "=" + e.getValue() + "\n", at);
			assertTrue(e.getKey().toString(), next > at);
			at = next;
		}
	}

	@Test
	public void folders() throws Exception {
		String dir = System.getProperty("user.dir");
		assertTrue(run().contains("\nLocal File System:\n\tStart Dir=" + dir + File.separator + ".\n\tParent Dir="
				+ new File(dir).getParent() + "\n\tSystem User Dir=" + dir + "\n"));
	}

	@Test
	public void displayGetsClipboardAndDialog() throws Exception {
		dialogSeen = false;
		assertTrue(run("x", "y z").contains("\nDetails copied to clipboard.\n\nCompleted task in "));
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(copied.contains("2 Commandline Parameters:\n\t0:\tx\n\t1:\t\"y z\"\n"));
		// The timing line is printed but not part of the copied text.
		assertFalse(copied.contains("Completed task"));
		assertTrue(dialogSeen);
	}

	@Test
	public void timing() throws Exception {
		// (?s) lets .* span newlines, and the duration must be at least 1 ms with no leading zero.
		assertTrue(run().matches("(?s).*\n\nCompleted task in [1-9][0-9]*ms\\.\n"));
	}
}
