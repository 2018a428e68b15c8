package com.brisatix.webview.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Result handed back to a web page call: {"code", "message", "data"}.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class H5CallBack implements Serializable {
    public int code;
    public String message;
    public Object data;
}
