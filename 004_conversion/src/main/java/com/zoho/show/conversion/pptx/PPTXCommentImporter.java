/*
 * Converts presentation comment XML into Show comment protobufs and accumulates the results in the
 * shared presProps map across calls. It handles both the legacy comment layout and the newer one,
 * which adds replies and anchors. populateCommentAuthors fills "commentAuthors" (author id to
 * name) and must run before populateComments, which reads that map without a fallback.
 * populateComments walks each cm element, turns its date into epoch milliseconds, and hands it to
 * the new-format or legacy builder; both wrap comment text in a rectangle shape object inside a
 * CommentHandler. Output lands in "commentListMap", "commentAssociations" and "commentIds", and
 * for new comments also in the anchor maps "shapeComments", "textComments" and "cellComments".
 */
package com.zoho.show.conversion.pptx;

import Show.Fields;

import com.zoho.comment.CommentAssociationProtos;
import com.zoho.comment.CommentDataProtos;
import com.zoho.comment.CommentDetailProtos;
import com.zoho.comment.CommentListProtos;
import com.zoho.common.TimeProtos;
import com.zoho.components.server.util.IOUtil;
import com.zoho.shapes.AutoFitProtos;
import com.zoho.shapes.EditorCompatibleProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.PresetProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import com.zoho.shapes.TransformProtos;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no state of its own, so one instance can serve any number of comment parts; everything
 * produced is kept in the presProps map supplied by the caller.
 */
public class PPTXCommentImporter {

    /**
     * Used only to log failures while importing a comment or reply text body; those failures are
     * swallowed so the rest of the comments still import.
     */
    public static final Logger LOGGER = Logger.getLogger(PPTXCommentImporter.class.getName());

    /**
     * this will populate the comments to show according to the cmLst tag
     * @param cmListNode
     * @param presProps
     * @param isNewComments
     */
    public void populateComments(Node cmListNode, Map presProps, boolean isNewComments) {
        // Each of these three collections is taken from presProps when an earlier call already
        // created it, so comments from several slides accumulate in the same objects, which are
        // mutated in place.
        List<CommentAssociationProtos.CommentAssociation.Builder> commentAssociations = presProps.containsKey("commentAssociations") ? (List) presProps.get("commentAssociations") : new ArrayList<>();

        List<String> commentIds = presProps.containsKey("commentIds") ? (List) presProps.get("commentIds") : new ArrayList<>();

        Map<String, CommentListProtos.CommentList> commentListMap = presProps.containsKey("commentListMap") ? (Map) presProps.get("commentListMap") : new HashMap<>();

        NodeList nodeList = cmListNode.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            String localName = node.getLocalName();
            // Only elements whose local name is "cm" are processed; other children of the list
            // node are skipped.
            if (localName.equals("cm")) {
                NamedNodeMap attributes = node.getAttributes();
                String authorId = attributes.getNamedItem("authorId").getNodeValue();
                String localDate;
                boolean isResolved = false;
                // The new format stores the date in "created" and may mark a thread resolved
                // through "status"; the legacy format uses "dt" and has no resolved state, so
                // isResolved stays false.
                if(isNewComments) {
                    localDate = attributes.getNamedItem("created").getNodeValue();
                    // Resolved only when the status attribute exists, has a value, and that value
                    // is exactly "resolved"; any other status leaves the thread open.
                    isResolved = attributes.getNamedItem("status") != null && attributes.getNamedItem("status").getNodeValue() != null && attributes.getNamedItem("status").getNodeValue().equals("resolved");
                } else {
                    localDate = attributes.getNamedItem("dt").getNodeValue();
                }
                // getEpochMilliSecs returns milliseconds, and this value is passed on as secs and
                // later written into the Time seconds field by getCommentData.
                long secs = getEpochMilliSecs(localDate);
                // A fresh random id per cm element; the new-format path uses it as both the
                // comment list id and the key in commentListMap.
                String commentId = UUID.randomUUID().toString();
                // Read with no fallback, so populateCommentAuthors must already have stored this
                // map; an author id missing from it yields a null author name.
                Map<String, String> commentAuthors = (Map) presProps.get("commentAuthors");
                String author = commentAuthors.get(authorId);
                if(isNewComments) {
                    populateNewComments(node, commentId, commentListMap, author, secs, commentAssociations, commentIds, isResolved, presProps);
                } else {
                    String idx = attributes.getNamedItem("idx").getNodeValue();
                    populateComments(node, commentId, commentListMap, author, secs, idx, commentAssociations, commentIds);
                }
            }
        }

