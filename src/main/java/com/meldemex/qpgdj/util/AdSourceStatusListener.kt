package com.meldemex.qpgdj.util

import com.windmill.sdk.WMAdSourceStatusListener

/**
 * Ad-source status listener for rewarded ads; tag names the request. Nothing is acted on.
 */
class AdSourceStatusListener(tag: String) : WMAdSourceStatusListener
