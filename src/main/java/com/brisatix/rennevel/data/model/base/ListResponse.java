/*
 * Wraps a generic list; its chained setter accepts null without checks.
 */
package com.brisatix.rennevel.data.model.base;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class ListResponse<T> {
    public List<T> list;
}
