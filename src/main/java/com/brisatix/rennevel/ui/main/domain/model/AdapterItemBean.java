/*
 * Extends EmptyStatus with an int itemType, reached through chainable Lombok getters and setters.
 */
package com.brisatix.rennevel.ui.main.domain.model;

import app.status.EmptyStatus;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
@Setter
@Accessors(chain = true)
public class AdapterItemBean extends EmptyStatus {

    public int itemType;
}
