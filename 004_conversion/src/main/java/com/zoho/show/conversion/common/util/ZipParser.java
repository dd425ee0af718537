/*
 * Unpacks an uploaded presentation zip. The incoming stream is saved to a temporary file, which is
 * opened through ZipFileWrapper under the conversion zip rule, and its entries are walked. Entries
 * under "ppt/media" are stored as media in the converter storage, and their ids are recorded in
 * mediaNameIdMap. When an excelInputStream map is supplied, ".xlsx" entries are read fully into
 * memory and put into that map by entry name. A failing entry is logged and skipped. A failure of
 * the whole pass is logged and swallowed, and whatever wrapper was opened, possibly null, is
 * returned.
 */
package com.zoho.show.conversion.common.util;

import com.adventnet.zoho.show.server.util.ConversionConstants;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.security.api.wrapper.ZipFileWrapper;
import com.zoho.security.validator.zip.ZSecZipEntry;
import com.zoho.show.conversion.storage.ConverterStorageFactory;
import com.zoho.show.conversion.storage.ShowConverterStorage;
import com.zoho.show.server.storage.StorageConstants;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipException;

public class ZipParser
{
	private static Logger logger = Logger.getLogger(ZipParser.class.getName());
	List<String> skipFormats = null;

	/**
	 * With a non-null stream, tempFilesLoc is a directory to write into. With a null stream, it
	 * must already be the path of a zip file. The returned wrapper is left open for the caller.
	 */
	public ZipFileWrapper getZipContent(UserInfo ownerInfo, Long documentId, InputStream is,Map<String,Long> mediaNameIdMap,Map<String,InputStream> excelInputStream, String tempFilesLoc) throws Exception
	{
		skipFormats = new ArrayList<String>();
		InputStream zis = null;
		ZipFileWrapper input = null;
		String name = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try
		{
			if(is != null)
			{
				// Copy the incoming stream to a temporary zip file inside the given directory
				tempFilesLoc = (tempFilesLoc + File.separator + (String.valueOf(System.currentTimeMillis())) + ".zip");
				fos = new FileOutputStream(tempFilesLoc);
				bos = new BufferedOutputStream(fos);
				IOStreamUtils.write(is, bos);
			}
			input = new ZipFileWrapper(new File(tempFilesLoc),ConversionConstants.zipRule);
			for (Enumeration<ZSecZipEntry> e = input.entries(); e.hasMoreElements();)
			{
				ZSecZipEntry entry = e.nextElement();
				name = entry.getName();
				// The media branch runs without the excel map; ".xlsx" entries are read only when
				// a map is there to receive them.
				if(name.startsWith("ppt/media") || (excelInputStream != null && name.endsWith(".xlsx")))
				{
					// Reset for each entry so the finally block closes only this entry's stream
					// and never one from an earlier entry.
					zis = null;
					try
					{
						zis = input.getInputStream(entry);
						byte[] barr = getBytesFromInputStream(ownerInfo, documentId, name, zis,mediaNameIdMap);
						// Media entries always come back as null, so only xlsx bytes reach this
						// map, each wrapped in its own ByteArrayInputStream.
						if(barr != null && excelInputStream!=null) {
							excelInputStream.put(name, new ByteArrayInputStream(barr));
						}
					} 
					catch (Exception e1) 
					{	
						// One bad entry is logged and the loop moves on to the next.
						logger.log(Level.SEVERE, "EntryName : {0}, Could not parse the zip file due to {1}", new String[] {name, IOUtil.getExceptionAsString(e1)});
					}
					finally {
						if(zis != null) {
							zis.close();
						}
					}
				}
			}
		} 
		catch (Exception e) 
		{
			// name holds the last entry reached, or null if the failure came before any entry. The
			// exception is not rethrown.
			logger.log(Level.SEVERE, "EntryName : {0}, Could not parse the zip file due to {1}", new String[] {name, IOUtil.getExceptionAsString(e)});
		}
		finally {
			// Only the temp file's write streams are closed here; the temp file itself is not
			// deleted.
			if(bos != null) {
				bos.close();
			}
			if(fos != null) {
				fos.close();
			}
		}
		return input;
	}

	
	/**
	 * Returns null for entries with no extension, for media entries (which are stored instead),
	 * and for zip read errors. Otherwise it returns the entry's full bytes.
	 */
	private byte[] getBytesFromInputStream(UserInfo ownerInfo,Long documentId,String entryName, InputStream is,Map<String,Long> mediaNameIdMap) throws Exception {
		String format = IOStreamUtils.getFileExtn(entryName);
		if(format == null)
		{
			return null;
 		}
		ByteArrayOutputStream baos = null;
		BufferedOutputStream bos = null;
		byte[] b = null;
		try
		{
			if(entryName.startsWith("ppt/media"))
			{
				// addMediaFile returns null when storage fails, and then no mapping is recorded.
				Long mediaId = addMediaFile(ownerInfo, documentId, format, is);
				if(mediaId != null)
				{
					// Keys are entry names with any ".." replaced by "ppt"; a name like
					// "ppt/media/image1.png" has none and is kept as is.
					String target = entryName.replace("..", "ppt");
					mediaNameIdMap.put(target, mediaId);
				}
				return null;
			}
			else
			{
				try 
				{
					baos = new ByteArrayOutputStream();
					bos = new BufferedOutputStream(baos);
					int bufSize = 0;
					final int BUF_LEN = 8192;
					byte[] bufr = new byte[BUF_LEN];

					// Copies in 8192-byte chunks until read returns -1 at end of entry.
					while ((bufSize = is.read(bufr, 0, BUF_LEN)) != -1) {
						bos.write(bufr, 0, bufSize);
					}
					// Flushes the buffered stream so every byte reaches baos before toByteArray
					// takes its copy.
					bos.flush();
					bufr = null;
					b = baos.toByteArray();

				} 
				catch (ZipException ze) 
				{
					// All three branches return null and skip the entry; they differ only in the
					// warning text.
					if(ze.getMessage().contains("invalid entry CRC"))
					{
						logger.log(Level.WARNING, "Invalid zip exception thrown for part {0} is {1}", new String[] {entryName ,  IOUtil.getExceptionAsString(ze)});
						return null;
					}
					else if(ze.getMessage().contains("unexpected EOF"))
					{
						logger.log(Level.WARNING, "Unexpected End Of File Exception thrown for part {0} is {1}",new String[] {entryName ,  IOUtil.getExceptionAsString(ze)});
						return null;
					}
					else 
					{
						logger.log(Level.WARNING, "ZipException thrown for part {0} is {1}", new String[] {entryName ,  IOUtil.getExceptionAsString(ze)});
						return null;
					}
				}

			}

		}
		catch(Exception e)
		{
			// Any other exception is logged at INFO and rethrown, and getZipContent's per-entry
			// catch logs it again.
			logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
			throw e;
		}
		finally
		{
			try 
			{
				// Closing bos also closes the underlying byte buffer. A close failure is only
				// logged, so it cannot hide the result.
				if(bos != null)
				{
					bos.close();
				}
			} 
			catch (Exception e) 
			{
				logger.log(Level.INFO, "Exception: {0} ", new Object[]{IOUtil.getExceptionAsString(e)});
			}
		}
		
		return b;
	}


	/**
	 * Stores the stream as media for the document through the converter storage and returns the
	 * new id. Any exception is logged with the format and turned into a null result.
	 */
	public Long addMediaFile(UserInfo ownerInfo,Long documentId,String format,InputStream is) 
	{
		Long mediaId = null;
		
		try
		{
			ConverterStorageFactory factory = ConverterStorageFactory.getInstance();
			ShowConverterStorage store = factory.getShowConverterStorage(StorageConstants.storageType);
			mediaId = store.addMultiMedia(ownerInfo, documentId, format, is);
		}
		catch (Exception e)
		{
			logger.log(Level.WARNING, "Error while adding media file {0} is {1}", new String[] {format ,  IOUtil.getExceptionAsString(e)});
		}
		
		return mediaId;
	}
	
	
}
