package net.dravator;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import stubserver.InteractActions;

/**
 * The FTP picture server the app uploads photos to: Apache FtpServer on 127.0.0.1 with the settings
 * the stand-in server hands out (stubs/data/picserver.json: port, user, password, upload path). Its
 * files live in a fresh folder under target/, made at start and removed at stop; the stand-in server
 * is told the folder (InteractActions.ftpRoot) to check and serve the uploaded pictures.
 */
public class FtpTestServer {

	private static FtpServer server;
	private static File root;

	public static synchronized void start() throws Exception {
		// A second start while running does nothing and keeps the first folder and settings.
		if (server != null) {
			return;
		}
		JsonObject ftp = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/picserver.json")), "UTF-8"))
				.getAsJsonObject();
		new File("target").mkdirs();
		// A new uniquely named folder on every start, so uploads from an earlier run are never
		// seen. It is absolute because it becomes the user's home directory.
		root = Files.createTempDirectory(Paths.get("target"), "ftp-").toFile().getAbsoluteFile();
		// the picture server has its upload folder
		new File(root, ftp.get("path").getAsString()).mkdirs();

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress(ftp.get("ip").getAsString());
		listener.setPort(Integer.parseInt(ftp.get("port").getAsString()));
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		// Passive data connections are offered on the same address as the control port, so the
		// client connects back to 127.0.0.1.
		data.setPassiveAddress(ftp.get("ip").getAsString());
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		factory.addListener("default", listener.createListener());

		PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
		// The password from the JSON is compared as plain text.
		users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager userManager = users.createUserManager();
		BaseUser user = new BaseUser();
		user.setName(ftp.get("userName").getAsString());
		user.setPassword(ftp.get("userPwd").getAsString());
		user.setHomeDirectory(root.getPath());
		// Without write permission the server refuses uploads.
		user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		userManager.save(user);
		factory.setUserManager(userManager);

		server = factory.createServer();
		server.start();
		InteractActions.ftpRoot = root;
	}

	public static synchronized void stop() throws IOException {
		if (server == null) {
			return;
		}
		server.stop();
		server = null;
		InteractActions.ftpRoot = null;
		try (Stream<Path> files = Files.walk(root.toPath())) {
			// Reverse order deletes children before their parent folder, which cannot be deleted
			// while it holds files. A failed delete is ignored.
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	/** The folder the server keeps its files in (an FTP path "/a/b" is the file root/a/b). */
	public static File root() {
		return root;
	}

	/** Every file the server holds, as FTP paths ("/upload/..."), sorted. */
	public static String[] files() throws IOException {
		try (Stream<Path> files = Files.walk(root.toPath())) {
			// The path is made relative to root and separators are turned into '/'. For example,
			// root/upload/a.jpg gives "/upload/a.jpg".
			return files.filter(Files::isRegularFile).map(p -> "/" + root.toPath().relativize(p).toString().replace(File.separatorChar, '/'))
					.sorted().toArray(String[]::new);
		}
	}
}
