/*
 * Holds a user together with a code and message; Lombok adds accessors whose setters return this
 * for chaining.
 */
package com.brisatix.rennevel.data.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class UserWithError implements IBean {

    public String code;
    public String msg;
    public User user;

}
