package com.renroza.util.io;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class contains filter and recursive methods to get a list of all files
 * the files in a directory tree.
 * 
 */
public class FileSystem {
	/** root directory. */
	private final transient File rootDir;

	/** filter for files. */
	private final transient ExcludeFilesFileFilter excludeFilesFilter = new ExcludeFilesFileFilter();

	/** filter for directories. */
	private final transient ExcludeDirectoriesFileFilter excludeDirectoriesFilter =
		new ExcludeDirectoriesFileFilter();

	/** canonical paths of the directories listed so far, so that a link back to one is not followed. */
	private final transient Set visitedDirectories = new HashSet();

	/**
	 * Constructor.
	 * <p>
	 * @param rootDir root directory of file system
	 */
	public FileSystem(final File rootDir) {
		super();

		this.rootDir = rootDir;
	}

	/**
	 * Returns a list of all files in system recursively.
	 * <p>
	 * @return list of all files in system recursively @ see {@link List}
	 */
	public List getFilesRecursivly() {
		List fileList = null;
		List dirList = new ArrayList();

		// Clearing the visited set lets a second call on the same instance list the tree again.
		// Because this state is shared, one instance must not run two listings at once.
		visitedDirectories.clear();
		getListOfSubDirectories(rootDir, dirList);
		// Directories are collected depth first, then each one's files are added in that order.
		fileList = new ArrayList(getListOfFiles(dirList));
		((ArrayList) fileList).trimToSize();

		return fileList;
	}

	/**
	 * Gets a list of sub directories for a to be sepcified parent directory. As this method is used
	 * recursively, the parent is called "start. The method refers to the {@link FileSystem}
	 * attribute {@link FileSystem#excludeFilesFilter}.
	 * <p>
	 * @param directory start directory
	 * @param directoriesList list of directories to be filled up in this method
	 * @see FileFilter
	 */
	private void getListOfSubDirectories(final File directory, final List directoriesList) {
		String canonicalPath;
		try {
			// The canonical path makes a directory reached by two paths count once. If it cannot
			// be had, the absolute path is used, which does not resolve links.
			canonicalPath = directory.getCanonicalPath();
		} catch (IOException ioe) {
			canonicalPath = directory.getAbsolutePath();
		}
		// add returns false for a path seen before, which ends the recursion and keeps links that
		// point back up from looping. A root that is not a directory yields an empty list.
		if (directory.isDirectory() && visitedDirectories.add(canonicalPath)) {
			directoriesList.add(directory);
		} else {
			return;
		}

		// listFiles returns null when the directory cannot be read, and such a directory is
		// skipped.
		File[] subDirectories = directory.listFiles(excludeFilesFilter);

		if (subDirectories == null) {
			return;
		}
		for (int i = 0; i < subDirectories.length; i++) {
			getListOfSubDirectories(subDirectories[i], directoriesList);
		}
	}

	/**
	 * Method uses attribute {@link FileSystem#excludeDirectoriesFilter}.
	 * <p>
	 * @param directories list of directories
	 * @return list of all files in directory list
	 */
	private List getListOfFiles(final List directories) {
		List fileList = new ArrayList();

		for (int i = 0; i < directories.size(); i++) {
			File currentDirectory = ((File) directories.get(i));

			File[] filesInDirectory = currentDirectory.listFiles(excludeDirectoriesFilter);

			if (filesInDirectory == null) {
				continue;
			}

			for (int k = 0; k < filesInDirectory.length; k++) {
				fileList.add(filesInDirectory[k]);
			}
		}
		return fileList;
	}

	/**
	 * This class excludes all files that are not a sub directory.
	 * <p>
	 */
	private class ExcludeFilesFileFilter implements FileFilter {

		/**
		 * {@inheritDoc}
		 * 
		 * @see java.io.FileFilter#accept(File)
		 */
		public boolean accept(final File file) {
			return file.isDirectory();
		}
	}

	/**
	 * This class excludes all directories.
	 * <p>
	 */
	private class ExcludeDirectoriesFileFilter implements FileFilter {

		/**
		 * {@inheritDoc}
		 * 
		 * @see java.io.FileFilter#accept(File)
		 */
		public boolean accept(final File file) {
			return !file.isDirectory();
		}
	}
}
