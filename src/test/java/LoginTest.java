/*
 * Runs the login dialogs end to end against a GreenMail server. Each test opens a fresh main
 * window, picks an account type by combo index, fills in and submits the dialog, and answers the
 * message boxes it raises. Success is judged by the login window closing, the save dialog opening
 * and the main window's saveAs and client fields. Failures are judged by the text of the error
 * box.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Logs in against GreenMail, the local stand-in for the providers' IMAP servers, which the build's
 * hosts file points their names at.
 */
class LoginTest {

    static GreenMail mail;
    MainFrame mf;

    @BeforeAll
    static void startServer() {
        // IMAPS on 993 serves the provider logins, since ImapClient picks TLS only on that port;
        // plain IMAP on 3143 serves the custom-server test.
        mail = new GreenMail(new ServerSetup[]{new ServerSetup(993, "127.0.0.1", "imaps"), new ServerSetup(3143, "127.0.0.1", "imap")});
        mail.start();
        // One account serves every test: the server lives for the whole class, while the main
        // window is rebuilt for each test.
        mail.setUser("user@example.com", "user@example.com", "secret");
    }

    @AfterAll
    static void stopServer() {
        mail.stop();
    }

    @BeforeEach
    void open() throws Exception {
        mf = Gui.mainFrame();
    }

    @AfterEach
    void close() throws Exception {
        Gui.closeAll();
    }

    /** Picks a save type in the main window and presses Convert. */
    void convert(int saveType) throws Exception {
        // saveType is the combo index, not the save code: 1 is Gmail (code 7) and 4 is IMAP (code
        // 10). Convert is clicked without waiting because it blocks on the modal login dialog.
        Gui.run(() -> Gui.all(mf.getContentPane(), JComboBox.class).get(0).setSelectedIndex(saveType));
        Gui.click(Gui.button(mf.getContentPane(), JButton.class, "Convert"));
    }

    static void fill(AuthenticationFrame af, String user, String password) throws Exception {
        Gui.run(() -> {
            // all() matches exact classes, so get(0) here is the address field and not the
            // JPasswordField.
            Gui.all(af.getContentPane(), JTextField.class).get(0).setText(user);
            Gui.all(af.getContentPane(), JPasswordField.class).get(0).setText(password);
        });
    }

    @Test
    void providerLoginHandsTheClientToTheMainWindow() throws Exception {
        convert(1);
        AuthenticationFrame af = Gui.window(AuthenticationFrame.class);
        // The note label stays hidden for Gmail; the Yahoo test expects it shown.
        assertFalse(af.lblMakeSure.isVisible());
        fill(af, "user@example.com", "secret");
        Gui.click(af.btnLogIn);
        SaveDialog sd = Gui.window(SaveDialog.class);
        // The login frame is disposed before the save dialog appears, and the main window now
        // holds the connected client.
        assertFalse(af.isDisplayable());
        assertTrue(mf.saveAs);
        assertNotNull(mf.client);
        // Non-MBOX targets get the folder-hierarchy label and an enabled naming choice, unlike
        // MBOX in MainFrameTest.
        assertEquals("Maintain Folder hierarchy", sd.chckbxFolderFilter.getText());
        assertTrue(sd.nameComboBox.isEnabled());
    }

    @Test
    void yahooShowsItsNoteAndClosingAsksFirst() throws Exception {
        convert(2);
        AuthenticationFrame af = Gui.window(AuthenticationFrame.class);
        assertTrue(af.lblMakeSure.isVisible());
        // Posted rather than dispatched directly, because the close confirmation blocks until it
        // is answered.
        SwingUtilities.invokeLater(() -> af.dispatchEvent(new WindowEvent(af, WindowEvent.WINDOW_CLOSING)));
        assertEquals("Do you want to close?", Gui.answer(JOptionPane.YES_OPTION));
        Gui.waitUntil(() -> !af.isDisplayable());
        // Closing the login leaves saveAs false, so Convert stops before the save dialog.
        assertFalse(mf.saveAs);
    }

