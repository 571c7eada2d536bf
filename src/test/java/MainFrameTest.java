/*
 * Drives the main window's two buttons. Convert is pressed with the default MBOX type, which goes
 * straight to the save dialog. About shows an edition label that follows the paid field. A logging
 * handler captures the line Convert writes, so its format and the values the dialog reported can
 * be checked.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class MainFrameTest {

    static Date date(int day, int hour, int minute) {
        // GregorianCalendar months count from zero, so 11 is December, which the table text in
        // SaveDialogTest shows as 12.
        return new GregorianCalendar(2026, 11, day, hour, minute).getTime();
    }

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    @Test
    void convertMboxHandsTheSaveOptionsToTheMainWindow() throws Exception {
        MainFrame mf = Gui.mainFrame();
        List<String> lines = new ArrayList<String>();
        // Captures the info line that Convert logs once the save dialog returns with saveAs set.
        mf.logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                lines.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        Gui.click(Gui.button(mf.getContentPane(), JButton.class, "Convert"));
        SaveDialog sd = Gui.window(SaveDialog.class);
        // All steps run in one event-thread task, since no message box is expected. A range is
        // added before OK, and the folder box is ticked so the log reports true.
        Gui.run(() -> {
            assertEquals("Create Separate MBOX files for Folders", sd.chckbxFolderFilter.getText());
            assertFalse(sd.nameComboBox.isEnabled());
            Gui.button(sd.getContentPane(), JCheckBox.class, "Date Filter").doClick();
            sd.fromCal.setDate(date(1, 15, 30));
            sd.toCal.setDate(date(10, 8, 0));
            sd.btnAdd.doClick();
            sd.chckbxFolderFilter.doClick();
            Gui.button(sd.getContentPane(), JButton.class, "OK").doClick();
        });
        // The listener logs only after the modal dialog returns, so the test waits for the line
        // rather than for a window.
        Gui.waitUntil(() -> !lines.isEmpty());
        assertTrue(mf.saveAs);
        assertEquals(0, mf.indexCB);
        // The dialog widens the range to whole days: the start time 15:30 is cut to 00:00, and the
        // end time 08:00 is raised to 23:59.
        assertEquals(List.of(date(1, 0, 0)), mf.from);
        assertEquals(List.of(date(10, 23, 59)), mf.to);
        assertEquals("Save type 1, naming convention 0, date ranges from " + mf.from + " to " + mf.to + ", folder option true",
                lines.get(0));
    }

    @Test
    void aboutShowsTheEditionAndCloses() throws Exception {
        MainFrame mf = Gui.mainFrame();
        JButton about = Gui.button(mf.getContentPane(), JButton.class, "About");
        Gui.click(about);
        AboutDialog demo = Gui.window(AboutDialog.class);
        assertEquals("Demo", demo.version.getText());
        Gui.click(Gui.all(demo.getContentPane(), JButton.class).get(0));
        Gui.waitUntil(() -> !demo.isDisplayable());

        mf.paid = true;
        Gui.click(about);
        // window() skips the first dialog, which is now disposed, so this is the one built after
        // paid became true.
        AboutDialog full = Gui.window(AboutDialog.class);
        assertEquals("Full", full.version.getText());
    }
}
