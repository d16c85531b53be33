/*
 * Parses cdate as seconds when it is all digits, otherwise as date-time text, and buckets the
 * seconds since then, falling back to the plain date from 30 days on.
 */
package com.welvozo.shequ.custom;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns the server's cdate (unix seconds, or "yyyy-MM-dd HH:mm:ss") into a relative time.
 */
public class DateDistance {

	public static String DiffDate(String cdate) {
		Date date;
		try {
			if (cdate.matches("\\d+")) {
				date = new Date(Long.parseLong(cdate) * 1000);
			} else {
				date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(cdate);
			}
		} catch (Exception e) {
			// Unparsable text comes back unchanged, and a null cdate comes back as null.
			return cdate;
		}
		// 5400 seconds gives 5400/3600 = 1, "1小时前"; a time in the future is negative and shows 刚刚.
		long lSec = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (lSec < 60) {
			return "刚刚";
		} else if (lSec < 3600) {
			return lSec / 60 + "分钟前";
		} else if (lSec < 24 * 3600) {
			return lSec / 3600 + "小时前";
		} else if (lSec < 30 * 24 * 3600) {
			return lSec / (24 * 3600) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
