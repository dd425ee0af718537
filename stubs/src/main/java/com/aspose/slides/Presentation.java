/*
 * Stand-in for the presentation library's presentation: the file is kept in a temporary folder
 * (decrypted with its password when it is an encrypted OOXML package) and converted by
 * LibreOffice headless when saved in another format. Save format codes: 0 ppt, 1 pdf, 3 pptx,
 * 4 ppsx, 6 odp, 19 pps. A presentation opened with a password is saved as pptx encrypted with
 * the same password, as the original was.
 */
package com.aspose.slides;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Base64;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.poi.poifs.crypt.CryptoFunctions;
import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.crypt.HashAlgorithm;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class Presentation {

	private static final Pattern SLIDE_PART = Pattern.compile("ppt/slides/slide\\d+\\.xml");

	private final Path workDir;
	private final File source;
	private final int loadFormat;
	private final String password;
	private File pptx;

	public Presentation(InputStream is) throws IOException {
		this(is, null);
	}

	public Presentation(InputStream is, LoadOptions options) throws IOException {
		byte[] bytes = is.readAllBytes();
		int[] info = PresentationFactory.detect(bytes);
		loadFormat = info[0];
		if (loadFormat == PresentationFactory.UNKNOWN) {
			throw new PptReadException("The file is not a presentation this library reads");
		}
		String given = (options == null) ? null : options.getPassword();
		workDir = Files.createTempDirectory("presentation");
		try {
			// An encrypted PowerPoint 97-2003 file is refused here even with the right password,
			// unlike the library, which opens it when LoadOptions carries that password.
			if (info[1] != 0 && loadFormat == PresentationFactory.PPT) {
				throw (given == null) ? new InvalidPasswordException("The presentation is protected by a password")
						: new PptReadException("Encrypted PowerPoint 97-2003 files cannot be opened here");
			}
			if (info[1] != 0) {
				bytes = decrypt(bytes, given);
				password = given;
			} else {
				password = null;
			}
			source = workDir.resolve("source." + extension(loadFormat)).toFile();
			Files.write(source.toPath(), bytes);
		} catch (RuntimeException | IOException e) {
			dispose();
			throw e;
		}
	}

	private static byte[] decrypt(byte[] bytes, String password) throws IOException {
		try (POIFSFileSystem fs = new POIFSFileSystem(new ByteArrayInputStream(bytes))) {
			EncryptionInfo info = new EncryptionInfo(fs);
			Decryptor decryptor = Decryptor.getInstance(info);
			String pw = (password == null) ? Decryptor.DEFAULT_PASSWORD : password;
			if (!decryptor.verifyPassword(pw)) {
				throw new InvalidPasswordException(password == null ? "The presentation is protected by a password" : "Wrong password");
			}
			try (InputStream data = decryptor.getDataStream(fs)) {
				return data.readAllBytes();
			}
		} catch (java.security.GeneralSecurityException e) {
			throw new PptReadException("The presentation could not be decrypted", e);
		}
	}

	private static String extension(int format) {
		switch (format) {
			case PresentationFactory.PPT: return "ppt";
			case PresentationFactory.PPS: return "pps";
			case PresentationFactory.PPSX: return "ppsx";
			case PresentationFactory.ODP: return "odp";
			case PresentationFactory.POTX: return "potx";
			case PresentationFactory.PPTM: return "pptm";
			case PresentationFactory.PPSM: return "ppsm";
			case PresentationFactory.POTM: return "potm";
			default: return "pptx";
		}
	}

	/** The presentation as a plain pptx file, converted once. */
	private synchronized File asPptx() throws IOException {
		if (pptx == null) {
			if (loadFormat == PresentationFactory.PPTX) {
				pptx = source;
			} else {
				File out = workDir.resolve("pptx").toFile();
				out.mkdirs();
				pptx = OfficeConverter.convert(source, "pptx", "Impress MS PowerPoint 2007 XML", out);
			}
		}
		return pptx;
	}

	public ISlideCollection getSlides() {
		int count = 0;
		// Slides are only counted here, from the slide parts of the pptx package on every call,
		// and the result offers size alone, whereas the library's collection holds the slides
		// themselves.
		try (ZipFile zip = new ZipFile(asPptx())) {
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				if (SLIDE_PART.matcher(e.nextElement().getName()).matches()) {
					count++;
				}
			}
		} catch (IOException e) {
			throw new PptReadException("The slides could not be read", e);
		}
		final int size = count;
		return () -> size;
	}

	public void save(String fileName, int saveFormat) throws IOException {
		File target = new File(fileName);
		File out = workDir.resolve("out" + System.nanoTime()).toFile();
		out.mkdirs();
		File result;
		switch (saveFormat) {
			case 3:
				result = asPptx();
				if (password != null) {
					encrypt(result, target, password);
					return;
				}
				break;
			case 0:
				result = OfficeConverter.convert(source, "ppt", "MS PowerPoint 97", out);
				break;
			case 19:
				result = OfficeConverter.convert(source, "pps", "MS PowerPoint 97 AutoPlay", out);
				break;
			case 6:
				result = OfficeConverter.convert(source, "odp", "impress8", out);
				break;
			case 4:
				result = OfficeConverter.convert(asPptx(), "ppsx", "Impress MS PowerPoint 2007 XML AutoPlay", out);
				break;
			case 1:
				result = OfficeConverter.convert(source, "pdf", "impress_pdf_Export", out);
				break;
			default:
				// Only the six formats above are written here; other formats the library can save
				// to, such as XPS or TIFF, are refused with this exception.
				throw new PptUnsupportedFormatException("Save format " + saveFormat + " is not supported");
		}
		Files.copy(result.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private static void encrypt(File pptxFile, File target, String password) throws IOException {
		try (POIFSFileSystem fs = new POIFSFileSystem()) {
			Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
			encryptor.confirmPassword(password);
			try (OutputStream os = encryptor.getDataStream(fs)) {
				Files.copy(pptxFile.toPath(), os);
			} catch (java.security.GeneralSecurityException e) {
				throw new IOException("The presentation could not be encrypted", e);
			}
			try (OutputStream os = Files.newOutputStream(target.toPath())) {
				fs.writeFilesystem(os);
			}
		}
	}

	/** Write protection as the pptx's presentation part records it (p:modifyVerifier). */
	public IProtectionManager getProtectionManager() {
		return new IProtectionManager() {
			public boolean checkWriteProtection(String pw) {
				try (ZipFile zip = new ZipFile(asPptx())) {
					ZipEntry part = zip.getEntry("ppt/presentation.xml");
					if (part == null || pw == null) {
						return false;
					}
					String xml;
					try (InputStream is = zip.getInputStream(part)) {
						xml = new String(is.readAllBytes(), StandardCharsets.UTF_8);
					}
					Matcher m = Pattern.compile("<p:modifyVerifier\\b([^>]*)/?>").matcher(xml);
					return m.find() && verify(m.group(1), pw);
				} catch (IOException e) {
					return false;
				}
			}

			public boolean isEncrypted() {
				return password != null;
			}
		};
	}

	private static String attr(String attrs, String name) {
		Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(attrs);
		return m.find() ? m.group(1) : null;
	}

	private static boolean verify(String attrs, String pw) {
		String algorithm = attr(attrs, "algorithmName");
		String hash = attr(attrs, "hashValue");
		String salt = attr(attrs, "saltValue");
		if (algorithm == null) {
			String sid = attr(attrs, "cryptAlgorithmSid");
			algorithm = "4".equals(sid) ? "SHA-1" : "12".equals(sid) ? "SHA-256" : "13".equals(sid) ? "SHA-384" : "SHA-512";
			hash = attr(attrs, "hashData");
			salt = attr(attrs, "saltData");
		}
		String spin = attr(attrs, "spinCount");
		if (hash == null || salt == null || spin == null) {
			return false;
		}
		HashAlgorithm hashAlgorithm = HashAlgorithm.fromString(algorithm);
		byte[] computed = CryptoFunctions.hashPassword(pw, hashAlgorithm, Base64.getDecoder().decode(salt), Integer.parseInt(spin), false);
		return Base64.getEncoder().encodeToString(computed).equals(hash);
	}

	/** Removes the temporary files. */
	public void dispose() {
		try (Stream<Path> paths = Files.walk(workDir)) {
			paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		} catch (IOException e) {
			// already gone
		}
	}
}