    @Test
    void emptyFieldsAndABadAddressStartNoLogin() throws Exception {
        convert(3);
        AuthenticationFrame af = Gui.window(AuthenticationFrame.class);
        Gui.click(af.btnLogIn);
        // Outlook (index 3) with both fields empty is refused before any connection attempt.
        assertEquals("Please fill all the fields", Gui.answer(JOptionPane.OK_OPTION));
        fill(af, "user@example", "secret");
        Gui.click(af.btnLogIn);
        // "user@example" is refused as an address even though it contains an @.
        assertEquals("Please enter a valid email address", Gui.answer(JOptionPane.OK_OPTION));
        assertNull(af.l2);
    }

    @Test
    void wrongPasswordTellsABadLoginFromAMissingConnection() throws Exception {
        convert(1);
        AuthenticationFrame af = Gui.window(AuthenticationFrame.class);
        fill(af, "user@example.com", "secret");
        // the connectivity probe reaches this machine's port 80 through the hosts file
        try (ServerSocket probe = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"))) {
            // a certificate that is not trusted is no bad login
            System.clearProperty("mail.imaps.ssl.trust");
            try {
                Gui.click(af.btnLogIn);
                assertTrue(Gui.answer(JOptionPane.OK_OPTION).contains("certification path"));
            } finally {
                // Restored to "*" so that later logins accept the server's certificate again.
                System.setProperty("mail.imaps.ssl.trust", "*");
            }
            fill(af, "user@example.com", "wrong");
            Gui.click(af.btnLogIn);
            // A rejected password shows the frame's own errorMessage, unlike the certificate
            // failure above.
            assertEquals(af.errorMessage, Gui.answer(JOptionPane.OK_OPTION));
        }
        assertTrue(af.btnLogIn.isEnabled());
        assertFalse(mf.saveAs);
        // The probe socket is now closed and nothing listens on port 80, so this attempt stops at
        // the connectivity check.
        Gui.click(af.btnLogIn);
        assertEquals("Please establish internet connection", Gui.answer(JOptionPane.OK_OPTION));
        // After every failure the button is enabled again and the frame stays open for another
        // try.
        assertTrue(af.btnLogIn.isEnabled());
        assertTrue(af.isShowing());
    }

    @Test
    void customLoginReachesAPortOfItsOwn() throws Exception {
        convert(4);
        IMAPFrame frame = Gui.window(IMAPFrame.class);
        // In add order: the address, host and port fields.
        List<JTextField> fields = Gui.all(frame.getContentPane(), JTextField.class);
        JTextField port = fields.get(2);
        Gui.run(() -> {
            fields.get(0).setText("user@example.com");
            Gui.all(frame.getContentPane(), JPasswordField.class).get(0).setText("secret");
            // setText bypasses the key filter. The typed events then show the filter dropping 'x'
            // and keeping '3', which gives 3143.
            port.setText("314");
            for (char c : "x3".toCharArray()) {
                port.dispatchEvent(new KeyEvent(port, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            }
        });
        assertEquals("3143", port.getText());
        Gui.click(frame.btnLogIn);
        // The host is still empty, so the check for empty fields fires first.
        assertEquals("Please fill all the fields", Gui.answer(JOptionPane.OK_OPTION));
        // nothing listens there: a connection error, not a bad login
        Gui.run(() -> fields.get(1).setText("127.0.0.2"));
        try (ServerSocket probe = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"))) {
            Gui.click(frame.btnLogIn);
            // The error box names the unreachable host.
            assertTrue(Gui.answer(JOptionPane.OK_OPTION).contains("127.0.0.2"));
        }
        // localhost with port 3143 reaches the plain IMAP server, so the login succeeds and the
        // save dialog opens.
        Gui.run(() -> fields.get(1).setText("localhost"));
        Gui.click(frame.btnLogIn);
        Gui.window(SaveDialog.class);
        assertFalse(frame.isDisplayable());
        assertTrue(mf.saveAs);
        assertNotNull(mf.client);
    }
}
