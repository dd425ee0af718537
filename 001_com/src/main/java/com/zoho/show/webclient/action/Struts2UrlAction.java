/*
 * A Struts 2 action that copies the customshow and v_id request parameters into request attributes
 * and returns "success". The framework supplies the request and response through the with methods
 * before execute runs. It fills fields through setters whose names match the parameters, for
 * example setV_id for "v_id". dialog, slidekey and commentId are only stored and exposed through
 * getters for the result view.
 */
package com.zoho.show.webclient.action;

import com.opensymphony.xwork2.ActionSupport;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;

public class Struts2UrlAction extends ActionSupport implements ServletRequestAware,ServletResponseAware {
    private static Logger logger = Logger.getLogger(Struts2UrlAction.class.getName());

    protected HttpServletRequest request;
    protected HttpServletResponse response;

    private String customShow;
    private String versionId;

    private String dialog;
    private String slidekey;
    private String commentId = null;

    public String execute() throws Exception {
        logger.log(Level.INFO, "@@@@@@@@@@@@ Struts2-URL-Action called @@@@@@@@@@@");
        // The attribute is set only when the parameter was supplied, so the view can test whether
        // it is present.
        if(getCustomshow()!= null){
            request.setAttribute("customshow",getCustomshow());
        }
        if(getV_id()!= null){
            request.setAttribute("v_id",getV_id());
        }
        // The action mapping resolves this result name to the page that is rendered.
        return "success";
    }

    public HttpServletRequest getServletRequest() {
        return request;
    }

    @Override
    public void withServletRequest(HttpServletRequest httpServletRequest) {
        request = httpServletRequest;
    }

    public HttpServletResponse getServletResponse() {
        return response;
    }

    @Override
    public void withServletResponse(HttpServletResponse httpServletResponse) {
        response = httpServletResponse;
    }
    public String getDialog() {
        return dialog;
    }

    public void setDialog(String dialog) {
        this.dialog = dialog;
    }
    
    public String getSlidekey() {
        return slidekey;
    }

    public void setSlidekey(String slidekey) {
        this.slidekey = slidekey;
    }
    /**
     * The property name customshow, not the field name, is what a request parameter must match to
     * bind here.
     */
    public String getCustomshow() {
        return customShow;
    }
    public void setCustomshow(String customShow) {
        this.customShow = customShow;
    }

    /**
     * Binds the "v_id" parameter to versionId; execute republishes it under the same name.
     */
    public String getV_id() {
        return versionId;
    }
    public void setV_id(String versionId) {
        this.versionId = versionId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
