/*
 * Runs a login dialog that checks an email address and password against an IMAP server and, on
 * success, hands the logged-in ImapClient to the parent. The parent's getSaveAs value of 7, 8 or 9
 * chooses both the header image in init and the IMAP host in Load2. A login click validates the
 * fields on the event thread, disables the button and starts two threads: Load shows the spinner
 * and Load2 attempts the login. Success stores the client in the parent, sets its saveAs flag true
 * and disposes the dialog. Failure re-enables the button and shows the error or a no-connection
 * message.
 */
import com.aspose.email.ImapClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.regex.Pattern;

import jakarta.mail.AuthenticationFailedException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class AuthenticationFrame extends JDialog {
    
    private final JPanel contentPanel = new JPanel();
    private JTextField userTF;
    private JPasswordField passTF;
    /**
     * Header image strip across the top, 450 by 50; init chooses the image.
     */
    JLabel AccountType;
    /**
     * Spinner to the left of the login button: hidden by init, shown by Load, hidden again when
     * Load2 fails.
     */
    JLabel load;
    /**
     * Disabled while an attempt runs, so a second click cannot start another pair of threads until
     * Load2 fails and enables it again.
     */
    JButton btnLogIn;
    /**
     * Third note line, made visible only when getSaveAs returns 8.
     */
    JLabel lblMakeSure;
    /**
     * A Thread can be started only once, so each accepted click creates new Load and Load2
     * instances here.
     */
    Load l;
    Load2 l2;
    /**
     * Cast in the constructor. Its paid flag, getSaveAs value and logger are read, and its client
     * and saveAs fields are written.
     */
    MainFrame mf;

    /**
     * Four lines joined with the platform line separator. It is shown only when login fails with
     * AuthenticationFailedException and the connectivity probe then succeeds.
     */
    String errorMessage = new StringBuilder("Authentication Error").append(System.lineSeparator()).append("Please enter valid email address and its password").append(System.lineSeparator()).append("Make sure you turn off \"Two step Authentication\"").append(System.lineSeparator()).append("and turn on \"Less Secured apps\"").toString();
    public AuthenticationFrame(final Frame parent, boolean modal) {
        super(parent,modal);
        setResizable(false);
        // Same precondition as the cast: the parent must be a MainFrame. Its paid flag picks the
        // title.
        mf = (MainFrame) parent;
        if (mf.paid==true) {
           setTitle("Acme EMLX Converter v20.0(Full Version)");
        } else {
          setTitle("Acme EMLX Converter v20.0(Demo Version)");
        }
        
        // The window's close control does nothing by itself. The listener below asks first, and
        // only Yes disposes the dialog and sets the parent's saveAs to false; No leaves everything
        // as it was.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                String warn = "Do you want to close?";
                int ans = JOptionPane.showConfirmDialog(AuthenticationFrame.this, warn, "Acme EMLX Converter", JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/about-icon.png")));
                if (ans == JOptionPane.YES_OPTION) {
                    AuthenticationFrame.this.dispose();
                    AuthenticationFrame.this.mf.saveAs = false;
                }
            }
        });
        // Dialog 455 by 386 at (100,100). The login panel and note panel below are placed by
        // absolute bounds inside it.
        setBounds(100, 100, 455, 386);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBackground(Color.WHITE);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        contentPanel.setLayout(null);
        
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        panel.setBackground(Color.WHITE);
        panel.setBounds(29, 59, 393, 150);
        contentPanel.add(panel);
        panel.setLayout(null);
        
        userTF = new JTextField();
        userTF.setBounds(105, 20, 248, 24);
        panel.add(userTF);
        userTF.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
              
            }
        });
        userTF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

            }
        });
        userTF.setFont(new Font("Calibri", Font.PLAIN, 13));
        userTF.setColumns(10);
               
        btnLogIn = new JButton("");
        btnLogIn.setFocusPainted(false);
        btnLogIn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn-hvr.png")));
            }
            @Override
            public void mouseExited(MouseEvent e) {
                btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn.png")));
            }
        });
        btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn.png")));
        btnLogIn.setFont(new Font("Calibri", Font.BOLD, 14));
        btnLogIn.setBounds(134, 105, 135, 35);
        panel.add(btnLogIn);
        
        
        passTF = new JPasswordField();
        passTF.setBounds(105, 61, 248, 24);
        panel.add(passTF);
        passTF.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
              
            }
        });
        passTF.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

            }
        });
        
       
        JLabel lblNewLabel = new JLabel("Email ID");
        lblNewLabel.setBounds(31, 23, 47, 17);
        panel.add(lblNewLabel);
        lblNewLabel.setFont(new Font("Calibri", Font.PLAIN, 14));
        
        JLabel lblPassword = new JLabel("Password");
        lblPassword.setBounds(25, 65, 53, 17);
        panel.add(lblPassword);
        lblPassword.setFont(new Font("Calibri", Font.PLAIN, 14));
        
        load = new JLabel("");
        load.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/pb.gif")));
        load.setBounds(91, 109, 30, 30);
        panel.add(load);
        
        // An echo char of 0 shows the typed characters as plain text. Unticking sets '*'
        // explicitly, not the look-and-feel default.
        final JCheckBox chckbxShowpassword = new JCheckBox("ShowPassword");
        chckbxShowpassword.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (chckbxShowpassword.isSelected()) {
                    passTF.setEchoChar((char) 0);
                } else {
                    passTF.setEchoChar('*');
                }
            }
        });
        chckbxShowpassword.setBackground(Color.WHITE);
        chckbxShowpassword.setBounds(275, 96, 97, 23);
        panel.add(chckbxShowpassword);
        
        btnLogIn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                
                // Local part is one or more of letters, digits and _+&*- in dot-separated groups.
                // The domain is one or more labels of letters, digits or hyphens, each followed by
                // a dot, then 2 to 7 letters. So a value with no dot after the @, or with a
                // one-letter final label, fails.
                String emailRegex = "^[a-zA-Z0-9_+&*-]+(?:\\."+
                                    "[a-zA-Z0-9_+&*-]+)*@" +
                                    "(?:[a-zA-Z0-9-]+\\.)+[a-z" +
                                    "A-Z]{2,7}$";
                
                Pattern pat = Pattern.compile(emailRegex);
                
                // The empty check runs first, so the format check only ever sees non-empty text.
                // Whitespace-only input counts as filled here and then fails the pattern.
                if (userTF.getText().equals("")||passTF.getText().equals("")) {
                    JOptionPane.showMessageDialog(AuthenticationFrame.this,"Please fill all the fields", "Acme EMLX Converter", JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information.png")));                    
                } else if (!pat.matcher(userTF.getText()).matches()) {
                    JOptionPane.showMessageDialog(AuthenticationFrame.this,"Please enter a valid email address", "Acme EMLX Converter", JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information.png")));
                
                } else {
                   // Only the failure path in Load2 enables the button again, because success
                   // disposes the dialog.
                   btnLogIn.setEnabled(false);   
                   l = new Load();
                   l2 = new Load2();
                   // Neither thread waits for the other, so the spinner appears while the login
                   // runs.
                   l.start();
                   l2.start();
                }   
            }
        });
        
        JPanel panel_1 = new JPanel();
        panel_1.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), " NOTE ", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        panel_1.setBackground(Color.WHITE);
        panel_1.setBounds(30, 220, 391, 116);
        contentPanel.add(panel_1);
        panel_1.setLayout(null);
        
        JLabel lblInCaseYou = new JLabel("In case you are having trouble . make sure you");
        lblInCaseYou.setBounds(68, 19, 259, 17);
        panel_1.add(lblInCaseYou);
        lblInCaseYou.setFont(new Font("Calibri", Font.PLAIN, 14));
        
        JLabel label_1 = new JLabel("1) Turn off  'Two Step Authentication'  ");
        label_1.setBounds(10, 47, 268, 20);
        panel_1.add(label_1);
        label_1.setFont(new Font("Calibri", Font.BOLD, 14));
        
        JLabel label_2 = new JLabel("2) Turn on acess to 'Less Secured Apps'");
        label_2.setBounds(10, 67, 265, 20);
        panel_1.add(label_2);
        label_2.setFont(new Font("Calibri", Font.BOLD, 14));
        
        lblMakeSure = new JLabel("3) Make sure that you are using  third party yahoo password");
        lblMakeSure.setVisible(false);
        lblMakeSure.setFont(new Font("Calibri", Font.BOLD, 14));
        lblMakeSure.setBounds(10, 87, 371, 14);
        panel_1.add(lblMakeSure);
        AccountType = new JLabel("");
        AccountType.setFont(new Font("Calibri", Font.BOLD, 14));
        AccountType.setBounds(0, 0, 450, 50);
        contentPanel.add(AccountType);
        // Must run after load, lblMakeSure and AccountType exist, since it sets all three.
        init();
       
    }
    /**
     * For any getSaveAs value other than 7, 8 or 9, the header stays empty and lblMakeSure keeps
     * the hidden state set in the constructor.
     */
    public void init() {
        load.setVisible(false);
        if (mf.getSaveAs()==7) {
         AccountType.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/topbar-g.png")));
         lblMakeSure.setVisible(false); 
       } else if (mf.getSaveAs()==8) {
         AccountType.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/topbar-y.png"))); 
         lblMakeSure.setVisible(true);
       } else if (mf.getSaveAs()==9) {
         AccountType.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/topbar-o.png")));
         lblMakeSure.setVisible(false);    
       }     
    }
    /**
     * Only makes the spinner visible, then ends at once.
     */
    class Load extends Thread {
        
        @Override
        public void run() {
            load.setVisible(true);
        }  
    }
    /**
     * Runs the blocking IMAP calls off the event thread, so the dialog keeps handling events while
     * waiting for the server.
     */
    class Load2 extends Thread {
        @Override
        public void run() {
            try {
                ImapClient client = new ImapClient();
                // The same getSaveAs value that chose the header image in init chooses the host
                // here.
                if (mf.getSaveAs()==7) {
                  client.setHost("imap.gmail.com");
                } else if (mf.getSaveAs()==8) {
                  client.setHost("imap.mail.yahoo.com");
                } else if(mf.getSaveAs()==9) {
                  client.setHost("imap-mail.outlook.com");
                }
                // 993 is the port registered for IMAP over TLS.
                client.setPort(993);
                client.setUsername(userTF.getText());
                client.setPassword(passTF.getText());
                // 30000 ms, so a server that connects but never answers fails the login in time.
                client.setTimeout(30000);
                // Listing every folder is what tests the credentials. The result is discarded, and
                // any failure, including a rejected login, goes to the catch block.
                client.listFolders("*");
                // Reached only after listFolders returns, so the client given to the parent here
                // has already passed that check.
                mf.client = client;
                mf.saveAs = true;
                AuthenticationFrame.this.dispose();

            } catch (Exception ex) {
                // The login error is logged as a warning, then saveAs is cleared so the parent is
                // left without a successful login.
                mf.logger.warning(ex.getMessage());
                mf.saveAs = false;
                 try {
                     // Done before the probe, so the user can retry as soon as the message is
                     // dismissed.
                     btnLogIn.setEnabled(true);
                     load.setVisible(false);
                     // Probe connectivity to tell a bad login apart from a missing connection
                     try (Socket sock = new Socket()) {
                         InetSocketAddress add = new InetSocketAddress("www.google.com",80);
                         // Waits at most 3000 ms; if it connects, the network works and a rejected
                         // login is shown as a login error, any other failure by its own message,
                         // while any exception here shows the no-connection message instead.
                         sock.connect(add, 3000);
                     }
                     // A null parent centres the message on the screen, not over the dialog. The
                     // dialog stays open for another try.
                     JOptionPane.showMessageDialog(null,ex instanceof AuthenticationFailedException ? errorMessage : ex.getMessage() ,"Acme EMLX Converter", JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information.png")));  
                 } catch (Exception e) {
                     // Reached when the probe cannot connect within 3000 ms or throws. This logs
                     // the probe's error; the login error was already logged above.
                     mf.logger.warning(e.getMessage());
                     JOptionPane.showMessageDialog(null,"Please establish internet connection" ,"Acme EMLX Converter", JOptionPane.INFORMATION_MESSAGE,new ImageIcon(MainFrame.class.getResource("/information.png")));  
                 }
                 
            }
        }
    }
    
}
