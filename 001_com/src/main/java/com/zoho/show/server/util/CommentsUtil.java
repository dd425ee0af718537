/*
 * Strips comment-related fields from a protobuf message builder and from every nested message
 * reachable through its fields. removeCommentsFromMsgBuilder clears the named fields at the
 * current level through clearCommentFields, then walks each field of the descriptor. Nested
 * message values are rebuilt recursively and written back into the parent builder.
 */
package com.zoho.show.server.util;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor.Type;
import com.google.protobuf.Message;
import com.google.protobuf.Message.Builder;

import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CommentsUtil {
    
    private static Logger logger = Logger.getLogger(CommentsUtil.class.getName()) ;
    
    public static Builder removeCommentsFromMsgBuilder(Builder messageBuilder) {
        Descriptor descriptor = messageBuilder.getDescriptorForType();
        try{
            // Clears this level first, so the loop below only has to descend into the fields that
            // remain.
            messageBuilder = clearCommentFields(messageBuilder,descriptor);
            List<FieldDescriptor> fields = descriptor.getFields();
            for(FieldDescriptor field : fields) {
                if(field.isRepeated()) {
                    int fieldCount = messageBuilder.getRepeatedFieldCount(field);
                    for(int fieldIndex = 0 ; fieldIndex < fieldCount ; fieldIndex++) {
                        if(field.getType() == Type.MESSAGE){
                            // Repeated elements come back as built messages, so each one is turned
                            // into a builder, cleaned, and set back at the same index.
                            Message.Builder repeatedMsgBuild = ((Message)messageBuilder.getRepeatedField(field, fieldIndex)).toBuilder();
                            repeatedMsgBuild = removeCommentsFromMsgBuilder(repeatedMsgBuild);
                            messageBuilder.setRepeatedField(field, fieldIndex, repeatedMsgBuild.build());
                        }
                    }
                } else {
                    // Without this check an unset singular message field would return its default
                    // instance, and setting it back would mark the field as present.
                    if(messageBuilder.hasField(field)) {
                        if(field.getType() == Type.MESSAGE){
                            Message.Builder fieldBuild = ((Message)messageBuilder.getField(field)).toBuilder();
                            fieldBuild = removeCommentsFromMsgBuilder(fieldBuild);
                            messageBuilder.setField(field, fieldBuild.build());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the builder is returned as it stands, which may be only
            // partly cleaned.
            logger.log(Level.SEVERE, "Exception caught while removing comments ::",e);
        }
        return messageBuilder;
    }
    
    public static Builder clearCommentFields (Builder msgBuild,Descriptor descriptor) {
        // Names must match protobuf field names exactly; a message lacking one simply skips it.
        List<String> fieldsToClear = Arrays.asList("commentIds","commentAssociation","commentList");
        for(String fieldStr:fieldsToClear) {
            FieldDescriptor field = descriptor.findFieldByName(fieldStr);
            if(field != null) {
                msgBuild.clearField(field);
            }
        }
        return msgBuild;
    } 
}
