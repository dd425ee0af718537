/*
 * Declares the integer status code that ZFSResourceStatus constants supply.
 */
package com.zoho.show.server.fs.zfs;

interface ZFSNGResourceStatus { 
	
	public int getStatus();
}
