package com.meldemex.qpgdj.newactivity.bean

/**
 * Body of user/binduser. No caller sets a field.
 */
class PostBindUserBean
