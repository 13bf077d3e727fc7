/*
 * Builds an embedded FTP server from five command-line arguments and starts it. A listener is
 * bound to the loopback address, with a passive-port range for data connections. A user manager
 * holds one user whose home is the given folder. A server factory then combines the listener and
 * the user manager.
 */
import java.io.File;
import java.util.Arrays;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Starts Apache FtpServer (org.apache.ftpserver:ftpserver-core) on 127.0.0.1 for the program's ftp.* settings:
 * one user with write rights whose home folder is the FTP root, passive data ports from the given range.
 * Arguments: port home-folder user password passive-ports (e.g. 2130-2139).
 */
public class FtpServerLauncher {

	/**
	 * Needs at least five arguments. With fewer it ends in ArrayIndexOutOfBoundsException, and a
	 * non-numeric port ends in NumberFormatException after the folder has already been created.
	 */
	public static void main(String[] args) throws Exception {
		File home = new File(args[1]);
		// The boolean result is not checked, so an existing folder passes through without error.
		home.mkdirs();

		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(Integer.parseInt(args[0]));
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		// A range such as 2130-2139 gives ten ports for passive data connections.
		data.setPassivePorts(args[4]);
		listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());

		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName(args[2]);
		user.setPassword(args[3]);
		user.setHomeDirectory(home.getAbsolutePath());
		// WritePermission is the user's only authority, which is what allows uploads into the home
		// folder.
		user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		users.save(user);

		FtpServerFactory factory = new FtpServerFactory();
		factory.addListener("default", listener.createListener());
		factory.setUserManager(users);
		FtpServer server = factory.createServer();
		server.start();
		System.out.println("FTP server on 127.0.0.1:" + args[0] + ", root " + home.getAbsolutePath());
	}
}
