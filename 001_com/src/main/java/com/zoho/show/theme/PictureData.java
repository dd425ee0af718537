/*
 * Carries one picture's ID, raw bytes, name and extension. The constructor sets them once, the
 * getters only read them, and the byte array is returned as stored, not copied.
 */
package com.zoho.show.theme;

public class PictureData {

    private String pictureID;
    /**
     * Whole image content held in memory, filled from a zip entry or from a stored image stream.
     */
    private byte[] pictureBytes;
    private String name;
    private String extn;

    public PictureData(String pictureID, byte[] pictureBytes, String name, String extn) {
        this.pictureID = pictureID;
        this.pictureBytes = pictureBytes;
        this.name = name;
        this.extn = extn;
    }

    public byte[] getPictureBytes() {
        return pictureBytes;
    }

    public String getName() {
        return name;
    }

    public String getExtn() {
        return extn;
    }

    public String getPictureID() {
        return pictureID;
    }
}
