package com.brisatix.rennevel.events;

import com.brisatix.rennevel.data.model.AppPlaceHolder;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Posted once per placeholder when the app placeholders were refreshed and cached.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
@AllArgsConstructor
public class EventChangeAppHolders implements Serializable {
    public String key;
    public AppPlaceHolder holder;
}
