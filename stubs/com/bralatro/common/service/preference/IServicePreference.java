// Stand-in for the common library's preference type, which no registry serves: only the members
// that JumpUserSession calls. The library's caller implements it.
package com.bralatro.common.service.preference;

public interface IServicePreference {

	String getFullyQualifiedUsername();

	String getPassword();
}
