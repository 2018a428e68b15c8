package com.brisatix.ui.layout;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A titled section of a server-driven page, holding its modules.
 */
@Data
@Accessors(chain = true)
public class Field implements Serializable {
    public String id;
    public String name;
    public List<Module> modules;
}
