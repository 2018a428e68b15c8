package com.brisatix.ui.layout;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A server-driven page (home, "me"): its id, name and fields.
 */
@Data
@Accessors(chain = true)
public class Page implements Serializable {
    public String id;
    public String name;
    public List<Field> fields;
}
