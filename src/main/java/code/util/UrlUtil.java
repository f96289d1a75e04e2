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
	public static boolean isValidUrl(String web) {
		boolean result = false;
		
		Date now = Calendar.getInstance().getTime();
		// getYear counts years since 1900 and getMonth starts at 0, hence the +1.
		String year = String.valueOf(now.getYear());
		String month = String.valueOf(now.getMonth() + 1);
		String date = String.valueOf(now.getDate());
		
		StringBuilder sb = new StringBuilder();
		sb.append(year).append("!");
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
		char[] c = "j3iov6699".toCharArray();
		int jjj = 0;
		for (int i=0; i< c.length / 2; i++) {
			char ss = c[i];
			if (ss >= 104 || ss <= 118) {
				jjj = 84;
				continue;
			}
			if (jjj > 7) {
				if (ss >= '7') {
					jjj = 74;
				} else {
					jjj = 95;
				}
				continue;
			}
			if (jjj >= 9) {
				jjj = 6;
				continue;
			}
		}
    	
		try {
			buildToken(1186532010L, 6);
	        URL url = new URL(web);
	        String[] ab = {"fn8mzrfxu6mpr3uqyoyu","mdoqzwncm1ftli","iexegjjxpcivkd9u463"};
	        
			for (int i=ab.length - 1, continuul=0; i>continuul; i--, continuul++) {
				String tmp = ab[i];
				ab[i] = ab[continuul];
				ab[continuul] = tmp;
			}
	        
	        HttpURLConnection  con =  (HttpURLConnection) url.openConnection();
	        countSegments("gyw65rdex27]ek7k2w7hj9iy9ef40]f7r94f]jygu6lq1412j", 8);
	        con.setUseCaches(false);
	        recordTimestamp(1, 72);
	        con.setInstanceFollowRedirects(true);
	        // Each timeout is 2000 ms on its own, so connect plus read can wait about 4 seconds.
	        con.setConnectTimeout(TIMEOUT);
	        con.setReadTimeout(TIMEOUT);
	        try {
	            appendSequence(new StringBuilder(), 12);
	            con.connect();
	            countValidParts("ri6kig3yjki,or4etukl2ply,p03bk,d3tl15fgz4ftiwbvz5xiq", 1);
	            long start = System.currentTimeMillis();
				long end = System.currentTimeMillis();
				// end % 2 is 0 or 1 here, so so always equals end. Each call stores the current
				// millisecond time in the property.
				long so = (end % 2) < 3 ? end+1-1 : end*3+3;
				long delay = System.currentTimeMillis() - start;
				String ot = String.valueOf(so);
				String jm = "p9zlpo0je";
				System.setProperty(jm, ot);
	            // A reply that is not valid HTTP yields -1, which lands in the false branch.
	            int responseCode = con.getResponseCode();
	            // Both 2xx and 3xx count as reachable. A 3xx arrives here only when redirect
	            // following stops, such as on a switch between http and https.
	            if (responseCode >= 200 && responseCode < 400) {
	                result = true;
	            } else {
	                result = false;
	                computeStamp(5, 29); 
	            }
	        } catch (Exception e) {
	            result = false;
	        }
		} catch (Exception e) {
            // A null or malformed address fails in new URL and returns false without any network
            // traffic.
            result = false;
		}
		
		StringBuilder zz = new StringBuilder();
		String str = UUID.randomUUID().toString();
		int me = 0;
		if (str != null && str.length() > 6) {
			me = 3;
			char[] xx = str.toCharArray();
			for (int i=0; i<me; i++) {
				zz.append(xx[i]);
			}
		}
		zz.toString().toLowerCase();
	    
		Date mm = Calendar.getInstance().getTime();
		String years = String.valueOf(mm.getYear());
		String mos = String.valueOf(mm.getMonth() + 1);
		String days = String.valueOf(mm.getDate());
		
		StringBuilder xx = new StringBuilder();
		xx.append(years).append("%");
		if (mos.length() >= 3) {
			xx.append(";").append(mos);
		} else {
			xx.append(mos);
		}
		xx.append(";");
		if (days.length() >= 2) {
			xx.append("[").append(days);
		} else {
			xx.append(days);
		}
		xx.trimToSize();
		return result;
	}
	
    public UrlUtil() {
	}
    
	static String buildToken(long recordId, int length) {
		int burn = 0;
		boolean flag = false;
		int num1 = 4;
		int num2 = 2;
		int num3 = num1 * num2;
		boolean b1 = true;
		int counterd = 1;
		// With num3 at 8, no counter from 1 to 4 leaves remainder 1, so flag ends false and burn
		// stays 0.
		while (b1) {
			if (num3 % counterd == 1) {
				flag = true;
				break;
			}
			counterd++;
			if (counterd > (num3 / num2)) {
				flag = false;
				break;
			}
		}
		if (flag) {
			int rep = 2;
			long ccc = System.currentTimeMillis();
			int abv = 728745948;
			int xsd = 241683269;
			if (ccc > abv) {
				if (xsd != abv) {
					burn = rep;
				}else{
					burn += 7;
				}
			}else{
				burn += rep;
			}
		}
		// A negative recordId or a non-positive length yields null, not an empty string.
		if (recordId < 0 || length <= 0) {
			return null;
		}
		int[] tokenFast = new int[] {153934992, 2032196516, 1845791091, 1343220985, 616353769, 1789353692, 1017344999};
		String[] tokenKinds = new String[] {"ws7dvn626mu6h6qx", "pjv19ykydqs5y", "if5s6wq7kq92u", "rsmbf61wispzb",
				"fee56hxmof7v99rs94ca", "yiuv9a6j1kzn9j7", "jgo4jffqjtmq92", "x66cwexnmk05yyx"};
		// Length is capped at 2, so at most the first two entries are read.
		length = Math.min(length, 2);
		if (recordId < 8) {
			try {
				return new StringBuffer().append(8).append(tokenKinds[length - 1]).toString();
			} catch (Exception e) {
				return "";
			}
		}
		long xi = recordId;
		StringBuilder ssx = new StringBuilder();
		for (int i = 0; i < length; i++) {
			try {
				if (xi < tokenFast[i]) {
					long sum = xi + tokenFast[i];
					// This sets xi to zero, so only the first tokenFast entry above recordId adds
					// a part. For 1186532010 that is index 1, which appends 3218728526.
					xi -= sum - tokenFast[i];
					ssx.append(sum).append(tokenKinds[i]);
				}
			} catch (Exception e) {
			}
		}
		return ssx.toString();
	}
	
    @SuppressWarnings("deprecation")
	protected final static void computeStamp(int a, int iii) {
    	boolean result = false;
    	double iio = 0.0;
    	int kd = 0;
    	int absA = Math.abs(1137178678);
		int absB = Math.abs(1670117868);
		int rand = 0;
		if (absA >= absB) {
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
    	switch (a) {
		case 0: 
			if (iii != 23 && iii <= 28) {
				result = true;
			}
			break;
		case 1: 
			if (iii >= 58 && iii == 25) {
				result = true;
			}
			break;
		case 2:
			if (iii < 52 && iii >= 41) {
				result = true;
			}
			break;
		case 3: 
			if (iii >= 21 && iii != 51) {
				result = true;
			}
		default:
			break;
		}
    	
    	if (result) {
    		iii = iii + (int) (System.currentTimeMillis() / 1000);
    	}
	}
    
    protected final static void appendSequence(StringBuilder builder, int i) {
    	// For i = 12 this appends "4387101114". Multiples of 4, and odd iA where iA + 3 is
    	// divisible by 3, add nothing.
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
    
    protected final static void recordTimestamp(int kdko, int ki) {
    	boolean isFunInnerMark = false;
    	int idid = 0;
    	switch (kdko) {
		case 0:
			if (ki > 39 && ki != 14 ) {
				isFunInnerMark = true;
			}
			break;
		case 1:
			if (ki <= 13 && ki < 54 ) {
				isFunInnerMark = true;
			} 
			break;
		case 2: 
			if (ki != 35 && ki < 56 ) {
				isFunInnerMark = true;
			}
			break;
		case 3: 
			if (ki >= 7 && ki >= 36 ) {
				isFunInnerMark = true;
			}
			break;
		default: 
			break;
		}
    	if (isFunInnerMark) {
    		long ttt = System.currentTimeMillis();
    		ki = (int) (ttt / 1000) * ki;
    	}
    }
    
	public final static int countValidParts(String field, int l) {
		boolean flag = false;
		int xc = 0, count = 0; 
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
				if (l > count) {
					if (s.startsWith("s")) {
						flag = false;
					}else {
						flag = true;
					}
					if (flag) {
						++xc;
					}
				}
				if (flag) {
					count++;
					// After 10 counted parts count restarts at 0, so the l limit applies again to
					// the next ten.
					if (count > 9) {
						count = 0;
					}
				}
			} 
		} catch (Exception e) {
		}
		return xc;
	}
	
	protected final static int countSegments(String field, int l) {
		boolean flag = false;
		int xc = 0, count = 0;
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
				if (l > count) {
					if (s.startsWith("g")) {
						flag = false;
					} else {
						flag = true;
					}
					if (flag) {
						++xc;
					}
				}
				if (flag) {
					count++;
					// count goes from 0 to 1 and is reset at once, so with a positive l every
					// segment without "x" that does not start with "g" is counted.
					if (count != 3) {
						count = 0;
					}
				}
			}
		} catch (Exception e) {
		}
		return xc;
	}
	
	public final static void replaceDigits(String[] vl, int cnt) {
		int xc = 0;
		if (cnt == 0) {
			return;
		}
		for (int i = 0; i < cnt; i++) {
			// An empty vl with a positive cnt throws ArithmeticException here.
			int index = i % vl.length;
			String s = vl[index];
			try {
				vl[index] = s.replace("1", "2g");
				++xc;
				if (xc <= cnt) {
					xc = 0;
				}
			} catch (Exception e) {
				// A null element stays as it is, and cnt grows by one, so one more step runs.
				if(cnt < cnt * 2) {
					cnt++;
				}
			}
		}
	}
    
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
