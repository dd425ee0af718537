/*
 * Holds the fields of one broadcast message as a flat, mutable bean. Every field is a String
 * except conferenceStartTime, which is a Long, and each is null until its setter is called.
 * Getters and setters only store and return values. None of them checks, trims or converts
 * anything, so callers decide which fields a message fills and what text they hold. The fields
 * cover remote slide and animation state, collaborator identity and operation, chat, link, shape,
 * pen, media and zoom data, and conference details. Fields a message does not use stay null.
 * toString gives a one-line dump for logging.
 */
package com.zoho.show.server.vo;

public class BroadCastInfoVO
{
    /**
     * The remote fields, animIndex and slidesData hold plain text. A slide or animation position
     * therefore arrives as a String, and any numeric use must parse it and handle null.
     */
    private String remoteId;

    private String remoteStatus;

    private String remoteSlide;

    private String animIndex;

    private String slidesData;

    private String remoteAction;

    /**
     * collabId, collabName and collabOperation are set independently. A receiver cannot assume
     * that one being present means the others are.
     */
    private String collabId;

    private String collabName;

    private String collabOperation;

    /**
     * timeStamp is kept as text rather than a number, so ordering by it needs parsing first. It is
     * separate from conferenceStartTime, which is numeric.
     */
    private String timeStamp;

    private String resourceId;

    private String customMsgTo;

    private String sharedCollabUserName;

    private String chatMessage;

    private String linkData;

    private String shapeData;

    private String methodName;
    
    private String mediaData;
    
    private String zoomData;
	
	/**
	 * Pen and shape fields hold drawing details as text. whiteScreen is also a String, so a
	 * flag-like value must be compared as text, not as a boolean.
	 */
	private String penColor;
	
	private String penDrawType;
	
	private String shapeId;
	
	private String whiteScreen;
    
    /**
     * remoteUserId, dName, newName, invitationCode and animOperation follow the same rule: each is
     * stored as given and is null until set.
     */
    private String remoteUserId;
	private String dName;
	private String newName;
    private String invitationCode;
    private String animOperation;

    private String download;

    private String conferenceId;

    /**
     * This is the only non-String field. As a boxed Long it can be null, and unboxing a null from
     * getConferenceStartTime into a long throws NullPointerException.
     */
    private Long conferenceStartTime;

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getRemoteStatus() {
        return remoteStatus;
    }

    public void setRemoteStatus(String remoteStatus) {
        this.remoteStatus = remoteStatus;
    }

    public String getRemoteSlide() {
        return remoteSlide;
    }

    public void setRemoteSlide(String remoteSlide) {
        this.remoteSlide = remoteSlide;
    }

    public String getAnimIndex() {
        return animIndex;
    }

    public void setAnimIndex(String animIndex) {
        this.animIndex = animIndex;
    }

    public String getSlidesData() {
        return slidesData;
    }

    public void setSlidesData(String slidesData) {
        this.slidesData = slidesData;
    }

    public String getRemoteAction() {
        return remoteAction;
    }

    public void setRemoteAction(String remoteAction) {
        this.remoteAction = remoteAction;
    }

    public String getCollabId() {
        return collabId;
    }

    public void setCollabId(String collabId) {
        this.collabId = collabId;
    }

    public String getCollabName() {
        return collabName;
    }

    public void setCollabName(String collabName) {
        this.collabName = collabName;
    }

    public String getCollabOperation() {
        return collabOperation;
    }

