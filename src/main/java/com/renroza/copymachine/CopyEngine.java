package com.renroza.copymachine;

import com.renroza.util.io.FileSystem;
import com.renroza.util.io.FileToolkit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

/**
 * Copies source files in random order into one destination directory, skipping names already there
 * and types not selected. It stops when free space would drop below the preserved amount.
 */
public class CopyEngine {

	/**
	 * Event codes that notifyListeners maps to listener callbacks.
	 */
	private static final int STATUS_START = 1;
	private static final int STATUS_FINISHED = 2;
	private static final int STATUS_FILE_START = 3;
	private static final int STATUS_FILE_FINISHED = 4;
	private static final int STATUS_OUT_OF_SPACE = 5;
	
	private final transient Collection fileTypes;
	private final transient List sourceFileList;
	private final transient File destinationDir;
	private final transient boolean clearDestinationDir;
	private final transient long preservedSpace;
	private final transient RenamePolicy renamePolicy;
	
	/**
	 * Checked once per file in the copy loop, so a stop takes effect after the current file.
	 */
	private transient boolean stopOperation = false;
	private final transient List statusListeners;
	
	/**
	 * The source list is copied, because files are removed from it while copying. The preserved
	 * space is in bytes, and 0 disables the space check.
	 */
	public CopyEngine(List sourceFileList, Collection fileTypes, File destinationDir, boolean clearDestinationDir, long preservedSpace, RenamePolicy renamePolicy) {
    this.statusListeners = new ArrayList();
    this.sourceFileList = new ArrayList(sourceFileList);
    this.fileTypes = fileTypes;
    this.destinationDir = destinationDir;
    this.clearDestinationDir = clearDestinationDir;
    this.preservedSpace = preservedSpace;
    this.renamePolicy = renamePolicy;
    if(preservedSpace == 0) {
    	Logger.getLogger(Constants.COPYMACHINE_LOGGER).info(Constants.LMSG_DONT_PRESERVE_SPACE);
    }
	}
	
	/**
	 * Does nothing if no file types are selected or the source list is empty. Nothing is sent to
	 * listeners in that case.
	 */
	public void copy() throws IOException {
		
    if( (fileTypes != null) && !(fileTypes.isEmpty()) && (sourceFileList.size() > 0) ) {
    	Iterator iter;
    	
			// This runs before the destination is cleared or scanned.
			notifyListeners(STATUS_START, null);
			
			// get the names of the destination files so we can compare them with the files
			//  in the source directory, as soon as a match occurs it means that the file has 
			//  already been copied
			Collection destinationFileList = prepareDestinationDir();
			// Only file names are compared, so a source file matches any destination file with the
			// same name in any subdirectory.
			iter = destinationFileList.iterator();
			List destinationFileNames = new ArrayList(destinationFileList.size());
			while(iter.hasNext()) {
				destinationFileNames.add(((File)iter.next()).getName());
			}
			
			// increase randomness by using additional runtime values
			Random random = new Random(System.currentTimeMillis()+Runtime.getRuntime().freeMemory());
			
			// get a random file from the list of sourceDir files, process and remove it, continue 
			while( !(sourceFileList.isEmpty()) && !stopOperation ) {
			  // The remainder keeps the sign of nextInt, so it lies between -(size-1) and size-1.
			  int nextRandomInt = random.nextInt();
			  int newIndex = nextRandomInt % sourceFileList.size();
			  
			  // make sure that there's no negative index
			  newIndex = (int)Math.sqrt(newIndex*newIndex);
			  
        // Every pass removes the chosen file unless space runs out, so the loop ends when the list
        // is empty or a stop is requested.
        File nextFile = (File)sourceFileList.get( newIndex );

			  processSingleFile(destinationFileNames, nextFile);
			}
			
			// This is also sent after a stop or after running out of space.
			notifyListeners(STATUS_FINISHED, null);
    }
	}
	
