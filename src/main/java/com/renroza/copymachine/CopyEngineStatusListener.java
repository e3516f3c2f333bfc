package com.renroza.copymachine;

import java.io.File;

/**
 * Transmits the current status of the copy operation to the user interface 
 * which listens for those messages so it's able to update itself.
 */
public abstract interface CopyEngineStatusListener {

	/**
	 * Called once before the destination is prepared.
	 */
	public abstract void startingCopyOperation();

	public abstract void finishedCopyOperation();

	public abstract void startingToCopyingFile(final File file);

	public abstract void finishedCopyingFile(File file);

	/**
	 * Called when free space is too low; the run stops afterwards.
	 */
	public abstract void outOfSpace();

}
