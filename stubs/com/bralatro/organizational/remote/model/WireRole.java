// Stand-in for the remote organizational service's role model, which no registry serves.
package com.bralatro.organizational.remote.model;

import java.util.Set;

public class WireRole {

	private Set<String> _rolePermissions;

	public WireRole (Set<String> rolePermissions) {
		_rolePermissions = rolePermissions;
	}

	public Set<String> getRolePermissions() {
		return _rolePermissions;
	}
}
