package com.brisatix.rennevel.events;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Bank card OCR result: the recognised card number and the path of the photo.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class EventOrcResult implements Serializable {
    public String result;
    public String url;
}
