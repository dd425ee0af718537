/*
 * Immutable result of a library creation, holding a status and a message that
 * getLibraryCreateDetails turns into a map of strings.
 */
package com.zoho.show.server.library.vo.response;

import java.util.HashMap;
import java.util.Map;

public class LibraryCreateResponse {

    private final STATUS status;
    private final String message;

    public LibraryCreateResponse(STATUS status, String message) {
        this.status = status;
        this.message = message;
    }

    /**
     * String.valueOf gives the enum name, such as SUCCESS, or the text "null" when no status was
     * given.
     */
    public Map getLibraryCreateDetails(){
        Map<String, String> result = new HashMap<>();
        result.put("STATUS", String.valueOf(status));
        result.put("MESSAGE", message);
        return result;
    }

    public STATUS getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public static enum STATUS {SUCCESS , ERROR};
}
