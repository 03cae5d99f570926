// Stand-in for the remote organizational service, which can't be had here: a small in-memory
// replacement that keeps the users, their passwords and who is logged in.
package com.bralatro.organizational.remote.services;

import com.bralatro.organizational.remote.model.WireUser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RemoteOrganizationalDomainService {

	private Map<String, String> _passwords = new HashMap<String, String>();
	private Map<String, WireUser> _users = new HashMap<String, WireUser>();
	private Set<Long> _loggedIn = new HashSet<Long>();

	public void addUser (String fullyQualifiedUsername, String password, WireUser user) {
		_passwords.put(fullyQualifiedUsername, password);
		_users.put(fullyQualifiedUsername, user);
	}

	/**
	 * Returns the user and marks it logged in when the name and the password match, else null.
	 */
	public WireUser loginUser (String username, String password) throws TiraRemoteException {
		if (!matches(username, password)) {
			return null;
		}
		WireUser user = _users.get(username);
		_loggedIn.add(user.getId());
		return user;
	}

	/**
	 * Stores the new password; throws unless the name and the old password match.
	 */
	public void loginUserChangePassword (String username, String oldPassword, String newPassword) throws TiraRemoteException {
		if (!matches(username, oldPassword)) {
			throw new TiraRemoteException("Wrong username or password for " + username);
		}
		_passwords.put(username, newPassword);
	}

	public void logoutUser (long id) {
		_loggedIn.remove(id);
	}

	public boolean isLoggedIn (long id) {
		return _loggedIn.contains(id);
	}

	private boolean matches (String username, String password) {
		return (password != null) && password.equals(_passwords.get(username));
	}
}