	/**
	 * Copies one file if it passes the space, duplicate and type checks. Skipped files are still
	 * removed from the source list.
	 */
	private void processSingleFile(List destinationFileNames, File nextFile) throws IOException {
  	// The duplicate check and the copy both use the name the rename policy gives.
  	String fileName = renamePolicy.rename(nextFile.getName());

  	// if not enough space is left on the storage device, the process is terminated
		if( (preservedSpace == 0) || (preservedSpace > 0) && enoughFreeSpace(nextFile) ) { 
			
			// don't even copy the file if it is already present in the destination directory
			if( !destinationFileNames.contains(fileName) ) {
				// make sure you only process files which the user has selected
				if(fileTypes.contains( FileToolkit.getInstance().getFileTyp(nextFile) )) {
		  		notifyListeners(STATUS_FILE_START, nextFile);
		  		try {
		  			copyFile(nextFile , new File(destinationDir, fileName) );
		  		}
		    	catch(IOException ioe) {
		    		// in case the space on a disk decreases so rapidly after initial free space check
		    		//  assume that there was not enough space to copy the file (i.e., that it is out 
		    		//  of space) and abort the process
		    		if((ioe.getMessage().indexOf("not enough space") > -1) || ioe.getMessage().indexOf("nicht genug Speicherplatz") > -1) {
		    			notifyListeners(STATUS_OUT_OF_SPACE, null);
		    			Logger.getLogger(Constants.COPYMACHINE_LOGGER).info(Constants.LMSG_OUT_OF_SPACE + this.destinationDir);
			  			stopCurrentOperation();
		    		}
		    		else {
		    			throw ioe;
		    		}
		    	}
		    	// This is also sent after an out-of-space failure, since only the copy step is
		    	// inside the try block.
		    	notifyListeners(STATUS_FILE_FINISHED, nextFile);
		    	// Recording the name prevents copying a second source file with the same name in
		    	// this run.
		    	destinationFileNames.add(fileName);
				}
			}
			// remove also processed files from the list of sourceDir files
			this.sourceFileList.remove( nextFile );
		} 
		else {
			// The file stays in the source list here, and the stop flag ends the loop.
			notifyListeners(STATUS_OUT_OF_SPACE, null);
			Logger.getLogger(Constants.COPYMACHINE_LOGGER).info(Constants.LMSG_OUT_OF_SPACE + this.destinationDir);
			stopCurrentOperation();
		}
  }
	
	/**
	 * Returns the files currently in the destination. When clearing is enabled, every file is
	 * deleted and an empty list is returned.
	 */
	private Collection prepareDestinationDir() throws IOException {
		List destinationFilesList = new FileSystem(destinationDir).getFilesRecursivly();
  	
    if(this.clearDestinationDir) {
    	// The loop walks backwards so that remove(i) does not shift the indexes still to be
    	// visited.
    	for(int i = destinationFilesList.size()-1; i >= 0; i--) {
    		File file = (File)destinationFilesList.get(i);
    		file.delete();
      	destinationFilesList.remove(i);
    	}
    	return destinationFilesList;
    }
    
    Logger.getLogger(Constants.COPYMACHINE_LOGGER).info(Constants.LMSG_FILES_FOUND_IN + destinationFilesList.size() + " in " + destinationDir.getCanonicalPath());
    
    return destinationFilesList;
	}
	
	private boolean enoughFreeSpace(File source) {
  	// Space is needed for the file plus the preserved amount. For example, a 2000-byte file with
  	// 1000 preserved needs 3000 bytes free.
  	return FileToolkit.getInstance().hasEnoughSpace(this.destinationDir, this.preservedSpace+source.length());
  }
	
  /**
   * Copies the file through channels. On failure both channels are closed, the partial destination
   * file is deleted, and the original exception is thrown again.
   */
  private void copyFile(File source, File destination) throws IOException {
  	
    FileChannel in = null;
    FileChannel out = null;
    IOException ioe = null;
    
    try {
      in = new FileInputStream(source).getChannel();
      // Opening this creates the destination file or truncates an existing one.
      out = new FileOutputStream(destination).getChannel();
      long size = in.size();
      // transferTo may move fewer bytes than asked (at most about 2 GB a call), so it is repeated
      // until the whole file is copied or nothing more moves.
      long position = 0;
      long count = 1;
      while ((position < size) && (count > 0)) {
        count = in.transferTo(position, size - position, out);
        position += count;
      }
    }
    catch (IOException caught) {
      ioe = caught;
    }
    finally {
      if( (in != null) && in.isOpen() ) {
      	in.close();
      }
      
      if( (out != null) && out.isOpen() ) {
      	out.close();
      }
    }
    
  	// delete all temporary files created by the aborted copy operation
  	if(ioe != null) {		
  		try {
  			destination.delete();
  		}
  		catch(Exception e) {
  			CopyMachine.logException(e);
  		}
  		
  		throw(ioe);
  	}
  }
  
  /**
   * Only sets a flag, so the copy loop stops before the next file starts.
   */
  public void stopCurrentOperation() {
  	this.stopOperation = true;
  }
  
	public void addStatusListener(CopyEngineStatusListener listener) {
		this.statusListeners.add(listener);
	}
	
	public void removeStatusListener(CopyEngineStatusListener listener) {
		this.statusListeners.remove(listener);
	}
	
	/**
	 * Runs on the thread that called copy(), so listeners updating the UI are called from that
	 * thread.
	 */
	private void notifyListeners(int status, File file) {
		synchronized(this.statusListeners) {
			Iterator iter = this.statusListeners.iterator();
			CopyEngineStatusListener listener = null;
			while(iter.hasNext()) {
				listener = (CopyEngineStatusListener)iter.next();
				switch(status) {
					case STATUS_START: 
						listener.startingCopyOperation();
						break;
					case STATUS_FINISHED: 
						listener.finishedCopyOperation();
						break;
					case STATUS_FILE_START: 
						listener.startingToCopyingFile(file);
						break;
					case STATUS_FILE_FINISHED: 
						listener.finishedCopyingFile(file);
						break;
					case STATUS_OUT_OF_SPACE:
						listener.outOfSpace();
						break;
				}
			}
		}
	}
}
