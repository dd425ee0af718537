/*
 * Shared constants for publishing presentations: visibility levels, publish type labels,
 * statistics event names, spam and fraud check outcomes with fallback reasons, report flag strings
 * and user report categories.
 */
package com.zoho.show.webclient.action.publish;

public class PublishConstants
{
	/**
	 * Visibility levels are numbered 0 to 2 in the order private, within the organization,
	 * external.
	 */
	public static final int PRIVATE_PRESENTATION = 0;
	public static final int WITHIN_ORG = 1;
	public static final int TO_EXTERNAL_WORLD = 2;
	public static final int STATUS_TRASHED = 51;
	public static final String PUBLISH_TYPE_ORG = "ORG";
	public static final String PUBLISH_TYPE_EXTW = "EXTERNAL";
	public static final String PUBLISH_TYPE_FROM_DOCS = "FROM_DOCS";
	public static final String STATS_REVERT_PUBLISH_ORG = "RevertPublish-Org";
	public static final String STATS_REVERT_PUBLISH_EXTERNAL = "RevertPublish-External";
	public static final String STATS_PUBLISH_ORG = "Publish-Org";
	public static final String STATS_PUBLISH_EXTERNAL = "Publish-External";
	/**
	 * Spam check results: -1 marks a check that has not run, and 0 to 4 are its outcome codes,
	 * from junk to not spam.
	 */
	public static final int SPAM_CHECK_NOT_DONE = -1;
	public static final int JUNK_CONTENT = 0;
	public static final int SPAM_CONTENT = 1;
	public static final int POSSIBLE_SPAM_CONTENT = 2;
	public static final int UNKNOWN_CONTENT = 3;
	public static final int NOTSPAM_CONTENT = 4;
	/**
	 * Fallback reasons recorded when the spam or fraud check throws instead of returning a result.
	 */
	public static final String DEFAULT_SPAM_REASON = "Spam check could not be done because of exception.";
	public static final String DEFAULT_FRAUD_REASON = "Fraud check could not be done because of exception.";
	public static final int FRAUD_SCORE_THRESHOLD = -80;
	public static final String DEFAULT_VALUE = "-";
	public static final String USER_REPORTED_SPAM = "USER_REPORTED_SPAM";
	public static final String YET_TO_REVIEW_REPORTED_CR_VIOLATION = "YET_TO_REVIEW_REPORTED_CR_VIOLATION";
	public static final String USER_REPORTED_COPYRIGHT_VIOLATION = "USER_REPORTED_COPYRIGHT_VIOLATION";
	public static final String IS_VERSION_SPAM_FREE = "_is_version_spam_free";
	/**
	 * User report categories are contiguous codes 0 to 6, with 6 for others.
	 */
	public static final int REPORTED_SPAM = 0;
	public static final int REPORTED_MALWARE = 1;
	public static final int REPORTED_ILLEGAL_ACTIVITIES = 2;
	public static final int REPORTED_VIOLENCE = 3;
	public static final int REPORTED_HARASSMENT_BULLYING_THREAT = 4;
	public static final int REPORTED_ADULT_CONTENT = 5;
	public static final int REPORTED_OTHERS = 6;
	
}
