package com.brisatix.rennevel.data.model;

import java.io.Serializable;

/**
 * Marker for the server's JSON beans; they travel through Bundles and Intents as Serializable.
 */
public interface IBean extends Serializable {
}
