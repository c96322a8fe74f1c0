/*
 * Stand-in for the vendor's mail service: takes the app's POST to /esb/handler.ashx over HTTPS on
 * port 443 of this machine (mail.example in stubs/hosts, certificate in stubs/mail.p12), keeps
 * each mail it receives in mails, and answers {"statusCode":"Success"} for a mail with from, to,
 * subject and body, or status 400 with {"statusCode":"Failure"} when one of them is missing.
 */
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class MailServer {

	public final List<JSONObject> mails = new CopyOnWriteArrayList<JSONObject>();
	private final HttpsServer server;

	public MailServer(File keyStoreFile, String password) throws Exception {
		server = httpsServer(keyStoreFile, password);
		server.createContext("/esb/handler.ashx", exchange -> {
			int status = 400;
			try (InputStream in = exchange.getRequestBody()) {
				JSONObject mail = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
				mails.add(mail);
				status = 200;
				for (String field : new String[] {"from", "to", "subject", "body"}) {
					if (mail.optString(field).isEmpty()) {
						status = 400;
					}
				}
			} catch (Exception e) {
				// not JSON: answered as a failure
			}
			byte[] body = ("{\"statusCode\":\"" + (status == 200 ? "Success" : "Failure") + "\"}")
					.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	/**
	 * An HTTPS server, not yet started, on port 443 of this machine with the key and certificate
	 * in the key store.
	 */
	public static HttpsServer httpsServer(File keyStoreFile, String password) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStoreFile)) {
			keyStore.load(in, password.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		return server;
	}

	public void stop() {
		server.stop(0);
	}
}
