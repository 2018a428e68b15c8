package com.elvotix.yhb.model

import com.google.gson.Gson

/** An error answer to a page's bridge call. */
class JsCallBackErr(val errMsg: String, val errCode: Int = -1)

/** The error as the page gets it: {"errCode":-1,"errMsg":"..."}. */
fun JsCallBackErr.toError(): String = Gson().toJson(this)
