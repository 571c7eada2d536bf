/*
 * Test helpers that run work on the Swing event thread, find components by exact class and label,
 * and poll from the test thread for windows and message boxes to appear. Clicks that may open a
 * modal box are posted without waiting. answer() then finds that box's JOptionPane and sets its
 * value, which closes it. Every wait shares the same 20-second limit and fails the test with an
 * AssertionError when the limit runs out.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Drives the program's windows from the test thread, as a user would, and answers the modal
 * message boxes they raise.
 */
final class Gui {

    private Gui() {
    }

    /**
     * Runs the task on the event thread and returns its value; the list carries the result out of
     * the lambda. A checked exception is wrapped, and invokeAndWait then rethrows it as an
     * InvocationTargetException. Must not be called from the event thread itself, where
     * invokeAndWait throws.
     */
    static <T> T onEdt(Callable<T> task) throws Exception {
        List<T> result = new ArrayList<T>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(task.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get(0);
    }

    static void run(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    /** Clicks without waiting, since the click may open a modal box that blocks until answered. */
    static void click(AbstractButton button) {
        SwingUtilities.invokeLater(button::doClick);
    }

    static MainFrame mainFrame() throws Exception {
        return onEdt(() -> {
            MainFrame mf = new MainFrame();
            mf.setVisible(true);
            return mf;
        });
    }

    /** Every component of exactly this class under the root, in the order they were added. */
    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            // Exact class match, so asking for JTextField does not return a JPasswordField. The
            // search still descends into every container, whether it matched or not.
            if (c.getClass() == type) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    static <T extends AbstractButton> T button(Container root, Class<T> type, String textOrCommand) {
        for (T b : all(root, type)) {
            // The first match in depth-first, add order wins, and the text is tried before the
            // action command.
            if (textOrCommand.equals(b.getText()) || textOrCommand.equals(b.getActionCommand())) {
                return b;
            }
        }
        throw new AssertionError("no button " + textOrCommand);
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms on the calling thread, so the condition reads Swing state from outside
        // the event thread.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    static <T extends Window> T window(Class<T> type) throws InterruptedException {
        List<T> shown = new ArrayList<T>();
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                // Takes the first showing window of the type in getWindows order; hidden or
                // disposed windows from earlier steps are skipped.
                if (type.isInstance(w) && w.isShowing()) {
                    shown.add(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return shown.get(0);
    }

    /** Waits for a message box, answers it with the option and returns its message. */
    static String answer(int option) throws Exception {
        List<JOptionPane> panes = new ArrayList<JOptionPane>();
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    panes.addAll(all(((JDialog) w).getContentPane(), JOptionPane.class));
                }
            }
            // Only a pass that finds panes adds any, so the list holds the panes of that single
            // pass.
            return !panes.isEmpty();
        });
        JOptionPane pane = panes.get(0);
        // Setting the value on the event thread makes the dialog that JOptionPane built close and
        // return that option to its caller.
        run(() -> pane.setValue(option));
        waitUntil(() -> !pane.isShowing());
        // String.valueOf also turns a message that is not a String into text.
        return String.valueOf(pane.getMessage());
    }

    static void closeAll() throws Exception {
        // Disposes every window, hidden ones included, so leftovers do not linger into the next
        // test's lookups.
        run(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
