package com.adventnet.zoho.show.build;

import com.zoho.show.conversion.pptx.graphicframe.PPTXTableStyleImporter;
import com.zoho.show.conversion.pptx.util.XMLNodeUtil;
import com.zoho.shapes.TableStyleProtos;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.w3c.dom.Node;

public class TableStyleGenerator {

    private static Logger logger = Logger.getLogger( TableStyleGenerator.class.getName() );

    /**
     * Parses the XML file as the converter parses its parts (whitespace-only text dropped, the stream
     * read whole and closed) and hands the root element, the table style list, to
     * PPTXTableStyleImporter.
     */
    public static ArrayList<TableStyleProtos.TableStyle> getTablestylesList(String xmlPath) throws Exception{
        ArrayList<TableStyleProtos.TableStyle>tableStyleList = new ArrayList<TableStyleProtos.TableStyle>();
        Node root = XMLNodeUtil.getRootNode( new FileInputStream( xmlPath ) );
        PPTXTableStyleImporter tableStyles = new PPTXTableStyleImporter();
        return tableStyles.getTableStyleAsList(root);
    }
}
