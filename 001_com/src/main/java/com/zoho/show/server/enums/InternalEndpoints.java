/*
 * Pairs each endpoint constant with two string keys, an internal one and an external one, which
 * callers read through the two getters; the enum only stores these strings and does no lookup or
 * resolution itself.
 */
package com.zoho.show.server.enums;

/**
 * Each pair adds ".internal.domain" or ".external.domain" to one shared prefix, so SHOW_IMAGES
 * holds "images.show.internal.domain" and "images.show.external.domain". No map leads from a key
 * back to its constant, so finding one means scanning values().
 */
public enum InternalEndpoints {
	ACCOUNTS("accounts.internal.domain","accounts.external.domain"),
	CREATOR("creator.internal.domain","creator.external.domain"),
	CRM("crm.internal.domain","crm.external.domain"),
	DELIVCENTRAL("delivcentral.internal.domain","delivcentral.external.domain"),
	DOCS("docs.internal.domain","docs.external.domain"),
	API_DOCS("apidocs.docs.internal.domain","apidocs.docs.external.domain"),
	GADGETS("gadgets.internal.domain","gadgets.external.domain"),
	MARKETPLACE("marketplace.internal.domain","marketplace.external.domain"),
	MEETING("meeting.internal.domain","meeting.external.domain"),
	PLATFORM("platform.internal.domain","platform.external.domain"),
	PLATFORMAI("platformai.internal.domain","platformai.external.domain"),
	SHOW("show.internal.domain","show.external.domain"),
	SHOW_DOWNLOAD("download.show.internal.domain","download.show.external.domain"),
	SHOW_COMMON_MEDIA_UPLOAD("mediauploadcommon.show.internal.domain","mediauploadcommon.show.external.domain"),
	SHOW_IMAGES("images.show.internal.domain","images.show.external.domain"),
	SHOW_NIMBUS_IMAGES("nimbusimages.show.internal.domain","nimbusimages.show.external.domain"),
	SHOW_NIMBUS_PUBLIC_IMAGES("nimbuspubicimages.show.internal.domain","nimbuspubicimages.show.external.domain"),
	SHOW_PUBLIC("public.show.internal.domain","public.show.external.domain"),
	SHOW_PUBLIC_DOWNLOAD("publicdownload.show.internal.domain","publicdownload.show.external.domain"),
	SHOW_PUBLIC_IMAGES("publicimages.show.internal.domain","publicimages.show.external.domain"),
	SHOW_UD_DOWNLOAD("uddownload.show.internal.domain","uddownload.show.external.domain"),
	/**
	 * Each ACCL variant differs from its plain counterpart only by "-accl" in the key prefix, so
	 * SHOW_UD_UPLOAD and SHOW_UD_UPLOAD_ACCL are separate constants with separate keys.
	 */
	SHOW_UD_DOWNLOAD_ACCL("uddownload-accl.show.internal.domain","uddownload-accl.show.external.domain"),
	SHOW_UD_UPLOAD("udupload.show.internal.domain","udupload.show.external.domain"),
	SHOW_UD_UPLOAD_ACCL("udupload-accl.show.internal.domain","udupload-accl.show.external.domain"),
	SHOW_UPLOAD("upload.show.internal.domain","upload.show.external.domain"),
	SIGMA_ZAPPS("sigma.zapps.internal.domain","sigma.zapps.external.domain"),
	IMAGE_CONVERSION("imageconversion.show.internal.domain","imageconversion.show.external.domain"),
	PAYMENTS("payments.internal.domain","payments.external.domain"),
	BLUEPENCIL_WRITER("bluepencil.writer.internal.domain","bluepencil.writer.external.domain"),
	WORKDRIVE_DOCS("workdrive.docs.internal.domain","workdrive.docs.external.domain"),
	CHAT_SHOW("chat.show.internal.domain","chat.show.external.domain"),
	/**
	 * AnnouncementCategory and ProductType also have a constant named TEAMDRIVE, so this name is
	 * ambiguous when used unqualified after static imports of more than one of these enums;
	 * qualify it with the enum type.
	 */
	TEAMDRIVE("teamdrive.show.internal.domain","teamdrive.show.external.domain"),
	MAIL_SHOW("mail.show.internal.domain","mail.show.external.domain"),
	SU_SHOW("su.show.internal.domain","su.show.external.domain"),
	HOME("home.show.internal.domain","home.show.external.domain"),
	ZOHOONE_ADMIN("zohooneadmin.show.internal.domain","zohooneadmin.show.external.domain"),
	HELP("help.show.internal.domain","help.show.external.domain"),
	SURVEY_PUBLIC("publicsurvey.show.internal.domain","publicsurvey.show.external.domain"),
	CREATOR_PUBLIC("publiccreator.show.internal.domain","publiccreator.show.external.domain"),
	UD_DOWNLOAD_PUBLIC("publicuddownload.show.internal.domain","publicuddownload.show.external.domain"),
	/**
	 * The PREVIEWENGINE keys sit under the docs prefix, while SHOW_PREVIEWENGINE and its ACCL
	 * variant sit under show, so the three are distinct entries.
	 */
	PREVIEWENGINE("previewengine.docs.internal.domain","previewengine.docs.external.domain"),
	SHOW_PREVIEWENGINE("previewengine.show.internal.domain","previewengine.show.external.domain"),
	SHOW_PREVIEWENGINE_ACCL("previewengine-accl.show.internal.domain","previewengine-accl.show.external.domain"),
	INTERNALIPLOCATION("internaliplocation.show.internal.domain","internaliplocation.show.external.domain"),
	JS_STATIC("jsstatic.show.internal.domain","jsstatic.show.external.domain"),
	CSS_STATIC("cssstatic.show.internal.domain","cssstatic.show.external.domain"),
	IMG_STATIC("imgstatic.show.internal.domain","imgstatic.show.external.domain"),
	STATIC_CDN("staticcdn.show.internal.domain","staticcdn.show.external.domain");
	
	/**
	 * Both fields are final and set only in the constructor, so each constant's keys stay fixed
	 * for the life of the class.
	 */
	private final String internalKey;
	private final String externalKey;
	

	/**
	 * Takes the internal key first and the external key second; swapping the two literals in a
	 * constant would swap what the two getters return.
	 */
	InternalEndpoints(String internalKey,String externalKey){
		this.internalKey=internalKey;
		this.externalKey=externalKey;
	}
	
	public String getExternalKey() {
		return this.externalKey;
	}
	
	public String getInternalKey() {
		return this.internalKey;
	}
	

}
