/*
 * Base for tasks run by RmiTimer. Subclasses supply runTask and cloneMyself; run lets runTask end
 * the task, and cancel also drops the task from the timer's indexes once registerWithTimer has set
 * the back-reference.
 */
package com.lanbevo.general.timer;

import java.util.Date;
import java.util.TimerTask;

public abstract class RmiTimerTask
  extends TimerTask
  implements RmiTimerTaskRemote {

  protected String group = null;
  protected String id = null;
  protected String hashKey = null;
  protected long scheduledAtTime = 0;
  protected long firstTime = 0;
  protected long delay = 0;
  protected long period = 0;
  /**
   * Transient so the timer is left out when the task is serialized; set only by registerWithTimer.
   */
  protected transient RmiTimer rmiTimer = null;

  // returns true when the task is finished and should be cancelled
  public abstract boolean runTask();

  protected abstract RmiTimerTask cloneMyself();

  /**
   * cloneMyself makes the copy and the scheduling fields are then copied here, giving the listing
   * snapshot kept by RmiTimer.
   */
  public RmiTimerTask cloneWithoutRmiTimerRef() {
    RmiTimerTask clone = cloneMyself();
    clone.hashKey = getHashKey();
    clone.scheduledAtTime = getScheduledAtTime();
    clone.firstTime = getFirstTime();
    clone.delay = getDelay();
    clone.period = getPeriod();
    clone.rmiTimer = null;
    return clone;
  }

  public String getGroup() {
    return group;
  }

  public String getId() {
    return id;
  }

  public String getHashKey() {
    return hashKey;
  }

  void registerWithTimer(RmiTimer rmiTimer) {
    this.rmiTimer = rmiTimer;
  }

  public boolean cancel() {
    if (this.rmiTimer != null) {
      rmiTimer.removeTask(getHashKey());
    }
    return super.cancel();
  }

  public boolean cancelTask() {
    return cancel();
  }

  void setScheduledAtTime(long scheduledAtTime) {
    this.scheduledAtTime = scheduledAtTime;
  }

  public long getScheduledAtTime() {
    return scheduledAtTime;
  }

  void setFirstTime(long firstTime) {
    this.firstTime = firstTime;
  }

  public long getFirstTime() {
    return firstTime;
  }

  void setDelay(long delay) {
    this.delay = delay;
  }

  public long getDelay() {
    return delay;
  }

  void setPeriod(long period) {
    this.period = period;
  }

  public long getPeriod() {
    return period;
  }

  public String getDescription() {
    String description = null;
    description = new String("Task description." +
     " In system timezone: ScheduledAt: " + (new Date(scheduledAtTime)));
    return description;
  }

  /**
   * When runTask reports completion the task is removed, and the removal inside cancel then finds
   * nothing and returns null.
   */
  public void run() {
    if (runTask()) {
      rmiTimer.removeTask(getHashKey());
      cancel();
    }
  }

  public RmiTimerTask(String group, String id) {
    this.group = group;
    this.id = id;
    // The id must not be null, since concat throws on null; group mail and id 42 give mail_42.
    this.hashKey = new String(this.group + "_").concat(this.id);
  }
}
