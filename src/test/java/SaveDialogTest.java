/*
 * Exercises the save dialog's date-range table on its own. A non-modal dialog is opened over a
 * fresh main window, and Date Filter is ticked before each test. Add and Remove are checked for
 * the message each wrong input raises, and OK for demanding a range. Closing is checked for asking
 * first and for clearing the main window's saveAs only on yes.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SaveDialogTest {

    MainFrame mf;
    SaveDialog sd;
    JTable table;

    @BeforeEach
    void open() throws Exception {
        mf = Gui.mainFrame();
        sd = Gui.onEdt(() -> {
            // Opened non-modal so setVisible returns and the test thread keeps control.
            SaveDialog d = new SaveDialog(mf, false);
            d.setVisible(true);
            return d;
        });
        table = Gui.all(sd.getContentPane(), JTable.class).get(0);
        // Every test here runs with the date filter already on.
        Gui.run(() -> Gui.button(sd.getContentPane(), JCheckBox.class, "Date Filter").doClick());
    }

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    void range(Date from, Date to) throws Exception {
        Gui.run(() -> {
            // Both calendars are set together on the event thread; Add reads them when clicked.
            sd.fromCal.setDate(from);
            sd.toCal.setDate(to);
        });
    }

    @Test
    void addRefusesAMissingDateABackwardRangeAndADuplicate() throws Exception {
        // With no dates chosen, Add refuses before it checks the order of the dates.
        Gui.click(sd.btnAdd);
        assertEquals("Please select date range", Gui.answer(JOptionPane.OK_OPTION));
        range(MainFrameTest.date(10, 0, 0), MainFrameTest.date(1, 0, 0));
        Gui.click(sd.btnAdd);
        assertEquals("Please enter a valid date range", Gui.answer(JOptionPane.OK_OPTION));
        range(MainFrameTest.date(1, 0, 0), MainFrameTest.date(10, 0, 0));
        // Clicked synchronously, since a valid range raises no box. The table shows day-month-year
        // with two-digit day and month.
        Gui.run(sd.btnAdd::doClick);
        assertEquals("01-12-2026", table.getValueAt(0, 0));
        assertEquals("10-12-2026", table.getValueAt(0, 1));
        // The same range again is refused, and the row count stays at one.
        Gui.click(sd.btnAdd);
        assertEquals("Selected date range already exists", Gui.answer(JOptionPane.OK_OPTION));
        assertEquals(1, table.getRowCount());
    }

    @Test
    void removeNeedsRowsAndASelectionAndTakesSeveral() throws Exception {
        Gui.click(sd.btnRemove);
        assertEquals("Table is not containing any items", Gui.answer(JOptionPane.OK_OPTION));
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        Gui.run(() -> {
            // Rows go straight into the model, bypassing Add's checks.
            model.addRow(new Object[]{"01-12-2026", "02-12-2026"});
            model.addRow(new Object[]{"03-12-2026", "04-12-2026"});
            model.addRow(new Object[]{"05-12-2026", "06-12-2026"});
        });
        Gui.click(sd.btnRemove);
        assertEquals("Please select date range", Gui.answer(JOptionPane.OK_OPTION));
        Gui.run(() -> {
            // addRowSelectionInterval adds to the current selection, so rows 0 and 2 are removed
            // together, which leaves the middle row.
            table.addRowSelectionInterval(0, 0);
            table.addRowSelectionInterval(2, 2);
            sd.btnRemove.doClick();
        });
        assertEquals(1, table.getRowCount());
        assertEquals("03-12-2026", table.getValueAt(0, 0));
    }

    @Test
    void okWithTheFilterOnNeedsARange() throws Exception {
        // The filter is on and the table is empty, so OK refuses and the dialog stays open.
        Gui.click(Gui.button(sd.getContentPane(), JButton.class, "OK"));
        assertEquals("Please add date range", Gui.answer(JOptionPane.OK_OPTION));
        assertTrue(sd.isShowing());
    }

    @Test
    void closeOrCancelAsksThenClearsSaveAs() throws Exception {
        mf.saveAs = true;
        SwingUtilities.invokeLater(() -> sd.dispatchEvent(new WindowEvent(sd, WindowEvent.WINDOW_CLOSING)));
        // No keeps the dialog open and leaves saveAs untouched.
        Gui.answer(JOptionPane.NO_OPTION);
        assertTrue(sd.isShowing());
        assertTrue(mf.saveAs);
        // Cancel asks its own question; yes disposes the dialog and clears saveAs.
        Gui.click(Gui.button(sd.getContentPane(), JButton.class, "Cancel"));
        assertEquals("Do you want to cancel the changes?", Gui.answer(JOptionPane.YES_OPTION));
        Gui.waitUntil(() -> !sd.isDisplayable());
        // Cancel clears saveAs on the event thread just after dispose()
        assertFalse(Gui.onEdt(() -> mf.saveAs));
    }
}
