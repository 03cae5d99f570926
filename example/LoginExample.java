/*
 * Runs a user session from the command line. It registers two users with the service and logs in
 * with the username and password given as arguments. If a third argument is given, it changes the
 * password and logs in again. It then destroys the session and reports whether the service still
 * counts the user as logged in. StoredPreference holds the credentials the session reads, so main
 * must copy a successfully changed password into it before the second login can use the new
 * password.
 */
import com.bralatro.common.service.preference.IServicePreference;
import com.bralatro.jump.user.core.JumpUserSession;
import com.bralatro.organizational.remote.model.WireRole;
import com.bralatro.organizational.remote.model.WireUser;
import com.bralatro.organizational.remote.services.RemoteOrganizationalDomainService;
import com.bralatro.organizational.remote.services.TiraRemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Plays the library's caller: fills the stand-in service with two users, logs in with the given
 * credentials, optionally changes the password, then logs out.
 * Usage: java -cp target/classes example/LoginExample.java USERNAME PASSWORD [NEW_PASSWORD]
 */
public class LoginExample {

	/** The caller's stored credentials; the password is replaced after a change. */
	static class StoredPreference implements IServicePreference {
		private String _username;
		/**
		 * Not final: main overwrites it after a successful password change, and the next login
		 * reads the new value through getPassword.
		 */
		private String _password;

		StoredPreference (String username, String password) {
			_username = username;
			_password = password;
		}

		public String getFullyQualifiedUsername() {
			return _username;
		}

		public String getPassword() {
			return _password;
		}
	}

	public static void main (String[] args) throws TiraRemoteException {
		if (args.length < 2) {
			System.out.println("Usage: LoginExample USERNAME PASSWORD [NEW_PASSWORD]");
			return;
		}
		RemoteOrganizationalDomainService service = new RemoteOrganizationalDomainService();
		List<WireRole> roles = new ArrayList<WireRole>();
		// A TreeSet hands each role's permission names over in sorted order, which fixes the order
		// of the printed permission list. The null set on the third role adds no entries, as the
		// session test shows.
		roles.add(new WireRole(new TreeSet<String>(List.of("VIEW_PUSH_EXPLORER", "USER_SAVE", "MAKE_COFFEE"))));
		roles.add(new WireRole(new TreeSet<String>(List.of("VIEW_PUSH_EXPLORER"))));
		roles.add(new WireRole(null));
		service.addUser("alice@example.org", "secret", new WireUser(1, "Welcome back, Alice", roles));
		service.addUser("bob@example.org", "hunter2", new WireUser(2, "No roles yet", new ArrayList<WireRole>()));

		StoredPreference preference = new StoredPreference(args[0], args[1]);
		JumpUserSession session = new JumpUserSession(service, preference);
		printLogin(session);
		if (args.length > 2) {
			try {
				// The old password is the one from the command line. If it is wrong the call
				// throws, the assignment below is skipped and no second login happens.
				session.changePassword(args[1], args[2]);
				preference._password = args[2];
				System.out.println("Password changed; logging in again");
				printLogin(session);
			} catch (TiraRemoteException e) {
				System.out.println("Password change refused: " + e.getMessage());
			}
		}
		// This is null when the last login failed, and then the logged-in check below is left out
		// of the message.
		WireUser user = session.getUser();
		session.destroySession();
		System.out.println("Logged out. Connected: " + session.isConnected()
				+ (user == null ? "" : "; service has the user logged in: " + service.isLoggedIn(user.getId())));
	}

	/**
	 * Logs in with whatever credentials the preference holds right now. A null user means the
	 * credentials were refused, and the session then reports it is not connected. On success it
	 * prints the user's message and the mapped permissions.
	 */
	private static void printLogin (JumpUserSession session) throws TiraRemoteException {
		WireUser user = session.login();
		if (user == null) {
			System.out.println("Login failed. Connected: " + session.isConnected());
			return;
		}
		System.out.println("User " + user.getId() + ": " + session.getNotificationMessage());
		System.out.println("Connected: " + session.isConnected());
		System.out.println("Permissions: " + session.getUserPermissions());
	}
}
