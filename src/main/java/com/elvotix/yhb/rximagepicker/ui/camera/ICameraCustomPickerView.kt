/*
 * Declares the camera picker view type, adding nothing to ICustomPickerView.
 */
package com.elvotix.yhb.rximagepicker.ui.camera

import com.elvotix.yhb.rximagepicker.ui.ICustomPickerView

interface ICameraCustomPickerView : ICustomPickerView
