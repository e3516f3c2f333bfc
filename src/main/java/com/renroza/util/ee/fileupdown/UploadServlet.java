package com.renroza.util.ee.fileupdown;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.BodyPart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A Servlet for uploading Files from a browser to the App Server
 */
public class UploadServlet extends HttpServlet {
	private static final String CONTENT_TYPE = "text/html";

	/** folder test.pdf is stored in: the context parameter baseDir, else "c:\\". */
	private String baseDir = "c:\\";

	/**
	 * Reads the folder to store in from the context init parameter baseDir.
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
			throws ServletException, IOException {
		response.setContentType(CONTENT_TYPE);
		PrintWriter out = response.getWriter();
		out.println("<html>");
		out.println("<head><title>" + "uploadServlet" + "</title></head>");
		out.println("<body>");
		out
				.println("<p>The servlet has received a GET. This is the reply.</p>");
		out.println("</body></html>");
	}

	/**
	 * Post request. Gets the data from the request
	 * 
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		response.setContentType(CONTENT_TYPE);
		PrintWriter out = response.getWriter();

		Properties props = System.getProperties();
        Session session = Session.getDefaultInstance(props, null);

        try {
            String contentTypeTitle = "Content-Type: ";
            // MimeMessage expects a header block ended by a blank line, so the request's
            // Content-Type header, which carries the boundary, is put in front of the body.
            String mimeParameter = contentTypeTitle + request.getContentType() + "\n\n";

            // The MIME parameter plus the InputStream from the
            // HttpServletRequest are read into a SequenceInputStream
            // to be used as the InputStream for the MimeMessage
            InputStream byteStream =
              new SequenceInputStream(new ByteArrayInputStream(mimeParameter.getBytes()),
                                      request.getInputStream());

            MimeMessage message = new MimeMessage(session, byteStream);

            // The file data has now been parsed by the MimeMessage
            // and is now ready to be retrieved

            Object content = message.getContent();

            // If the body is not multipart, or no part has a file name, the "file" attribute stays
            // null; the write below then throws and the catch answers 500, after test.pdf has
            // already been opened and emptied.
            if (content instanceof MimeMultipart) {
	            // If the message contained multiple parts
                // get each part in turn and find the one that is the
                // attached file.
            	MimeMultipart mm = (MimeMultipart)content;
            	int nBodyParts = mm.getCount();

            	for (int i=0; i<nBodyParts; i++) {
            		BodyPart part = mm.getBodyPart(i);
            		String[] h = part.getHeader("Content-Disposition");
                	if (h != null) {
	                	// Determine if this is the file or an ordinary
    	            	// part of the message by getting the disposition
        	        	// of the part.  If it is a file then store its
            	    	// bytes as a request attribute
                		String nameValue = h[0];
                		String fileName = null;
                		// The search for filename=" ignores case, and 10 is its length, so for
                		// form-data; name="f"; filename="a.pdf" the name is a.pdf.
                		int s = nameValue.toLowerCase().indexOf("filename=\"");
                		if (s >= 0) {
	                		int e = nameValue.indexOf('"',s+10);
    	            		if (e > 0) {
		    	            		fileName = nameValue.substring(s+10,e);
        		            	}
                		}
                		// An empty file name, as sent for a file field left blank, matches neither
                		// branch, so the part is skipped.
                		if (fileName == null) {
							// This branch handles plain fields and assumes the header ends with
							// the closing quote: form-data; name="title" stores the part's content
							// under "title".
							s = nameValue.indexOf("name=\"");
							if (s >= 0) {
								String name = nameValue.substring(s + 6, nameValue.length() - 1);
								request.setAttribute(name, part.getContent());
							}
                		} else if (fileName.length() > 0) {

                			// This is the file
                			// Get the raw byte data from the file
                			DataHandler dh = part.getDataHandler();
                			InputStream is = dh.getInputStream();
                			// Read the data in chunks
                			ArrayList bufferList = new ArrayList();
                			// The total size is unknown until the stream ends, so the chunks are
                			// kept in a list and joined once the size is known.
                			int chunkSize = 1024;
                			int len;
                			int sum = 0;
                			for (;;) {
	                			byte[] buffer = new byte[chunkSize];
    	            			len = is.read(buffer);
                                if (len <= 0)
                                	break;
                                sum += len;
                                // a read may fill only part of the chunk, so just its bytes are kept
                                byte[] chunk = new byte[len];
                                System.arraycopy(buffer,0,chunk,0,len);
                                bufferList.add(chunk);
                                // The check runs after a chunk is added, so up to one chunk beyond
                                // 10,000,000 bytes is buffered before 413 is sent.
                                if (sum > 10000000) {
                                    is.close();
                                    response.sendError(HttpServletResponse.SC_REQUEST_ENTITY_TOO_LARGE);
    	                            return;
                                }
                            }
                            is.close();
                            // The array is exactly sum bytes, and the chunks are copied in read
                            // order.
                            byte[] data = new byte[sum];
                            int ofs = 0;
                            for (int j=0; j<bufferList.size(); j++) {
                            	byte[] buffer = (byte[])bufferList.get(j);
                            	int len1 = buffer.length;
                            	System.arraycopy(buffer,0,data,ofs,len1);
                            	ofs += len1;
                            }
                            // When several parts carry files, the last one overwrites these
                            // attributes.
                            request.setAttribute("file", data);
                            request.setAttribute("fileName", fileName);
	                    }
                	}
            	}
            }
	        // The upload is always stored as test.pdf, whatever its own name, and each upload
	        // replaces the last one. StreamingServlet reads the same baseDir parameter, which the
	        // link below relies on.
	        String outputFileName = baseDir + "test.pdf";
			FileOutputStream fos = new FileOutputStream(outputFileName);
			byte[] b = (byte[])request.getAttribute("file");
			try {
				fos.write(b);
			} finally {
				fos.close();
			}
			out.print("stored file at " + outputFileName + "<br />");
			out.print("take a look at it: <a href=\"StreamingServlet?file=test.pdf&dispo=attachment\">here</a>"); 
	    } catch (Exception ex) {
	        // Any failure is reported by writing the stack trace into the HTML reply.
	        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        	ex.printStackTrace(out);
		}
	}

	/**
	 * Clean up resources
	 */
	public void destroy() {
	}
}