        // The collections only need to be stored when they were created above, since collections
        // taken from presProps were already changed in place.
        if (!presProps.containsKey("commentAssociations")) {
            presProps.put("commentAssociations", commentAssociations);
        }

        if (!presProps.containsKey("commentIds")) {
            presProps.put("commentIds", commentIds);
        }

        if (!presProps.containsKey("commentListMap")) {
            presProps.put("commentListMap", commentListMap);
        }
    }


    /**
     * populates new comments
     * @param cmNode
     * @param commentId
     * @param commentListMap
     * @param author
     * @param secs
     * @param commentAssociations
     * @param commentIds
     * @param isResolved
     */
    private void populateNewComments(Node cmNode, String commentId, Map<String, CommentListProtos.CommentList> commentListMap, String author, long secs, List<CommentAssociationProtos.CommentAssociation.Builder> commentAssociations, List<String> commentIds, boolean isResolved, Map presProps) {
        // One list per cm element: the main comment goes at index 0 and replies follow in document
        // order.
        CommentListProtos.CommentList.Builder commentList = CommentListProtos.CommentList.newBuilder();
        // Anchor maps shared across calls: shape id to comment ids, shape id to text range to
        // comment ids, and table frame id to cell id to text range to comment ids.
        Map<String , List<String>> shapeComments = presProps.containsKey("shapeComments") ? (Map) presProps.get("shapeComments") : new HashMap<>();
        Map<String, Map<String, List<String>>> textComments = presProps.containsKey("textComments") ? (Map) presProps.get("textComments") : new HashMap<>();
        Map<String,Map<String,Map<String,List<String>>>> cellComments = presProps.containsKey("cellComments") ? (Map) presProps.get("cellComments") : new HashMap<>();
        NodeList cmNodeList = cmNode.getChildNodes();
        // Becomes true once the comment has an anchor; anchored comments are kept out of
        // commentIds, which therefore holds only unanchored comments.
        boolean isShapeComment = false;
        for(int i = 0 ; i < cmNodeList.getLength() ; i++) {
            Node node = cmNodeList.item(i);
            String nodeName = node.getLocalName();
            switch (nodeName) {
                case "txMkLst":
                    // A text marker list is treated as a table cell anchor when it contains a tcMk
                    // child; otherwise it is a range inside a shape's text.
                    if(!isCellComment(node)){
                        addTextComments(node, textComments, commentId);
                    }
                    else {
                        addCellComments(node, cellComments, commentId);
                    }
                    isShapeComment = true;
                    break;
                case "deMkLst":
                    String shapeId = getShapeId(node);
                    // Appends to the shape's existing list so several comments can point at one
                    // shape; getShapeId may return null, in which case null becomes the key.
                    if(shapeComments.containsKey(shapeId)) {
                        List<String> commentIdsLst = shapeComments.get(shapeId);
                        commentIdsLst.add(commentId);
                        shapeComments.replace(shapeId,commentIdsLst);
                    } else {
                        List<String> commentIdsLst = new ArrayList<>();
                        commentIdsLst.add(commentId);
                        shapeComments.put(shapeId,commentIdsLst);
                    }
                    isShapeComment = true;
                    break;
                case "replyLst":
                    // Replies are appended to commentList as they are read, and the main comment
                    // is later inserted at index 0, so the main comment comes first whether txBody
                    // appears before or after replyLst.
                    addReplyComments(node,commentList,presProps);
                    break;

                case "txBody":
                    try {
                        // The text body importer turns the comment's rich text into a TextBody;
                        // any failure is logged and the list is still stored, just without the
                        // main comment.
                        TextBodyProtos.TextBody.Builder textBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(node, presProps);
                        ShapeObjectProtos.ShapeObject.Builder shapeBuilder = getShapeObj(textBody);
                        CommentListProtos.CommentList.CommentHandler.Builder commentHandler = getComments(shapeBuilder, author, secs);
                        // Index 0 keeps the main comment at the head of the list even if replies
                        // were added first.
                        commentList.addComments(0, commentHandler);
                    }catch(Exception e) {
                        LOGGER.log(Level.SEVERE,"Exception while populating text body for comments :: {0}", new String[] { IOUtil.getExceptionAsString(e) });
                    }

            }
        }
        commentList.setListId(commentId);
        // The resolver is recorded as the comment's own author and creation time, because the cm
        // element gives no separate resolver or resolution time.
        if(isResolved) {
            CommentListProtos.CommentList.ListStatus.Builder listStatus = CommentListProtos.CommentList.ListStatus.newBuilder();
            listStatus.setState(CommentListProtos.CommentList.ListStatus.ListState.RESOLVED);
            CommentDataProtos.CommentData.Builder resolvedBy = getCommentData(author, secs);
            listStatus.setBy(resolvedBy);
            commentList.setCurrentStatus(listStatus);
        }
        commentListMap.put(commentId, commentList.build());

        // Every new-format comment gets an association, anchored or not; only the commentIds list
        // depends on the anchor.
        CommentAssociationProtos.CommentAssociation.Builder commentAssociation = CommentAssociationProtos.CommentAssociation.newBuilder();
        commentAssociation.setCommentId(commentId);
        commentAssociations.add(commentAssociation);
        if(!isShapeComment) {
            commentIds.add(commentId);
        }
        // Written back on every call because the maps may have been created locally above.
        presProps.put("shapeComments",shapeComments);
        presProps.put("textComments",textComments);
        presProps.put("cellComments",cellComments);
    }

    /**
     * Checking whether the text comment belongs to table or not
     * @param txMkLstNode
     * @return
     */
    private boolean isCellComment(Node txMkLstNode) {
        // Scans every child and stops at the first tcMk; no tcMk means the markers describe plain
        // shape text.
        NodeList nodeList = txMkLstNode.getChildNodes();
        for(int i = 0 ; i < nodeList.getLength() ; i++) {
            Node tmMkLstChildNode = nodeList.item(i);
            String nodeName = tmMkLstChildNode.getLocalName();
            if("tcMk".equals(nodeName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * returns the shapeId from the deMklst node
     * @param deMKNode
     * @return
     */
    private String getShapeId(Node deMKNode) {
        // Stays null when no known marker child exists; when several are present, the id of the
        // last one wins.
        String shapeId = null;
        NodeList nodeList = deMKNode.getChildNodes();
        for(int i = 0 ; i < nodeList.getLength() ; i++) {
            Node deMkChildNode = nodeList.item(i);
            String nodeName = deMkChildNode.getLocalName();
            switch (nodeName) {
                case "spMk":
                case "grpSpMk":
                case "graphicFrameMk":
                case "cxnSpMk":
                case "picMk":
                case "inkMk":
                    shapeId = deMkChildNode.getAttributes().getNamedItem("id").getNodeValue();
                    break;
            }

        }
        return shapeId;
    }

    /**
     * Adding all the comments from a node into cell comments
     * @param txMkLstNode
     * @param cellComments
     * @param commentId
     */

    private void addCellComments(Node txMkLstNode, Map<String,Map<String,Map<String,List<String>>>> cellComments, String commentId) {
        // The values collected here depend on child order: graphicFrameMk and tcMk must come
        // before txMk, because txMk reads the frame id and cell id gathered so far.
        String cellId = null;
        String graphicFrmId = null;
        Map<String, Map<String, List<String>>> textComments = null;
        Map<String, List<String>> txtComments = null;
        NodeList nodeList = txMkLstNode.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node tmMkLstChildNode = nodeList.item(i);
            String nodeName = tmMkLstChildNode.getLocalName();

            switch (nodeName) {
                case "graphicFrameMk":
                    graphicFrmId = tmMkLstChildNode.getAttributes().getNamedItem("id").getNodeValue();
                    break;

                case "tcMk":
                    String rowId = tmMkLstChildNode.getAttributes().getNamedItem("rowId").getNodeValue();
                    String colId = tmMkLstChildNode.getAttributes().getNamedItem("colId").getNodeValue();
                    // The cell key joins row and column ids with an underscore, for example rowId
                    // "r1" and colId "c2" give "r1_c2".
                    cellId = rowId + "_" + colId;
                    break;

                case "txMk":
                    // Reuses the frame's cell map and the cell's range map when they already
                    // exist, so comments on the same cell or range collect together.
                    textComments = cellComments.get(graphicFrmId) != null ? cellComments.get(graphicFrmId) : new HashMap<>();
                    txtComments = textComments.containsKey(cellId) && textComments.get(cellId) != null ? textComments.get(cellId) : new HashMap<>();
                    String index = tmMkLstChildNode.getAttributes().getNamedItem("cp").getNodeValue();
                    String length = tmMkLstChildNode.getAttributes().getNamedItem("len").getNodeValue();
                    // The text range key is start offset and length joined by an underscore, for
                    // example cp "4" and len "7" give "4_7".
                    String textId = index + "_" + length;
                    // The same range may carry several comments; each new id is appended to that
                    // range's list.
                    if (txtComments.containsKey(textId)) {
                        List<String> commentIdsLst = txtComments.get(textId);
                        commentIdsLst.add(commentId);
                        txtComments.replace(textId, commentIdsLst);
                    } else {
                        List<String> commentIdsLst = new ArrayList<>();
                        commentIdsLst.add(commentId);
                        txtComments.put(textId, commentIdsLst);
                    }
                    if (textComments.containsKey(cellId)) {
                        textComments.replace(cellId, txtComments);
                    } else {
                        textComments.put(cellId, txtComments);
                    }
                    break;
            }
        }
        // The frame entry is set after the loop, so a frame id seen in this marker list ends up
        // mapped to the cell map built for it.
        if(cellComments.containsKey(graphicFrmId)) {
            cellComments.replace(graphicFrmId, textComments);
        } else {
            cellComments.put(graphicFrmId, textComments);
        }
    }

    /**
     * Adding all the comments from a node into textComments (Map<shapeId,Map<txtCommentId, List<commentId>>>)
     * @param txMkLstNode
     * @param textComments
     * @param commentId
     */

    private void addTextComments (Node txMkLstNode, Map<String, Map<String, List<String>>> textComments, String commentId) {

        // spMk must come before txMk, because the range map is looked up under whichever shape id
        // has been read so far.
        String shapeId = null;
        Map<String, List<String>> txtComments = null;
        NodeList nodeList = txMkLstNode.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node tmMkLstChildNode = nodeList.item(i);
            String nodeName = tmMkLstChildNode.getLocalName();
            switch (nodeName) {
                case "spMk":
                    shapeId = tmMkLstChildNode.getAttributes().getNamedItem("id").getNodeValue();
                    break;

                case "txMk":
                    // Loads the shape's existing range map so ranges from earlier comments on the
                    // same shape are kept, or starts an empty one.
                    txtComments = textComments.containsKey(shapeId) && textComments.get(shapeId) != null ? textComments.get(shapeId) : new HashMap<>();
                    String index = tmMkLstChildNode.getAttributes().getNamedItem("cp").getNodeValue();
                    String length = tmMkLstChildNode.getAttributes().getNamedItem("len").getNodeValue();
                     // Range key is start and length joined by an underscore, for example cp "0"
                     // and len "12" give "0_12".
                     String textId = index + "_" + length;
                    if (txtComments.containsKey(textId)) {
                        List<String> commentIdsLst = txtComments.get(textId);
                        commentIdsLst.add(commentId);
                        txtComments.replace(textId, commentIdsLst);
                    } else {
                        List<String> commentIdsLst = new ArrayList<>();
                        commentIdsLst.add(commentId);
                        txtComments.put(textId, commentIdsLst);
                    }

            }
        }
        // Stores the range map under the shape id after all markers are read, replacing the entry
        // when the shape already had one.
        if(textComments.containsKey(shapeId)) {
            textComments.replace(shapeId, txtComments);
        } else {
            textComments.put(shapeId, txtComments);
        }
    }


    /***
     * Populates the reply comments of a comment list
     * @param replyListNode
     * @param commentList
     * @param presProps
     */
    private void addReplyComments(Node replyListNode, CommentListProtos.CommentList.Builder commentList, Map presProps) {
        // Each reply is imported on its own, so a failing reply is logged and skipped while the
        // others are still added.
        NodeList cmNodeList = replyListNode.getChildNodes();
        for(int i = 0 ; i < cmNodeList.getLength() ; i++) {
            Node node = cmNodeList.item(i);
            String nodeName = node.getLocalName();
            if(nodeName.equals("reply")) {
                try{
                    // The reply's first child is taken as its text body element.
                    Node txtBodyNode = node.getFirstChild();
                    TextBodyProtos.TextBody.Builder textBody = PPTXImportFactory.getInstance().getTextBodyPropImporter().getTextBody(txtBodyNode, presProps);
                    ShapeObjectProtos.ShapeObject.Builder shapeBuilder = getShapeObj(textBody);
                    NamedNodeMap attributes = node.getAttributes();
                    String authorId = attributes.getNamedItem("authorId").getNodeValue();
                    String localDate = attributes.getNamedItem("created").getNodeValue();
                    long secs = getEpochMilliSecs(localDate);
                    // Uses the same author map as the parent comment, so populateCommentAuthors
                    // must have run before this as well.
                    Map<String, String> commentAuthors = (Map) presProps.get("commentAuthors");
                    String author = commentAuthors.get(authorId);
                    CommentListProtos.CommentList.CommentHandler.Builder commentHandler = getComments(shapeBuilder, author, secs);
                    // Appended at the end, so replies keep document order after any earlier
                    // entries.
                    commentList.addComments(commentHandler);
                }catch(Exception e) {
                     LOGGER.log(Level.SEVERE,"Exception while populating text body for comments :: {0}", new String[] { IOUtil.getExceptionAsString(e) });
                }
            }
        }
 
    }


    /**
     * this method will populate old comments
     * @param cmNode
     * @param commentId
     * @param commentListMap
     * @param author
     * @param secs
     * @param idx
     * @param commentAssociations
     * @param commentIds
     */
    private void populateComments(Node cmNode, String commentId, Map<String, CommentListProtos.CommentList> commentListMap, String author, long secs, String idx, List<CommentAssociationProtos.CommentAssociation.Builder> commentAssociations, List commentIds) {
        // Stays null unless an extLst names a parent comment; in that case it becomes a copy of
        // the parent's list, and this cm is added to it as a reply.
        CommentListProtos.CommentList.Builder commentList = null;
        // Defaults to an empty handler, so a cm without a text child still adds an entry.
        CommentListProtos.CommentList.CommentHandler.Builder commentHandler = CommentListProtos.CommentList.CommentHandler.newBuilder();
        boolean isReplyComment = false;
        String parentIdx = null;
        NodeList cmNodeList = cmNode.getChildNodes();
        for (int i = 0; i < cmNodeList.getLength(); i++) {
            Node node = cmNodeList.item(i);
            String nodeName = node.getLocalName();
            switch (nodeName) {
                case "text":
                    String text = node.getTextContent();
                    // Legacy comment text is plain, so it is wrapped in a single paragraph with a
                    // single portion instead of going through the text body importer.
                    TextBodyProtos.TextBody.Builder textBody = getTextBody(text);
                    ShapeObjectProtos.ShapeObject.Builder shapeBuilder = getShapeObj(textBody);
                    commentHandler = getComments(shapeBuilder, author, secs);
                    break;
                case "extLst":
                    // A parent reference is reached through extLst's first-child chain; when
                    // found, its idx names the parent's entry in commentListMap.
                    Node parentCmNode = getParentCommentNode(node);
                    if (parentCmNode != null) {
                        NamedNodeMap attributes = parentCmNode.getAttributes();
                        parentIdx = attributes.getNamedItem("idx").getNodeValue();
                        // The parent must already be in the map under its idx, so parents have to
                        // come before their replies in document order.
                        commentList = commentListMap.get(parentIdx).toBuilder();
                        isReplyComment = true;
                    }
                    break;
            }
        }

        if (commentList == null) {
            commentList = CommentListProtos.CommentList.newBuilder();
            // A new top-level thread uses this element's generated id as its list id, while the
            // map key is the legacy idx.
            commentList.setListId(commentId);
        }

        commentList.addComments(commentHandler);

        if (isReplyComment == false) {
            // Legacy lists are keyed by idx; when an idx repeats, the earlier list is moved to a
            // random UUID key so it is kept and the newest list takes the idx.
            if (!commentListMap.containsKey(idx)) {
                commentListMap.put(idx, commentList.build());
            } else {
                CommentListProtos.CommentList commentList1 = commentListMap.get(idx);
                commentListMap.put(UUID.randomUUID().toString(), commentList1);
                commentListMap.put(idx, commentList.build());
            }

            // Only top-level legacy comments get an association and a commentIds entry; replies
            // only extend their parent's list.
            CommentAssociationProtos.CommentAssociation.Builder commentAssociation = CommentAssociationProtos.CommentAssociation.newBuilder();
            commentAssociation.setCommentId(commentId);
            commentAssociations.add(commentAssociation);
            commentIds.add(commentId);
        } else {
            // Replaces the parent's stored list with the copy that now includes the reply.
            commentListMap.replace(parentIdx, commentList.build());
        }
    }

    /**
     * Follows extLst to its first child, that child's first child, then that node's first child;
     * returns null as soon as any link is missing.
     */
    private Node getParentCommentNode(Node extLstNode) {
        Node extnNode = extLstNode.getFirstChild();
        Node threadInfoNode = extnNode != null ? extnNode.getFirstChild() : null;
        Node parentCmNode = threadInfoNode != null ? threadInfoNode.getFirstChild() : null;
        return parentCmNode;
    }

    /**
     * Each call creates fresh random ids for both the handler and the detail, so no two imported
     * comments share ids even when the author and time match.
     */
    private CommentListProtos.CommentList.CommentHandler.Builder getComments(ShapeObjectProtos.ShapeObject.Builder shapeObj, String author, long secs) {
        CommentListProtos.CommentList.CommentHandler.Builder commentHandler = CommentListProtos.CommentList.CommentHandler.newBuilder();

        commentHandler.setId(UUID.randomUUID().toString());
        commentHandler.setState(CommentListProtos.CommentList.CommentHandler.CommentState.COMPLETE);
        CommentDetailProtos.CommentDetail.Builder commentDetail = CommentDetailProtos.CommentDetail.newBuilder();
        commentDetail.setCommentId(UUID.randomUUID().toString());
        commentDetail.addData(shapeObj);
        CommentDataProtos.CommentData.Builder commenter = getCommentData(author, secs);

        commentDetail.setCommenter(commenter);
        commentHandler.setComplete(commentDetail);

        return commentHandler;
    }

    /**
     * The author's display name goes in as a guest user; the id is "$" plus a random non-negative
     * int below Integer.MAX_VALUE, for example "$48213", so the same author gets a different
     * userId on each comment.
     */
    private CommentDataProtos.CommentData.Builder getCommentData(String author, long secs) {
        CommentDataProtos.CommentData.Builder commenter = CommentDataProtos.CommentData.newBuilder();
        TimeProtos.Time.Builder time = TimeProtos.Time.newBuilder();
        time.setSeconds(secs);
        commenter.setGuestUser(author);
        commenter.setDate(time);
        String userId = "$" + new SecureRandom().nextInt(Integer.MAX_VALUE);
        commenter.setUserId(userId);
        return commenter;
    }

    /**
     * Wraps a text body in a rectangle preset shape with an empty transform and an html box editor
     * flag, which gives each comment body a standard shape container.
     */
    private ShapeObjectProtos.ShapeObject.Builder getShapeObj(TextBodyProtos.TextBody.Builder textBody) {
        ShapeObjectProtos.ShapeObject.Builder shapeObjBuilder = ShapeObjectProtos.ShapeObject.newBuilder();
        shapeObjBuilder.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);
        ShapeProtos.Shape.Builder shape = ShapeProtos.Shape.newBuilder();
        shape.setNvOProps(getNVShapeProps());

        TransformProtos.Transform.Builder transform = TransformProtos.Transform.newBuilder();
        PropertiesProtos.Properties.Builder properties = PropertiesProtos.Properties.newBuilder();
        properties.setTransform(transform);
        ShapeGeometryProtos.ShapeGeometry.Builder shapeGeo = getShapeGeometry(Fields.GeometryField.PresetShapeGeometry.RECT);
        properties.setGeom(shapeGeo);
        shape.setProps(properties);

        EditorCompatibleProtos.EditorCompatible.Builder editComp = EditorCompatibleProtos.EditorCompatible.newBuilder();
        editComp.setHtmlbox(true);
        shape.setEdit(editComp);

        TextBoxPropsProtos.TextBoxProps.Builder textBodyProps = TextBoxPropsProtos.TextBoxProps.newBuilder();
        AutoFitProtos.AutoFit.Builder autoFit = AutoFitProtos.AutoFit.newBuilder();
        autoFit.setType(AutoFitProtos.AutoFit.AutoFitType.SHAPE);
        textBodyProps.setAutoFit(autoFit);
        // Replaces any props already on textBody, including those set by the text body importer,
        // with shape autofit.
        textBody.setProps(textBodyProps);
        shape.setTextBody(textBody);
        shapeObjBuilder.setShape(shape);
        return shapeObjBuilder;
    }

    /**
     * Builds a body of one paragraph with one portion; a null text leaves the portion's text unset
     * rather than empty.
     */
    private TextBodyProtos.TextBody.Builder getTextBody(String text) {
        TextBodyProtos.TextBody.Builder txtBody = TextBodyProtos.TextBody.newBuilder();

        ParagraphProtos.Paragraph.Builder paragraph = ParagraphProtos.Paragraph.newBuilder();
        PortionProtos.Portion.Builder portion = PortionProtos.Portion.newBuilder();
        if (text != null) {
            portion.setT(text);
        }
        paragraph.addPortions(portion);
        txtBody.addParas(paragraph);
        TextBoxPropsProtos.TextBoxProps.Builder textBodyProps = TextBoxPropsProtos.TextBoxProps.newBuilder();
        AutoFitProtos.AutoFit.Builder autoFit = AutoFitProtos.AutoFit.newBuilder();
        autoFit.setType(AutoFitProtos.AutoFit.AutoFitType.SHAPE);
        textBodyProps.setAutoFit(autoFit);
        txtBody.setProps(textBodyProps);

        return txtBody;
    }

    private NonVisualShapePropsProtos.NonVisualShapeProps.Builder getNVShapeProps() {
        NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvSpProps = NonVisualShapePropsProtos.NonVisualShapeProps.newBuilder();
        NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDrawPr = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
        // Each comment shape gets its own random drawing id.
        String uniqueID = UUID.randomUUID().toString();
        nvDrawPr.setId(uniqueID);
        nvSpProps.setNvDProps(nvDrawPr);
        NonVisualPropsProtos.NonVisualProps.Builder nvProps = NonVisualPropsProtos.NonVisualProps.newBuilder();
        nvSpProps.setNvProps(nvProps);

        return nvSpProps;
    }

    /**
     * Only sets the geometry type to preset and the preset kind; callers pass RECT.
     */
    private ShapeGeometryProtos.ShapeGeometry.Builder getShapeGeometry(Fields.GeometryField.PresetShapeGeometry presetType) {
        ShapeGeometryProtos.ShapeGeometry.Builder shapeGeo = ShapeGeometryProtos.ShapeGeometry.newBuilder();
        shapeGeo.setType(Fields.GeometryField.ShapeGeometryType.PRESET);

        PresetProtos.Preset.Builder preset = PresetProtos.Preset.newBuilder();
        preset.setType(presetType);
        shapeGeo.setPreset(preset);
        return shapeGeo;
    }

    /**
     * this method will populate all the comment authors with their id
     * @param cmListNode
     * @param presProps
     * @param isNewcomments
     */
    public void populateCommentAuthors(Node cmListNode, Map presProps, boolean isNewcomments) {
        // The author element is "author" in the new format and "cmAuthor" in the legacy one; other
        // children are ignored.
        String authorNodeName = isNewcomments ? "author" : "cmAuthor";
        // Merges into an existing author map, so authors from several author parts share one map;
        // a repeated id keeps the last name read.
        Map<String, String> commentAuthors = presProps.containsKey("commentAuthors") ? (Map) presProps.get("commentAuthors") : new HashMap<>();

        NodeList nodeList = cmListNode.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            String localName = node.getLocalName();
            if (localName.equals(authorNodeName)) {
                NamedNodeMap attributes = node.getAttributes();
                String id = attributes.getNamedItem("id").getNodeValue();
                String name = attributes.getNamedItem("name").getNodeValue();
                commentAuthors.put(id, name);
            }
        }
        // Stored unconditionally, which also covers the case where the map was created here.
        presProps.put("commentAuthors", commentAuthors);
    }
    
    /**
     * Parses ISO-style local date-time text with no zone and reads it as UTC; for example, a time
     * one hour past the epoch gives 3600000. Text with an offset or zone suffix makes
     * LocalDateTime.parse throw.
     */
    private long getEpochMilliSecs(String localDate) {
        LocalDateTime localDateTime = LocalDateTime.parse(localDate);
        return localDateTime.toInstant(ZoneOffset.UTC).toEpochMilli();
    }
}
