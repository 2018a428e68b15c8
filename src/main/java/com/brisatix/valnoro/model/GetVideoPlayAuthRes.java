/*
 * getVideoPlayAuth answer: the playAuth string and videoMeta as an untyped map, so callers look up
 * its keys by name.
 */
package com.brisatix.valnoro.model;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class GetVideoPlayAuthRes implements Serializable {
    public String playAuth;
    public Map<String, Object> videoMeta;
}
