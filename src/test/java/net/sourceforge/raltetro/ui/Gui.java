package net.sourceforge.raltetro.ui;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.sourceforge.raltetro.controller.SDMController;
import net.sourceforge.raltetro.resources.ResourceFactory;
import net.sourceforge.raltetro.ui.config.SDMControllerProperties;
import net.sourceforge.raltetro.util.EncryptionAlgorithms;

/**
 * Test helper: joins the controller and the main window as SecureDataManager does, and drives the
 * dialogs they show the way a user would (find the showing dialog, fill it, press its button).
 */
public class Gui {
	public static final ResourceBundle res = ResourceFactory.getBundle();

	public final SDMController sdm;
	public final SDMFrame frame;

	/**
	 * The program as it starts with no last file: the first prompt begins a new file in ~/.sdm.
	 */
	public static Gui startNew(String passphrase) {
		settings().setSecureDataFilename("");
		Gui gui = new Gui();
		gui.start(res.getString("New"), passphrase);
		return gui;
	}

	public Gui() {
		sdm = new SDMController();
		frame = edt(() -> new SDMFrame(sdm));
		edt(() -> sdm.setFrame(frame));
	}

	public static SDMControllerProperties settings() {
		return (SDMControllerProperties) SDMController.getConfiguration(new SDMControllerProperties());
	}

	/** Runs the start as main does, answering its first prompt. */
	public void start(String title, String passphrase) {
		AtomicReference<Boolean> started = new AtomicReference<>();
		later(() -> started.set(sdm.start()));
		passphrase(title, passphrase, null);
		waitFor(() -> started.get() != null);
		edt(() -> frame.setVisible(true));
	}

	public void close() {
		edt(() -> frame.dispose());
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				edt(() -> w.dispose());
			}
		}
	}

	/* ==== dialogs ==== */

	/** Answers the passphrase prompt with the given title; a null algorithm keeps the first. */
	public static void passphrase(String title, String passphrase, EncryptionAlgorithms algorithm) {
		JDialog d = waitFor(() -> showing(w -> title.equals(w.getTitle())
				&& !find(w, JPasswordField.class, f -> true, false).isEmpty()));
		edt(() -> {
			find(d, JPasswordField.class, f -> true).setText(passphrase);
			if (algorithm != null) {
				find(d, JComboBox.class, c -> true).setSelectedItem(algorithm);
			}
		});
		click(d, "OK");
	}

	/** Chooses the file in the showing file chooser. */
	public static void chooseFile(File file) {
		JDialog d = waitFor(() -> showing(w -> !find(w, JFileChooser.class, c -> true, false).isEmpty()));
		JFileChooser chooser = find(d, JFileChooser.class, c -> true);
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Waits for the showing dialog with this title. */
	public static JDialog dialog(String title) {
		return waitFor(() -> showing(w -> title.equals(w.getTitle())));
	}

	/** Waits for the message or question with this title and presses the button. */
	public static JDialog answer(String title, String button) {
		JDialog d = waitFor(() -> showing(w -> title.equals(w.getTitle())
				&& !find(w, JOptionPane.class, f -> true, false).isEmpty()));
		click(d, UIManager.getString("OptionPane." + button + "ButtonText"));
		return d;
	}

	/** Waits for the showing window of this class. */
	public static <T extends Window> T window(Class<T> type) {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			return null;
		});
	}

	public static boolean isShowing(String title) {
		return edt(() -> showing(w -> title.equals(w.getTitle()))) != null;
	}

	private static JDialog showing(Predicate<JDialog> p) {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && p.test((JDialog) w)) {
				return (JDialog) w;
			}
		}
		return null;
	}

	public static void click(Container c, String text) {
		AbstractButton b = edt(() -> find(c, AbstractButton.class, x -> text.equals(x.getText())));
		edt(() -> b.doClick());
	}

	/* ==== components ==== */

	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
		List<T> found = find(c, type, p, false);
		if (found.isEmpty()) {
			fail("no " + type.getSimpleName() + " in " + c.getName());
		}
		return found.get(0);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> List<T> find(Container c, Class<T> type, Predicate<T> p, boolean all) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && p.test((T) child)) {
				found.add((T) child);
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type, p, all));
			}
		}
		return found;
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object o, String name) {
		try {
			Class<?> c = o.getClass();
			while (true) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return (T) f.get(o);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
				}
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/* ==== threads ==== */

	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	public static void edt(Runnable r) {
		edt(() -> {
			r.run();
			return null;
		});
	}

	public static <T> T edt(Callable<T> c) {
		AtomicReference<T> result = new AtomicReference<>();
		try {
			if (SwingUtilities.isEventDispatchThread()) {
				return c.call();
			}
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(c.call());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return result.get();
	}

	/** Polls on the event thread until the value is there (true or not null), for 10 seconds. */
	public static <T> T waitFor(Callable<T> c) {
		for (int i = 0; i < 200; i++) {
			T value = edt(c);
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return fail("timed out");
	}
}
