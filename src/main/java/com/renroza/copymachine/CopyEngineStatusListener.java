package com.renroza.copymachine;

import java.io.File;

/**
 * Transmits the current status of the copy operation to the user interface 
 * which listens for those messages so it's able to update itself.
 */
public interface CopyEngineStatusListener {

	/**
	 * Called once before the destination is prepared.
	 */
	public void startingCopyOperation();

	public void finishedCopyOperation();

	public void startingToCopyingFile(final File file);

	public void finishedCopyingFile(File file);

	/**
	 * Called when free space is too low; the run stops afterwards.
	 */
	public void outOfSpace();

}
