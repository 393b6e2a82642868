/*
 * Generates random booleans and ints from a new Random on each call, seeded by getSeed, which adds
 * a shared, synchronized offset to the clock. Also produces UUID strings with the hyphens removed.
 */
package com.lannedor.common.util;

import java.util.Random;
import java.util.UUID;

public class RandomUtils {
	
	private static long sCurExtValue;
	private static long sIncrementalValue;
	
	public static boolean getBoolean(){
		Random r = new Random(getSeed());
		return r.nextBoolean();
	}

	public static int getInt(int n) {
		Random r = new Random(getSeed());
		return r.nextInt(n);
	}
	
    /**
     * @param n upper bound (exclusive)
     * @return value in [1, n - 1]
     */
    public static int getNoZeroInt(int n) {
        // n must be at least 2, because Random.nextInt rejects a bound of 0 or less.
        return getInt(n - 1) + 1;
    }
	
	private static synchronized long getSeed() {
		long curValue = System.currentTimeMillis();
		if(sIncrementalValue == 0 || curValue + sCurExtValue + sIncrementalValue > Integer.MAX_VALUE){
			// Draws an increment in [111111, 999998], which also becomes the new offset.
			sIncrementalValue = 111111 + new Random().nextInt(888888);
			sCurExtValue = sIncrementalValue;
		}else{
			sCurExtValue += sIncrementalValue;
		}
		curValue += sCurExtValue;
		return curValue;
	}

	/**
     * 生成唯一ID
     * @return 唯一ID
     */
    public static String getRandomUUID() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
