package com.brisatix.ui.layout;

import java.util.ArrayList;

/**
 * The entries of a page field, as the server lists them.
 */
public class ModuleDataList extends ArrayList<Module.Data> {
}
