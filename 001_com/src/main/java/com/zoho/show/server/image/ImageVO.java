/*
 * Mutable holder for one image's metadata and content: document id, numeric type, name and
 * extension, size, width and height, a stream of its bytes, an optional hash and links to a parent
 * image. Every field starts null or zero and is filled either by a constructor or by a setter.
 * Callers must null-check the boxed fields before unboxing them. No method validates its input,
 * and setters store the reference they are given.
 */
package com.zoho.show.server.image;

import java.io.InputStream;

public class ImageVO {
    private String name 					= null;
    private String extn 					= null;
    /**
     * A plain int, so an unset type reads as 0 rather than null. The same holds for size and
     * docType.
     */
    private int type	 					= 0;
    private Long imageId					= null;
    private Long docId 						= null;
    /**
     * Width and height are boxed and stay null until setWidth or setHeight runs, because no
     * constructor sets them. Unboxing an unset value throws NullPointerException.
     */
    private Float width 					= null;
    private Float height 					= null;
    private long size						= 0;
    /**
     * Held by reference only: no method here reads, resets or closes the stream, so the code that
     * opened it must close it.
     */
    private InputStream inputStream			= null;
    /**
     * The three parent fields are set only through their own setters and are independent of each
     * other, so any subset of them may be null.
     */
    private Long parentImageId				= null;
    private Long parentImageDocId			= null;
    private String parentImageOwnerId		= null;
    /**
     * Set only by the six-argument constructor or by setHash; the other constructors leave it
     * null.
     */
    private String hash						= null;
    /**
     * Kept apart from type: setType and setDocType write different fields, and no constructor sets
     * docType.
     */
    private int docType						= 0;

    public ImageVO(){}

    /**
     * Sets only the document id and the type; name, extension, stream and hash stay null.
     */
    public ImageVO(Long docId, int imageType){
        this.docId = docId;
        this.type = imageType;
    }

    public ImageVO(Long docId, int type, String name, String extn, InputStream inputStream) {
        super();
        this.docId = docId;
        this.type = type;
        this.name = name;
        this.extn = extn;
        this.inputStream = inputStream;
    }
    /**
     * Same as the five-argument constructor, plus the hash.
     */
    public ImageVO(Long docId, int type, String name, String extn, InputStream inputStream, String hash) {
        super();
        this.docId = docId;
        this.type = type;
        this.name = name;
        this.extn = extn;
        this.inputStream = inputStream;
        this.hash = hash;
    }
 	
 	/*
 	 * Getters
 	 */

    public String getName() {
        return name;
    }


    public Long getDocId() {
        return docId;
    }


    public String getExtn() {
        return extn;
    }


    public void setName(String name) {
        this.name = name;
    }


    public Long getImageId() {
        return imageId;
    }


    public int getType() {
        return type;
    }

    public Float getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public Float getWidth() {
        return width;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public Long getParentImageId() {
        return parentImageId;
    }

    public Long getParentImageDocId() {
        return parentImageDocId;
    }

    public String getParentImageOwnerId() {
        return parentImageOwnerId;
    }



    public void setDocId(Long docId) {
        this.docId = docId;
    }


    public void setExtn(String extn) {
        this.extn = extn;
    }


    public void setSize(long size) {
        this.size = size;
    }



    public void setHeight(Float height) {
        this.height = height;
    }



    public void setWidth(Float width) {
        this.width = width;
    }



    public void setType(int type) {
        this.type = type;
    }



    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }



    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }


    public void setParentImageId(Long parentImageId) {
        this.parentImageId = parentImageId;
    }


    public void setParentImageDocId(Long parentImageDocId) {
        this.parentImageDocId = parentImageDocId;
    }


    public void setParentImageOwnerId(String parentImageOwnerId) {
        this.parentImageOwnerId = parentImageOwnerId;
    }

    public void setDocType(int docType)
    {
        this.docType = docType;
    }

    public int getDocType()
    {
        return this.docType;
    }

    public void setHash(String hash)
    {
      this.hash = hash;
    }

    public String getHash()
    {
        return this.hash;
    }

}
