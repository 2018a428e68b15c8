package com.elvotix.yhb.rximagepicker.ui;

/**
 * Common type of the image picker's custom views (camera and gallery), which the picker shows in
 * place of its default screens.
 */
public interface ICustomPickerView {
}
