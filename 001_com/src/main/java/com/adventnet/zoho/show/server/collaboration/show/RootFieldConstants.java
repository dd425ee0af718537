/*
 * Assigns integer codes 1 through 10 to the kinds of root records, once as plain int constants and
 * again through a nested enum that pairs each code with a display name. The enum reads its codes
 * from the int constants, so changing a number in one place changes both.
 */
package com.adventnet.zoho.show.server.collaboration.show;

public class RootFieldConstants {
	
	public static final int SLIDE 								= 	1;
	
	public static final int MASTER 								= 	2;
	
	public static final int DOCUMENT 							= 	3;
	
	public static final int DOCUMENT_RELATIONSHIP 				= 	4;
	
	public static final int ASSOCIATE_COMMENTS 					= 	5;
	
	public static final int SLIDE_COMMENTS 						= 	6;
	
	public static final int SLIDEDOCUMENT 						= 	7;
	
	public static final int FONTDOCUMENT 						= 	8;
	
	public static final int BROADCAST_COMMENT 					= 	9;
	
	public static final int BROADCAST 							= 	10;
	
	/**
	 * Each enum constant carries the same code as the int field of the same name, e.g.
	 * Enum.BROADCAST.getRootType() returns 10 and getRootTypeName() returns "Broadcast".
	 */
	public enum Enum {
		
		SLIDE (RootFieldConstants.SLIDE, "Slide"),
		MASTER (RootFieldConstants.MASTER, "Master"),
		DOCUMENT (RootFieldConstants.DOCUMENT, "Document"),
		DOCUMENT_RELATIONSHIP (RootFieldConstants.DOCUMENT_RELATIONSHIP, "DocumentRelationship"),
		ASSOCIATE_COMMENTS (RootFieldConstants.ASSOCIATE_COMMENTS, "AssociateComments"),
		SLIDE_COMMENTS (RootFieldConstants.SLIDE_COMMENTS, "SlideComments"),
		SLIDEDOCUMENT (RootFieldConstants.SLIDEDOCUMENT, "SlideDocument"),
		FONTDOCUMENT (RootFieldConstants.FONTDOCUMENT, "FontDocument"),
		BROADCAST_COMMENT(RootFieldConstants.BROADCAST_COMMENT,"BroadcastComment"),
		BROADCAST(RootFieldConstants.BROADCAST,"Broadcast");
		
		Enum (int rootType, String rootTypeName) {
			this.rootType = rootType;
			this.rootTypeName = rootTypeName;
		}
		
		final int rootType;
		final String rootTypeName;
		
		public int getRootType() {
			return this.rootType;
		}
		
		public String getRootTypeName() {
			return this.rootTypeName;
		}
	}
}
