package com.lanbevo.general.utils;

import com.lanbevo.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * Records timed intervals in start order. Each interval is identified by its index in the list, so
 * indexes stay valid until reset.
 */
public class StopWatch {
	/** Storage for all time interval during this instance of stopwatch */
	List intervalList;
	
	/** Resets the StopWatch, clearing all intervals, causing StopWatch to
	 *  act as if it had just been allocated.
	 */
	public void reset(){
		intervalList.clear();
	}
	
	
	/**
	 * Starts a new interval at the current time. Returns its index, which markEndTime takes to
	 * close this interval.
	 */
	public int markStartTime(){
		intervalList.add(new Interval(System.currentTimeMillis()));
		return intervalList.size() - 1;
	}
	
	
	/**
	 * Sets the length from the interval's start to now. Calling again for the same index
	 * overwrites the previous length. An index outside the list throws IndexOutOfBoundsException.
	 */
	public long markEndTime(int startTimeIndex, String description)
							throws IndexOutOfBoundsException{
		Interval interval = (Interval) intervalList.get(startTimeIndex);
		interval.interval = 	System.currentTimeMillis() -
								interval.startTime;
		interval.description = description;
		return interval.interval;
	}
	
	
	/**
	 * Closes the most recently started interval, even if it was already closed. On an empty list
	 * the index is -1 and get throws.
	 */
	public long markEndTime(String description) throws IndexOutOfBoundsException{
		return markEndTime(intervalList.size() - 1, description);
	}
	
	
	public class Interval {
		public long startTime, interval;
		public String description;
		public int nestingLevel;
		
		
		public String toString(){
			// Mainly used for testing
			return new StringBuffer().append(startTime)
											.append(' ')
											.append(interval)
											.append(' ').append(nestingLevel).append(' ')
											.append(description)
											.toString()
											;
		}
		
		
		private final void initInterval(){
			interval = 0L;
		}
		
		
		public Interval(long currentTime){
			initInterval();
			startTime = currentTime;
		}
	}
	
	
	/**
	 * An interval is nested in every earlier interval on the stack that ends no earlier than it.
	 * Example: A[0,100], B[10,50], C[60,90] gives A=0, B=1, C=1. An interval never closed has
	 * length 0, so it ends where it starts.
	 */
	public void updateIntervalNesting(){
		// Assigns every interval the depth at which it is nested
		Stack latestIntervalStack = new Stack();
		Interval latestInterval;
		int latestNestingLevel = 0;
		
		if (intervalList.isEmpty())
			return;
		latestInterval = (Interval) intervalList.get(0);
		long 	latestEndTime = latestInterval.startTime +
								latestInterval.interval,
				prevEndTime = 	latestInterval.startTime +
								latestInterval.interval;
		
		Interval currentInterval = null,
				 tempInterval = null;
		long currentEndTime;
		
		for(Iterator it = intervalList.iterator(); it.hasNext(); ){
			currentInterval = (Interval) it.next();
			currentEndTime =	 currentInterval.interval +
								 currentInterval.startTime;
			
			// This part here will pop marks of the stack, as long as they 
			// ... end before the present one. Those popped marks will
			// ... be assigned the nestinglevel just prior to being taken off
			// ... the stack. This is necessary, as a timemark will not get
			// ... the correct number until it is popped off the stack!
			while (		(tempInterval != null) &&
						(currentEndTime >
				(tempInterval.interval
				 + tempInterval.startTime))
					)
			{
				// The level is fixed when the interval is popped: the number of intervals still
				// below it on the stack.
				tempInterval.nestingLevel = latestIntervalStack.size() - 1;
				tempInterval = (Interval) latestIntervalStack.pop();
				if (!latestIntervalStack.isEmpty())
					tempInterval = (Interval) latestIntervalStack.peek();
				else
					tempInterval = null;
			}
			latestIntervalStack.push(currentInterval);
			tempInterval = (Interval) latestIntervalStack.peek();
		}
		
		// The intervals left on the stack enclose one another. Each gets the count of intervals
		// below it.
		for (;!latestIntervalStack.isEmpty();){
			tempInterval = (Interval) latestIntervalStack.pop();
			tempInterval.nestingLevel = latestIntervalStack.size();
		}
	}
	
	
	/**
	 * Recomputes nesting first. Prints one line per interval, indented two spaces per nesting
	 * level.
	 */
	public String toString(){
		String output = new String();
		updateIntervalNesting();
		Interval currentInterval = null;
		for(Iterator it = intervalList.iterator(); it.hasNext(); ){
			currentInterval = (Interval) it.next();
			output = output.concat(
					new StringBuffer("\n")
							.append(
									StringUtils.repeatChar(
											"  ",
											currentInterval.nestingLevel
										)
									)
							.append(currentInterval.nestingLevel)
							.append(' ')
							.append(currentInterval.interval)
							.append("  ")
							.append(currentInterval.description)
							.toString()
							);
		}
		return output;
	}
	
	
	/**
	 * Shows both ways to close an interval. OuterLoop2 starts inside OuterLoop but ends after it.
	 */
	public static void main(String[] args) throws Exception{
		StopWatch stopWatch = new StopWatch();
		int startIndexOuter1 = stopWatch.markStartTime();
			Thread.currentThread().sleep(10);
			stopWatch.markStartTime(); // Starts a timer
				Thread.currentThread().sleep(1000);
			stopWatch.markEndTime("InnerLoop1");
			Thread.currentThread().sleep(10);
			int startIndexInner2 = stopWatch.markStartTime(); // Starts another
				Thread.currentThread().sleep(1000);
			stopWatch.markEndTime(startIndexInner2, "InnerLoop2");
			Thread.currentThread().sleep(10);
			int startIndexOuter2 = stopWatch.markStartTime();
				Thread.currentThread().sleep(1000);
			stopWatch.markEndTime(startIndexOuter1, "OuterLoop");
		Thread.currentThread().sleep(1000);
		stopWatch.markEndTime(startIndexOuter2, "OuterLoop2");
		System.out.println( new StringBuffer("Timing output")
								.append(stopWatch)
								.toString()
						  );
	}
	
	
	private final void initIntervalList(){
		this.intervalList = new ArrayList();
	}
	
	
	public StopWatch(){
		initIntervalList();
	}
}
