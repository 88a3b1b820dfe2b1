/*
 * Part of the backend stand-in: the app calls some hosts over https (the score-card services, the
 * picture upload). This gives the backend a TLS listener on 127.0.0.1:443 with a self-signed
 * certificate made at start (keytool of the running JDK) for every host of the hosts file, and makes
 * the JVM trust it (javax.net.ssl.trustStore), the way a device would trust the real hosts.
 */
package com.norsalia.gm.server;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

class Tls {

	private static final String PASS = "backend";

	/** Starts the https listener that hands every request to the same handler as port 80. */
	static HttpsServer listen(HttpHandler handler) throws Exception {
		File store = makeKeyStore();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			ks.load(in, PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(ks, PASS.toCharArray());
		// Robolectric puts Conscrypt first among the providers for each test; the JDK's TLS engine
		// can't use its EC parameters, so it is set up now (before that), or Conscrypt's TLS is used.
		Provider conscrypt = Security.getProvider("Conscrypt");
		SSLContext ctx = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS", "SunJSSE");
		ctx.init(kmf.getKeyManagers(), null, null);
		ctx.createSSLEngine();
		System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", PASS);
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
		server.setHttpsConfigurator(new HttpsConfigurator(ctx));
		server.setExecutor(Executors.newFixedThreadPool(2));
		server.createContext("/", handler);
		server.start();
		return server;
	}

	/** A fresh PKCS12 key store with one self-signed certificate naming every host. */
	private static File makeKeyStore() throws Exception {
		File dir = Files.createTempDirectory("backend-tls").toFile();
		File store = new File(dir, "backend.p12");
		store.deleteOnExit();
		dir.deleteOnExit();
		StringBuilder san = new StringBuilder("dns:localhost");
		for (String host : hosts()) san.append(",dns:").append(host);
		List<String> cmd = new ArrayList<>();
		cmd.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
		for (String a : new String[] {"-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
				"-validity", "3650", "-dname", "CN=backend stand-in", "-ext", "SAN=" + san,
				"-storetype", "PKCS12", "-keystore", store.getAbsolutePath(), "-storepass", PASS, "-keypass", PASS}) {
			cmd.add(a);
		}
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		byte[] out = Backend.readAll(p.getInputStream());
		if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + new String(out));
		return store;
	}

	/** The host names of the hosts file the JVM resolves with (jdk.net.hosts.file). */
	private static Set<String> hosts() throws Exception {
		Set<String> names = new LinkedHashSet<>();
		String file = System.getProperty("jdk.net.hosts.file");
		if (file == null || !new File(file).exists()) return names;
		for (String line : Files.readAllLines(Paths.get(file))) {
			String[] parts = line.trim().split("\\s+");
			for (int i = 1; i < parts.length && !parts[0].startsWith("#"); i++) names.add(parts[i]);
		}
		return names;
	}
}
