/*
 * Exports an RmiTimer in a fresh RMI registry before each test and drives it only through its
 * remote interface, cancelling it afterwards. Tasks are CountingTasks keyed by group and id. The
 * tests check that a periodic task leaves its group once it reports that it is done, that tasks
 * can be found by group and id and removed by hash key, and that scheduling a duplicate key hands
 * back the task already held.
 */
package com.lanbevo.general.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RmiTimerTest {

  // A task that ends itself after maxRuns runs.
  static class CountingTask extends RmiTimerTask {
    int runs = 0;
    int maxRuns;

    public boolean runTask() {
      // Returning true tells the timer the task is finished; with maxRuns 3 this happens on the
      // third run.
      return ++runs >= maxRuns;
    }

    protected RmiTimerTask cloneMyself() {
      // The copy starts again with runs at 0.
      return new CountingTask(group, id, maxRuns);
    }

    CountingTask(String group, String id, int maxRuns) {
      super(group, id);
      this.maxRuns = maxRuns;
    }
  }

  private RmiTimerRemote timer;

  @Before
  public void exportTimer() throws Exception {
    int port;
    // Opens and closes a socket on port 0 only to learn a free port for the registry.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    LocateRegistry.createRegistry(port).rebind("RmiTimer", new RmiTimer(true));
    timer = (RmiTimerRemote) LocateRegistry.getRegistry("localhost", port).lookup("RmiTimer");
  }

  @After
  public void cancelTimer() throws Exception {
    timer.cancel();
  }

  @Test
  public void periodicTaskThatEndsItselfLeavesItsGroup() throws Exception {
    timer.schedule(new CountingTask("reports", "daily", 3), 0, 10);
    assertEquals(1, timer.getGroupTaskList("reports").size());

    // Polls up to 100 times at 50 ms each, about 5 seconds, giving the 10 ms periodic task time to
    // run three times and leave its group.
    for (int wait = 0; wait < 100 && !timer.getGroupTaskList("reports").isEmpty(); wait++) {
      Thread.sleep(50);
    }
    assertTrue(timer.getGroupTaskList("reports").isEmpty());
    assertNull(timer.getTask("reports", "daily"));
  }

  @Test
  public void tasksAreFoundByGroupAndIdAndRemovedByHashKey() throws Exception {
    // Scheduling a new key returns null.
    assertNull(timer.schedule(new CountingTask("mail", "send", 1), 60000));

    RmiTimerTaskRemote task = timer.getTask("mail", "send");
    // The hash key is the group, an underscore, then the id.
    assertEquals("mail_send", task.getHashKey());
    assertEquals(60000, task.getDelay());

    // The same group and id are already held, so the existing task with its 60000 ms delay comes
    // back instead.
    RmiTimerTaskRemote duplicate = timer.schedule(new CountingTask("mail", "send", 1), 0);
    assertEquals(60000, duplicate.getDelay());
    // Waits long enough for a task scheduled with delay 0 to have run; the group still holds
    // exactly one task.
    Thread.sleep(100);
    assertEquals(1, timer.getGroupTaskList("mail").size());

    assertEquals("mail_send", timer.removeTask("mail_send").getHashKey());
    assertTrue(timer.getGroupTaskList("mail").isEmpty());
    assertNull(timer.getTask("mail", "send"));
    assertNull(timer.schedule(new CountingTask("mail", "send", 1), 60000));
  }
}