    public void setCollabOperation(String collabOperation) {
        this.collabOperation = collabOperation;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getCustomMsgTo() {
        return customMsgTo;
    }

    public void setCustomMsgTo(String customMsgTo) {
        this.customMsgTo = customMsgTo;
    }

    public String getSharedCollabUserName() {
        return sharedCollabUserName;
    }

    public void setSharedCollabUserName(String sharedCollabUserName) {
        this.sharedCollabUserName = sharedCollabUserName;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    public String getLinkData() {
        return linkData;
    }

    public void setLinkData(String linkData) {
        this.linkData = linkData;
    }

    public String getShapeData() {
        return shapeData;
    }

    public void setShapeData(String shapeData) {
        this.shapeData = shapeData;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getMediaData() {
        return mediaData;
    }

    public void setMediaData(String mediaData) {
        this.mediaData = mediaData;
    }

    public String getZoomData() {
        return zoomData;
    }

    public void setZoomData(String zoomData) {
        this.zoomData = zoomData;
    }
    
    public String getPenColor() {
        return penColor;
    }

    public void setPenColor(String penColor) {
        this.penColor = penColor;
    }
    
    public String getPenDrawType() {
        return penDrawType;
    }

    public void setPenDrawType(String penDrawType) {
        this.penDrawType = penDrawType;
    }
    public String getShapeId() {
        return shapeId;
    }

    public void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }
    
    public String getWhiteScreen() {
        return whiteScreen;
    }

    public void setWhiteScreen(String whiteScreen) {
        this.whiteScreen = whiteScreen;
    }
    
	public String getRemoteUserId() {
		return remoteUserId;
	}

	public void setRemoteUserId(String remoteUserId) {
		this.remoteUserId = remoteUserId;
	}
   
    /**
     * The accessor names keep the field's lowercase-d spelling (getdName and setdName). Code that
     * finds properties by method name must use that exact form.
     */
    public String getdName() {
        return dName;
    }

    public void setdName(String dName) {
        this.dName = dName;
    }
    
    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }
    
    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getAnimOperation() {
        return animOperation;
    }

    public void setAnimOperation(String animOperation) {
        this.animOperation = animOperation;
    }


    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }
    
    public void setConferenceId(String conferenceId){
        this.conferenceId = conferenceId;
    }

    public String getConferenceId(){
        return conferenceId;
    }
    public void setConferenceStartTime(Long conferenceStartTime) {
        this.conferenceStartTime = conferenceStartTime;
    }
    public Long getConferenceStartTime() {
        return conferenceStartTime;
    }
    


    /**
     * Builds one line from the fields in declaration order, each wrapped in single quotes. A null
     * field prints as 'null', because string concatenation turns null into that text. download and
     * conferenceStartTime are not appended, so any field meant to show up in this text must be
     * added here by hand.
     */
    @Override
      public String toString() {
        return "BroadCastInfoVO{" +
                "remoteId='" + remoteId + '\'' +
                ", remoteStatus='" + remoteStatus + '\'' +
                ", remoteSlide='" + remoteSlide + '\'' +
                ", animIndex='" + animIndex + '\'' +
                ", slidesData='" + slidesData + '\'' +
                ", remoteAction='" + remoteAction + '\'' +
                ", collabId='" + collabId + '\'' +
                ", colabName='" + collabName + '\'' +
                ", colabOperation='" + collabOperation + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", resourceId='" + resourceId + '\'' +
                ", customMsgTo='" + customMsgTo + '\'' +
                ", sharedCollabUserName='" + sharedCollabUserName + '\'' +
                ", chatMessage='" + chatMessage + '\'' +
                ", linkData='" + linkData + '\'' +
                ", shapeData='" + shapeData + '\'' +
                ", methodName='" + methodName + '\'' +
                ", mediaData='" + mediaData + '\'' +
                ", zoomData='" + zoomData + '\'' +
				", penColor='" + penColor + '\'' +
				", penDrawType='" + penDrawType + '\'' +
				", shapeId='" + shapeId + '\'' +
				", whiteScreen='" + whiteScreen + '\'' +
                ", remoteUserId='" + remoteUserId + '\'' +
				", dName='" + dName + '\'' + 
				", newName='" + newName + '\'' + 
                ", invitationCode='" + invitationCode + '\'' + 
                ", animOperation='" + animOperation + '\'' +
                ", conferenceId='" + conferenceId + '\'' +
                '}';
      }
}
