/* Stand-in for the team-drive SDK's role constants. */
package com.zoho.teamdrive.sdk.constants;

public class ZTeamDriveSDKConstants {

	public enum TeamRoles {
		SUPER_ADMIN(1), TEAM_ADMIN(2), TEAM_MEMBER(3);

		private final int roleId;

		TeamRoles(int roleId) {
			this.roleId = roleId;
		}

		public int getRoleId() {
			return roleId;
		}
	}

	public enum FolderRoles implements ZTeamDriveRoles {
		VIEW, EDIT, ORGANIZE
	}

	public enum FileRoles implements ZTeamDriveRoles {
		SHARE
	}
}
