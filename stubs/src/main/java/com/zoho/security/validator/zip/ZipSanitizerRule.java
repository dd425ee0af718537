/* Stand-in for the security library's zip rule: what a zip may hold (entry count, blocked extensions and content types) and what to do otherwise ("sanitize": leave such entries out; else refuse the zip). */
package com.zoho.security.validator.zip;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ZipSanitizerRule {

	private String action = "sanitize";
	private List<String> blockedExtensions = new ArrayList<>();
	private Pattern blockedContentTypes;
	private int maxFilesCount = Integer.MAX_VALUE;

	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }
	public List<String> getBlockedExtensions() { return blockedExtensions; }
	public void setBlockedExtensions(List<String> blockedExtensions) { this.blockedExtensions = blockedExtensions; }
	public Pattern getBlockedContentTypes() { return blockedContentTypes; }
	public void setBlockedContentTypes(Pattern blockedContentTypes) { this.blockedContentTypes = blockedContentTypes; }
	public int getMax_files_count() { return maxFilesCount; }
	public void setMax_files_count(int maxFilesCount) { this.maxFilesCount = maxFilesCount; }
}
