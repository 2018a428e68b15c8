/*
 * Declares the gallery picker view type, adding nothing to ICustomPickerView.
 */
package com.elvotix.yhb.rximagepicker.ui.gallery

import com.elvotix.yhb.rximagepicker.ui.ICustomPickerView

interface IGalleryCustomPickerView : ICustomPickerView
