package com.adventnet.zoho.show.build;

import com.zoho.show.conversion.pptx.graphicframe.PPTXTableStyleImporter;
import com.zoho.graphics.common.util.XMLUtils;
import com.zoho.shapes.TableStyleProtos;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class TableStyleGenerator {

    private static Logger logger = Logger.getLogger( TableStyleGenerator.class.getName() );

    /**
     * Parses the XML file and hands the document's first child node to PPTXTableStyleImporter,
     * which is expected to be the table style root.
     */
    public static ArrayList<TableStyleProtos.TableStyle> getTablestylesList(String xmlPath) throws Exception{
        ArrayList<TableStyleProtos.TableStyle>tableStyleList = new ArrayList<TableStyleProtos.TableStyle>();
        DocumentBuilder db = XMLUtils.getDocumentBuilder( true );
        Document xmlDoc = db.parse( new File( xmlPath ) );
        NodeList listnode = xmlDoc.getChildNodes();
        PPTXTableStyleImporter tableStyles = new PPTXTableStyleImporter();
        return tableStyles.getTableStyleAsList(listnode.item( 0 ));
    }
}
