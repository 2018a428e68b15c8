/*
 * Wraps one Boolean result; Lombok's setter and required-args constructor reject null.
 */
package com.brisatix.rennevel.data.model.base;

import lombok.Data;
import lombok.NonNull;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class BooleanResponse {
    @NonNull
    public Boolean result;
}
