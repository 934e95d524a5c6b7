/*
 * Remote view of RmiTimer: the six schedule calls return null when the task is accepted or the
 * task already registered under its group_id key, and the inherited Timer cancel implements the
 * declared cancel.
 */
package com.lanbevo.general.timer;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public interface RmiTimerRemote extends Remote {

  public RmiTimerTaskRemote schedule(RmiTimerTask task, long delay)
    throws RemoteException;
  public RmiTimerTaskRemote schedule(RmiTimerTask task, Date time)
    throws RemoteException;
  public RmiTimerTaskRemote schedule(RmiTimerTask task, long delay, long period)
    throws RemoteException;
  public RmiTimerTaskRemote schedule(RmiTimerTask task, Date firstTime, long period)
    throws RemoteException;
  public RmiTimerTaskRemote scheduleAtFixedRate(RmiTimerTask task, long delay, long period)
    throws RemoteException;
  public RmiTimerTaskRemote scheduleAtFixedRate(RmiTimerTask task, Date firstTime, long period)
    throws RemoteException;

  public List getGroupTaskList(String groupName)
    throws RemoteException;

  public RmiTimerTaskRemote getTask(String taskGroup, String taskId)
    throws RemoteException;

  /**
   * Takes the combined key, group then underscore then id; an unknown key gives null.
   */
  public RmiTimerTaskRemote removeTask(String hashKey)
    throws RemoteException;

  public void cancel()
    throws RemoteException;

}
