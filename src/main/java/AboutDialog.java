/*
 * Builds a non-resizable dialog of product and support details on a white panel whose parts are
 * all placed by absolute pixel bounds. The constructor adds images, text labels, two clickable
 * link labels and a close button, then calls init. init sets the licence-row label from the
 * parent's paid flag, so the parent must be a MainFrame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Only the licence-row label and the parent are kept in fields; every other component is local to
 * the constructor and fixed once built.
 */
public class AboutDialog extends JDialog {

    /**
     * Sits on the "Licensed to :" row at x 400, y 188; init decides its final text.
     */
    JLabel version;
    /**
     * Cast once in the constructor; init reads its paid flag each time it runs.
     */
    MainFrame mf;
    /**
     * Created during field initialisation, before the constructor body runs, so the constructor
     * can configure and add it straight away.
     */
    private final JPanel contentPanel = new JPanel();

    /**
     * Create the dialog.
     */
    public AboutDialog(final Frame parent, boolean modal) {
        super(parent,modal);
        // Throws ClassCastException unless the parent is a MainFrame or a subclass. A null parent
        // passes the cast, but init then throws NullPointerException when it reads paid.
        mf = (MainFrame) parent;
        setResizable(false);
        setTitle("Acme EMLX Converter");
        ImageIcon img = new ImageIcon(MainFrame.class.getResource("/main.png"));
        setIconImage(img.getImage());
        // Placed at (100,100), 498 by 310 pixels. The child bounds below are laid out for this
        // size, and resizing is turned off.
        setBounds(100, 100, 498, 310);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBackground(Color.WHITE);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // With no layout manager, each child needs explicit setBounds or it keeps a zero size and
        // does not appear.
        contentPanel.setLayout(null);
        
        JLabel top = new JLabel("");
        top.setIcon(new ImageIcon(MainFrame.class.getResource("/top.png")));
        // The header image fills the top 108 pixels, so the text rows start below it at y 119.
        top.setBounds(0, 0, 493, 108);
        contentPanel.add(top);
        
        JLabel bottom = new JLabel("");
        bottom.setIcon(new ImageIcon(MainFrame.class.getResource("/bottom2.png")));
        // Bottom strip from y 267 to 281, under the close button, which ends at y 255.
        bottom.setBounds(0, 267, 493, 14);
        contentPanel.add(bottom);
        
        final JButton btn = new JButton("");
        // Hover feedback swaps between two images; mouseExited restores the same image set below,
        // so both paths must keep the same resource name.
        btn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                btn.setIcon(new ImageIcon(MainFrame.class.getResource("/close-hvr-btn.png")));
            }
            @Override
            public void mouseExited(MouseEvent e) {
                btn.setIcon(new ImageIcon(MainFrame.class.getResource("/close.png")));
            }
        });
        btn.setFocusPainted(false);
        // Clicking disposes the dialog, releasing its native window resources.
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                   AboutDialog.this.dispose();
            }
        });
        btn.setIcon(new ImageIcon(MainFrame.class.getResource("/close.png")));
        btn.setBounds(220, 220, 74, 35);
        contentPanel.add(btn);
        
        JLabel lblProductInformation = new JLabel("Product Information");
        lblProductInformation.setFont(new Font("Calibri", Font.BOLD, 15));
        lblProductInformation.setBounds(315, 119, 125, 19);
        contentPanel.add(lblProductInformation);
        
        JLabel lblEdition = new JLabel("Edition :");
        lblEdition.setFont(new Font("Calibri", Font.PLAIN, 14));
        lblEdition.setBounds(315, 147, 46, 17);
        contentPanel.add(lblEdition);
        
        JLabel lblVersion = new JLabel("Version :");
        lblVersion.setFont(new Font("Calibri", Font.PLAIN, 14));
        lblVersion.setBounds(315, 167, 49, 17);
        contentPanel.add(lblVersion);
        
        JLabel lblLicensedTo = new JLabel("Licensed to :");
        lblLicensedTo.setFont(new Font("Calibri", Font.PLAIN, 14));
        lblLicensedTo.setBounds(315, 187, 70, 17);
        contentPanel.add(lblLicensedTo);
        
        JLabel lblNewLabel = new JLabel("Support Information");
        lblNewLabel.setFont(new Font("Calibri", Font.BOLD, 15));
        lblNewLabel.setBounds(15, 177, 126, 19);
        contentPanel.add(lblNewLabel);
        
        JLabel lblHome = new JLabel("Home");
        // Opens the page in the system default browser. IOException and URISyntaxException are
        // each logged at SEVERE with no message under the MainFrame logger name, and the dialog
        // stays open.
        lblHome.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    Desktop.getDesktop().browse(new URI("https://acme.example/"));
                } catch (IOException ex) {
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                } catch (URISyntaxException ex) {
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        // A JLabel has no link behaviour of its own, so the hand cursor and blue text are the only
        // cues that it can be clicked.
        lblHome.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lblHome.setForeground(Color.BLUE);
        lblHome.setFont(new Font("Calibri", Font.BOLD, 14));
        lblHome.setBounds(15, 200, 35, 17);
        contentPanel.add(lblHome);
        
        JLabel lblLive = new JLabel("Live Chat");
        // Same pattern as the Home label, with its own target page and the same logging of both
        // failure types.
        lblLive.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    Desktop.getDesktop().browse(new URI("http://messenger.providesupport.com/messenger/acme.html"));
                } catch (IOException ex) {
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                } catch (URISyntaxException ex) {
                    Logger.getLogger(MainFrame.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        });
        lblLive.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        lblLive.setForeground(Color.BLUE);
        lblLive.setFont(new Font("Calibri", Font.BOLD, 14));
        lblLive.setBounds(15, 220, 53, 17);
        contentPanel.add(lblLive);

        // Arrow markers, each 5 by 10 pixels, one per text row at y 127, 147 and 167: a1 to a3 at
        // x 235 and a4 to a6 at x 15.
        JLabel a1 = new JLabel("");
        a1.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
        a1.setBounds(235, 127, 5, 10);
        contentPanel.add(a1);
        
        JLabel a2 = new JLabel("");
        a2.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
        a2.setBounds(235, 147, 5, 10);
        contentPanel.add(a2);
        
        JLabel a3= new JLabel("");
        a3.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
        a3.setBounds(235, 167, 5, 10);
        contentPanel.add(a3);
        
        JLabel lblStandard = new JLabel("Standard");
        lblStandard.setFont(new Font("Calibri", Font.PLAIN, 14));
        lblStandard.setBounds(400, 147, 51, 17);
        contentPanel.add(lblStandard);
        
        // Fixed text that no field refers to; init never changes it.
        JLabel label = new JLabel("19.0");
        label.setFont(new Font("Calibri", Font.PLAIN, 14));
        label.setBounds(400, 168, 25, 17);
        contentPanel.add(label);
        
        // "Demo" is only the starting text, because init overwrites it before the constructor
        // returns.
        version = new JLabel("Demo");
        version.setFont(new Font("Calibri", Font.PLAIN, 14));
        version.setBounds(400, 188, 34, 17);
        contentPanel.add(version);
        
        JLabel a4 = new JLabel("");
        a4.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
        a4.setBounds(15, 127, 5, 10);
        contentPanel.add(a4);
        
        JLabel a5 = new JLabel("");
        a5.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
        a5.setBounds(15, 147, 5, 10);
        contentPanel.add(a5);
        
        JLabel a6 = new JLabel("");
        a6.setIcon(new ImageIcon(MainFrame.class.getResource("/arrow.png")));
        a6.setBounds(15, 167, 5, 10);
        contentPanel.add(a6);

        JLabel lblEmlConverter = new JLabel("EMLX Converter");
        lblEmlConverter.setFont(new Font("Calibri", Font.BOLD, 14));
        lblEmlConverter.setBounds(15, 120, 102, 17);
        contentPanel.add(lblEmlConverter);

        JLabel lblCopyrightcAryson = new JLabel("Copyright (C) Acme");
        lblCopyrightcAryson.setFont(new Font("Calibri", Font.PLAIN, 14));
        lblCopyrightcAryson.setBounds(15, 145, 182, 17);
        contentPanel.add(lblCopyrightcAryson);
        
        // Must come after version is created above; an earlier call would hit a null label.
        init();
        
    }
    /**
     * Reads mf.paid at each call, so calling it again after the flag changes refreshes the label.
     * For example, paid true gives "Full" and false gives "Demo".
     */
    public void init() {
        if (mf.paid==true) {
           version.setText("Full");
        } else {
          version.setText("Demo");
        }
    }
}
