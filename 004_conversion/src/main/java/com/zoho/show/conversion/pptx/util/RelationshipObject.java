/*
 * Holds one relationship while a part is written: type and target are fixed at construction, while
 * Id and TargetMode start null and are set afterwards.
 */
package com.zoho.show.conversion.pptx.util;

/**
 * One Relationship of a .rels part: its Id, Type, Target and the optional TargetMode
 * ("External" for links outside the package).
 */
public class RelationshipObject {

    private String id;
    private String type;
    private String target;
    private String targetMode;

    /**
     * No id is assigned here; getId returns null until setId is called.
     */
    public RelationshipObject(String type, String target) {
        this.type = type;
        this.target = target;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetMode() {
        return targetMode;
    }

    public void setTargetMode(String targetMode) {
        this.targetMode = targetMode;
    }
}
