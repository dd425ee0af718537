/* Stand-in for the sign-in service's service-org API: orgs and members are kept in
 * SERVER_HOME/data/iam/serviceorgs.json; close-account answers and CRM sign-up fields sent to the
 * service are appended to files in the same folder. A logo exists when
 * data/iam/logos/serviceorg_<zsoid>.png is present. */
package com.adventnet.iam;

import com.zoho.accounts.CloseAccountUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ServiceOrgAPI {

	private static long lastId;

	private static File getStoreFile() {
		return new File(AccountStore.getDataDir(), "serviceorgs.json");
	}

	private static synchronized JSONObject load() throws IAMException {
		File f = getStoreFile();
		try {
			return f.isFile() ? new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : new JSONObject();
		} catch (IOException e) {
			throw new IAMException("Cannot read " + f, e);
		}
	}

	private static synchronized void save(JSONObject orgs) throws IAMException {
		try {
			Files.write(getStoreFile().toPath(), orgs.toString(1).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IAMException("Cannot write " + getStoreFile(), e);
		}
	}

	private static void append(String fileName, JSONObject entry) throws IOException {
		Files.write(new File(AccountStore.getDataDir(), fileName).toPath(), (entry.toString() + "\n").getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	private static ServiceOrg toServiceOrg(String zsoid, JSONObject json) {
		ServiceOrg org = new ServiceOrg();
		org.setZSOID(Long.valueOf(zsoid));
		org.setOrgType(json.getInt("type"));
		org.setOrgName(json.optString("name", null));
		org.setCreatedBy(json.has("createdBy") ? json.getLong("createdBy") : null);
		org.setIsCRMPushNeeded(json.optBoolean("crmPush"));
		return org;
	}

	private static JSONObject getOrgJson(JSONObject orgs, int orgType, Long zsoid) {
		JSONObject json = zsoid == null ? null : orgs.optJSONObject(String.valueOf(zsoid));
		return (json != null && json.getInt("type") == orgType) ? json : null;
	}

	public ServiceOrg getServiceOrg(int orgType, Long zsoid) throws IAMException {
		JSONObject json = getOrgJson(load(), orgType, zsoid);
		return json == null ? null : toServiceOrg(String.valueOf(zsoid), json);
	}

	/** Orgs of the given type in which the user is an active member. */
	public List<ServiceOrg> getServiceOrgs(int orgType, Long zuid) throws IAMException {
		return getOrgsOfMember(orgType, zuid, true);
	}

	/** Orgs of the given type in which the user is a member, active or not. */
	public List<ServiceOrg> getAllServiceOrgs(int orgType, Long zuid) throws IAMException {
		return getOrgsOfMember(orgType, zuid, false);
	}

	private List<ServiceOrg> getOrgsOfMember(int orgType, Long zuid, boolean activeOnly) throws IAMException {
		List<ServiceOrg> result = new ArrayList<>();
		JSONObject orgs = load();
		for (String zsoid : orgs.keySet()) {
			JSONObject json = orgs.getJSONObject(zsoid);
			JSONObject member = json.getJSONObject("members").optJSONObject(String.valueOf(zuid));
			if (json.getInt("type") == orgType && member != null && (!activeOnly || member.getInt("active") == 1)) {
				result.add(toServiceOrg(zsoid, json));
			}
		}
		return result;
	}

	public Long addServiceOrg(int orgType, ServiceOrg serviceOrg, List<ServiceOrgMember> members) throws IAMException {
		synchronized (ServiceOrgAPI.class) {
			JSONObject orgs = load();
			long zsoid = Math.max(System.currentTimeMillis(), lastId + 1);
			while (orgs.has(String.valueOf(zsoid))) {
				zsoid++;
			}
			lastId = zsoid;
			JSONObject json = new JSONObject();
			json.put("type", orgType);
			json.put("name", serviceOrg.getOrgName());
			json.put("createdBy", serviceOrg.getCreatedBy());
			json.put("crmPush", serviceOrg.isCRMPushNeeded());
			json.put("members", new JSONObject());
			orgs.put(String.valueOf(zsoid), json);
			putMembers(json, members);
			save(orgs);
			return zsoid;
		}
	}

	private static void putMembers(JSONObject json, List<ServiceOrgMember> members) {
		for (ServiceOrgMember member : members) {
			JSONObject m = new JSONObject();
			m.put("role", member.getUserRole());
			m.put("active", member.getActive());
			json.getJSONObject("members").put(String.valueOf(member.getZUID()), m);
		}
	}

	public boolean addMembers(int orgType, Long zsoid, List<ServiceOrgMember> members) throws IAMException {
		synchronized (ServiceOrgAPI.class) {
			JSONObject orgs = load();
			JSONObject json = getOrgJson(orgs, orgType, zsoid);
			if (json == null) {
				return false;
			}
			putMembers(json, members);
			save(orgs);
			return true;
		}
	}

	public Iterator<ServiceOrgMember> getMembersIterator(int orgType, Long zsoid) throws IAMException {
		List<ServiceOrgMember> list = new ArrayList<>();
		JSONObject json = getOrgJson(load(), orgType, zsoid);
		if (json != null) {
			JSONObject members = json.getJSONObject("members");
			for (String zuid : members.keySet()) {
				ServiceOrgMember member = new ServiceOrgMember(Long.valueOf(zuid), members.getJSONObject(zuid).getInt("role"));
				member.setActive(members.getJSONObject(zuid).getInt("active"));
				list.add(member);
			}
		}
		return list.iterator();
	}

	public boolean isMember(int orgType, Long zsoid, Long zuid) throws IAMException {
		JSONObject json = getOrgJson(load(), orgType, zsoid);
		return json != null && json.getJSONObject("members").has(String.valueOf(zuid));
	}

	public boolean isServiceOrgLogoExist(int orgType, Long zsoid) throws IAMException {
		return new File(AccountStore.getDataDir(), "logos/serviceorg_" + zsoid + ".png").isFile();
	}

	public void updateCloseAccountHandlerResponse(CloseAccountUtil.HandlerType handlerType, String requestId, int orgType, String zsoidOrZaaid,
			JSONObject response) throws IAMException {
		JSONObject entry = new JSONObject();
		entry.put("handlerType", handlerType.name());
		entry.put("requestId", requestId);
		entry.put("orgType", orgType);
		entry.put("id", zsoidOrZaaid);
		entry.put("response", response);
		entry.put("time", System.currentTimeMillis());
		try {
			append("closeaccount-responses.log", entry);
		} catch (IOException e) {
			throw new IAMException("Cannot record the close-account response", e);
		}
	}

	public boolean updateFieldsToCRMSignupPotential(String serviceName, long zuid, String module, JSONObject fields) throws IAMException {
		JSONObject entry = new JSONObject();
		entry.put("service", serviceName);
		entry.put("zuid", zuid);
		entry.put("module", module);
		entry.put("fields", fields);
		entry.put("time", System.currentTimeMillis());
		try {
			append("crm-signup-potentials.log", entry);
			return true;
		} catch (IOException e) {
			throw new IAMException("Cannot record the sign-up fields", e);
		}
	}
}
