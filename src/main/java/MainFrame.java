/*
 * Builds the main window on the event thread and, on Convert, takes the user through up to two
 * steps: a login dialog for any mail account type, then the save options dialog. The dialogs write
 * their outcome into the package-private fields (saveAs, client, indexCB, from, to), and the
 * window reads those fields once each dialog returns. Convert resets saveAs and both range lists
 * first, so an earlier run's flag and ranges are not carried into the next one.
 */
import com.aspose.email.ImapClient;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Main window: the user picks a save type, and Convert runs the login it needs and then the save
 * options dialog. The dialogs report back through the fields below.
 */
public class MainFrame extends JFrame {

    private final JPanel contentPane = new JPanel();
    /**
     * Save-type codes the dialogs branch on, in the order of the combo box items.
     */
    private final int[] saveTypes = {1, 7, 8, 9, 10};
    private JComboBox saveTypeCB;
    /**
     * Fields without an access modifier are shared with the dialogs and tests in this package.
     * paid decides which edition the About dialog shows, as MainFrameTest shows.
     */
    boolean paid;
    boolean saveAs;
    ImapClient client;
    Logger logger = Logger.getLogger(MainFrame.class.getName());
    int indexCB;
    /**
     * Date-range bounds reported by the save dialog, one start and one end per added range. The
     * dialog stretches each range to whole days, with the start at 00:00 and the end at 23:59.
     */
    List<Date> from = new ArrayList<Date>();
    List<Date> to = new ArrayList<Date>();

    public static void main(String[] args) {
        // Swing components must be built on the event dispatch thread, hence invokeLater.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new MainFrame().setVisible(true);
            }
        });
    }

    public MainFrame() {
        setResizable(false);
        setTitle("Acme EMLX Converter");
        setIconImage(new ImageIcon(MainFrame.class.getResource("/main.png")).getImage());
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 360, 160);
        contentPane.setBackground(Color.WHITE);
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        // Null layout: every component is placed by its own setBounds, and the window is kept
        // non-resizable to match.
        contentPane.setLayout(null);

        JLabel lblSaveAs = new JLabel("Save As :");
        lblSaveAs.setFont(new Font("Calibri", Font.PLAIN, 14));
        lblSaveAs.setBounds(20, 30, 75, 17);
        contentPane.add(lblSaveAs);

        saveTypeCB = new JComboBox();
        saveTypeCB.setFont(new Font("Calibri", Font.BOLD, 13));
        saveTypeCB.setBounds(100, 26, 210, 24);
        contentPane.add(saveTypeCB);
        // Item order must stay aligned with saveTypes. Index 0, MBOX, maps to code 1 and skips the
        // login. Index 4, IMAP, maps to code 10 and opens IMAPFrame instead of
        // AuthenticationFrame.
        saveTypeCB.addItem("MBOX");
        saveTypeCB.addItem("Gmail");
        saveTypeCB.addItem("Yahoo");
        saveTypeCB.addItem("Outlook");
        saveTypeCB.addItem("IMAP");

        JButton btnConvert = new JButton("Convert");
        btnConvert.setFocusPainted(false);
        btnConvert.setFont(new Font("Calibri", Font.BOLD, 14));
        btnConvert.setBounds(100, 72, 100, 30);
        contentPane.add(btnConvert);
        btnConvert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Reset before any dialog opens, because the checks below read saveAs after the
                // dialogs return. A stale true from an earlier conversion would let a closed login
                // fall through to the save dialog.
                saveAs = false;
                from.clear();
                to.clear();
                // A mail account needs a login first; the save options follow only when it
                // succeeded.
                if (getSaveAs() != 1) {
                    if (getSaveAs() == 10) {
                        new IMAPFrame(MainFrame.this, true).setVisible(true);
                    } else {
                        new AuthenticationFrame(MainFrame.this, true).setVisible(true);
                    }
                    // setVisible on these dialogs returns only once they close, so saveAs here is
                    // what the login dialog left. False means the login was closed or failed, and
                    // nothing more opens.
                    if (!saveAs) {
                        return;
                    }
                }
                SaveDialog sd = new SaveDialog(MainFrame.this, true);
                sd.setVisible(true);
                // The save dialog clears saveAs when cancelled, so only a confirmed choice is
                // logged. sd is still read for its folder option after it has closed.
                if (saveAs) {
                    logger.info("Save type " + getSaveAs() + ", naming convention " + indexCB + ", date ranges from " + from
                            + " to " + to + ", folder option " + sd.isFolderFilter());
                }
            }
        });

        JButton btnAbout = new JButton("About");
        btnAbout.setFocusPainted(false);
        btnAbout.setFont(new Font("Calibri", Font.BOLD, 14));
        btnAbout.setBounds(210, 72, 100, 30);
        contentPane.add(btnAbout);
        btnAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new AboutDialog(MainFrame.this, true).setVisible(true);
            }
        });
    }

    /**
     * Maps the combo index to its code; for example, index 3 (Outlook) gives 9. The first addItem
     * makes MBOX the selection, so the index is not -1 once the constructor has run.
     */
    public int getSaveAs() {
        return saveTypes[saveTypeCB.getSelectedIndex()];
    }
}
