// Stand-in for the remote organizational service's user model, which no registry serves.
package com.bralatro.organizational.remote.model;

import java.util.List;

public class WireUser {

	private long _id;
	private String _message;
	private List<WireRole> _roles;

	public WireUser (long id, String message, List<WireRole> roles) {
		_id = id;
		_message = message;
		_roles = roles;
	}

	public long getId() {
		return _id;
	}

	/**
	 * The notification message shown to the user.
	 */
	public String getMessage() {
		return _message;
	}

	public List<WireRole> getRoles() {
		return _roles;
	}
}
