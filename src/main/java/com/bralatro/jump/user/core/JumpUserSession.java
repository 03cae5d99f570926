/*
 * Keeps one user's login state against a remote organizational service. The login method reads the
 * stored username and password, trims them and asks the service for a user. On success it turns
 * the permission names from that user's roles into permission enum values, then marks the session
 * connected. destroySession clears the flag and asks the service to log the user out. The
 * permission list is only assigned by login, so getUserPermissions returns null until login is
 * first called.
 */
package com.bralatro.jump.user.core;

import com.bralatro.common.service.preference.IServicePreference;
import com.bralatro.jump.user.core.security.JumpUserPermissionsManager;
import com.bralatro.organizational.remote.model.WireRole;
import com.bralatro.organizational.remote.model.WireUser;
import com.bralatro.organizational.remote.services.RemoteOrganizationalDomainService;
import com.bralatro.organizational.remote.services.TiraRemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class JumpUserSession {

	private RemoteOrganizationalDomainService _service;
	private IServicePreference _preference;
	private boolean _connected;
	private WireUser _user;
    private List<JumpUserPermissionsManager.JumpUserPermission> _userPermissions;


	public JumpUserSession (RemoteOrganizationalDomainService service, IServicePreference preference) {
		this (service, preference, null);
	}

	/**
	 * A user passed here is not marked connected and gets no permissions; only login does either.
	 */
	public JumpUserSession (RemoteOrganizationalDomainService service, IServicePreference preference, WireUser user) {
		_service = service;
		_preference = preference;
		_connected = false;
		_user = user;
	}

	public WireUser getUser() {
		return _user;
	}

	public String getNotificationMessage() {
		if (_user == null) {
			return null;
		}
		return _user.getMessage();
	}

	public boolean isConnected () {
		return _connected;
	}

    public List<JumpUserPermissionsManager.JumpUserPermission> getUserPermissions() {
        return _userPermissions;
    }

    public void destroySession() {
     	// The flag is cleared even when no logout call can be made.
     	_connected = false;
		if ((_service != null) && (_user != null)) {
			_service.logoutUser(_user.getId());
		}
	}

	public void changePassword (String oldPass, String newPass) throws TiraRemoteException {
		_service.loginUserChangePassword(_preference.getFullyQualifiedUsername().trim(), oldPass, newPass);
	}

	/**
	 * Logs in with the username and password stored in the preferences.
	 */
	public WireUser login() throws TiraRemoteException {
        // The list is reset before the remote call, so a login that throws or returns null leaves
        // an empty list, not the previous user's permissions.
        _userPermissions = new ArrayList<JumpUserPermissionsManager.JumpUserPermission>();
		_connected = false;
		String username = _preference.getFullyQualifiedUsername().trim();
		String password = _preference.getPassword().trim();

		_user = _service.loginUser(username, password);

		if (_user != null) {
			computeUserPermissions();
			_connected = true;
		}
		return _user;
	}

    private void computeUserPermissions() {

        List<String> allPermissions = new ArrayList<String>();
        // Names from every role go into one list without deduplication, so a permission granted by
        // two roles is added twice.
        for (WireRole role : _user.getRoles()) {
            Set<String> rolePermissions = role.getRolePermissions();
            if (rolePermissions != null) {
                allPermissions.addAll(rolePermissions);
            }
        }

        // Unrecognised permission names map to USER_PERMISSION_UNKNOWN_PERMISSION
        for(String permission : allPermissions) {
            JumpUserPermissionsManager.JumpUserPermission servicePermission;
            try {
                // valueOf throws IllegalArgumentException, a RuntimeException, for a name with no
                // matching constant, so each such name adds one unknown entry.
                servicePermission = JumpUserPermissionsManager.JumpUserPermission.valueOf(JumpUserPermissionsManager.USER_PERMISSION_PREVIX + permission);
            } catch (RuntimeException e) {
                servicePermission = JumpUserPermissionsManager.JumpUserPermission.USER_PERMISSION_UNKNOWN_PERMISSION;
            }
            _userPermissions.add(servicePermission);
        }
    }

}
