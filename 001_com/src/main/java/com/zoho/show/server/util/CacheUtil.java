package com.zoho.show.server.util;

import com.zoho.conf.Configuration;

import java.util.Arrays;
import java.util.List;

public class CacheUtil {

	/*
	Will return true iff CACHE_TABLES in conf if alteast one table name matched with the argument
	*/
	public static boolean cacheEnabled(String table) {
		String cacheTables = Configuration.getString("CACHE_TABLES");

		if(cacheTables != null) {
			// The split does not trim and matching is case-sensitive, so "a, b" yields " b" and
			// the table b does not match.
			List<String> cacheTablesList = Arrays.asList(cacheTables.split(","));

			if(cacheTablesList.contains(table)) {
				return true;
			}
		}
		return false;
	}
}
