/*
 * Bean for an HTTP-style request: Lombok chain setters return this, so the url, method, headers,
 * params, body data, timeout and responseType can be set in one expression.
 */
package com.brisatix.app.model;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class WSRequest implements Serializable {
    public String url;
    public String method;
    public Map<String, String> headers;
    public Map<String, Object> params;
    public Map data;
    public int timeout;
    public String responseType;
}
