package com.brisatix.valnoro.model;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Envelope of the camera (video) service answers: code "10000" on success, msg, and the data.
 */
@Data
@Accessors(chain = true)
public class BaseRes<T> implements Serializable {
    public String code;
    public String msg;
    public T data;
}
