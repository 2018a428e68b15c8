package com.brisatix.rennevel.events;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Posted after a token error was handled, so open web pages pick up the current token.
 */
@Data
@Accessors(chain = true)
public class EventRefreshToken implements Serializable {
}
