package com.lanbevo.general.utils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
*	Provides functions related to handling of time and calendar (date) data.
*/
public class TimeUtils {
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds in one day.
	 */
	public static final long MILLI_TO_DAY_DIVISOR = 24 * 60 * 60 * 1000;
	
	private static GregorianCalendar 	systemCalendar = 
										new GregorianCalendar(TimeZone.getDefault());
	
	
	/**
	 * Add this to local time to get GMT. It includes the daylight saving offset in force now.
	 * Example: a zone at +1h with DST +1h gives -7,200,000.
	 */
	public static long getSystemToGmtOffset(){
		// a calendar of now, so that a change of daylight saving time is seen
		GregorianCalendar systemCalendar = new GregorianCalendar(TimeZone.getDefault());
		return	-1 * 
					(	systemCalendar.get(Calendar.DST_OFFSET) + 
						systemCalendar.get(Calendar.ZONE_OFFSET)
					);
	}
	
	
	/** Returns the offset in milliseconds from the given TimeZone to GMT
	*/
	public static long getTimeZoneToGmtOffset(TimeZone localTimeZone){
		// The calendar is set to the current instant, so the DST part is the one in effect now,
		// not for any given date.
		GregorianCalendar localCalendar = new GregorianCalendar(localTimeZone);
		
		return	-1 * 
					(	localCalendar.get(Calendar.DST_OFFSET) + 
						localCalendar.get(Calendar.ZONE_OFFSET)
					);
	}
	
	
	/** A RoundsDownTo method for truncating days.
	*/
	public static long truncateDay(long unRoundedTime){
		// Integer division. Example: 90,000,000 becomes 86,400,000. Negative values are truncated
		// toward zero.
		return (unRoundedTime / MILLI_TO_DAY_DIVISOR) * MILLI_TO_DAY_DIVISOR;
	}
	
	
	/**
	*		Returns a time expressed in seconds, in the array elements:
	*		[0] = Hours
	*		[1] = Minutes
	*		[2] = Seconds
	*/
	public static int[] getSecondsToHMS(long secsSinceMidnight){
		// Example: 3725 gives otms 62.083, otm 62, seconds 5, othm 1.033, hours 1, minutes 2, so
		// [1, 2, 5]. Float arithmetic limits the range where the parts add back exactly to the
		// input.
		int hhmmss[] = new int[3];
		float otms = secsSinceMidnight / 60F;
		int otm = (int) otms; // otm is the rounded (low) off minutes
		hhmmss[2] = Math.round( 60F * (otms - (float)otm) ); // rounded offset times 60
		float othm = otm / 60F;
		hhmmss[0] = (int) othm;
		hhmmss[1] = Math.round( 60F * (othm - (float)hhmmss[0]) );
		return hhmmss;
	}	
	
	
	private static final void testGmtConversion(){
		long now = System.currentTimeMillis();
		System.out.println("Current time in ms: " + System.currentTimeMillis());
		System.out.println("Date (Def): " + new Date(now));
		System.out.println("Timestamp: " + new java.sql.Timestamp(now));
	}
	
	
	/**
	 * Scans down, then up, from zero and prints the first input whose hours, minutes and seconds
	 * do not add back to it.
	 */
	private static final void testGetTimeSecondsToTimeIntArray(){
		long t = 0;
		
		for(t = 0; t < Long.MAX_VALUE; t--){
			int[] hhmmss = TimeUtils.getSecondsToHMS(t);
			if((hhmmss[0] * 3600L + hhmmss[1] * 60L + hhmmss[2]) != t){
				System.out.println("Lower limit: " + t);
				System.out.println(hhmmss[0] + ":" + hhmmss[1] + ":" + hhmmss[2]);
				break;
			}
		}
		
		for(t = 0; t < Long.MAX_VALUE; t++){
			int[] hhmmss = TimeUtils.getSecondsToHMS(t);
			if((hhmmss[0] * 3600L + hhmmss[1] * 60L + hhmmss[2]) != t){
				System.out.println("Upper limit: " + t);
				System.out.println(hhmmss[0] + ":" + hhmmss[1] + ":" + hhmmss[2]);
				break;
			}
		}
	}
	
	
	public static void main(String[] args){
		TimeUtils.testGetTimeSecondsToTimeIntArray();
	}
}
