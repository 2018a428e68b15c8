package com.brisatix.rennevel.widget.webview.response;

import com.brisatix.rennevel.data.model.UserInfo;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * The signed-in account (admin part of the user) sent to the web page; null when signed out.
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
public class H5UserResponse implements Serializable {
    public UserInfo user;

    public H5UserResponse(UserInfo user) {
        this.user = user;
    }
}
