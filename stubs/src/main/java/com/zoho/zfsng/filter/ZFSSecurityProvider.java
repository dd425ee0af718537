/* Stand-in for the team-drive security provider run by the sign-in filter (see
 * com.adventnet.iam.security.SecurityFilter): for the resource in the request attribute "rid" it
 * finds the signed-in user's permission bits in the local store and refuses (ZFSAuthException F904
 * / F401) a missing resource or a user without read permission. A request signed by a service of
 * this server (valid iscsignature parameter) may read. It leaves MAXPERMISSION (Integer) and
 * IS_SHARED (Boolean) on the request. */
package com.zoho.zfsng.filter;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.SecurityProvider;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.zfsng.client.ResourceInfo;
import com.zoho.zfsng.client.ZohoFS;
import com.zoho.zfsng.exception.ZFSAuthException;
import com.zoho.zfsng.exception.ZFSException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ZFSSecurityProvider implements SecurityProvider {

	@Override
	public void authorize(HttpServletRequest request, HttpServletResponse response, ActionRule rule) {
		String rid = (String) request.getAttribute("rid");
		if (rid == null) {
			return;
		}
		User user = IAMUtil.getCurrentUser();
		String zuid = user == null ? null : String.valueOf(user.getZUID());
		int permissions;
		boolean isShared;
		try {
			ResourceInfo info = ZohoFS.getResourceInfo(rid);
			if (info == null) {
				throw new ZFSAuthException("F904");
			}
			permissions = ZohoFS.getAllPermissions(zuid, rid).getAllPermissions();
			if (permissions == 0 && zuid == null && SecurityUtil.isValidSignature(request.getParameter("iscsignature"))) {
				permissions = 1;
			}
			isShared = zuid != null && !zuid.equals(info.getOwner()) && ZohoFS.isResourceSharedToUser(zuid, rid);
		} catch (ZFSException e) {
			throw new ZFSAuthException(e.getErrorCode());
		}
		if ((permissions & 1) == 0) {
			throw new ZFSAuthException("F401");
		}
		request.setAttribute("MAXPERMISSION", permissions);
		request.setAttribute("IS_SHARED", isShared);
	}
}
