/*
 * Builds one text report of the command-line arguments, environment variables, system properties
 * and working directories. It copies the report to the system clipboard, prints it to standard
 * output and, when a display exists, shows it in a dialog.
 */
package lib.jc.apps.parametersenvironvars.detector;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JOptionPane;

public class JcParametersEnvironVarsDetector {

	public static void main(String[] args) {
		long startMs = System.currentTimeMillis();
		String msg = "";
		String all = "";
		
		msg += "JC Parameter Detector v0.0.3_2020-03-25\n\n";
		
		msg += args.length + " Commandline Parameters:\n";
		for (int i = 0; i < args.length; i ++) {
			String arg = args[i];
			// Quoting arguments that contain spaces keeps their bounds visible on the All line,
			// e.g. {"a b","c"} gives "a b" c.
			if (arg.contains(" ")) {
				arg = '"' + arg + '"';
			}
			msg += "\t" + i + ":\t" + arg + "\n";
			all += arg + " ";
		}

		// Drops the trailing space appended after the last argument.
		if (all.length() > 0) {
			all = all.substring(0, all.length() -1);
		}
		if (args.length > 0) {
			msg += "All:\t" + all + "\n";
		}		
		
		// Copying into a TreeMap lists variables sorted by name.
		TreeMap<String, String> map = new TreeMap<String, String>(System.getenv());
		msg += "\n" + map.size() + " Environmental Variables:\n";
		for (Map.Entry<String, String> e : map.entrySet()) {
			msg += "\t" + e.getKey() + "=" + e.getValue() + "\n";
		}
			
		TreeMap<String, String> properties = new TreeMap<String, String>();
		
		for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
			// Null keys are skipped, while null values are kept and print as "null".
			if (e.getKey() == null) {
				continue;
			}
			properties.put(e.getKey().toString(), (e.getValue() == null) ? null : e.getValue().toString());
		}
		
		msg += "\n" + properties.size() + " System Properties:\n";
		for (Map.Entry<String, String> e : properties.entrySet()) {
			msg += "\t" + e.getKey() + "=" + e.getValue() + "\n";
		}

		File f = new File(".");
		msg += "\nLocal File System:\n";
		msg += "\tStart Dir=" + f.getAbsolutePath() + "\n";
		// The absolute form of "." ends in "/.", so two getParentFile calls are needed, e.g.
		// /home/u/. gives /home.
		msg += "\tParent Dir=" + f.getAbsoluteFile().getParentFile().getParentFile() + "\n";
		msg += "\tSystem User Dir=" + System.getProperty("user.dir") + "\n";

		// The clipboard gets the report as built so far, without the copied note or timing, and
		// any failure is ignored.
		try {
			StringSelection stringSelection = new StringSelection (msg);
			Clipboard clpbrd = Toolkit.getDefaultToolkit ().getSystemClipboard ();
			clpbrd.setContents (stringSelection, null);
			msg += "\nDetails copied to clipboard.";
		} catch (Exception e) {}
		
		long endMs = System.currentTimeMillis();
		long durationMs = endMs - startMs + 1;
		
		msg += "\n\nCompleted task in " + durationMs + "ms.";
		
		System.out.println(msg);
		
		try {
			// The dialog is skipped without a display, and dialog errors are ignored.
			if (!GraphicsEnvironment.isHeadless()) {
				JOptionPane.showMessageDialog(null, msg);
			}
		} catch (Exception e) {}
	}
}
