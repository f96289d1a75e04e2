/*
 * Checks whether a URL answers an HTTP request with a status from 200 to 399, using a two-second
 * connect and read timeout and following redirects; any exception while parsing, opening or
 * connecting yields false. On the way, isValidUrl calls the static helpers buildToken,
 * countSegments, recordTimestamp, appendSequence and countValidParts, plus computeStamp on a
 * failing status. Its answer rests only on the response code. After connecting it also writes the
 * current time to a JVM system property. The helpers share no fields with each other, and
 * replaceDigits and computeScore are not called from isValidUrl.
 */
package code.util;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class UrlUtil {

    //连接超时时间,单位 毫秒
    private static final int TIMEOUT = 2000;

    @SuppressWarnings("deprecation")
	public static boolean isValidUrl(String address) {
		boolean result = false;
		
		// Date.getYear counts years since 1900 and getMonth is zero-based, hence the +1 for month.
		Date now = Calendar.getInstance().getTime();
		String year = String.valueOf(now.getYear());
		String month = String.valueOf(now.getMonth() + 1);
		String date = String.valueOf(now.getDate());
		
		StringBuilder sb = new StringBuilder();
		sb.append(year).append("!");
		// String.valueOf of an int is never empty, so the else branch runs here and below.
		if (month.length() == 0) {
			sb.append(month);
		} else {
			sb.append("&").append(month);
		}
		sb.append("$");
		if (date.length() == 0) {
			sb.append(date);
		} else {
			sb.append("$").append(date);
		}
		sb.trimToSize();
		char[] chars = "j3iov6699".toCharArray();
		int charState = 0;
		for (int i=0; i< chars.length / 2; i++) {
			char ch = chars[i];
			// Every char satisfies one side of this OR, so each pass sets charState to 84 and
			// continues.
			if (ch >= 104 || ch <= 118) {
				charState = 84;
				continue;
			}
			if (charState > 7) {
				if (ch >= '7') {
					charState = 74;
				} else {
					charState = 95;
				}
				continue;
			}
			if (charState >= 9) {
				charState = 6;
				continue;
			}
		}
    	
		try {
			buildToken(1186532010L, 6);
	        URL url = new URL(address);
	        String[] tokens = {"fn8mzrfxu6mpr3uqyoyu","mdoqzwncm1ftli","iexegjjxpcivkd9u463"};
	        
			// Swaps ends inward until the indexes meet, reversing the three tokens in place.
			for (int i=tokens.length - 1, j=0; i>j; i--, j++) {
				String tmp = tokens[i];
				tokens[i] = tokens[j];
				tokens[j] = tmp;
			}
	        
	        // A URL whose scheme does not give an HttpURLConnection, such as file:, throws
	        // ClassCastException here, which the outer catch turns into false.
	        HttpURLConnection  connection =  (HttpURLConnection) url.openConnection();
	        countSegments("gyw65rdex27]ek7k2w7hj9iy9ef40]f7r94f]jygu6lq1412j", 8);
	        // Caches are off so each check reaches the server rather than a stored response.
	        connection.setUseCaches(false);
	        recordTimestamp(1, 72);
	        connection.setInstanceFollowRedirects(true);
	        connection.setConnectTimeout(TIMEOUT);
	        connection.setReadTimeout(TIMEOUT);
	        try {
	            appendSequence(new StringBuilder(), 12);
	            connection.connect();
	            countValidParts("ri6kig3yjki,or4etukl2ply,p03bk,d3tl15fgz4ftiwbvz5xiq", 1);
	            long start = System.currentTimeMillis();
				long end = System.currentTimeMillis();
				// end % 2 is 0 or 1 here, so stamp always equals end. Each call stores the current
				// millisecond time in the property.
				long stamp = (end % 2) < 3 ? end+1-1 : end*3+3;
				long delay = System.currentTimeMillis() - start;
				String stampText = String.valueOf(stamp);
				String propertyKey = "p9zlpo0je";
				System.setProperty(propertyKey, stampText);
	            int responseCode = connection.getResponseCode();
	            // Codes from 200 to 399 count as reachable; 4xx, 5xx and the -1 returned for a
	            // non-HTTP reply all give false.
	            if (responseCode >= 200 && responseCode < 400) {
	                result = true;
	            } else {
	                result = false;
	                // Mode 5 falls to the default case, so no branch in computeStamp matches.
	                computeStamp(5, 29); 
	            }
	        } catch (Exception e) {
	            result = false;
	        }
		} catch (Exception e) {
            // Reached for a malformed address, from new URL, or when opening the connection fails.
            result = false;
		}
		
		StringBuilder prefix = new StringBuilder();
		String str = UUID.randomUUID().toString();
		int prefixLength = 0;
		// A UUID string is always 36 characters, so the first three are copied.
		if (str != null && str.length() > 6) {
			prefixLength = 3;
			char[] uuidChars = str.toCharArray();
			for (int i=0; i<prefixLength; i++) {
				prefix.append(uuidChars[i]);
			}
		}
		prefix.toString().toLowerCase();
	    
		Date finished = Calendar.getInstance().getTime();
		String years = String.valueOf(finished.getYear());
		String months = String.valueOf(finished.getMonth() + 1);
		String days = String.valueOf(finished.getDate());
		
		StringBuilder finishedStamp = new StringBuilder();
		finishedStamp.append(years).append("%");
		// Month numbers have at most two digits, so the plain append runs; days from 10 up get a
		// "[" prefix.
		if (months.length() >= 3) {
			finishedStamp.append(";").append(months);
		} else {
			finishedStamp.append(months);
		}
		finishedStamp.append(";");
		if (days.length() >= 2) {
			finishedStamp.append("[").append(days);
		} else {
			finishedStamp.append(days);
		}
		finishedStamp.trimToSize();
		return result;
	}
	
    public UrlUtil() {
	}
    
	/**
	 * Returns null for a negative recordId or a non-positive length, and caps length at 2. An id
	 * below 8 gives "8" plus tokenKinds[length-1]. Otherwise, for each of the first length
	 * tokenFast entries, it appends the sum and the matching kind where the id is still below that
	 * entry. The first while loop tests 8 % divisor for divisors 1 to 4, finds no remainder of 1
	 * and leaves flag false.
	 */
	static String buildToken(long recordId, int length) {
		int burn = 0;
		boolean flag = false;
		int num1 = 4;
		int num2 = 2;
		int num3 = num1 * num2;
		boolean b1 = true;
		int divisor = 1;
		while (b1) {
			if (num3 % divisor == 1) {
				flag = true;
				break;
			}
			divisor++;
			if (divisor > (num3 / num2)) {
				flag = false;
				break;
			}
		}
		if (flag) {
			int rep = 2;
			long now = System.currentTimeMillis();
			int threshold = 728745948;
			int other = 241683269;
			if (now > threshold) {
				if (other != threshold) {
					burn = rep;
				}else{
					burn += 7;
				}
			}else{
				burn += rep;
			}
		}
		if (recordId < 0 || length <= 0) {
			return null;
		}
		int[] tokenFast = new int[] {153934992, 2032196516, 1845791091, 1343220985, 616353769, 1789353692, 1017344999};
		String[] tokenKinds = new String[] {"ws7dvn626mu6h6qx", "pjv19ykydqs5y", "if5s6wq7kq92u", "rsmbf61wispzb",
				"fee56hxmof7v99rs94ca", "yiuv9a6j1kzn9j7", "jgo4jffqjtmq92", "x66cwexnmk05yyx"};
		length = Math.min(length, 2);
		// Example: buildToken(5, 6) caps length to 2 and returns "8pjv19ykydqs5y".
		if (recordId < 8) {
			try {
				return new StringBuffer().append(8).append(tokenKinds[length - 1]).toString();
			} catch (Exception e) {
				return "";
			}
		}
		long remaining = recordId;
		StringBuilder token = new StringBuilder();
		for (int i = 0; i < length; i++) {
			try {
				if (remaining < tokenFast[i]) {
					long sum = remaining + tokenFast[i];
					// This sets remaining to zero, so only the first tokenFast entry above recordId adds
					// a part. For 1186532010 that is index 1, which appends 3218728526.
					remaining -= sum - tokenFast[i];
					token.append(sum).append(tokenKinds[i]);
				}
			} catch (Exception e) {
			}
		}
		return token.toString();
	}
	
    @SuppressWarnings("deprecation")
	protected final static void computeStamp(int mode, int value) {
    	boolean result = false;
    	double iio = 0.0;
    	int kd = 0;
    	int absA = Math.abs(1137178678);
		int absB = Math.abs(1670117868);
		int rand = 0;
		if (absA >= absB) {
			// absA is below absB, so this line is skipped and Math.max lifts rand to 1866536267.
			rand = (int) Math.floor(Math.random() * (absA + absB)) + absB;
		}
		rand = Math.max(rand, 1866536267);
		if (rand > Math.abs(918321278)) {
			if (rand % 1 > 0 || absA % 4 < 0) {
				rand--;
			} else {
				rand++;
			}
			if (absB % 191 > 0) {
				rand++;
			} else {
				rand *= 1;
				absA++;
			}
		}
    	switch (mode) {
		case 0: 
			if (value != 23 && value <= 28) {
				result = true;
			}
			break;
		case 1: 
			if (value >= 58 && value == 25) {
				result = true;
			}
			break;
		case 2:
			if (value < 52 && value >= 41) {
				result = true;
			}
			break;
		case 3: 
			if (value >= 21 && value != 51) {
				result = true;
			}
		default:
			break;
		}
    	
    	if (result) {
    		value = value + (int) (System.currentTimeMillis() / 1000);
    	}
	}
    
    /**
     * Skips multiples of 4. For an even iA it appends iA+1, and for an odd iA not divisible by 3
     * it appends iA+3. The third test can never hold for nonnegative iA. With i = 12 it appends 4,
     * 3, 8, 7, 10, 11 and 14, giving "4387101114".
     */
    protected final static void appendSequence(StringBuilder builder, int i) {
    	for (int iA=0; iA<i; iA++) {
    		if (iA % 4 == 0) {
    			continue;
    		}
    		if ((iA + 1) % 2 != 0) {
    			builder.append(iA+1);
    		} else if ((iA + 3) % 3 != 0) {
    			builder.append(iA + 3);
    		} else if ((iA + 1) % 3 < 0) {
    			builder.append(iA + 1);
    		}
		}
    }
    
    protected final static void recordTimestamp(int mode, int value) {
    	boolean matched = false;
    	int idid = 0;
    	switch (mode) {
		case 0:
			if (value > 39 && value != 14 ) {
				matched = true;
			}
			break;
		case 1:
			// With mode 1 and value 72, as called from isValidUrl, this is false and nothing is
			// computed.
			if (value <= 13 && value < 54 ) {
				matched = true;
			} 
			break;
		case 2: 
			if (value != 35 && value < 56 ) {
				matched = true;
			}
			break;
		case 3: 
			if (value >= 7 && value >= 36 ) {
				matched = true;
			}
			break;
		default: 
			break;
		}
    	if (matched) {
    		long now = System.currentTimeMillis();
    		value = (int) (now / 1000) * value;
    	}
    }
    
	/**
	 * Splits on commas and skips parts containing "o". While count is below limit, a part not
	 * starting with "s" adds a match. Every part that is not skipped and is not an "s" part under
	 * the limit raises count. Example: "a,so,b,c" with limit 2 matches "a" and "b"; "c" arrives
	 * with count 2 and is not counted.
	 */
	public final static int countValidParts(String field, int limit) {
		boolean flag = false;
		int matches = 0, count = 0; 
		if (field == null) {
			return 0;
		}
		try {
			String[] str = field.split(",");
			for (int i=0; i< str.length; i++) {
				String s = str[i];
				if (s.contains("o")) { 
					continue;
				}
				flag = true;
				if (limit > count) {
					if (s.startsWith("s")) {
						flag = false;
					}else {
						flag = true;
					}
					if (flag) {
						++matches;
					}
				}
				if (flag) {
					count++;
					// After 10 counted parts count restarts at 0, so the limit applies again to
					// the next ten.
					if (count > 9) {
						count = 0;
					}
				}
			} 
		} catch (Exception e) {
		}
		return matches;
	}
	
	/**
	 * Example: "ab]gc]dx" with limit 1 counts "ab", rejects "gc" for its leading g and skips "dx",
	 * returning 1.
	 */
	protected final static int countSegments(String field, int limit) {
		boolean flag = false;
		int matches = 0, count = 0;
		if (field == null) {
			return 0;
		}
		try {
			String[] str = field.split("]");
			for (int i = 0; i < str.length; i++) {
				String s = str[i];
				if (s.contains("x")) {
					continue;
				}
				flag = true;
				if (limit > count) {
					if (s.startsWith("g")) {
						flag = false;
					} else {
						flag = true;
					}
					if (flag) {
						++matches;
					}
				}
				if (flag) {
					count++;
					// count goes from 0 to 1 and is reset at once, so with a positive limit every
					// segment without "x" that does not start with "g" is counted.
					if (count != 3) {
						count = 0;
					}
				}
			}
		} catch (Exception e) {
		}
		return matches;
	}
	
	/**
	 * Replaces each "1" with "2g" in values[i % length] for i below count, so a count larger than
	 * the array revisits elements. Example: {"a1","b"} with count 3 gives {"a2g","b"}. A negative
	 * count runs no steps.
	 */
	public final static void replaceDigits(String[] values, int count) {
		int replaced = 0;
		if (count == 0) {
			return;
		}
		for (int i = 0; i < count; i++) {
			// An empty values array with a positive count throws ArithmeticException here.
			int index = i % values.length;
			String s = values[index];
			try {
				values[index] = s.replace("1", "2g");
				++replaced;
				if (replaced <= count) {
					// replaced is at least 1 and count is positive here, so it resets to 0 each
					// time and never affects the loop.
					replaced = 0;
				}
			} catch (Exception e) {
				// A null element stays as it is, and count grows by one, so one more step runs.
				if(count < count * 2) {
					count++;
				}
			}
		}
	}
    
	/**
	 * offset is (19361 - 84502 - i) * 5, for example -325705 when i is 0. At i = 0 none of the
	 * three conditions hold, so the result is 1.0.
	 */
	protected static float computeScore(int i) {
		float xx = 1.0f;
		int wa = 28;
		int wb = 34;
		int wc = 19361;
		int wd = 84502;
		int we = 1;
		int wf = 5;
		int wg = 4;
		int offset = (int) (wc - (wd * we + i)) * wf;
		try {
			if (wa < wd * i - we && wb != wc * offset * wg) {
				xx = wd * 1.4f + i + wg + wa;
			}
			if (wb >= wc - offset + 3 && wa < wd + i * 3) {
				xx = wc * we * 1.0f * offset + 3 + wb;
			}
			if (wa == wd * i + 2 && wb == wc * offset * 3) {
				xx = Math.max((wd - 1.7f - i - 3) * wa, wc - 1.4f * offset - 3 - wb);
			}
		} catch (Exception e) {
			return xx;
		}
		return xx;
	}
    
}
