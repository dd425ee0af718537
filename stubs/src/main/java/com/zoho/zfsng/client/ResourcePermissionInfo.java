/* Stand-in for the team-drive client's permission answer: the permission bits a user holds on a
 * resource (1 read, 2 edit, 4 share, 8 create, 16 delete, 32 admin, 64 comment). */
package com.zoho.zfsng.client;

public class ResourcePermissionInfo {

	private final int allPermissions;

	ResourcePermissionInfo(int allPermissions) {
		this.allPermissions = allPermissions;
	}

	public int getAllPermissions() {
		return allPermissions;
	}
}
