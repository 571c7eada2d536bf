/*
 * Shows a login dialog that asks for an email address, a password, an IMAP host and a port, and
 * checks them against the mail server. The login button first checks that every field has text and
 * that the address matches a pattern. It then starts two threads: Load shows a spinner, and Load2
 * builds an ImapClient and lists the server's folders to prove the login works. On success Load2
 * stores the client and sets saveAs on the parent MainFrame, then closes the dialog. On failure it
 * clears saveAs, re-enables the button and reports the error.
 */
import com.aspose.email.ImapClient;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import jakarta.mail.AuthenticationFailedException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class IMAPFrame extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JTextField emailTF;
	private JPasswordField passTF;
	private JTextField imapHostTF;
	private JTextField imapPortTF;
	JLabel load;
	JButton btnLogIn;
	/**
	 * Each login attempt replaces these with new threads; they are kept only as references and
	 * never joined.
	 */
	Load l;
	Load2 l2;
	/**
	 * Shared with the parent: paid sets the title, and client and saveAs carry the login result
	 * back.
	 */
	MainFrame mf;
	private JLabel topBar;


	public IMAPFrame(Frame parent, boolean modal) {
		super(parent, modal);
		setResizable(false);
		// The parent must be a MainFrame, otherwise this cast throws ClassCastException before
		// anything else is built.
		mf = (MainFrame) parent;
		
		if (mf.paid)
			setTitle("Acme EMLX Converter v20.0(Full Version)");
		else
			setTitle("Acme EMLX Converter v20.0(Demo Version)");

		addWindowListener(new WindowAdapter() { //Closing of window
			public void windowClosing(WindowEvent e) {
				String warn = "Do you want to close?";
				int ans = JOptionPane.showConfirmDialog(IMAPFrame.this, warn, "Acme EMLX Converter",
						JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/about-icon.png")));

				// Any answer other than Yes keeps the dialog open.
				if (ans == JOptionPane.YES_OPTION) {
					dispose();
					// Closing without logging in tells the parent there is no client to save with.
					mf.saveAs = false;
				}
			}
		});
	

		// The window listener alone decides whether a close request really disposes the dialog.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setBounds(100, 100, 547, 344);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBackground(Color.WHITE);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With no layout manager every child is placed by its bounds, which is why the dialog is
		// not resizable.
		contentPanel.setLayout(null);

		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setBackground(Color.WHITE);
		panel.setBounds(23, 67, 498, 125);
		contentPanel.add(panel);
		panel.setLayout(null);

		JLabel lblEmailAddress = new JLabel("Email Address");
		lblEmailAddress.setBounds(10, 28, 78, 17);
		panel.add(lblEmailAddress);
		lblEmailAddress.setFont(new Font("Calibri", Font.PLAIN, 14));

		emailTF = new JTextField();
		emailTF.setBounds(112, 25, 374, 24);
		panel.add(emailTF);
		emailTF.setFont(new Font("Calibri", Font.PLAIN, 13));
		emailTF.setColumns(10);

		JLabel label_1 = new JLabel("Password");
		label_1.setBounds(35, 79, 53, 17);
		panel.add(label_1);
		label_1.setFont(new Font("Calibri", Font.PLAIN, 14));

		passTF = new JPasswordField();
		passTF.setBounds(112, 75, 374, 24);
		panel.add(passTF);

		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new TitledBorder(null, "", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel_1.setBackground(Color.WHITE);
		panel_1.setBounds(23, 203, 498, 50);
		contentPanel.add(panel_1);
		panel_1.setLayout(null);

		JLabel lblImap = new JLabel("IMAP Host");
		lblImap.setBounds(30, 17, 60, 17);
		panel_1.add(lblImap);
		lblImap.setFont(new Font("Calibri", Font.PLAIN, 14));

		imapHostTF = new JTextField();
		imapHostTF.setBounds(111, 14, 216, 24);
		panel_1.add(imapHostTF);
		imapHostTF.setFont(new Font("Calibri", Font.PLAIN, 13));
		imapHostTF.setColumns(10);

		JLabel lblPort = new JLabel("Port");
		lblPort.setBounds(347, 17, 24, 17);
		panel_1.add(lblPort);
		lblPort.setFont(new Font("Calibri", Font.PLAIN, 14));

		imapPortTF = new JTextField();
		// 993 is the standard port for IMAP over TLS.
		imapPortTF.setText("993");
		imapPortTF.setBounds(395, 14, 93, 24);
		panel_1.add(imapPortTF);
		imapPortTF.setFont(new Font("Calibri", Font.PLAIN, 14));
		
		imapPortTF.addKeyListener(new KeyAdapter() {
			@Override
			 public void keyTyped(KeyEvent e) {
			  // Only typed keys are filtered, so pasted text can still reach Integer.parseInt in
			  // Load2. A value such as "99999999999" overflows int, and both cases end up in
			  // Load2's catch.
			  char c = e.getKeyChar();
			  if((!Character.isDigit(c) &&
			     (c != KeyEvent.VK_BACK_SPACE) &&
			     (c != KeyEvent.VK_DELETE))) {
			    e.consume();
			  }
			}
		});
		
		imapPortTF.setColumns(10);

		btnLogIn = new JButton("");
		btnLogIn.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent arg0) {
				btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn-hvr.png")));
			}

			@Override
			public void mouseExited(MouseEvent e) {
				btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn.png")));
			}
		});
		btnLogIn.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/login-btn.png")));
		btnLogIn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {

				String emailRegex = "^[a-zA-Z0-9_+&*-]+(?:\\." + 
			            "[a-zA-Z0-9_+&*-]+)*@" + 
			            "(?:[a-zA-Z0-9-]+\\.)+[a-z" + 
			            "A-Z]{2,7}$";

			    Pattern pat = Pattern.compile(emailRegex);
				
				// A field holding only spaces counts as filled, because the check compares with
				// the empty string and does not trim.
				if (!emailTF.getText().equals("") && !passTF.getText().equals("") && !imapHostTF.getText().equals("")
						&& !imapPortTF.getText().equals("")) {
					if (!pat.matcher(emailTF.getText()).matches())
						JOptionPane.showMessageDialog(IMAPFrame.this, "Please enter a valid email address", "Acme EMLX Converter",
								JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/information.png")));
					else{
					// Disabling the button stops a second login from starting while one is
					// running. Only the failure path enables it again, because on success the
					// dialog is disposed.
					btnLogIn.setEnabled(false);
					l = new Load();
					l2 = new Load2();
					l.start();
					l2.start();
					}
				} else
					JOptionPane.showMessageDialog(IMAPFrame.this, "Please fill all the fields", "Acme EMLX Converter",
							JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/information.png")));
				
			}
		});
		btnLogIn.setFont(new Font("Calibri", Font.BOLD, 14));
		btnLogIn.setBounds(213, 261, 135, 35);
		contentPanel.add(btnLogIn);

		load = new JLabel("");
		load.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/pb.gif")));
		load.setBounds(168, 264, 30, 30);
		contentPanel.add(load);

		topBar = new JLabel("");
		topBar.setIcon(new ImageIcon(AuthenticationFrame.class.getResource("/topbar-imap.png")));
		topBar.setFont(new Font("Calibri", Font.BOLD, 14));
		topBar.setBounds(0, 0, 545, 50);
		contentPanel.add(topBar);
		// The spinner stays hidden until a login attempt starts.
		init();
	}

	public void init() {
		load.setVisible(false);
	}

	class Load extends Thread { //Run progress indefinitely
		public void run() {
			// The animated image moves by itself, so showing the label is all this thread has to
			// do.
			load.setVisible(true);
		}
	}
	
	class Load2 extends Thread { //Log in to the IMAP server and hand the client to the main frame
		public void run() {
			try{
				ImapClient client = new ImapClient();
				client.setHost(imapHostTF.getText());
				client.setPort(Integer.parseInt(imapPortTF.getText()));
				client.setUsername(emailTF.getText());
				client.setPassword(passTF.getText());
				// 30000 ms, so a host that connects but never answers fails the login in time.
				client.setTimeout(30000);
				// Listing folders forces a connection and an authentication. Any failure,
				// including a bad port or host, throws into the catch below, so success here means
				// the login works.
				client.listFolders("*");
				// The client and saveAs are set before dispose, so the parent already sees the
				// result when a modal dialog returns control to it.
				mf.client = client;
				mf.saveAs = true;	
				dispose();
			}catch(Exception ex){
				mf.saveAs = false;
				try{
					btnLogIn.setEnabled(true);
					load.setVisible(false);
					// A failed login is told apart from a missing connection by opening port 80 on
					// a public host with a 3000 ms limit: if that connects, a rejected login is
					// reported as invalid credentials and any other failure by its own message,
					// otherwise connect throws and the inner catch asks for a connection.
					try (Socket sock = new Socket()) {
						InetSocketAddress add = new InetSocketAddress("www.google.com", 80);
						sock.connect(add, 3000);
					}
					// A null parent centres the message on the screen. If the server rejected the
					// password, the user sees "Invalid Credentials"; otherwise the exception's own
					// message is shown.
					JOptionPane.showMessageDialog(null, ex instanceof AuthenticationFailedException ? "Invalid Credentials" : ex.getMessage(), "Acme EMLX Converter", JOptionPane.INFORMATION_MESSAGE,
							new ImageIcon(MainFrame.class.getResource("/information.png")));
				}catch(Exception e){
					JOptionPane.showMessageDialog(null, "Please establish internet connection", "Acme EMLX Converter", JOptionPane.INFORMATION_MESSAGE,
						new ImageIcon(MainFrame.class.getResource("/information.png")));
				}
				// The original login exception is logged on either path, after the user has been
				// told.
				Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);	
			}
		}
	}

}
