package com.meldemex.qpgdj.newactivity.bean

/**
 * Body of user/shortplayUnlock. No caller sets a field.
 */
class ShortPlayUnlockBean
