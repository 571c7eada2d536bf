/*
 * Builds a dialog that collects save options and writes them into the MainFrame that owns it. The
 * user can turn on a date filter, pick start and end dates, and add each pair as a row of a
 * read-only table. The user also picks a naming scheme, passed on as a combo-box index, and can
 * toggle a folder option. Apply copies the index to main.indexCB, parses the table rows into
 * main.from and main.to when the filter is on, and sets main.saveAs. Cancel, or closing the
 * window, clears main.saveAs only after a Yes. The constructor builds every component and then
 * calls init, which adjusts texts and enablement by main.getSaveAs().
 */
import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class SaveDialog extends JDialog {
    private final JPanel contentPanel = new JPanel();
    /**
     * Both choosers start disabled and are switched on and off together by the Date Filter
     * checkbox.
     */
    JDateChooser fromCal;
    JDateChooser toCal;
    private JTable dateTable;
    JButton btnAdd, btnRemove;
    JLabel lblNamingConvention;
    JComboBox nameComboBox;
    JCheckBox chckbxFolderFilter;
    /**
     * Mirrors of the two checkboxes, updated by their action listeners and read through
     * isDateFilter and isFolderFilter.
     */
    boolean dateFilter, folderFilter;
    int indexComboBox;
    Date from, to;
    /**
     * Target of every result this dialog produces: saveAs, indexCB and the from/to lists are
     * written straight into it.
     */
    MainFrame main;
    /**
     * Table cells hold dates as strings in this day-month-year form, so the duplicate check and
     * the Apply parsing both rely on this exact pattern.
     */
    DateFormat df = new SimpleDateFormat("dd-MM-yyyy");

    public SaveDialog(Frame parent, boolean modal) {
        super(parent, modal);
        // The parent must be a MainFrame; any other Frame makes this cast throw ClassCastException
        // before any component is built.
        main = (MainFrame) parent;
        setResizable(false);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                String warn = "Do you want to cancel the changes?";
                int ans = JOptionPane.showConfirmDialog(SaveDialog.this, warn, "Sample Mailbox Tool", JOptionPane.YES_NO_OPTION);
                // saveAs is cleared only on Yes; on No the dialog stays open with
                // its state intact.
                if (ans == JOptionPane.YES_OPTION) {
                    dispose();
                    main.saveAs = false;
                }
            }
        });
        // Without this the default close operation would hide the dialog whatever the user
        // answered in the confirm box above.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        if (main.paid) {
            setTitle("Sample Mailbox Tool v20.0(Full Version)");
        } else {
            setTitle("Sample Mailbox Tool v20.0(Demo Version)");
        }
        ImageIcon img = new ImageIcon(MainFrame.class.getResource("/main.png"));
        setIconImage(img.getImage());
        setBounds(100, 100, 506, 462);
        // A null layout means every component below is placed only by its setBounds coordinates.
        getContentPane().setLayout(null);
        contentPanel.setBackground(Color.WHITE);
        contentPanel.setBounds(0, 0, 500, 435);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel);
        contentPanel.setLayout(null);
        // Added to contentPanel before the bordered panel whose top edge it overlaps, so it gets
        // the higher Swing z-order and is painted above that border.
        final JCheckBox dateFilterCB = new JCheckBox("Date Filter");
        dateFilterCB.setBounds(21, 79, 85, 25);
        contentPanel.add(dateFilterCB);
        dateFilterCB.setFocusPainted(false);
        dateFilterCB.setFont(new Font("Calibri", Font.PLAIN, 13));
        dateFilterCB.setBackground(Color.WHITE);
        dateFilterCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (dateFilterCB.isSelected()) {
                    fromCal.setEnabled(true);
                    toCal.setEnabled(true);
                    // dates can only be picked from the calendar popup, not typed
                    fromCal.getDateEditor().setEnabled(false);
                    toCal.getDateEditor().setEnabled(false);
                    btnAdd.setEnabled(true);
                    btnRemove.setEnabled(true);
                    dateFilter = true;
                } else {
                    // Turning the filter off leaves existing table rows in place; the Apply
                    // handler ignores them because it checks this checkbox again.
                    fromCal.setEnabled(false);
                    toCal.setEnabled(false);
                    dateFilter = false;
                    btnAdd.setEnabled(false);
                    btnRemove.setEnabled(false);
                }
            }
        });
        JPanel panel = new JPanel();
        panel.setBackground(Color.WHITE);
        // The title made only of spaces leaves a gap in the top border line where the Date Filter
        // checkbox sits.
        panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "                           ", TitledBorder.LEADING,
                TitledBorder.TOP, null, new Color(0, 0, 0)));
        panel.setBounds(10, 84, 479, 177);
        contentPanel.add(panel);
        panel.setLayout(null);
        JLabel lblFrom = new JLabel("From :");
        lblFrom.setFont(new Font("Calibri", Font.PLAIN, 13));
        lblFrom.setBounds(52, 30, 36, 17);
        panel.add(lblFrom);
        fromCal = new JDateChooser();
        fromCal.getCalendarButton().setFocusPainted(false);
        fromCal.setIcon(new ImageIcon(MainFrame.class.getResource("date-filter.png")));
        fromCal.getCalendarButton().setContentAreaFilled(false);
        fromCal.getCalendarButton().setBorderPainted(false);
        fromCal.setBounds(92, 26, 120, 20);
        panel.add(fromCal);
        fromCal.setEnabled(false);
        fromCal.setEnabled(false);
        JLabel lblTo = new JLabel("To :");
        lblTo.setFont(new Font("Calibri", Font.PLAIN, 13));
        lblTo.setBounds(217, 30, 21, 17);
        panel.add(lblTo);
        toCal = new JDateChooser();
        toCal.getCalendarButton().setFocusPainted(false);
        toCal.setIcon(new ImageIcon(MainFrame.class.getResource("date-filter.png")));
        toCal.getCalendarButton().setContentAreaFilled(false);
        toCal.getCalendarButton().setBorderPainted(false);
        toCal.setBounds(248, 27, 120, 20);
        panel.add(toCal);
        toCal.setEnabled(false);
        toCal.setEnabled(false);
        btnAdd = new JButton("");
        btnAdd.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                btnAdd.setIcon(new ImageIcon(MainFrame.class.getResource("/add-btn-hvr.png")));
            }

            public void mouseExited(MouseEvent e) {
                btnAdd.setIcon(new ImageIcon(MainFrame.class.getResource("/add-btn.png")));
            }
        });
        btnAdd.setFocusPainted(false);
        btnAdd.setIcon(new ImageIcon(MainFrame.class.getResource("/add-btn.png")));
        btnAdd.setBounds(378, 86, 81, 30);
        panel.add(btnAdd);
        btnAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Both choosers must hold a date; otherwise the "Please select date range" message
                // is shown and nothing is added.
                if ((fromCal.getDate() != null) && (toCal.getDate() != null)) {
                    boolean flag = true;
                    from = fromCal.getDate();
                    to = toCal.getDate();
                    // Formatting drops the time of day, so two picks on the same calendar days
                    // count as the same range in the comparison below.
                    String fromString = df.format(from);
                    String toString = df.format(to);
                    DefaultTableModel model = (DefaultTableModel) dateTable.getModel();
                    if (dateFilterCB.isSelected()) {
                        try {
                            // before() is strict, so a range whose start and end are the same
                            // instant is rejected as invalid, just like a reversed range.
                            if (from.before(to)) {
                                // The loop does not stop at the first match; flag only records
                                // that at least one existing row has the same start and end
                                // strings.
                                for (int i = 0; i < dateTable.getRowCount(); i++) {
                                    String tempFrom = "" + dateTable.getValueAt(i, 0);
                                    String tempTo = "" + dateTable.getValueAt(i, 1);
                                    if ((tempFrom.equals(fromString)) && (tempTo.equals(toString))) {
                                        JOptionPane.showMessageDialog(SaveDialog.this, "Selected date range already exists", "Sample Mailbox Tool",
                                                JOptionPane.INFORMATION_MESSAGE);
                                        flag = false;
                                    }
                                }
                            } else {
                                JOptionPane.showMessageDialog(SaveDialog.this, "Please enter a valid date range", "Sample Mailbox Tool", JOptionPane.INFORMATION_MESSAGE);
                                return;
                            }
                        } catch (Exception ex) {
                            JOptionPane.showMessageDialog(SaveDialog.this, "Please enter a valid date range", "Sample Mailbox Tool", JOptionPane.INFORMATION_MESSAGE);
                            return;
                        }
                        // A row is added only when the range is valid and no duplicate was found;
                        // each cell is a formatted string, not a Date.
                        if (flag == true) {
                            model.addRow(new Object[]{fromString, toString});
                            return;
                        }
                    }
                } else {
                    JOptionPane.showMessageDialog(SaveDialog.this, "Please select date range", "Sample Mailbox Tool", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
            }
        });
        btnAdd.setEnabled(false);
        btnRemove = new JButton("");
        btnRemove.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                btnRemove.setIcon(new ImageIcon(MainFrame.class.getResource("/remove-btn-hvr.png")));
            }

            public void mouseExited(MouseEvent e) {
                btnRemove.setIcon(new ImageIcon(MainFrame.class.getResource("/remove-btn.png")));
            }
        });
        btnRemove.setFocusPainted(false);
        btnRemove.setIcon(new ImageIcon(MainFrame.class.getResource("/remove-btn.png")));
        btnRemove.setBounds(378, 125, 81, 30);
        panel.add(btnRemove);
        btnRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DefaultTableModel model = (DefaultTableModel) dateTable.getModel();
                try {
                    // An empty table gets its own message, so "Please select date range" is shown
                    // only when rows exist but none is selected.
                    if (dateTable.getRowCount() == 0) {
                        JOptionPane.showMessageDialog(SaveDialog.this, "Table is not containing any items", "Sample Mailbox Tool", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    int rows[] = dateTable.getSelectedRows();
                    if (rows.length == 0) {
                        JOptionPane.showMessageDialog(SaveDialog.this, "Please select date range", "Sample Mailbox Tool", JOptionPane.INFORMATION_MESSAGE);
                    } else {
                        // each removal shifts the following rows up by one
                        for (int i = 0; i < rows.length; i++) {
                            // getSelectedRows returns indices in ascending order, so subtracting i
                            // corrects for the earlier removals: a selection of 1, 3 and 4 removes
                            // model rows 1, 2 and 2.
                            model.removeRow(rows[i] - i);
                        }
                    }

                } catch (Exception ex) {
                    System.out.println(e);
                }

            }
        });
        btnRemove.setEnabled(false);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setBounds(52, 57, 316, 109);
        panel.add(scrollPane);
        dateTable = new JTable();
        dateTable.setFont(new Font("Calibri", Font.PLAIN, 13));
        dateTable.setModel(
                new DefaultTableModel(null, new String[]{"Start Date", "End Date"}) {
            // Both columns are non-editable, so ranges can be changed only through the Add and
            // Remove buttons.
            boolean[] columnEditables = new boolean[]{
                false, false
            };

            public boolean isCellEditable(int row, int column) {
                return columnEditables[column];
            }
        });
        // getValueAt reads view columns, so blocking column reordering keeps column 0 as the start
        // date and column 1 as the end date for the duplicate check and the Apply parsing.
        dateTable.getTableHeader().setReorderingAllowed(false);
        dateTable.getTableHeader().setFont(new Font("Calibri", Font.BOLD, 13));
        dateTable.setFillsViewportHeight(true);
        scrollPane.setViewportView(dateTable);
        JPanel panel_2 = new JPanel();
        panel_2.setBackground(Color.WHITE);
        panel_2.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "", TitledBorder.LEADING,
                TitledBorder.TOP, null, new Color(0, 0, 0)));
        panel_2.setBounds(10, 272, 479, 107);
        contentPanel.add(panel_2);
        panel_2.setLayout(null);
        lblNamingConvention = new JLabel("Naming Convention :");
        lblNamingConvention.setFont(new Font("Calibri", Font.PLAIN, 13));
        lblNamingConvention.setBounds(10, 29, 117, 17);
        panel_2.add(lblNamingConvention);
        nameComboBox = new JComboBox();
        nameComboBox.setFont(new Font("Calibri", Font.BOLD, 13));
        nameComboBox.setBounds(177, 26, 212, 23);
        panel_2.add(nameComboBox);
        // Only the selected index reaches MainFrame, so the order of these items is part of the
        // contract with whatever reads main.indexCB.
        nameComboBox.addItem("Subject");
        nameComboBox.addItem("Date(DD-MM-YYYY)");
        nameComboBox.addItem("Date(DD-MM-YYYY)+Subject");
        nameComboBox.addItem("Subject+Date(DD-MM-YYYY");
        nameComboBox.addItem("From+Subject");
        nameComboBox.addItem("Subject+From");
        nameComboBox.addItem("AutoIncrement");
        chckbxFolderFilter = new JCheckBox("Maintain Folder hierarchy");
        chckbxFolderFilter.setFocusPainted(false);
        chckbxFolderFilter.setBounds(10, 66, 400, 25);
        panel_2.add(chckbxFolderFilter);
        chckbxFolderFilter.setFont(new Font("Calibri", Font.PLAIN, 13));
        chckbxFolderFilter.setBackground(Color.WHITE);
        // Only keeps folderFilter in step with the checkbox; the value leaves the dialog solely
        // through isFolderFilter.
        chckbxFolderFilter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (chckbxFolderFilter.isSelected()) {
                    folderFilter = true;
                } else {
                    folderFilter = false;
                }
            }
        });
        JButton okButton = new JButton("");
        okButton.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent arg0) {
                okButton.setIcon(new ImageIcon(MainFrame.class.getResource("/apply-btn-hvr.png")));
            }

            public void mouseExited(MouseEvent e) {
                okButton.setIcon(new ImageIcon(MainFrame.class.getResource("/apply-btn.png")));
            }
        });
        okButton.setFocusPainted(false);
        okButton.setIcon(new ImageIcon(MainFrame.class.getResource("/apply-btn.png")));
        okButton.setBounds(159, 396, 81, 30);
        contentPanel.add(okButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // This is set before any check, so it is already true when the empty-table message
                // below keeps the dialog open.
                main.saveAs = true;
                // Each table cell holds only the day, so a time is appended before parsing with
                // this longer pattern.
                DateFormat df2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                main.indexCB = nameComboBox.getSelectedIndex();
                if (dateFilterCB.isSelected()) {
                    if (dateTable.getRowCount() != 0) {
                        // each range covers its start day from 00:00 up to 23:59 of its end day
                        for (int i = 0; i < dateTable.getRowCount(); i++) {
                            try {
                                String tempFrom = "" + dateTable.getValueAt(i, 0);
                                Date x = df2.parse(tempFrom + " 00:00");
                                // Dates are appended to MainFrame's lists, and matching start and
                                // end dates share the same index, one pair per table row.
                                main.from.add(x);
                                String tempTo = "" + dateTable.getValueAt(i, 1);
                                Date y = df2.parse(tempTo + " 23:59");
                                main.to.add(y);
                            } catch (ParseException ex) {
                                Logger.getLogger(SaveDialog.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                        main.saveAs = true;
                        dispose();
                    } else {
                        JOptionPane.showMessageDialog(SaveDialog.this, "Please add date range", "Sample Mailbox Tool", JOptionPane.INFORMATION_MESSAGE);
                    }
                } else {
                    // With the date filter off, the table is ignored, main.from and main.to are
                    // left untouched, and saveAs stays true.
                    dispose();
                }
            }
        });
        okButton.setActionCommand("OK");
        // Pressing Enter anywhere in the dialog triggers Apply.
        getRootPane().setDefaultButton(okButton);
        JButton cancelButton = new JButton("");
        cancelButton.addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                cancelButton.setIcon(new ImageIcon(MainFrame.class.getResource("/cancel-btn-hvr.png")));
            }

            public void mouseExited(MouseEvent e) {
                cancelButton.setIcon(new ImageIcon(MainFrame.class.getResource("/cancel-btn.png")));
            }
        });
        cancelButton.setFocusPainted(false);
        cancelButton.setIcon(new ImageIcon(MainFrame.class.getResource("/cancel-btn.png")));
        cancelButton.setBounds(249, 396, 81, 30);
        contentPanel.add(cancelButton);
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String warn = "Do you want to cancel the changes?";
                // Same outcome as closing the window: only Yes disposes the dialog and clears
                // saveAs, and No leaves every choice in place.
                int ans = JOptionPane.showConfirmDialog(SaveDialog.this, warn, "Sample Mailbox Tool", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(MainFrame.class.getResource("/about-icon.png")));
                if (ans == JOptionPane.YES_OPTION) {
                    dispose();
                    main.saveAs = false;
                }
            }
        });
        cancelButton.setActionCommand("Cancel");
        // The top and bottom banner images are added last, so they get the lowest z-order and stay
        // behind the buttons and panels that overlap them.
        JLabel top = new JLabel("");
        top.setBounds(0, 0, 500, 73);
        top.setIcon(new ImageIcon(SaveDialog.class.getResource("/topbar2.png")));
        contentPanel.add(top);
        JLabel bottom = new JLabel("");
        bottom.setIcon(new ImageIcon(SaveDialog.class.getResource("/bottombar.png")));
        bottom.setBounds(0, 390, 567, 45);
        contentPanel.add(bottom);
        init();
    }

    /**
     * Runs once at the end of the constructor, after every component it touches exists.
     */
    public void init() {
        // The mode code from main.getSaveAs() changes only the checkbox label here; folderFilter
        // is still just a true/false value.
        if (main.getSaveAs() == 1) {
            chckbxFolderFilter.setText("Create Separate MBOX files for Folders");
        } else {
            chckbxFolderFilter.setText("Maintain Folder hierarchy");
        }
        // For these four mode codes the naming combo is disabled but keeps its selection, and
        // Apply still copies that index into main.indexCB.
        if (main.getSaveAs() == 1 || main.getSaveAs() == 5 || main.getSaveAs() == 11 || main.getSaveAs() == 13) {
            lblNamingConvention.setEnabled(false);
            nameComboBox.setEnabled(false);
        }
        // On any OS whose name does not contain "windows", both calendar popups get a fixed 250 by
        // 150 preferred size.
        if (!System.getProperty("os.name").toLowerCase().contains("windows")) {
            fromCal.getJCalendar().setPreferredSize(new Dimension(250, 150));
            toCal.getJCalendar().setPreferredSize(new Dimension(250, 150));
        }
    }

    public int getIndexComboBox() {
        return indexComboBox;
    }

    /**
     * True only while the Date Filter checkbox is ticked, whether or not any ranges were added to
     * the table.
     */
    public boolean isDateFilter() {
        return dateFilter;
    }

    /**
     * Reflects the last state of the folder checkbox, even when the dialog was cancelled.
     */
    public boolean isFolderFilter() {
        return folderFilter;
    }
}
