/*
 * Timer driven over RMI that refuses a second task with the same group_id key. Each schedule call
 * records the timing on the task, then hands it to Timer only when addTask returns null, returning
 * null on success or the task already held under that key. Tasks are kept by key, by group, and as
 * detached snapshots for remote listing; removeTask undoes all three.
 */
package com.lanbevo.general.timer;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;

public class RmiTimer extends Timer
  implements RmiTimerRemote {

  /**
   * Group name to live task list; the list at each index matches the snapshot at the same index in
   * taskDisplayGroups.
   */
  Hashtable taskGroups = new Hashtable();
  Hashtable taskDisplayGroups = new Hashtable();
  Hashtable taskMap = new Hashtable();

  /**
   * On a duplicate key the passed task still gets the new delay but is never scheduled.
   */
  public RmiTimerTaskRemote schedule(RmiTimerTask task, long delay) {
    RmiTimerTask duplicateTask = null;
    task.setDelay(delay);
    duplicateTask = addTask(task);
    if (duplicateTask == null) super.schedule(task, delay);
    return duplicateTask;
  }

  public RmiTimerTaskRemote schedule(RmiTimerTask task, Date time) {
    RmiTimerTask duplicateTask = null;
    task.setFirstTime(time.getTime());
    duplicateTask = addTask(task);
    if (duplicateTask == null) super.schedule(task, time);
    return duplicateTask;
  }

  public RmiTimerTaskRemote schedule(RmiTimerTask task, long delay, long period) {
    RmiTimerTask duplicateTask = null;
    task.setDelay(delay);
    task.setPeriod(period);
    duplicateTask = addTask(task);
    if (duplicateTask == null) super.schedule(task, delay, period);
    return duplicateTask;
  }

  public RmiTimerTaskRemote schedule(RmiTimerTask task, Date firstTime, long period) {
    RmiTimerTask duplicateTask = null;
    task.setFirstTime(firstTime.getTime());
    task.setPeriod(period);
    duplicateTask = addTask(task);
    if (duplicateTask == null) super.schedule(task, firstTime, period);
    return duplicateTask;
  }

  public RmiTimerTaskRemote scheduleAtFixedRate(RmiTimerTask task, long delay, long period) {
    RmiTimerTask duplicateTask = null;
    task.setDelay(delay);
    task.setPeriod(period);
    duplicateTask = addTask(task);
    if (duplicateTask == null) super.scheduleAtFixedRate(task, delay, period);
    return duplicateTask;
  }

  public RmiTimerTaskRemote scheduleAtFixedRate(RmiTimerTask task, Date firstTime, long period) {
    RmiTimerTask duplicateTask = null;
    task.setFirstTime(firstTime.getTime());
    task.setPeriod(period);
    duplicateTask = addTask(task);
    if (duplicateTask == null) super.scheduleAtFixedRate(task, firstTime, period);
    return duplicateTask;
  }

  /**
   * Synchronized so the duplicate check and the insert into taskMap happen as one step for
   * concurrent schedule calls.
   */
  protected synchronized RmiTimerTask addTask(RmiTimerTask task) {
    RmiTimerTask taskToReturn = null;
    // check for duplicate key
    if ((taskToReturn = (RmiTimerTask)taskMap.get(task.getHashKey())) != null) {
      return taskToReturn;
    }

    // add to group task list
    List groupTasks = null;
    List groupDisplayTasks = null;
    synchronized(taskGroups) {
      // A group's two lists are created together, so each group with a task list has a display
      // list.
      if ((groupTasks = (List)taskGroups.get(task.getGroup())) == null) {
        groupTasks = new ArrayList();
        groupDisplayTasks = new ArrayList();
        taskGroups.put(task.getGroup(), groupTasks);
        taskDisplayGroups.put(task.getGroup(), groupDisplayTasks);
      } else {
        groupDisplayTasks = (List)taskDisplayGroups.get(task.getGroup());
      }
    }
    synchronized(groupTasks) {
      groupTasks.add(task);
      // The snapshot is taken now, so later changes to the live task do not show in listings.
      groupDisplayTasks.add(task.cloneWithoutRmiTimerRef());
    }
    taskMap.put(task.getHashKey(), task);
    task.registerWithTimer(this);
    return null;
  }


  public List getGroupTaskList(String groupName) {
    return (List) taskDisplayGroups.get(groupName);
  }

  /**
   * Builds the key the same way as the task constructor: group mail and id 42 give mail_42.
   */
  public RmiTimerTaskRemote getTask(String taskGroup, String taskId) {
    return (RmiTimerTaskRemote) taskMap.get(new String(taskGroup + "_").concat(taskId));
  }

  public RmiTimerTaskRemote removeTask(String hashKey) {
    RmiTimerTask task = null;
    if ((task = (RmiTimerTask) taskMap.get(hashKey)) == null) {
      return null;
    }
    taskMap.remove(hashKey);
    List groupTasks = (List) taskGroups.get(task.getGroup());
    List groupDisplayTasks = (List) taskDisplayGroups.get(task.getGroup());
    synchronized(groupTasks) {
      // display list entries share the index of their task
      groupDisplayTasks.remove(groupTasks.indexOf(task));
      groupTasks.remove(task);
    }
    return task;
  }

  RmiTimerTaskRemote removeTask(RmiTimerTask task) {
    return removeTask(task.getHashKey());
  }

  /**
   * Timer cannot also extend UnicastRemoteObject, so the timer exports itself on an anonymous
   * port.
   */
  public RmiTimer() throws RemoteException {
    UnicastRemoteObject.exportObject(this, 0);
  }

  public RmiTimer(boolean isDaemon) throws RemoteException {
    super(isDaemon);
    UnicastRemoteObject.exportObject(this, 0);
  }

}
