package com.renroza.copymachine;

import com.renroza.util.io.FileSystem;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Supports users to copy files from different directories in a specified source 
 * directory to one destination directory after filtering all files which already
 * exist in the destination directory. Filter can be specified by file types, and 
 * also additional constraints (available free space, renaming policies) can be 
 * defined.
 */
public class CopyMachine {

	/**
	 * Held here so the shared logger, and the file handler attached to it, is not garbage collected.
	 */
	private static final Logger LOGGER = Logger.getLogger(Constants.COPYMACHINE_LOGGER);

	/**
	 * Holds the settings that are loaded at startup and saved before every copy.
	 */
	private final transient DefinitionBean definitionBean = new DefinitionBean();
	private final transient CopyMachineUi view;

	private transient List sourceFiles;
	private transient File sourceDir;
	
	private transient CopyEngine copyEngine;
	
	/**
	 * Initializes swing components
	 */
	public CopyMachine() {
		// setUpLogger has to be called first, otherwise exceptions won't be logged!
		setUpLogger();
		
  	try {
  		// This path is only logged here. Where the settings are actually loaded from is decided by
  		// load().
  		File propsFile = new File(System.getProperty("user.dir"), Constants.PROPERTIES_FILE_NAME);
			Logger.getLogger(Constants.COPYMACHINE_LOGGER).info( 
					Constants.LMSG_PROPS_LOADED + propsFile.getCanonicalPath() );
  	
      this.definitionBean.load();
      
      if(this.definitionBean.getSourcePath() != null) {
        // Scans the saved source directory at startup so the source file list is ready.
        this.setSourceDir(new File(this.definitionBean.getSourcePath()));
      }
    }
    catch (IOException e) {
    	logException(e);
    }
    
    // initialize the Swing UI
    try {
	    this.view = new CopyMachineUi(this, this.definitionBean);
      this.view.setSize(680, 450);
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      this.view.setLocation( (int)((dim.getWidth() - this.view.getWidth()) / 2),
                             (int)((dim.getHeight() - this.view.getHeight()) / 2) );
      this.view.setVisible(true);
      
      // Called after setVisible, once the window is showing.
      this.view.setDefaultFocus();
    }
    catch(RuntimeException re) {
    	logException(re);
    	// Thrown again after logging, so startup fails when the UI cannot be built.
    	throw re;
    }
    
    Logger.getLogger(Constants.COPYMACHINE_LOGGER).info(Constants.LMSG_INIT_DONE);
	}

	
	/**
	 * Sets up the logger for CopyMachine and the log file handler which is needed 
	 * to log error messages to a file.
	 */
	private void setUpLogger() {
    try {
      String logFile = System.getProperty("user.dir") + File.separator + Constants.LOG_FILE_NAME;
      Handler fileHandler = new FileHandler(logFile);
      fileHandler.setFormatter(new SimpleFormatter());
      LOGGER.addHandler(fileHandler);
      // Level.ALL makes info messages reach the file as well as errors.
      LOGGER.setLevel(Level.ALL);
      
      // remove the lock file of the log file handler when the application exits
      final File lockFile = new File(logFile + ".lck");
      lockFile.deleteOnExit();
      // deleteOnExit alone may not run, so the shutdown hook deletes the lock file as well.
      Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					if(lockFile.exists()) {
						lockFile.delete();
					}
				}
      });
    }
    catch (SecurityException se) {
      se.printStackTrace();
    }
    catch (IOException ioe) {
    	ioe.printStackTrace();
    }
  }
	
	/**
	 * Attempts to copy all files in the current source directory to the destination 
	 * directory which meet the respective settings.
	 * @throws IOException
	 */
	public void copy() throws IOException { 
		// Settings are saved even when there is nothing to copy or the destination is missing.
		this.definitionBean.save();

	  // sourceFiles is set only by setSourceDir; with no source directory set there are no files.
	  if((this.sourceFiles != null) && (this.sourceFiles.size() > 0)) {

	  	RenamePolicy policy = new RenamePolicy(definitionBean.getRenameFrom(), definitionBean.getRenameTo());
	  	
	    // don't complain if the value in the free space field is malformed,
	    //  assume 0 bytes in this case
	    long freeSpace = 0;
	    try {
	      // An empty or malformed value gives 0, which turns off the space check.
	      freeSpace = Long.parseLong(definitionBean.getFreeSpace());
	    }
	    catch(NumberFormatException nfe) {
	    }

	    File destination = null;
	    if(this.definitionBean.getDestinationPath() == null || this.definitionBean.getDestinationPath().length() == 0) {
	    	// The constant is a bundle key, not readable text.
	    	throw new IOException(Constants.ERROR_NO_DESTINATION);
	    }
    	destination = new File(this.definitionBean.getDestinationPath());
    	
    	// A new engine is created for each copy, and stopCopying acts on the most recent one.
    	copyEngine = new CopyEngine(sourceFiles, definitionBean.getFileTypes(), 
	    		destination, definitionBean.isClearDestination(), freeSpace, policy);
	    
	    copyEngine.addStatusListener(this.view);
	    copyEngine.copy();
	  }
	  else {
			this.view.addMessageToOutput( ResourceBundle.getBundle(Constants.MSG_BUNDLE).getString(Constants.UI_MSG_NO_FILES) );
	  }
	}
	
	/**
	 * Application starting point
	 * @param args Command line arguments, aren't needed in this case
	 */
  public static void main(String[] args) {
    new CopyMachine();
  }
	
  /**
   * Logs the bundle text for the key in English, or the key itself when it is missing from the
   * bundle.
   */
  public static void logException(String msgKey) {
  	String msg = null;
  	
  	try {
  		msg = ResourceBundle.getBundle(Constants.MSG_BUNDLE, Locale.ENGLISH).getString(msgKey);
  	}
  	catch(MissingResourceException mre) {
  		msg = msgKey;
  	}
  	
  	logException(new Exception(msg));
  }
	
  public static void logException(Exception exception) {
  	Logger.getLogger(Constants.COPYMACHINE_LOGGER).log(Level.SEVERE, "", exception);
  }

  public final void setSourceDir(File sourceDir) {
  	try {
    	// Rescans only when the canonical path changes, so setting the same directory again keeps
    	// the existing list.
    	if( (this.sourceDir == null) || !(this.sourceDir.getCanonicalPath().equals(sourceDir.getCanonicalPath())) ) {
  	    // The directory and its list are kept together, and only once the scan has succeeded.
  	    List files = new FileSystem(sourceDir).getFilesRecursivly();
  			Logger.getLogger(Constants.COPYMACHINE_LOGGER).info(Constants.LMSG_FILES_FOUND_IN 
  					+ files.size() + " in " + sourceDir.getCanonicalPath());
  	    this.sourceDir = sourceDir;
  	    this.sourceFiles = files;
    	}
  	}
  	catch(IOException ioe) {
  		CopyMachine.logException(ioe);
  	}
  }

	public List getSourceFiles() {
		return this.sourceFiles;
	}
  
	public void stopCopying() {
		// Requires that copy() has created an engine first.
		this.copyEngine.stopCurrentOperation();
	}
}
