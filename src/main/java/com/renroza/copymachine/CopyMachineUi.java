/*
 * Provides the main Swing window where the user picks a source and destination directory, chooses
 * file types and settings, and starts or cancels a copy run on CopyMachine. The text fields and
 * the clear check box are bound to DefinitionBean properties, so edits reach the bean as they
 * happen. The file type check boxes are copied into the bean only when Copy is pressed. Directory
 * scanning and the copy itself run on new threads, and each Swing update they cause is posted back
 * to the event dispatch thread. As a CopyEngineStatusListener, the window turns copy progress
 * events into lines on the Output tab.
 */
package com.renroza.copymachine;

import com.renroza.util.io.FileToolkit;
import com.renroza.util.lang.StringToolkit;
import com.renroza.util.swing.CursorToolkit;
import com.renroza.util.swing.HeaderPanel;
import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.FormLayout;
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class CopyMachineUi
    extends JFrame
    implements CopyEngineStatusListener
{
    /**
     * Loaded once per class; a missing bundle or key makes getBundle or getString throw
     * MissingResourceException, so every key used here must exist before the window can be built.
     */
    private static final ResourceBundle bundle = ResourceBundle.getBundle(Constants.MSG_BUNDLE);

    private transient JPanel mainPanel;
    private transient JTabbedPane tabbedPane;
    private transient JPanel southPanel;
    private transient JPanel defintionPanel;
    private transient JPanel fileTypesPanel;
    private transient JPanel outputPanel;
    private transient JScrollPane outputScrollPane = null;
    /**
     * The output log is shared by all status callbacks and is changed only on the event dispatch
     * thread, through addMessageToOutput.
     */
    private final transient JTextArea outputTextArea = new JTextArea();
    private final transient JButton copyButton = new JButton(bundle.getString(Constants.UI_COPY_BUTTON_LABEL));
    private final transient JButton cancelButton = new JButton(bundle.getString(Constants.UI_CANCEL_BUTTON_LABEL));
    private final transient JTextField sourceTextField = new JTextField();
    private final transient JButton sourceButton = new JButton("..");
    private final transient JTextField destinationTextField = new JTextField();
    private final transient JButton destinationButton = new JButton("..");
    private final transient JTextField freeSpaceTextField = new JTextField();
    private final transient JTextField renameFromTextField = new JTextField();
    private final transient JTextField renameToTextField = new JTextField();
    private final transient JCheckBox clearCheckBox = new JCheckBox();

    /**
     * The window calls setSourceDir, getSourceFiles, copy and stopCopying on this engine.
     */
    private final transient CopyMachine copyMachine;
    /**
     * Holds the form's values: bindings update it as fields change, and the selected file types
     * are stored into it before each copy.
     */
    private final transient DefinitionBean definitionBean;

    /**
     * One chooser serves both path buttons, so each handler resets the current directory and
     * selection mode before showing it.
     */
    private transient JFileChooser fileChooser;

    /**
     * Both arguments are used during construction: getFileTypesPanel asks copyMachine for its
     * source files, and setDefaultUiValues reads the bean.
     */
    public CopyMachineUi(CopyMachine copyMachine, DefinitionBean definitionBean)
    {
        super();
        this.copyMachine = copyMachine;
        this.definitionBean = definitionBean;
        initialize();
        // Runs after initialize, when the fields already sit in their bound panel, and copies the
        // bean's current values into them.
        setDefaultUiValues();
    }

    private void initialize()
    {
        // The look and feel is set first, but the field components were already created by their
        // initializers, which is why updateComponentTreeUI runs at the end of this method.
        setLnf();
        setUiComponentDefaults();

        sourceTextField.setToolTipText(bundle.getString(Constants.UI_TTS_SOURCE));
        destinationTextField.setToolTipText(bundle.getString(Constants.UI_TTS_DESTINATION));
        freeSpaceTextField.setToolTipText(bundle.getString(Constants.UI_TTS_FREE_SPACE));
        renameFromTextField.setToolTipText(bundle.getString(Constants.UI_TTS_RENAME_FROM));
        renameToTextField.setToolTipText(bundle.getString(Constants.UI_TTS_RENAME_TO));
        clearCheckBox.setToolTipText(bundle.getString(Constants.UI_TTS_CLEAR_DESTINATION));

        // Each listener only forwards to a private handler, and all of them run on the event
        // dispatch thread.
        sourceButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                sourceFileChooserButtonActionPerformed();
            }
        });
        destinationButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                destinationFileChooserButtonActionPerformed();
            }
        });
        copyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                copyButtonActionPerformed();
            }
        });
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                cancelButtonActionPerformed();
            }
        });

        // Created after setLnf so the chooser is built under the chosen look and feel.
        fileChooser = new JFileChooser();

        // Closing the window ends the JVM.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource(
            "/resources/images/icon.png")));
        setContentPane(getMainPane());
        setTitle("CopyMachine V" + Constants.APP_VERSION + " by Jane Sample");
        // Reapplies the current look and feel to every component in the frame, including those
        // created before setLnf ran.
        SwingUtilities.updateComponentTreeUI(this);
    }

    private void setLnf()
    {
        // An os.name containing "Mac" or "OS X" selects the Aqua look and feel; any other platform
        // tries the skin theme pack on the class path. A failure is logged as a warning and the
        // previous look and feel stays in place.
        if (System.getProperty("os.name").indexOf("Mac") != -1
            || System.getProperty("os.name").indexOf("OS X") != -1)
        {
            try
            {
                UIManager.setLookAndFeel("apple.laf.AquaLookAndFeel");
            }
            catch (final Exception e)
            {
                Logger.getLogger(Constants.COPYMACHINE_LOGGER).log(Level.WARNING, Constants.LMSG_MAC_AQUA_FAILED, e);
            }
            Logger.getLogger(Constants.COPYMACHINE_LOGGER).info(Constants.LMSG_MAC_AQUA_LOADED);
        }
        else
        {
            // try to find and load the themepack
            try
            {
                // Any exception from reading the theme pack or installing the skin is handled by
                // the catch below.
                SkinLookAndFeel.setSkin(SkinLookAndFeel.loadThemePack(this.getClass()
                    .getResourceAsStream("/resources/aquathemepack.zip")));
                UIManager.setLookAndFeel(new SkinLookAndFeel());
                Logger.getLogger(Constants.COPYMACHINE_LOGGER).info(Constants.LMSG_CUSTOM_LNF_LOADED);
            }
            catch (final Exception e)
            {
                Logger.getLogger(Constants.COPYMACHINE_LOGGER).log(Level.WARNING, Constants.LMSG_CUSTOM_LNF_NOT_FOUND,
                    e);
            }
        }
    }

    /**
     * sets some defaults to UI elements
     */
    private void setUiComponentDefaults()
    {
        // Cancel stays disabled until a copy starts and is disabled again when the copy thread
        // ends or Cancel is pressed.
        cancelButton.setEnabled(false);
        // The 21 by 21 size matches the 21px last column of the definition form layout.
        sourceButton.setPreferredSize(new Dimension(21, 21));
        destinationButton.setPreferredSize(new Dimension(21, 21));
        freeSpaceTextField.setHorizontalAlignment(JTextField.RIGHT);
        renameFromTextField.setPreferredSize(new Dimension(75, 20));
        renameToTextField.setPreferredSize(new Dimension(75, 20));
        outputTextArea.setEditable(false);
    }

    private JPanel getMainPane()
    {
        // Built once, and later calls return the same panel: header at north, tabs in the center,
        // button bar at south, with a 5 pixel vertical gap.
        if (mainPanel == null)
        {
            final ImageIcon icon = new ImageIcon(this.getClass().getResource("/resources/images/header-icon.png"));

            mainPanel = new JPanel();
            mainPanel.setLayout(new BorderLayout(0, 5));
            mainPanel.add(new HeaderPanel(icon,
                                          bundle.getString(Constants.UI_HEADER_TITLE),
                                          bundle.getString(Constants.UI_HEADER_MESSAGE1),
                                          bundle.getString(Constants.UI_HEADER_MESSAGE2)),
                          BorderLayout.NORTH);

            // The tab and south getters build lazily, so calling each one twice here returns the
            // same instance.
            getTabbedPane().setBorder(Borders.DLU4_BORDER);
            getSouthPanel().setBorder(Borders.DLU4_BORDER);
            mainPanel.add(getTabbedPane(), BorderLayout.CENTER);
            mainPanel.add(getSouthPanel(), BorderLayout.SOUTH);
        }
        return mainPanel;
    }

    private JTabbedPane getTabbedPane()
    {
        if (tabbedPane == null)
        {
            tabbedPane = new JTabbedPane();
            // Tab order matters: copyButtonActionPerformed selects index 1, which is the Output
            // tab added second.
            tabbedPane.addTab(bundle.getString(Constants.UI_TABS_DEFINITION),
                              null,
                              getDefintionPanel(),
                              null);
            tabbedPane.addTab(bundle.getString(Constants.UI_TABS_OUTPUT),
                              null,
                              getOutputPanel(),
                              null);
        }
        return tabbedPane;
    }

    private JPanel getDefintionPanel()
    {
        if (defintionPanel == null)
        {
            // Nine columns: label, gap, wide field, gap, narrow centred column, gap, wide field,
            // gap, 21px button column. The row spec is empty because DefaultFormBuilder appends a
            // row for each line.
            final FormLayout layout = new FormLayout("left:pref, 4dlu, pref:grow, 4dlu, center:min, 4dlu, pref:grow, 4dlu, 21px", "");
            final DefaultFormBuilder builder = new DefaultFormBuilder(layout);
            builder.setDefaultDialogBorder();

            builder.appendSeparator(bundle.getString(Constants.UI_SEPARATORS_PATHS));
            builder.append(bundle.getString(Constants.UI_LABELS_SOURCE));
            // A span of 5 covers columns 3 to 7 (field, gap, narrow column, gap, field), leaving
            // column 9 for the 21px chooser button.
            builder.append(sourceTextField, 5);
            builder.append(sourceButton);
            builder.nextLine();
            builder.append(bundle.getString(Constants.UI_LABELS_DESTINATION));
            builder.append(destinationTextField, 5);
            builder.append(destinationButton);
            builder.nextLine();

            builder.appendSeparator(bundle.getString(Constants.UI_SEPARATORS_FILE_TYPES));
            // The label takes column 1 and the check box panel spans 7 columns, 3 through 9, to
            // the form's right edge.
            builder.append(bundle.getString(Constants.UI_LABELS_FILE_TYPES), getFileTypesPanel(), 7);
            builder.nextLine();

            builder.appendSeparator(bundle.getString(Constants.UI_SEPARATORS_SETTINGS));
            // The free space field lands in column 3 and the bytes label in the narrow column 5.
            builder.append(bundle.getString(Constants.UI_LABELS_FREE_SPACE), freeSpaceTextField);
            builder.append(bundle.getString(Constants.UI_LABELS_BYTES));
            builder.nextLine();
            // Rename row: the from field is in column 3, the "to" label in column 5 and the to
            // field in column 7.
            builder.append(bundle.getString(Constants.UI_LABELS_RENAME), renameFromTextField);
            builder.append(bundle.getString(Constants.UI_LABELS_RENAME_TO), renameToTextField);
            builder.nextLine();
            builder.append(bundle.getString(Constants.UI_LABELS_CLEAR_DESTINATION), clearCheckBox);

            defintionPanel = builder.getPanel();

            // Bound exactly once, inside the lazy initialiser, so each field gets a single
            // binding.
            bindDefinitionComponents();
        }
        return defintionPanel;
    }

    private void bindDefinitionComponents()
    {
        // The false argument makes each field commit to the bean while it is being edited rather
        // than on focus loss. The property names must match DefinitionBean's getters and setters;
        // freeSpace is a String property, so any text is accepted here and only Copy checks that
        // it parses.
        Bindings.bind(sourceTextField, new PropertyAdapter(definitionBean, "sourcePath"), false);
        Bindings.bind(destinationTextField, new PropertyAdapter(definitionBean, "destinationPath"), false);
        Bindings.bind(freeSpaceTextField, new PropertyAdapter(definitionBean, "freeSpace"), false);
        Bindings.bind(renameFromTextField, new PropertyAdapter(definitionBean, "renameFrom"), false);
        Bindings.bind(renameToTextField, new PropertyAdapter(definitionBean, "renameTo"), false);
        Bindings.bind(clearCheckBox, new PropertyAdapter(definitionBean, "clearDestination"));
    }

    private JPanel getFileTypesPanel()
    {
        if (fileTypesPanel == null)
        {
            // The field is assigned before fillFileTypesPanel runs because that method calls
            // getFileTypesPanel again; without the assignment that call would recurse forever.
            fileTypesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            fileTypesPanel.setToolTipText(bundle.getString(Constants.UI_TTS_FILE_TYPES));
            // The first fill uses whatever source files copyMachine holds at construction time.
            this.fillFileTypesPanel(FileToolkit.getInstance().determineFileTypes(
                copyMachine.getSourceFiles()));
        }
        return fileTypesPanel;
    }

    private JPanel getOutputPanel()
    {
        if (outputPanel == null)
        {
            outputPanel = new JPanel(new BorderLayout());
            outputPanel.add(getOutputScrollPane(), BorderLayout.CENTER);
        }
        return outputPanel;
    }

    private JScrollPane getOutputScrollPane()
    {
        if (outputScrollPane == null)
        {
            outputScrollPane = new JScrollPane();
            outputScrollPane.getViewport().add(outputTextArea, null);
        }
        return outputScrollPane;
    }

    private JPanel getSouthPanel()
    {
        if (southPanel == null)
        {
            final ButtonBarBuilder builder = new ButtonBarBuilder();
            // Glue pushes the buttons to the right, and gridded buttons share one width, with
            // Cancel to the left of Copy.
            builder.addGlue();
            builder.addGriddedButtons(new JButton[] {cancelButton,
                                                     copyButton});
            southPanel = builder.getPanel();
        }
        return southPanel;
    }

    public void setDefaultFocus()
    {
        // Public so the caller can put focus on Copy; requestFocusInWindow does not bring the
        // window itself forward.
        copyButton.requestFocusInWindow();
    }

    private void sourceFileChooserButtonActionPerformed()
    {
        // The chooser opens in the directory currently typed in the field.
        if (sourceTextField.getText() != null)
        {
            fileChooser.setCurrentDirectory(new File(sourceTextField.getText()));
        }
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // A save dialog is used in directory-only mode, and only the approve button leads on.
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            try
            {
                // Writing the canonical path into the field also updates the bean's sourcePath
                // through its binding; getCanonicalPath can throw IOException, which the catch
                // below logs.
                sourceTextField.setText(fileChooser.getSelectedFile().getCanonicalPath());
                // setSourceDir runs on its own thread so a slow directory scan does not block the
                // event dispatch thread.
                Thread setSourceDirThread = new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            CursorToolkit.startWaitCursor(getRootPane());
                            copyMachine.setSourceDir(new File(sourceTextField.getText()));
                            // Reading the types and rebuilding the check boxes touches Swing, so
                            // it is posted back to the event dispatch thread after setSourceDir
                            // returns.
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    try
                                    {
                                        List types = FileToolkit.getInstance().determineFileTypes(
                                            copyMachine.getSourceFiles());
                                        Logger.getLogger(Constants.COPYMACHINE_LOGGER)
                                        .info(
                                            Constants.LMSG_TYPES_FOUND
                                                + StringToolkit.getInstance().separateBy(types,
                                                                                         ", "));
                                        fillFileTypesPanel(types);
                                    }
                                    catch (final Exception e)
                                    {
                                        CopyMachine.logException(e);
                                    }
                                }
                            });
                        }
                        finally
                        {
                            // Placed in finally so the wait cursor is stopped even if setSourceDir
                            // throws.
                            CursorToolkit.stopWaitCursor(getRootPane());
                        }
                    }
                });
                setSourceDirThread.start();
            }
            catch (final Exception e1)
            {
                CopyMachine.logException(e1);
            }
        }
    }

    /**
     * Replaces the check boxes with one per entry of fileTypes, in list order, and checks a box
     * when the bean's file type list contains its type. For example, bean types [jpg] and found
     * types [jpg, png] give jpg checked and png unchecked; an empty list leaves the panel empty.
     */
    private void fillFileTypesPanel(List fileTypes)
    {
        // Old boxes are removed first so repeated source changes do not pile up.
        this.getFileTypesPanel().removeAll();

        String type = null;
        for (Iterator iter = fileTypes.iterator(); iter.hasNext();)
        {
            type = (String) iter.next();
            final JCheckBox checkBox = new JCheckBox(type);
            if ((this.definitionBean.getFileTypes() != null)
                && this.definitionBean.getFileTypes().contains(type))
            {
                checkBox.setSelected(true);
            }
            this.getFileTypesPanel().add(checkBox);
        }
        // Needed after children of an already shown container are added or removed.
        this.getFileTypesPanel().revalidate();
        this.getFileTypesPanel().repaint();
    }

    private void destinationFileChooserButtonActionPerformed()
    {
        // Same flow as the source chooser, but with no background scan.
        if (destinationTextField.getText() != null)
        {
            fileChooser.setCurrentDirectory(new File(destinationTextField.getText()));
        }
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            try
            {
                destinationTextField.setText(fileChooser.getSelectedFile().getCanonicalPath());
            }
            catch (final IOException e1)
            {
                CopyMachine.logException(e1);
            }
        }
    }

    private void copyButtonActionPerformed()
    {
        // The check reads the bean, which the binding keeps in step with the field; a null or
        // empty path stops here with an error dialog.
        if ((definitionBean.getDestinationPath() == null)
            || (definitionBean.getDestinationPath().length() == 0))
        {
            this.bringUpErrorMessage(bundle.getString(Constants.ERROR_NO_DESTINATION));
        }
        else
        {
            try
            {
                // The free space text must parse as a long, as CopyMachine.copy reads it, or the
                // NumberFormatException handler shows an error and no thread starts. The parsed
                // value itself is thrown away, and the bean keeps the text.
                Long.parseLong(freeSpaceTextField.getText());
                // The selection is stored before the thread starts, so this run's copy sees it.
                definitionBean.setFileTypes(this.getSelectedFileTypes());
                Thread copyThread = new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            // Only IOException is handled here; the finally block below resets the
                            // buttons in every case.
                            copyMachine.copy();
                        }
                        catch (final IOException ioe)
                        {
                            // Only the message is logged, then a general error dialog is shown on
                            // the event dispatch thread.
                            CopyMachine.logException(ioe.getMessage());
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    bringUpErrorMessage(bundle.getString(Constants.UI_ERROR_COPY_GENERAL));
                                }
                            });
                        }
                        finally
                        {
                            // Button state is reset on the event dispatch thread, whether copy()
                            // returns normally or throws, and only after this Copy handler is done.
                            SwingUtilities.invokeLater(new Runnable()
                            {
                                public void run()
                                {
                                    copyButton.setEnabled(true);
                                    cancelButton.setEnabled(false);
                                    copyButton.requestFocusInWindow();
                                }
                            });
                        }
                    }
                });
                copyThread.start();

                // These button changes run after start(), but the copy thread's reset is queued
                // behind this handler, so a very short copy still ends with Copy enabled.
                copyButton.setEnabled(false);
                cancelButton.setEnabled(true);
                cancelButton.requestFocusInWindow();
                // Clears the previous run's log; tab 1, the Output tab, then shows the progress.
                outputTextArea.setText("");
                tabbedPane.setSelectedIndex(1);
            }
            catch (final NumberFormatException nfe)
            {
                this.bringUpErrorMessage(bundle.getString(Constants.UI_ERROR_NON_NUMERIC_VALUE));
            }
        }
    }

    /**
     * Shows a modal dialog owned by this frame; its title is the fixed string "Error", not taken
     * from the bundle.
     */
    private void bringUpErrorMessage(String msg)
    {
        JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }

    private void cancelButtonActionPerformed()
    {
        // The buttons are reset at once, and the copy thread's own reset later sets the same state
        // again.
        copyMachine.stopCopying();
        copyButton.setEnabled(true);
        cancelButton.setEnabled(false);
        copyButton.requestFocusInWindow();
    }

    private void setDefaultUiValues()
    {
        // Fields are filled from the bean, one for one.
        sourceTextField.setText(definitionBean.getSourcePath());
        destinationTextField.setText(definitionBean.getDestinationPath());
        freeSpaceTextField.setText("" + definitionBean.getFreeSpace());
        renameFromTextField.setText(definitionBean.getRenameFrom());
        renameToTextField.setText(definitionBean.getRenameTo());
        clearCheckBox.setSelected(definitionBean.isClearDestination());
    }

    public void addMessageToOutput(final String msg)
    {
        // Callbacks may arrive off the event dispatch thread, so appending is posted to it;
        // invokeLater runs tasks in the order they were posted, which keeps lines in order.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                outputTextArea.append(msg);
                outputTextArea.append(Constants.LINE_SEPARATOR);
                // Moving the caret to the end scrolls the output to the newest line.
                outputTextArea.setCaretPosition(outputTextArea.getText().length());
            }
        });
    }

    /**
     * Every child of the file types panel is cast to AbstractButton, which holds because
     * fillFileTypesPanel adds only JCheckBoxes. Returns the labels of checked boxes in panel
     * order, or an empty list when none is checked.
     */
    private List getSelectedFileTypes()
    {
        List selectedFileTypes = new ArrayList();

        Component[] components = this.getFileTypesPanel().getComponents();
        AbstractButton tmpComponent = null;
        for (int i = 0; i < components.length; i++)
        {
            tmpComponent = (AbstractButton) components[i];
            if (tmpComponent.isSelected())
            {
                selectedFileTypes.add(tmpComponent.getText());
            }
        }
        return selectedFileTypes;
    }

    public void startingToCopyingFile(File file)
    {
        // If getCanonicalPath throws, this file's line is skipped and the exception goes no
        // further.
        try
        {
            // Integer division truncates, so a file smaller than FileToolkit.KILO_BYTE bytes
            // reports 0KB.
            long size = file.length() / FileToolkit.KILO_BYTE;
            this.addMessageToOutput(bundle.getString(Constants.UI_MSG_COPY_FILE_START) + " " + file.getCanonicalPath()
                + " ( " + size + "KB )...");
        }
        catch (final IOException e)
        {
            // do nothing
        }
    }

    /**
     * Finishing a single file adds nothing to the output.
     */
    public void finishedCopyingFile(File file)
    {
        // do nothing
    }

    /**
     * Appends the bundle's finish message to the Output tab.
     */
    public void finishedCopyOperation()
    {
        this.addMessageToOutput(bundle.getString(Constants.UI_MSG_COPY_FINISH));
    }

    /**
     * Appends the bundle's start message before any per-file lines.
     */
    public void startingCopyOperation()
    {
        this.addMessageToOutput(bundle.getString(Constants.UI_MSG_COPY_START));
    }

    /**
     * Reports lack of destination space as an output line, not a dialog.
     */
    public void outOfSpace()
    {
        this.addMessageToOutput(bundle.getString(Constants.UI_MSG_OUT_OF_SPACE));
    }

}
