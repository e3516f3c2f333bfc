package com.renroza.util.ee.fileupdown;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A Servlet for downloading files from the server to the browser.
 */
public class StreamingServlet extends HttpServlet {
	/** folder the served files are read from. */
	private static final String BASE_DIR = "c:\\";

	/** folder the files are served from: the context parameter baseDir, else BASE_DIR. */
	private String baseDir = BASE_DIR;

	/**
	 * Reads the folder to serve from the context init parameter baseDir.
	 */
	public void init() throws ServletException {
		if (getServletContext().getInitParameter("baseDir") != null) {
			baseDir = getServletContext().getInitParameter("baseDir");
		}
	}

	/**
	 * Get request.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		ServletContext context = getServletContext();
		// The requested name is appended to baseDir as is, so baseDir must end with a separator
		// for the name to land inside it; the default "c:\\" does.
		String fileName = baseDir + request.getParameter("file");
		String disposition = request.getParameter("dispo");
		File file = new File(fileName);

		// Canonical paths resolve ".." segments and links, so a name that leads outside baseDir is
		// answered with 403 before anything is opened.
		if (!isInside(new File(baseDir), file)) {
			context.log("Refused to serve " + fileName);
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
			return;
		}

		// The type comes from the container's mapping by file extension; an unmapped extension
		// gives 500 rather than a default type.
		String mimetype = context.getMimeType(fileName);

		if (mimetype == null) {
			context.log("Could not get MIME type of " + fileName);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}

		response.setContentType(mimetype);
		response.addHeader("Content-Disposition", disposition + ";filename="
				+ file.getName());
		response.setContentLength((int) file.length());
		FileInputStream fis = new FileInputStream(file);
		OutputStream out = response.getOutputStream();

		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = fis.read(buffer)) >= 0) {
				out.write(buffer, 0, len);
			}
		} finally {
			fis.close();
		}
		out.close();
	}

	/**
	 * Checks whether a file lies within a base directory.
	 */
	private static boolean isInside(File baseDir, File file) throws IOException {
		String base = baseDir.getCanonicalPath();
		// The trailing separator keeps a sibling from matching: with base "c:\data", the file
		// "c:\data2\x" would pass a plain prefix test.
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Clean up resources, if needed.
	 */
	public void destroy() {

	}
}
