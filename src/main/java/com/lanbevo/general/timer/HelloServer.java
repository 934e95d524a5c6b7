/*
 * Remote greeter, exported on a runtime-chosen port in its constructor.
 */
package com.lanbevo.general.timer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;

public class HelloServer
  implements HelloInterface {
  private int count = 0;

  public HelloServer() throws RemoteException {
    UnicastRemoteObject.exportObject(this, 0);
  }

  /**
   * Synchronized so concurrent calls get distinct counts: the third call says Hello World 3.
   */
  public synchronized String sayHello() throws RemoteException {
    count ++;
    return "Hello World " + count + ", the current system time is " + new Date();
  }
}
