package com.renroza.util.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * File related helper methods.
 */
public class FileToolkit {
	/**
	 * MEGA_BYTE constant.
	 */
	public static final long MEGA_BYTE = 1024L * 1024L;

	/**
	 * KILO_BYTE constant.
	 */
	public static final long KILO_BYTE = 1024L;

	/** instance of this class. */
	private static FileToolkit instance;

	/**
	 * Private singleton constructor.
	 */
	private FileToolkit() {
		super();
	}

	/**
	 * Singleton for the class {@link FileToolkit}.
	 * 
	 * @return instance of FileToolkit @see {@link FileToolkit}
	 */
	public static FileToolkit getInstance() {
		// The class holds no state, so if two threads race here, either instance they create
		// works.
		if (instance == null) {
			instance = new FileToolkit();
		}

		return instance;
	}

	/**
	 * Checks if a given amount of bytes is free in a given directory.
	 * 
	 * @param directory directory path.
	 * @param bytes amount of bytes.
	 * @return flag indicating the bytes can be stored
	 */
	public boolean hasEnoughSpace(final File directory, final long bytes) {
		// setLength below may make a sparse file that takes no blocks, so the free space is read too.
		boolean enoughSpace = directory.getUsableSpace() >= bytes;
		File tmpFile = null;
		RandomAccessFile raf = null;

		try {
			tmpFile = File.createTempFile("tmp", null, directory);
			raf = new RandomAccessFile(tmpFile.getCanonicalPath(), "rw");
			// setLength fails with IOException when the space cannot be reserved, so both this and
			// the free-space reading must pass for true.
			raf.setLength(bytes);
		} catch (IOException ioe) {
			enoughSpace = false;
		} finally {
			// -------------------------------
			// remove temp file by first
			// shortening its size to zero
			// and then erasing it on the
			// file system.
			// -------------------------------
			try {
				if (raf != null) {
					raf.setLength(0);
					raf.close();
				}
				if (tmpFile != null && tmpFile.exists()) {
					// The result of delete is not checked.
					tmpFile.delete();
				}
			} catch (IOException ioe) {
				// ignore me
			}
		}
		return enoughSpace;
	}

	/**
	 * Determines the file type from a given file e.g. "doc", "xml", "xls" or "csv".
	 * 
	 * @param file given file @see {@link File}
	 * @return file type string
	 */
	public String getFileTyp(final File file) {
		String fileType = "";

		if (file != null) {
			String fileName = file.getName();
			int beginIndex = fileName.lastIndexOf('.');
			// Requiring the dot after the first character gives ".profile" no type. "Report.DOC"
			// gives "doc", "a.tar.gz" gives "gz", and "name." gives "".
			if (beginIndex > 0) {
				fileType = fileName.substring(beginIndex + 1).toLowerCase();
			}
		}

		return fileType;
	}

	/**
	 * Determines the file types of given file list e.g. "doc", "xml" or "xls".
	 * 
	 * @param files file list @see {@link List}
	 * @return a list with unique file types
	 */
	public List determineFileTypes(final List files) {
		Iterator iter = null;
		List types = new ArrayList();
		String tmpType = "";
		File tmpFile = null;

		// Null or empty input returns an empty list, never null.
		if (files == null || files.size() <= 0) {
			return types;
		}

		iter = files.iterator();
		while (iter.hasNext()) {
			tmpFile = (File) iter.next();
			tmpType = getInstance().getFileTyp(tmpFile);

			// Types keep the order they were first seen in, and files without a type add nothing.
			if (tmpType.length() > 0 && !types.contains(tmpType)) {
				types.add(tmpType);
			}
		}

		return types;
	}
}
