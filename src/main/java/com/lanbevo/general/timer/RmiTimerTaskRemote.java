/*
 * Read-only view of a scheduled task for RMI clients, plus cancelTask; it is also Serializable, so
 * implementations can be serialized.
 */
package com.lanbevo.general.timer;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RmiTimerTaskRemote extends Remote, Serializable {

  public String getGroup()
    throws RemoteException;

  public String getId()
    throws RemoteException;

  public String getHashKey()
    throws RemoteException;

  public long getScheduledAtTime()
    throws RemoteException;

  public long getFirstTime()
    throws RemoteException;

  public long getDelay()
    throws RemoteException;

  public long getPeriod()
    throws RemoteException;

  public String getDescription()
    throws RemoteException;

  /**
   * Implemented by RmiTimerTask as cancel, which also removes the task from its timer.
   */
  public boolean cancelTask()
    throws RemoteException;

}
