package com.meldemex.qpgdj.bean

/**
 * Body of jiekou/ptm. No field is set by the app.
 */
class SendTimeBean : BaseBean()
