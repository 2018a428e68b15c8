/*
 * getPlayInfo answer kept untyped: playInfoList is a list of maps and videoBase a single map, so
 * callers read keys by name.
 */
package com.brisatix.valnoro.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class VideoPlayInfoRes implements Serializable {
    public List<Map<String, Object>> playInfoList;
    public Map<String, Object> videoBase;
}
