/*
 * Builds two read-only lookup tables, keyed by lower-case file extension, when the class loads.
 * exportParams maps 14 extensions to a two-element String array with a MIME type at index 0 and
 * the extension itself at index 1, while exportFilters maps 8 of them to a filter name string.
 * Both are filled as local maps and then wrapped as unmodifiable, so any put or remove on them
 * throws UnsupportedOperationException.
 */
package com.adventnet.zoho.show.server.constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExportConstants {
	public static Map exportFilters = new HashMap();
	public static Map exportParams = new HashMap();
	static {
		fillExportParams();
	}
	private static void fillExportParams() {
	        Map _exportFilters = new HashMap();
	        Map _exportParams = new HashMap();
		String pptStr[] = {"application/vnd.ms-powerpoint","ppt"};
		String pptxStr[] = {"application/vnd.openxmlformats-officedocument.presentationml.presentation","pptx"};
		String pdfStr[] = {"application/pdf","pdf"};
		String swfStr[] = {"application/x-shockwave-flash","swf"};
		String sxiStr[] = {"application/vnd.sun.xml.impress","sxi"};
		String odpStr[] = {"application/vnd.oasis.opendocument.presentation","odp"};
		String ppsStr[] = {"application/powerpoint","pps"};
		String zslidesStr[] = {"application/zip","zslides"};
		String  ppsxstr[] = {"application/vnd.openxmlformats-officedocument.presentationml.slideshow","ppsx"};
		String  potxstr[] = {"application/vnd.openxmlformats-officedocument.presentationml.template","potx"};
		String  pptmstr[] = {"application/vnd.ms-powerpoint.presentation.macroEnabled.12","pptm"};
		String  ppsmstr[] = {"application/vnd.ms-powerpoint.slideshow.macroEnabled.12","ppsm"};
		String  potmstr[] = {"application/vnd.ms-powerpoint.template.macroEnabled.12","potm"};
		String pngStr[] = {"image/png","png"};

		_exportParams.put("ppt",pptStr);
		_exportParams.put("pptx",pptxStr);
		_exportParams.put("pdf",pdfStr);
		_exportParams.put("swf",swfStr);
		_exportParams.put("sxi",sxiStr);
		_exportParams.put("odp",odpStr);
		_exportParams.put("pps",ppsStr);
		_exportParams.put("ppsx",ppsxstr);
		_exportParams.put("potx",potxstr);
		_exportParams.put("pptm",pptmstr);
		_exportParams.put("ppsm",ppsmstr);
		_exportParams.put("potm",potmstr);
		_exportParams.put("png",pngStr);
		_exportParams.put("zslides",zslidesStr);

		// Only eight keys get a filter, and ppt shares its string with pps, as pptx does with
		// ppsx; for odp, png, potx, pptm, ppsm and potm, exportFilters.get returns null although
		// exportParams has an entry.
		_exportFilters.put("ppt","MS PowerPoint 97");
		_exportFilters.put("pptx","MS PowerPoint 2007");
		_exportFilters.put("pps","MS PowerPoint 97");
		_exportFilters.put("ppsx","MS PowerPoint 2007");
		_exportFilters.put("pdf","impress_pdf_Export");
		_exportFilters.put("swf","impress_flash_Export");
		_exportFilters.put("sxi","StarOffice XML (Impress)");
		_exportFilters.put("zslides","Zoho Show");
		exportParams = Collections.unmodifiableMap(_exportParams);
		exportFilters = Collections.unmodifiableMap(_exportFilters);
	}

}
