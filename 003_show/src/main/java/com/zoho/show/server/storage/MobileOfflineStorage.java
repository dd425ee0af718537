/*
 * Implements ShowConverterStorage by writing import output to files under the static
 * outputFolderPath: the document protobuf in document.dat, media bytes in media/, a JSON list of
 * media records in mediaprops/mediaprops.json, and chart parts in chart/. addDocument,
 * writeSlides, writeLayouts and writeMasters each read document.dat whole, merge into it and
 * rewrite it, so that file must exist first. The static fields are shared by all instances and
 * must be set by the caller before use. Chart ids pass through a per-thread map that
 * createChartResources fills and getChartStyleAndColor reads. Most other methods store nothing and
 * return a fixed value.
 */
package com.zoho.show.server.storage;

import com.adventnet.zoho.show.server.db.info.DocumentsInfo;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.protobuf.Message;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.enums.MediaFileType;
import com.zoho.graphics.common.enums.ParentMediaType;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.util.JSONFormatUtil;
import com.zoho.graphics.common.vo.MediaFilesInfo;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.conversion.common.util.ConversionUtil;
import com.zoho.show.conversion.image.util.ConversionImageUtil;
import com.zoho.show.conversion.pptx.util.PPTXUtil;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.util.ShowCommonUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MobileOfflineStorage implements ShowConverterStorage { 
	
	
	private static final Logger LOGGER = java.util.logging.Logger.getLogger(MobileOfflineStorage.class.getName());
	public static String previewPath =null;
	/**
	 * The root folder for every file this class reads or writes. It must already exist, since the
	 * subfolders are made with a one-level mkdir.
	 */
	public static String outputFolderPath = null;
	/**
	 * Only the exact value "JSON" adds the document.txt text dump; a null value makes addDocument
	 * and addZslidesDocument throw NullPointerException.
	 */
	public static String outputDocType = null;
	/**
	 * Maps chart resource ids to their original file paths, one map per thread.
	 * getChartStyleAndColor must therefore run on the thread that called createChartResources, and
	 * entries are never removed.
	 */
	private static final ThreadLocal<Map<Long,String>> THREAD_LOCAL = new ThreadLocal<>();
	/**
	 * Replaces the doc field of the stored DocumentData and keeps its slides, layouts and masters.
	 * mergeFrom reads the whole file before the FileOutputStream opens and truncates it, so no
	 * unread data is lost by the rewrite. When outputDocType is "JSON", document.txt is
	 * overwritten with the text form of the same merged message.
	 */
	@Override
	public void addDocument(UserInfo ownerInfo, Long docId, DocumentProtos.Document.Builder document)
			throws Exception {
		try(InputStream is = new FileInputStream(outputFolderPath+File.separator+"document.dat")){
			DocumentDataProtos.DocumentData.Builder docData = DocumentDataProtos.DocumentData.newBuilder();
			docData.mergeFrom(is);
			docData.setDoc(document);
			IOStreamUtils.write(docData.build().toByteArray(), new FileOutputStream(outputFolderPath+File.separator+"document.dat"));
			if(outputDocType.equals("JSON")) {
				IOStreamUtils.write(JSONFormatUtil.printToString(docData.build()).getBytes(), new FileOutputStream(outputFolderPath+File.separator+"document.txt"));
			}
		}
	}

	/**
	 * Leaves document.dat untouched. With outputDocType "JSON" it only overwrites document.txt
	 * with the given data; otherwise it does nothing.
	 */
	@Override
	public void addZslidesDocument(UserInfo ownerInfo, Long docId,
			DocumentDataProtos.DocumentData.Builder documentData) throws Exception {
		if(outputDocType.equals("JSON")) {
			IOStreamUtils.write(JSONFormatUtil.printToString(documentData.build()).getBytes(), new FileOutputStream(outputFolderPath+File.separator+"document.txt"));
		}
	}
	/**
	 * Stores one media stream under media/ as "<id>_<millis>.<ext>" and returns the id, or returns
	 * null when the format is not handled or any step throws. For example, format "JPG", id 42 and
	 * time 1000 give "42_1000.jpg". jfif is saved as .jpg and tmp as .png, both with the bytes
	 * copied unchanged, while tiff, tif, emf and wmf are converted to PNG first. Audio and video
	 * also get a record in mediaprops.json.
	 */
	@Override
	public Long addMultiMedia(UserInfo ownerInfo, Long docId, String format, InputStream is)
			throws Exception {
		format = format.toLowerCase();
		// SecureRandom gives the id. Math.abs keeps it non-negative except for Long.MIN_VALUE,
		// which stays negative.
		Long imageId = Math.abs(new SecureRandom().nextLong());
		long currTimeMillis = System.currentTimeMillis();
		String fileName = "media"+currTimeMillis+"."+format;
		LOGGER.log(Level.INFO, "Enter addMedia method, DocId : {0}, Format : {1}", new String[]{String.valueOf(docId),format});
		try {
			if(format.equalsIgnoreCase("jpeg") || format.equalsIgnoreCase("jpg")) {
	            String imageName = imageId +"_"+currTimeMillis+"."+format;  
	            addMedia(is,docId,imageName);
	        }
			else if(format.equalsIgnoreCase("webp")){
	            String imageName = imageId +"_"+currTimeMillis+"."+format;  
	            addMedia(is,docId,imageName);
	        }
			else if(format.equalsIgnoreCase("gif")){
	            String imageName = imageId +"_"+currTimeMillis+"."+format;  
	            addMedia(is,docId,imageName);
	        }
			else if(format.equalsIgnoreCase("png")){
	            String imageName = imageId +"_"+currTimeMillis+"."+format;  
	            addMedia(is,docId,imageName);
	        }
			else if(format.equalsIgnoreCase("svg")){
	            String imageName = imageId +"_"+currTimeMillis+"."+format;  
	            addMedia(is,docId,imageName);
	        }
			else if(format.equalsIgnoreCase("jfif")){
	            String imageName = imageId +"_"+currTimeMillis+".jpg";  
	            addMedia(is,docId,imageName);
	        }
			else if(format.equalsIgnoreCase("tmp")){ //tmp file is stored as png
				String imageName = imageId +"_"+currTimeMillis+".png";  
	            addMedia(is,docId,imageName);
	        }
			else if(format.equalsIgnoreCase("tiff") || format.equalsIgnoreCase("tif")){
				InputStream pngStream = ConversionImageUtil.convertMetaFilesToPng(ownerInfo, docId, imageId, is);
				String imageName = imageId +"_"+currTimeMillis+".png";
				addMedia(pngStream,docId,imageName);
			}
			else if(format.equalsIgnoreCase("emf")){
				InputStream pngStream = ConversionImageUtil.convertMetaFilesToPng(ownerInfo, docId, imageId, is);
	            String imageName = imageId+"_"+currTimeMillis+".png";  
				addMedia(pngStream,docId,imageName);
	        }
			else if(format.equalsIgnoreCase("wmf")){
				InputStream pngStream = ConversionImageUtil.convertMetaFilesToPng(ownerInfo, docId, imageId, is);
	            String imageName = imageId +"_"+currTimeMillis+".png";  
				addMedia(pngStream,docId,imageName);
	        }
			else if(PPTXUtil.checkIfSupportedAudio(is, format, fileName, docId)){
				String tmpFileName = ConversionUtil.constructTempFileName(docId, true, fileName);
				is = Files.newInputStream(Paths.get(tmpFileName));
				String mediaName = imageId +"_"+currTimeMillis+"."+format;
				addMediaWithProps(is, docId, imageId, mediaName, MediaFileType.AUDIO.getMediaFileType(),format);
				ShowCommonUtil.deleteTempFolders(tmpFileName);
			}
			else if(PPTXUtil.checkIfSupportedVideo(is, format, fileName, docId)){
				String tmpFileName = ConversionUtil.constructTempFileName(docId, true, fileName);
				is = Files.newInputStream(Paths.get(tmpFileName));
				String mediaName = imageId +"_"+currTimeMillis+"."+format;
				addMediaWithProps(is, docId, imageId, mediaName, MediaFileType.VIDEO.getMediaFileType(),format);
				ShowCommonUtil.deleteTempFolders(tmpFileName);
			}
			else {
				LOGGER.log(Level.INFO, "Unsupported media format {0}, nothing stored", format);
				return null;
			}
		}
		catch (Exception e) {
			// Failures are logged at INFO and turned into null, so a caller gets the same result
			// for a failed conversion as for an unsupported format.
			LOGGER.log(Level.INFO, "Exception in adding image with format {0} is : {1} " , new Object[]{format,IOUtil.getExceptionAsString(e)});
            return null;
		}
		LOGGER.log(Level.INFO, "Image added successfully, DocId : {0}, ImageId : {1} Exit addImage.", new String[]{String.valueOf(docId),String.valueOf(imageId)});
		return imageId;
	}

	/**
	 * Creates media/ on first use and writes the stream under the given name, replacing any file
	 * with that name.
	 */
	private void addMedia(InputStream inputStream,Long docId,String fileName) throws Exception{
		String mediaFolderPath = outputFolderPath+File.separator+"media"+File.separator;
		File file = new File(mediaFolderPath);
		if (!file.exists()) {
			file.mkdir();
		}
		OutputStream outputStream = new FileOutputStream(mediaFolderPath+fileName);
		IOStreamUtils.write(inputStream, outputStream);
	}

	/**
	 * Stores the file, then appends one record to mediaprops.json by reading the whole list,
	 * adding to it and writing it back. If the mediaprops folder is missing, the folder and an
	 * empty file are created and the list starts empty instead of being parsed from that file.
	 * Write errors are printed and not rethrown, so the media file then stays without a record.
	 */
	private void addMediaWithProps(InputStream inputStream,Long docId,Long mediaId,String fileName,int fileType,String fileExtn) throws Exception{
		addMedia(inputStream,docId,fileName);
		List<MediaFilesInfo> mediaFilesInfosList = new ArrayList<>();
		MediaFilesInfo mediaFilesInfo = new MediaFilesInfo();
		mediaFilesInfo.put("MEDIA_FILE_ID",mediaId);
		mediaFilesInfo.put("MEDIA_FILE_NAME",fileName);
		mediaFilesInfo.put("FILE_TYPE",String.valueOf(fileType));
		mediaFilesInfo.put("FILE_EXTN",fileExtn);
		mediaFilesInfo.put("UPLOADED_DATE",System.currentTimeMillis());
		mediaFilesInfo.put("DEL_TIME",-1);
		mediaFilesInfo.put("PARENT_TYPE", ParentMediaType.DOCUMENT.getParentMediaType());

		String mediaFolderPath = outputFolderPath+File.separator+"mediaprops"+File.separator;
		String propsFileName = mediaFolderPath+"mediaprops.json";
		File mediaPropsFolder = new File(mediaFolderPath);
		ObjectMapper mapper = new ObjectMapper();
		if(!mediaPropsFolder.exists()){
			mediaPropsFolder.mkdir();
			new File(propsFileName).createNewFile();
		}
		else{
			File file = new File(propsFileName);
			mediaFilesInfosList = mapper.readValue(file, new TypeReference<List<MediaFilesInfo>>() {});
		}
		mediaFilesInfosList.add(mediaFilesInfo);
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(propsFileName))) {
			mapper.writeValue(writer, mediaFilesInfosList);
			System.out.println("Successfully wrote list of maps to file: " + propsFileName);
		} catch (IOException e) {
			System.out.println("Error writing list of maps to file: " + IOUtil.getExceptionAsString(e));
		}

	}
    /**
     * Stores nothing and returns the current time as the id, so two calls in the same millisecond
     * return the same id.
     */
    @Override
    public Long addCustomFile(UserInfo ownerInfo, Long docId, String fileName, int fileType, InputStream is) throws Exception {
        return System.currentTimeMillis();
    }

	@Override
	public String addXLSXFile(UserInfo ownerInfo, Long docId, String rid, int rsrcKind, String chartName,
							  InputStream is) throws Exception {
		return "";
	}


	/**
	 * Each single-item writer stores nothing and returns -1. In this class, slides, layouts and
	 * masters reach document.dat only through writeSlides, writeLayouts and writeMasters.
	 */
	@Override
	public Long writeSlideMaster(UserInfo ownerInfo, Long docId, MasterProtos.Master.Builder master)
			throws Exception {
		return -1L;
	}

	@Override
	public Long writeSlideLayout(UserInfo ownerInfo, Long docId, SlideProtos.Slide.Builder masterLayout)
			throws Exception {
		return -1L;
	}

	@Override
	public Long writeSlide(UserInfo ownerInfo, Long docId, SlideProtos.Slide.Builder slide) throws Exception {
		return -1L;
	}
	@Override
	public Long writeSlide(UserInfo ownerInfo, Long docId, Long slideId, SlideProtos.Slide.Builder slide)
			throws Exception {
		return -1L;
	}

	@Override
	public String addXLSXFile(UserInfo ownerInfo, String rsrcId,int rsrcKind,String fileType) throws Exception {
		return "";
	}

	@Override
	public boolean updateXLSXFile(UserInfo userInfo, Long chartId, String rsrcId, int rsrcKind, InputStream inputStream) throws Exception {
		return false;
	}
	/**
	 * Gives each path a random id and records it both ways: the returned map goes from path to id,
	 * and the thread's map goes from id to path, added to any map the thread already holds. For
	 * example, ["ppt/charts/chart1.xml"] might return {"ppt/charts/chart1.xml": 91} and add 91 →
	 * "ppt/charts/chart1.xml". A repeated path keeps only its last id in the returned map, while
	 * both ids stay in the thread's map.
	 */
	@Override
	public Map<String, Long> createChartResources(UserInfo userInfo, Long docId, int resourceKind, List<String> filePathList) throws Exception{
		Map<String,Long> chartResources = new HashMap<>();
		Map<Long,String> map = THREAD_LOCAL.get()!=null?THREAD_LOCAL.get():new HashMap<>();
		for(String fileName : filePathList){
			Long id = Math.abs(new SecureRandom().nextLong());
			chartResources.put(fileName, id);
			map.put(id,fileName);
		}
		THREAD_LOCAL.set(map);
		return chartResources;
	}

	@Override
	public Long addChartStyleAndColor(UserInfo ownerInfo, Long docId, String rid, String rsrcKind, InputStream is)
			throws Exception {
		return -1L;
	}

	/**
	 * Returns size random ids and records none of them; size 0 gives an empty list.
	 */
	@Override
	public List<Long> createResources(UserInfo userInfo, Long docId, int size) throws Exception {
		List<Long> layoutKeys = new ArrayList<>();
		for(int i=0;i<size;i++){
			Long key = Math.abs(new SecureRandom().nextLong());
			layoutKeys.add(key);
		}
		return layoutKeys;
	}
	/**
	 * Appends each slide, in the key-set order of the map, to the stored slides, so calling it
	 * twice with the same map stores them twice. Every value must be a Slide, or the cast throws
	 * ClassCastException before anything is written.
	 */
	@Override
	public void writeSlides(UserInfo ownerInfo, Long docId, Map<Long, Message> slides) throws Exception {
		try(InputStream is = new FileInputStream(outputFolderPath+File.separator+"document.dat")){
			DocumentDataProtos.DocumentData.Builder docData = DocumentDataProtos.DocumentData.newBuilder();
			docData.mergeFrom(is);
			for (Long slideKey : slides.keySet()){
				SlideProtos.Slide slide = (SlideProtos.Slide) slides.get(slideKey);
				docData.addSlides(slide.toBuilder());
			}
			IOStreamUtils.write(docData.build().toByteArray(), new FileOutputStream(outputFolderPath+File.separator+"document.dat"));
		}
	}
	/**
	 * Uses the same read, append and rewrite as writeSlides, with each value cast to Slide and
	 * added to layouts.
	 */
	@Override
	public void writeLayouts(UserInfo ownerInfo, Long docId, Map<Long, Message> layouts) throws Exception {
		try(InputStream is = new FileInputStream(outputFolderPath+File.separator+"document.dat")){
			DocumentDataProtos.DocumentData.Builder docData = DocumentDataProtos.DocumentData.newBuilder();
			docData.mergeFrom(is);
			for (Long layoutKey : layouts.keySet()){
				SlideProtos.Slide slide = (SlideProtos.Slide) layouts.get(layoutKey);
				docData.addLayouts(slide.toBuilder());
			}
			IOStreamUtils.write(docData.build().toByteArray(), new FileOutputStream(outputFolderPath+File.separator+"document.dat"));
		}
	}
	/**
	 * Follows the same pattern again, with values cast to Master and added to masters.
	 */
	@Override
	public void writeMasters(UserInfo ownerInfo, Long docId, Map<Long, Message> masters) throws Exception {
		try(InputStream is = new FileInputStream(outputFolderPath+File.separator+"document.dat")){
			DocumentDataProtos.DocumentData.Builder docData = DocumentDataProtos.DocumentData.newBuilder();
			docData.mergeFrom(is);
			for (Long masterKey : masters.keySet()){
				MasterProtos.Master master = (MasterProtos.Master) masters.get(masterKey);
				docData.addMasters(master.toBuilder());
			}
			IOStreamUtils.write(docData.build().toByteArray(), new FileOutputStream(outputFolderPath+File.separator+"document.dat"));
		}

	}

	@Override
	public InputStream getMediaFile(UserInfo ownerInfo, Long docId, Long mediaId, String filename,String mediaType)
			throws Exception {
		return null;
	}

	@Override
	public Map<String, Object> getMediaInfo(UserInfo ownerInfo, Long docId, Long mediaId) throws Exception {
		return Map.of();
	}

	/**
	 * Reads the stored media records and then deletes the mediaprops folder, so a second call
	 * finds no file, logs a warning and returns an empty list. The deletion also makes the next
	 * addMediaWithProps start a fresh list.
	 */
	@Override
	public Collection<MediaFilesInfo> getAllMediaInfo(UserInfo ownerInfo, Long docId) throws Exception {
		String mediaFolderPath = outputFolderPath+ File.separator+"mediaprops"+File.separator;
		String propsFileName = mediaFolderPath+"mediaprops.json";
		File file = new File(propsFileName);
		if(!file.exists()){
			LOGGER.log(Level.WARNING," Mediaprops.json file not present");
			return new ArrayList<>();
		}
		ObjectMapper mapper = new ObjectMapper();
		List<MediaFilesInfo> mediaFilesInfosList = mapper.readValue(file, new TypeReference<List<MediaFilesInfo>>() {});
		ShowCommonUtil.deleteTempFolders(mediaFolderPath);
		return mediaFilesInfosList;
	}

	@Override
	public void sendImportMessage(String message, Hashtable params) throws Exception {
	}

    @Override
    public Map<String, Object> getImageInfo(UserInfo ownerInfo, Long docId, Long imageId) throws Exception {
        return Map.of();
    }

    @Override
    public InputStream getImageStream(UserInfo ownerInfo, Long docId, Long imageId) throws Exception {
        return null;
    }
    
	@Override
	public InputStream getChartSheet(UserInfo ownerInfo, Long docId, String rid, int rsrcKind) throws Exception {
		return null;
	}

	/**
	 * Looks up the id in this thread's map, keeps only the file name of the stored path and opens
	 * that name under chart/, where writeAtomicFiles put it; for example "ppt/charts/chart1.xml"
	 * opens chart/chart1.xml. With no map on the thread, or an id the map does not hold, the
	 * lookup throws NullPointerException.
	 */
	@Override
	public InputStream getChartStyleAndColor(UserInfo ownerInfo, Long docId, Long rsrcId, int referrer)
			throws Exception {
		Map<Long,String> map = THREAD_LOCAL.get();
		String path = map.get(rsrcId);
		Path filePath = Paths.get(path);
		String fileName = filePath.getFileName().toString();
		String mediaFolderPath = outputFolderPath+File.separator+"chart"+File.separator;
		return new FileInputStream(mediaFolderPath+fileName);
	}

	@Override
	public Map<String, Object> getCustomFileInfo(UserInfo userInfo, Long docId, Long trackId) throws Exception {
		return Map.of();
	}

	@Override
	public List<Map<String, Object>> getCustomFiles(UserInfo userInfo, Long docId, int kind) throws Exception {
		return List.of();
	}

	@Override
	public InputStream getCustomXmlFileStream(UserInfo userInfo, Long docId, Long rsrcId, int refer) throws Exception {
		return null;
	}

	@Override
	public DocumentsInfo getDocumentInfo(UserInfo username, Long docId) throws Exception {
		return null;
	}

	@Override
	public Map getSavedPresentationInfo(UserInfo userInfo, Long fileType, String rsrcId, DocumentsInfo info) throws Exception {
		return Map.of();
	}

	/**
	 * Creates chart/ on first use and writes each stream under the file name of its key, dropping
	 * the directories. Two keys with the same file name end up in one file, and whichever is
	 * written last remains.
	 */
	@Override
	public void writeAtomicFiles(UserInfo ownerInfo, String rid, String fileId, Map<String, Long> keyList, Map<String, InputStream> map, Long referrer)
			throws Exception {
		String mediaFolderPath = outputFolderPath+File.separator+"chart"+File.separator;
		File file = new File(mediaFolderPath);
		if (!file.exists()) {
			file.mkdir();
		}
		for (String key : map.keySet()) {
			InputStream inputStream = map.get(key);
			Path path = Paths.get(key);
			OutputStream outputStream = new FileOutputStream(mediaFolderPath+path.getFileName().toString());
			IOStreamUtils.write(inputStream, outputStream,false);
		}
	}

	@Override
	public InputStream getWebpConvertedImage(UserInfo ownerInfo, Long docId, Long imageId) throws Exception {
		return null;
	}
	
}
