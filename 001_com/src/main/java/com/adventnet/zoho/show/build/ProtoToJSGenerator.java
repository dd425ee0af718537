/*
 * Walks the protobuf descriptors of several root message types and writes what it finds as
 * JavaScript files that assign JSON objects to globals. main feeds each root descriptor to
 * convertFieldsToJS, which records every reachable message's fields in a map keyed by message
 * name. It also feeds roots to convertEnumsToJS, which records every reachable enum's value names
 * keyed by enum name. Both recurse through message-typed fields and use the map they fill as the
 * set of visited names, so each name is expanded once and recursive types end. Roots that share a
 * map are merged into one output file.
 */
package com.adventnet.zoho.show.build;

import com.google.protobuf.Descriptors;
import com.zoho.collaboration.CollaborationProtos;
import com.zoho.comment.DocumentCommentProtos;
import com.zoho.common.ProtoExtensionsProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.graphics.common.util.JSONUtil;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.show.AssociatedCommentsProtos;
import com.zoho.show.BroadcastProtos;
import com.zoho.show.BroadcastTransactionProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideDocumentProtos;
import com.zoho.show.build.FieldDefinitionProtos;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProtoToJSGenerator {
    public static Logger logger = Logger.getLogger(ProtoToJSGenerator.class.getName());
    public static void main(String[] args) throws Exception {
        MasterProtos.Master.Builder m = MasterProtos.Master.newBuilder();
        // Master, Document, DocumentComment, SlideDocument, AssociatedComments, Broadcast and
        // BroadcastTransaction all write into fieldsMap, so a message reachable from several roots
        // is described once, by whichever call reaches it first.
        Map<String,List<FieldDefinitionProtos.ProtoFieldDefinition>> fieldsMap = new HashMap<String,List<FieldDefinitionProtos.ProtoFieldDefinition>>();
        convertFieldsToJS(fieldsMap,m.getDescriptorForType(), "");

        DocumentProtos.Document.Builder doc = DocumentProtos.Document.newBuilder();
        convertFieldsToJS(fieldsMap,doc.getDescriptorForType(), "");

        DocumentCommentProtos.DocumentComment.Builder docomm = DocumentCommentProtos.DocumentComment.newBuilder();
        convertFieldsToJS(fieldsMap,docomm.getDescriptorForType(),"");

        SlideDocumentProtos.SlideDocument.Builder slidedocbuilder = SlideDocumentProtos.SlideDocument.newBuilder();
        convertFieldsToJS(fieldsMap,slidedocbuilder.getDescriptorForType(), "");

        AssociatedCommentsProtos.AssociatedComments.Builder comment = AssociatedCommentsProtos.AssociatedComments.newBuilder();
        convertFieldsToJS(fieldsMap,comment.getDescriptorForType(),"");
        
        BroadcastProtos.Broadcast.Builder broadcast = BroadcastProtos.Broadcast.newBuilder();
        convertFieldsToJS( fieldsMap, broadcast.getDescriptorForType(), "");
        
        BroadcastTransactionProtos.BroadcastTransaction.Builder bdcastTran = BroadcastTransactionProtos.BroadcastTransaction.newBuilder();
        convertFieldsToJS( fieldsMap, bdcastTran.getDescriptorForType(), "");

        CollaborationProtos.DocumentDeltas.Builder docDeltas = CollaborationProtos.DocumentDeltas.newBuilder();
        // DocumentDeltas and ShapeObject each get their own map, so messages already recorded for
        // fields.js are described again in these files instead of being skipped.
        Map<String, List<com.zoho.show.build.FieldDefinitionProtos.ProtoFieldDefinition>> docFields = new HashMap();
        convertFieldsToJS(docFields, docDeltas.getDescriptorForType(), "");
        
        ShapeObjectProtos.ShapeObject.Builder shapeBuilder = ShapeObjectProtos.ShapeObject.newBuilder();
        Map<String, List<com.zoho.show.build.FieldDefinitionProtos.ProtoFieldDefinition>> shapeFields = new HashMap();
        convertFieldsToJS(shapeFields, shapeBuilder.getDescriptorForType(), "");
        
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File("fields.js"));
            String content = JSONUtil.toJSONString(fieldsMap);
            // The written text declares fieldConstantsArr holding the JSON and assigns it to the
            // global FieldConstants.
            content = "var fieldConstantsArr = "+content+"; FieldConstants = fieldConstantsArr;";
            fos.write(content.getBytes(),0,content.length());
            fos = new FileOutputStream(new File("documentdeltasfields.js"));
            content = JSONUtil.toJSONString(docFields);
            content = "var documentdeltasConstantsArr = "+content+"; DocumentDeltasConstants = documentdeltasConstantsArr;";
            fos.write(content.getBytes(),0,content.length());
            fos = new FileOutputStream(new File("shapeobjectfields.js"));
            content = JSONUtil.toJSONString(shapeFields);
            // Same variable and global names as fields.js, but filled from the ShapeObject map
            // only.
            content = "var fieldConstantsArr = "+content+"; FieldConstants = fieldConstantsArr;";
            fos.write(content.getBytes(),0,content.length());
        }catch(Exception e) {
            // Failures are logged at INFO and not rethrown, so main still goes on to generate the
            // enum files.
            logger.log(Level.INFO, "Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
        }finally{
            try {
                fos.close();
            }catch(Exception e){}
        }
        Map<String,List<String>> enumMap = new HashMap<String,List<String>>();
        Map<String,String> messageMap = new HashMap<String,String>();
        // Master and DocumentComment share both enumMap and messageMap, so messages visited under
        // Master are not walked again for DocumentComment; only messages new to that walk add
        // enums.
        convertEnumsToJS(enumMap,messageMap,m.getDescriptorForType());
        convertEnumsToJS(enumMap,messageMap,docomm.getDescriptorForType());

        Map<String,List<String>> docEnums = new HashMap<String, List<String>>();
        // A fresh messageMap lets the DocumentDeltas walk revisit messages already seen under
        // Master; the same holds for ShapeObject below.
        messageMap = new HashMap<String, String>();
        convertEnumsToJS(docEnums, messageMap, docDeltas.getDescriptorForType());
        
        Map<String,List<String>> shapeEnums = new HashMap<String, List<String>>();
        messageMap = new HashMap<String, String>();
        convertEnumsToJS(shapeEnums, messageMap, shapeBuilder.getDescriptorForType());
        try {
            fos = new FileOutputStream(new File("enums.js"));
            String content = JSONUtil.toJSONString(enumMap);
            // Each entry maps an enum name to an object of its value names, each mapped to itself,
            // and the whole is assigned to the global ShapeConstants.
            content = "var shapeConstantsArr = "+content+"; ShapeConstants = shapeConstantsArr;";
            fos.write(content.getBytes(),0,content.length());
            fos = new FileOutputStream(new File("documentdeltasenums.js"));
            content = JSONUtil.toJSONString(docEnums);
            content = "var documentdeltasConstantsArr = "+content+"; DocumentDeltasEnums = documentdeltasConstantsArr;";
            fos.write(content.getBytes(),0,content.length());
            
            fos = new FileOutputStream(new File("shapeobjectenums.js"));
            content = JSONUtil.toJSONString(shapeEnums);
            content = "var shapeConstantsArr = "+content+"; ShapeConstants = shapeConstantsArr;";
            fos.write(content.getBytes(),0,content.length());
        }catch(Exception e) {
            logger.log(Level.INFO, "Exception: {0} ",new Object[]{IOUtil.getExceptionAsString(e)});
        }finally{
            try {
                fos.close();
            }catch(Exception e){}
        }
        fieldsMap.clear();
        fieldsMap = null;
        enumMap.clear();
        enumMap = null;
        docFields.clear();
        docFields = null;
        docEnums.clear();
        docEnums = null;
        shapeFields.clear();
        shapeFields = null;
        shapeEnums.clear();
        shapeEnums = null;
    }
    
    /*
	 * ProtoFieldDefinition - name
	 * 						- type
	 * 						- number
	 * 						- rule
	 * 						- values (if enum)
	 * types of input
	 * required : required
	 * optional : optional
	 * repeated : repeated
	 * */

	public static void convertFieldsToJS(Map fieldsMap, Descriptors.Descriptor
	m, String parentName) throws Exception {

        List<Descriptors.FieldDescriptor> list = m.getFields();

        List<Map> newList = new ArrayList<Map>();

        Map newMap = new HashMap();
        
		String dname = m.getName();
		// A Value reached from Component or Text is stored as CollabValue, keeping it apart from other
		// messages named Value in this flat, name-keyed map.
		if((parentName.equals("Component") || parentName.equals("Text")) && dname.equals("Value")){
			dname = "CollabValue";
		}
        // The entry is registered before any field is processed, so a field whose type leads back
        // to this message, directly or through a cycle, finds the key and does not recurse again.
        fieldsMap.put(dname, newMap);
        for(Descriptors.FieldDescriptor fdesc : list){
            Map fieldMap = new HashMap();
            String name = fdesc.getName();
            int fnumber = fdesc.getNumber();
            String type = null;

            Descriptors.FieldDescriptor.Type fType = fdesc.getType();

            // The Type enum name lowercased, e.g. INT32 becomes "int32" and MESSAGE becomes
            // "message".
            type = fType.toString().toLowerCase();

            Descriptors.FieldDescriptor.Type ftype = fType;
            // Optional gives "optional", repeated gives "repeated", and a field that is neither
            // keeps the empty string; the customOptions extension's requiredField then overrides
            // either to "required".
            String rule = "";
            if(fdesc.isOptional()) {
                rule = "optional";
            }else if(fdesc.isRepeated()){
                rule = "repeated";
            }
            ProtoExtensionsProtos.ProtoExtensions protoExt = fdesc.getOptions().getExtension(ProtoExtensionsProtos.customOptions);
            if(protoExt.getRequiredField()) {
                rule = "required";
            }
            fieldMap.put("name",name);
            fieldMap.put("type",type);
            fieldMap.put("number",fnumber);
            fieldMap.put("rule",rule);

			if(ftype == Descriptors.FieldDescriptor.Type.MESSAGE ) { 
				Descriptors.Descriptor mDesc = fdesc.getMessageType();
				String nname = mDesc.getName();
				// Inside Component or Text, a field of type Value is recorded as CollabValue, and
				// dname is passed on as parentName so the recursive call stores the nested message
				// under that same key.
				if(dname.equals("Component") || dname.equals("Text")){
					if(nname.equals("Value")){
						nname = "CollabValue";
					}
				}
				fieldMap.put("messageName",nname);
				// Lookup is by simple name only, so a message whose name is already a key, even a
				// different type with the same name, is not expanded and the first description
				// stays.
				Object nMap = fieldsMap.get(nname);
				if(nMap == null){
					convertFieldsToJS(fieldsMap,mDesc, dname);
				}
			} else if(ftype == Descriptors.FieldDescriptor.Type.ENUM) {
				Descriptors.EnumDescriptor eDesc = fdesc.getEnumType();
				// Enum fields also carry their value names inline, in declaration order.
				List<String> list1 = convertEnumToStrings(eDesc);
                fieldMap.put("values",list1);
            }
            newList.add(fieldMap);
            // A message with no fields never gets a fieldsArr key, only messageName.
            newMap.put("fieldsArr",newList);
            // Each field name is also a key mapped to itself; e.g. message X with optional string
            // id = 1 yields {fieldsArr:[{name:id,type:string,number:1,rule:optional}], id:id,
            // messageName:X}.
            newMap.put(name,name);
        }
        newMap.put("messageName",dname);
        
		list = null;
		m = null;
    }

    /**
     * Maps each value name to itself; convertEnumsToJS stores this form, while convertFieldsToJS
     * uses the list form below.
     */
    public static Map<String,String> convertEnumToStringsAsMap(Descriptors.EnumDescriptor m) throws Exception {
        Map<String,String> enumMap  = new HashMap<String,String>();
        List<Descriptors.EnumValueDescriptor> enumList = m.getValues();
        for(Descriptors.EnumValueDescriptor e : enumList){
            enumMap.put(e.getName(),e.getName());
        }
        return enumMap;
    }

    public static List<String> convertEnumToStrings(Descriptors.EnumDescriptor m) throws Exception {
        List<String> enumList  = new ArrayList<String>();
        List<Descriptors.EnumValueDescriptor> list1 = m.getValues();
        for(Descriptors.EnumValueDescriptor e : list1){
            enumList.add(e.getName());
        }
        return enumList;
    }
    /*
	 * enums - key :  enumTypeName ( for example DataFormattingEnum)
	 * 		 - value:
	 * 								- Element 1 ( for example None)
	 * 								- Element 1 ( for example Certificates)
	 * 								- Element 1 ( for example Contracts)
	 * */

    public static void convertEnumsToJS(Map fieldsMap, Map messageList, Descriptors.Descriptor m)
	throws Exception {

        List<Descriptors.FieldDescriptor> list = m.getFields();

        // Marking the message visited before looping over its fields stops recursion on cyclic
        // types. Unlike convertFieldsToJS, no CollabValue renaming happens here.
        messageList.put(m.getName(), m.getName());

        for(Descriptors.FieldDescriptor fdesc : list){
            String name = fdesc.getName();
            Descriptors.FieldDescriptor.Type fType = fdesc.getType();

			if(fType == Descriptors.FieldDescriptor.Type.MESSAGE ) {
				Descriptors.Descriptor mDesc = fdesc.getMessageType();
				Object mesNameMap = messageList.get(mDesc.getName());
				if(mesNameMap == null){
					convertEnumsToJS(fieldsMap,messageList, mDesc);
				}
			} else if(fType == Descriptors.FieldDescriptor.Type.ENUM) {
                Descriptors.EnumDescriptor eDesc = fdesc.getEnumType();
				String eName = eDesc.getName();
				Map currentEnums = convertEnumToStringsAsMap(eDesc);
				// The first map stored for an enum name wins; a later enum of the same simple name
				// with different values, compared through the maps' string forms, is only logged
				// and never replaces it.
				Object enumMap = fieldsMap.get(eName);
				if(enumMap == null){
					fieldsMap.put(eName,currentEnums);
				}else {
					if(!(enumMap.toString().equals(currentEnums.toString()))) {
						logger.log(Level.INFO, "Exception: convertEnumsToJS mismatch error : key :"+eName
							   	+", oldValue :"+fieldsMap.get(eName)+"newValue :"+currentEnums);
					}
				}
            }
        }
    }
}
