/*
 * Bean for the answer: HTTP status, an error code and message, the response data and its headers,
 * with Lombok chain setters.
 */
package com.brisatix.app.model;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WSResponse implements Serializable {
    public int statusCode;
    public int errorCode;
    public String errorMsg;
    public Object data;
    public Map<String, String> headers;
}
