/*
 * Turns a table style XML file into a protobuf binary. main parses the file named by the first
 * argument into TableStyle messages, populateTableStyles wraps each with its id into one
 * TableStyleData message, and writeProtoBinary saves the serialised bytes as tablestyle.protobin
 * in the working directory.
 */
package com.adventnet.zoho.show.build;

import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.IOStreamUtils;
import com.zoho.shapes.TableStyleProtos;
import com.zoho.show.build.TableStyleDataProto;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility tool to generate protobuf binary for table style from table style xml.
 */
public class TableStyleDataCreator {
    private static Logger logger = Logger.getLogger(TableStyleDataCreator.class.getName());
    public static void main(String args[]) throws Exception{
        // The XML path must be passed as the first argument; running with none throws
        // ArrayIndexOutOfBoundsException.
        String tableXmlPath = args[0];
        ArrayList<TableStyleProtos.TableStyle> styleList = TableStyleGenerator.getTablestylesList(tableXmlPath);
        writeProtoBinary(styleList);    
    }

    private static void writeProtoBinary(ArrayList<TableStyleProtos.TableStyle> styleList) throws Exception{
        ByteArrayInputStream is = null;
        try{
            TableStyleDataProto.TableStyleData style = populateTableStyles(styleList);
            is = new ByteArrayInputStream(style.toByteArray());
            IOStreamUtils.saveBinaryFile("","tablestyle.protobin", is);
        } catch(Exception e){
            // Errors are rethrown and end main; only failures closing the input stream are logged.
            throw e;
        } finally{
            if(is !=null){
                try{
                    is.close();
                }catch(Exception e){
                    logger.log(Level.INFO, "Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
                }
            }
        }
    }

    private static TableStyleDataProto.TableStyleData populateTableStyles(ArrayList<TableStyleProtos.TableStyle> styleList) throws Exception{
        TableStyleDataProto.TableStyleData.Builder style = TableStyleDataProto.TableStyleData.newBuilder();
        // Styles are added in list order, and each detail repeats the style's own id beside the
        // full style, so ids can be matched without opening the nested message.
        for(Iterator iter = styleList.iterator() ; iter.hasNext();){
            TableStyleProtos.TableStyle eachStyle = (TableStyleProtos.TableStyle) iter.next();
            String styleId = eachStyle.getId();
            TableStyleDataProto.TableStyleData.TableStyleDetail.Builder styleDetail = TableStyleDataProto.TableStyleData.TableStyleDetail.newBuilder();
            styleDetail.setId(styleId);
            styleDetail.setStyle(eachStyle);
            style.addStyles(styleDetail);
        }
        return style.build();
    }
}
