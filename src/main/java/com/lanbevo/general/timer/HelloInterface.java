/*
 * Remote contract for HelloServer: one call that returns a greeting string.
 */
package com.lanbevo.general.timer;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface HelloInterface extends Remote {
  public abstract String sayHello() throws RemoteException;
}
