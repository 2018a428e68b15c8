package com.brisatix.rennevel.widget.webview.response;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Answer of a dialog shown for a web page: confirm or cancel, or the picked item and its index.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
public class H5DialogResponse implements Serializable {
    public boolean confirm;
    public String item;
    public int index = -1;

    public H5DialogResponse(boolean confirm) {
        this.confirm = confirm;
    }

    public H5DialogResponse(String item, int index) {
        this.confirm = true;
        this.item = item;
        this.index = index;
    }
}
