/* Stand-in for the team-drive SDK's common type of share roles. */
package com.zoho.teamdrive.sdk.constants;

public interface ZTeamDriveRoles {
}
