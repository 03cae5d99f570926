/*
 * Tests JumpUserSession against a service seeded before each test with one user: id 7, name ann,
 * password pw1 and three roles. The mutable Preference lets a test change the stored credentials
 * between calls, because the session reads them again on each login and password change. The tests
 * check that credentials are trimmed and permission names are mapped. They also check that a
 * failed login resets the session state, and that destroySession logs out while keeping the user.
 */
package com.bralatro.jump.user.core;

import static org.junit.jupiter.api.Assertions.*;

import com.bralatro.common.service.preference.IServicePreference;
import com.bralatro.jump.user.core.security.JumpUserPermissionsManager.JumpUserPermission;
import com.bralatro.organizational.remote.model.WireRole;
import com.bralatro.organizational.remote.model.WireUser;
import com.bralatro.organizational.remote.services.RemoteOrganizationalDomainService;
import com.bralatro.organizational.remote.services.TiraRemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JumpUserSessionTest {

	/** Stored credentials that a test can change between logins. */
	static class Preference implements IServicePreference {
		String _username = "ann";
		String _password = "pw1";

		public String getFullyQualifiedUsername() {
			return _username;
		}

		public String getPassword() {
			return _password;
		}
	}

	private RemoteOrganizationalDomainService _service;
	private Preference _preference;
	private WireUser _user;
	private JumpUserSession _session;

	@BeforeEach
	void setUp () {
		List<WireRole> roles = new ArrayList<WireRole>();
		// The TreeSet orders these as NO_SUCH, VIEW_PUSH_EXPLORER, view_push_explorer, since
		// uppercase letters sort before lowercase. That order fixes the expected list in the first
		// test.
		roles.add(new WireRole(new TreeSet<String>(List.of("VIEW_PUSH_EXPLORER", "view_push_explorer", "NO_SUCH"))));
		roles.add(new WireRole(null));
		roles.add(new WireRole(new TreeSet<String>(List.of("VIEW_PUSH_EXPLORER"))));
		_user = new WireUser(7, "hello", roles);
		_service = new RemoteOrganizationalDomainService();
		_service.addUser("ann", "pw1", _user);
		_preference = new Preference();
		_session = new JumpUserSession(_service, _preference);
	}

	@Test
	void loginTrimsStoredCredentialsAndMapsPermissions () throws TiraRemoteException {
		// The surrounding spaces and tab must be stripped, or the service would not match ann and
		// pw1.
		_preference._username = " ann ";
		_preference._password = "\tpw1 ";
		assertSame(_user, _session.login());
		assertTrue(_session.isConnected());
		// Traced: the first role gives NO_SUCH as unknown, VIEW_PUSH_EXPLORER as known, and the
		// lowercase name as unknown because matching is case-sensitive. The null role gives
		// nothing, and the third role repeats VIEW_PUSH_EXPLORER. Duplicates across roles are
		// kept, so there are four entries.
		assertEquals(List.of(JumpUserPermission.USER_PERMISSION_UNKNOWN_PERMISSION, JumpUserPermission.USER_PERMISSION_VIEW_PUSH_EXPLORER,
				JumpUserPermission.USER_PERMISSION_UNKNOWN_PERMISSION, JumpUserPermission.USER_PERMISSION_VIEW_PUSH_EXPLORER),
				_session.getUserPermissions());
	}

	@Test
	void failedLoginClearsAnEarlierSessionUntilTheNextGoodOne () throws TiraRemoteException {
		_session.login();
		List<JumpUserPermission> earlier = _session.getUserPermissions();
		_preference._password = "wrong";
		assertNull(_session.login());
		assertNull(_session.getUser());
		assertFalse(_session.isConnected());
		assertTrue(_session.getUserPermissions().isEmpty());
		// The list returned before the failed login still holds four entries, so resetting the
		// session does not empty a list already handed out.
		assertEquals(4, earlier.size());
		_preference._password = "pw1";
		_session.login();
		assertTrue(_session.isConnected());
		assertEquals(4, _session.getUserPermissions().size());
	}

	@Test
	void userAndNotificationMessage () {
		// The three-argument constructor sets the user without logging in, so the session is not
		// connected. The notification message is taken from the user.
		JumpUserSession handed = new JumpUserSession(_service, _preference, _user);
		assertSame(_user, handed.getUser());
		assertEquals("hello", handed.getNotificationMessage());
		assertFalse(handed.isConnected());
		assertNull(_session.getUser());
		// With no user the message is null, and no exception is thrown.
		assertNull(_session.getNotificationMessage());
	}

	@Test
	void changePassword () throws TiraRemoteException {
		// No login is needed first; the old password is checked, so a wrong one throws.
		assertThrows(TiraRemoteException.class, () -> _session.changePassword("bad", "pw2"));
		assertNotNull(_session.login());
		_session.changePassword("pw1", "pw2");
		// The preference still holds pw1, which no longer matches, so login returns null rather
		// than throwing.
		assertNull(_session.login());
		_preference._password = "pw2";
		assertSame(_user, _session.login());
		// The stored username is trimmed here as in login().
		_preference._username = " ann ";
		_session.changePassword("pw2", "pw3");
		_preference._password = "pw3";
		assertSame(_user, _session.login());
	}

	@Test
	void destroySessionLogsOutButKeepsTheUser () throws TiraRemoteException {
		// Destroying a session that never logged in must not throw.
		_session.destroySession();
		_session.login();
		_session.destroySession();
		assertFalse(_session.isConnected());
		assertFalse(_service.isLoggedIn(7));
		// The service no longer counts id 7 as logged in, yet getUser still returns the user.
		assertSame(_user, _session.getUser());
	}
}
