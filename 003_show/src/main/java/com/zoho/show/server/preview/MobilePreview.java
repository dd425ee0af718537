/*
 * Runs a command-line conversion of one presentation file into a zipped folder of document data.
 * main reads the arguments and, when a password is given, swaps the input for a decrypted stream.
 * It sets process-wide properties and the static paths and type on MobileOfflineStorage, and seeds
 * document.dat with an empty DocumentData message, because that class's writers read this file and
 * those fields. It then runs PresentationConverter.importPresentation with format "pptx", zips the
 * output folder into a .zslides or .zip archive, and on success deletes the folder and the temp
 * directory.
 */
package com.zoho.show.server.preview;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.auth.internal.AuthSettings;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.graphics.common.vo.UserInfo;
import com.zoho.sas.container.AppResources;
import com.zoho.show.conversion.hidden.PresentationConverter;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.server.storage.MobileOfflineStorage;
import com.zoho.show.util.ShowCommonUtil;
import com.zoho.show.webclient.util.PreviewPropsReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.poi.poifs.crypt.Decryptor;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class MobilePreview {

    private static final Logger LOGGER = java.util.logging.Logger.getLogger(MobilePreview.class.getName());
    /**
     * Holds the process working directory plus a trailing separator. main sets it and also uses it
     * for "server.home" and, one level up, for "app.contextPath".
     */
    public static String workingDir =null;
    private static String tempDir = null;
    private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * The arguments are, by position: input file, output folder, temp base, document name, output
     * doc type ("JSON" also makes a document.txt) and archive type ("ZSLIDES" gives .zslides, any
     * other value, including "zslides", gives .zip). With fewer than six arguments the array
     * access throws.
     */
    public static void main(String[] args) throws Exception{

        File file = new File(args[0]);
        InputStream  inp = new FileInputStream(file);
        String outputFolderName = args[1];
        tempDir = args[2]+"/temp";
        String docName = args[3];
        MobileOfflineStorage.outputDocType = args[4];
        String outputFileType = args[5];
        // Decryption runs only when there are exactly seven arguments, with args[6] as the
        // password; the input stream is then replaced by the decrypted one.
        if(args.length ==7){
            String password = args[6];
            inp = validatePassword(inp,password);
        }
        workingDir = System.getProperty("user.dir") + File.separator;
        MobileOfflineStorage.previewPath = outputFolderName+ File.separator;
        AppResources.setProperty("server.home", workingDir);
        System.setProperty("java.io.tmpdir",tempDir);
        AppResources.setProperty("app.contextPath", workingDir+".."+File.separator);
        Map wmsProps = new HashMap();
        String rid = generate(37);
        String referrer = String.valueOf(7);
        wmsProps.put("rsrcId", rid);
        wmsProps.put("referrer", referrer);
        PreviewPropsReader.loadProps();
        UserInfo userInfo = AuthSettings.getUserClass(7).getPublicUserInfo();
        Long docId = System.currentTimeMillis();
        String importDir = outputFolderName +File.separator+docName;
        MobileOfflineStorage.outputFolderPath = importDir;
        File directory = new File(importDir);
        try{
            // mkdir creates one level only, so outputFolderName must already exist. When the
            // document folder already exists, its document.dat is reused as it is and is not
            // re-seeded.
            if (!directory.exists()) {
                directory.mkdir();
                // An empty DocumentData is written first because MobileOfflineStorage merges into
                // this file and rewrites it on each of its document, slide, layout and master
                // writes.
                DocumentDataProtos.DocumentData.Builder docData = DocumentDataProtos.DocumentData.newBuilder();
                OutputStream fos = new FileOutputStream(importDir+File.separator+"document.dat");
                IOStreamUtils.write(docData.build().toByteArray(), fos);
            }
            PresentationConverter presentationConverter = new PresentationConverter();
            presentationConverter.importPresentation(userInfo,docId,inp,wmsProps,"pptx");
            if(outputFileType.equals("ZSLIDES")){
                zipFolder(importDir,outputFolderName+File.separator+docName+".zslides");
            }
            else {
                zipFolder(importDir,outputFolderName+File.separator+docName+".zip");
            }
            // Cleanup is inside the try. After a failed import both folders stay in place, the
            // error is logged and rethrown from main.
            ShowCommonUtil.deleteTempFolders(importDir);
            ShowCommonUtil.deleteTempFolders(tempDir);
        }catch (Exception e){
            LOGGER.log(Level.SEVERE, "Exception while importing the presentation :: {0}",
                    new String[]{IOUtil.getExceptionAsString(e)});
            throw e;
        }
    }

    private static final Random RANDOM = new Random();

    /**
     * Builds the string one character at a time, each picked uniformly from the 36 lowercase
     * letters and digits; for example generate(4) could give "k3za".
     */
    public static String generate(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            int index = RANDOM.nextInt(CHARACTERS.length());
            sb.append(CHARACTERS.charAt(index));
        }
        return sb.toString();
    }

    /**
     * Walks the folder with Files.walk, which visits a directory before its contents, and writes
     * one entry per path relative to the folder. For example, /out/doc/media/a.png under /out/doc
     * gives "media/" and then "media/a.png"; the root has an empty relative path and is skipped.
     * An IOException inside the lambda is wrapped in UncheckedIOException because forEach cannot
     * throw checked exceptions.
     */
    public static void zipFolder(String sourceFolderPath, String zipFilePath) throws IOException {
        Path sourceFolder = Paths.get(sourceFolderPath);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath))) {
            Files.walk(sourceFolder)
                    .forEach(path -> {
                        try {
                            Path relativePath = sourceFolder.relativize(path);
                            if (Files.isDirectory(path)) {
                                if (!relativePath.toString().isEmpty()) {
                                    ZipEntry zipEntry = new ZipEntry(relativePath + "/");
                                    zos.putNextEntry(zipEntry);
                                    zos.closeEntry();
                                }
                            } else {
                                ZipEntry zipEntry = new ZipEntry(relativePath.toString());
                                zos.putNextEntry(zipEntry);
                                Files.copy(path, zos);
                                zos.closeEntry();
                            }
                        } catch (IOException e) {
                            LOGGER.log(Level.SEVERE, "Exception while zipping the folder :: {0}", IOUtil.getExceptionAsString(e));
                            throw new UncheckedIOException(e);
                        }
                    });
        }
    }

    /**
     * POI reads the input as an OLE2 container, the form an encrypted OOXML file takes, and checks
     * the password against its encryption info. A correct password returns the decrypted package
     * stream, while a wrong one logs and ends the process with exit status 2. Any exception, such
     * as an input that is not such a container, is logged and rethrown to main.
     */
    private static InputStream validatePassword(InputStream is,String password) throws Exception{
        try {
            POIFSFileSystem pfs = new POIFSFileSystem(is);
            EncryptionInfo info = new EncryptionInfo(pfs);
            Decryptor d = Decryptor.getInstance(info);
            boolean isCorrect = d.verifyPassword(password);
            if(isCorrect){
                return d.getDataStream(pfs);
            }
            else{
                LOGGER.log(Level.SEVERE,"Password is Incorrect");
                System.exit(2);
            }
        }catch (Exception e){
            LOGGER.log(Level.SEVERE,"Exception while validating file with Password");
            throw e;
        }
        return null;
    }
}
