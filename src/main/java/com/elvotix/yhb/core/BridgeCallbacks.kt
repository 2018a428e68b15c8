package com.elvotix.yhb.core

import com.elvotix.yhb.jsbridge.CallBackFunction
import com.elvotix.yhb.model.JsCallBackErr
import com.elvotix.yhb.model.toError

/** Answers the page's call with an error whose message the page shows. */
fun CallBackFunction.toast(msg: String) = onCallBack(JsCallBackErr(msg).toError())
