// Stand-in for the remote organizational service's checked exception, which no registry serves.
package com.bralatro.organizational.remote.services;

public class TiraRemoteException extends Exception {

	public TiraRemoteException (String message) {
		super(message);
	}
}
