/*
 * Wraps a list of Filter options as one ITerminal item and stores the given list as is.
 */
package com.brisatix.rennevel.service.model.accountbook;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ListFilter  implements ITerminal {

    public List<Filter>  list;

    public ListFilter(List<Filter> list) {
        this.list = list;
    }
}
