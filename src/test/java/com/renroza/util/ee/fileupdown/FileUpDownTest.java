/*
 * Starts Jetty on a free loopback port with the web application from `src/main/webapp` and points
 * its `baseDir` init parameter at a temporary folder. The tests then talk to the servlets over
 * plain `HttpURLConnection`: a hand-built multipart POST uploads bytes, a GET streams them back,
 * and further GETs check the refused cases by status code. The server is stopped after each test.
 */
package com.renroza.util.ee.fileupdown;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Upload and download through the project's web.xml in Jetty, on loopback.
 */
public class FileUpDownTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Server server;
	private String url;
	private String baseDir;

	@Before
	public void startJetty() throws Exception {
		// Port 0 lets the system pick a free port; the actual port is read back from the connector
		// below.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext context = new WebAppContext("src/main/webapp", "/");
		server.setHandler(context);
		server.start();
		// web.xml sets baseDir while the context starts; the servlets read it on their first request
		baseDir = tmp.getRoot().getPath() + File.separator;
		// The trailing separator matters because the expected stored path is built as `baseDir +
		// "test.pdf"`.
		context.setInitParameter("baseDir", baseDir);
		url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
	}

	@After
	public void stopJetty() throws Exception {
		server.stop();
	}

	@Test
	public void uploadedFileIsStoredAndStreamedBack() throws IOException {
		// Bytes follow the pattern i*7 cut to 8 bits, so any shift or truncation changes the
		// content.
		byte[] pdf = new byte[3000];
		for (int i = 0; i < pdf.length; i++) {
			pdf[i] = (byte) (i * 7);
		}
		HttpURLConnection post = (HttpURLConnection) new URL(url + "UploadServlet").openConnection();
		post.setDoOutput(true);
		// The boundary XyZ must match the delimiter lines written into the body.
		post.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		OutputStream out = post.getOutputStream();
		// The part headers end with an empty CRLF line, after which the raw file bytes follow.
		out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"small.pdf\"\r\n"
				+ "Content-Type: application/pdf\r\n\r\n").getBytes("US-ASCII"));
		out.write(pdf);
		out.write("\r\n--XyZ--\r\n".getBytes("US-ASCII"));
		out.close();

		// The servlet stores the upload as `test.pdf`, not under the client's name `small.pdf`.
		assertTrue(new String(readAll(post.getInputStream()), "UTF-8").startsWith(
				"stored file at " + baseDir + "test.pdf"));
		assertArrayEquals(pdf, Files.readAllBytes(new File(baseDir, "test.pdf").toPath()));

		// The `dispo` parameter is expected to become the Content-Disposition type.
		HttpURLConnection get = open("StreamingServlet?file=test.pdf&dispo=attachment");
		assertEquals("application/pdf", get.getContentType());
		assertEquals("attachment;filename=test.pdf", get.getHeaderField("Content-Disposition"));
		assertArrayEquals(pdf, readAll(get.getInputStream()));
	}

	@Test
	public void downloadRefusesPathsOutsideBaseDirAndUnknownTypes() throws IOException {
		Files.write(new File(baseDir, "notes.unknowntype").toPath(), new byte[] {1});

		// A path climbing out of `baseDir` must give 403.
		assertEquals(403, open("StreamingServlet?file=../outside.pdf&dispo=attachment").getResponseCode());
		// A file whose extension has no known content type must give 500.
		assertEquals(500, open("StreamingServlet?file=notes.unknowntype&dispo=inline").getResponseCode());
	}

	private HttpURLConnection open(String path) throws IOException {
		return (HttpURLConnection) new URL(url + path).openConnection();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// Reading stops when `read` returns -1 at the end of the stream.
		for (int len = in.read(buffer); len >= 0; len = in.read(buffer)) {
			data.write(buffer, 0, len);
		}
		in.close();
		return data.toByteArray();
	}
}
